/*
 * Edits one text field of the user profile, chosen by the integer type extra: 0 real name, 1
 * nickname, 2 email, 3 work unit or 4 school. On commit, the trimmed input is checked and sent
 * with phone and token as an updateUserInfo request. A successful reply copies the same input into
 * the shared login data, sets result 1023 and finishes, and the calling screen then refreshes its
 * rows.
 */
package com.fennelix.p2p.zuche.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.BaseActivity;
import com.fennelix.p2p.zuche.bean.BaseJsonResponseData;
import com.fennelix.p2p.zuche.callback.HttpResutlCallback;
import com.fennelix.p2p.zuche.util.MyJsonUtils;
import com.fennelix.p2p.zuche.util.Publicmethod;

import java.util.HashMap;

/**
 * 用户信息修改界面 类说明
 * 
 */
public class Mine_UserInfo_next_Activity extends BaseActivity implements
		View.OnClickListener, HttpResutlCallback {
	/** 基本控件 */
	private Button back, ok;

	/** 控件 */
	private TextView title;
	/* 编辑控件 */
	private TextView text;
	/* 类型 */
	private int type;
	/* 输入内容 */
	private String inputText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_userinfo_next_activity);
		initView();
	}

	/**
	 * initView()界面的初始化
	 * 
	 * @return void
	 */
	private void initView() {
		// 获取上个界面传来的type值
		type = getIntent().getIntExtra("type", 0);
		// A missing type extra yields 0, so the screen opens as the real-name editor.
		back = (Button) findViewById(R.id.back);
		ok = (Button) findViewById(R.id.commit);
		title = (TextView) findViewById(R.id.title);
		text = (TextView) findViewById(R.id.text);

		back.setOnClickListener(this);
		ok.setOnClickListener(this);
		// 根据上个界面传过来的type值，来对标题进行设置
		setTitleText(type);
	}

	/*** setTitleText() 根据type值来对标题进行设置 标题： 0 真实姓名 1 社区昵称 2 电子邮箱 3 工作单位 4 毕业院校 */
	private void setTitleText(int type) {
		// 真实姓名
		if (type == 0) {
			// Type 0 sets no hint, so the layout's own hint stays in place.
			title.setText("真实姓名");
		}
		// 社区昵称
		else if (type == 1) {
			title.setText("社区昵称");
			text.setHint("请输入您的社区昵称");
		}
		// 邮箱
		else if (type == 2) {
			title.setText("电子邮箱");
			text.setHint("请输入您的电子邮箱");
		}
		// 工作单位
		else if (type == 3) {
			title.setText("工作单位");
			text.setHint("请输入您的工作单位");
		}
		// 毕业院校
		else if (type == 4) {
			title.setText("毕业院校");
			text.setHint("请输入您的毕业院校");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		// 点击确认进行相应的判断
		case R.id.commit:
			// Input is trimmed, so whitespace-only text counts as empty and is rejected with a
			// dialog.
			inputText = text.getText().toString().trim();
			if (TextUtils.isEmpty(inputText)) {
				Publicmethod.showDialog(this, "内容不能为空");
				break;
			}
			if (type == 0) {
				HashMap<String, Object> updatemap = new HashMap<String, Object>();
				// Each type maps to its own server key; type 4 sends "schools" while the local
				// setter is setSchool.
				updatemap.put("rname", inputText);
				updateUserInfo(updatemap);
			} else if (type == 1) {
				HashMap<String, Object> updatemap = new HashMap<String, Object>();
				updatemap.put("nickname", inputText);
				updateUserInfo(updatemap);
			} else if (type == 2) {
				if (inputText
						.matches("^[a-zA-Z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-zA-Z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[a-zA-Z0-9](?:[a-zA-Z0-9-]*[a-zA-Z0-9])?\\.)+[a-zA-Z0-9](?:[a-zA-Z0-9-]*[a-zA-Z0-9])?")) {
					HashMap<String, Object> updatemap = new HashMap<String, Object>();
					updatemap.put("email", inputText);
					updateUserInfo(updatemap);
				} else {
					Publicmethod.showDialog(Mine_UserInfo_next_Activity.this,
							"不是有效的邮箱地址");
				}
			} else if (type == 3) {
				HashMap<String, Object> updatemap = new HashMap<String, Object>();
				updatemap.put("wkunit", inputText);
				updateUserInfo(updatemap);
			} else if (type == 4) {
				HashMap<String, Object> updatemap = new HashMap<String, Object>();
				updatemap.put("schools", inputText);
				updateUserInfo(updatemap);
			}
			break;
		}
	}

	/**
	 * updateUserInfo() 向服务器提交用户信息的修改
	 * 
	 * @param updatemap
	 *            要修改的字段
	 * @return void
	 */
	public void updateUserInfo(HashMap<String, Object> updatemap) {
		// Phone and token go in their own map, separate from the fields being changed.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("phone", ma.getPhonenumber());
		map.put("token", ma.getToken());
		Publicmethod.sendHttpUpdate(this, "updateUserInfo", map,
				updatemap, null);
	}

	/** dealResult()修改后的返回结果 */
	@Override
	public void dealResult(int reqSucc, final String returnStr) {
		if (reqSucc == 2) {
			Publicmethod.showToast(this, returnStr);
		} else {
			BaseJsonResponseData baseData = MyJsonUtils
					.getBaseJsonResponseData(returnStr);
			int state = Publicmethod.dealBaseJsonResponseData(this, baseData,
					true);
			// inputText is a field, so a successful reply writes exactly the value that was sent
			// on commit.
			if (state == 1)
				if (baseData.getActionName().equals(
						"updateUserInfo")) {
					if (type == 0) {
						ma.getLoginusermessage().setRname(inputText);
					} else if (type == 1) {
						ma.getLoginusermessage().setNickname(inputText);
					} else if (type == 2) {
						ma.getLoginusermessage().setEmail(inputText);
					} else if (type == 3) {
						ma.getLoginusermessage().setWkunit(inputText);
					} else {
						// This else branch covers type 4 and any other type value.
						ma.getLoginusermessage().setSchool(inputText);
					}
					// The caller refreshes its rows on its request code 1023 and does not check
					// this result code.
					setResult(1023);
					this.finish();
					Publicmethod.showAnimaForActivity(this);
				}
		}
	}
}
