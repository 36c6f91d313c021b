/*
 * Runs the feedback screen: a text box capped at maxlength characters by a TextWatcher, and a
 * submit button that sends the text under the key "cts" as an "addfeedback" request through
 * sendHttpForDialog. dealResult shows transport errors (id 2) as a toast and closes the screen
 * once an "addfeedback" reply counts as success.
 */
package com.fennelix.p2p.zuche.activity.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.BaseActivity;
import com.fennelix.p2p.zuche.bean.BaseJsonResponseData;
import com.fennelix.p2p.zuche.callback.HttpResutlCallback;
import com.fennelix.p2p.zuche.util.MyJsonUtils;
import com.fennelix.p2p.zuche.util.Publicmethod;

import java.util.HashMap;

public class Mine_YiJianFanKui_Activity extends BaseActivity implements
		OnClickListener, HttpResutlCallback {
	private Button back;
	private Button tijiao;
	private EditText jianyicontent;
	/**
	 * The character limit that afterTextChanged enforces on jianyicontent.
	 */
	private int maxlength=200;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mine_yijianfankui_activity);
		init();
		showView();
	}

	public void init() {
		back = (Button) findViewById(R.id.back);
		jianyicontent = (EditText) findViewById(R.id.jianyicontent);
		tijiao = (Button) findViewById(R.id.tijiao);
		back.setOnClickListener(this);
		tijiao.setOnClickListener(this);
	}

	public void showView() {
		jianyicontent.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;// 监听前的文本
			private int selectionStart, selectionEnd;
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Keeps the sequence reference that was passed in; afterTextChanged reads its
				// length to decide whether the limit was exceeded.
				temp = s;
			}
			@Override
			public void afterTextChanged(Editable s) {
				selectionStart = jianyicontent.getSelectionStart();  
                selectionEnd = jianyicontent.getSelectionEnd();
                // When the text is over maxlength, the character before the cursor is removed
                // through to the selection end. For example, typing a 201st character at the end
                // leaves the cursor at 201, so delete(200, 201) brings the text back to 200. The
                // text is then reapplied and the cursor restored.
                if(temp.length()>maxlength){
                	s.delete(selectionStart-1, selectionEnd);
                	int tempSelection = selectionStart;
                	jianyicontent.setText(s);
                	jianyicontent.setSelection(tempSelection);
                }
			}

		});

	}

	@Override
	public void onClick(View v) {
		String content;
		switch (v.getId()) {
		case R.id.back:
			finish();
			Publicmethod.showAnimaForActivity(this);
			break;
		case R.id.tijiao:
			content = jianyicontent.getText().toString();
			// TextUtils.isEmpty rejects only zero-length text, so whitespace-only feedback is
			// still sent.
			if(TextUtils.isEmpty(content)){
				Publicmethod.showToast(this, "填写内容不能为空");
			}else{
			
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("cts", content);
				Publicmethod.sendHttpForDialog(this, "addfeedback", map, null,false,false);
	            
			}
			break;
		default:
			break;
		}

	}
	
	@Override
	public void dealResult(int id, String result) {
		if (id == 2) {
			Publicmethod.showToast(this, result);
		}else{
			final BaseJsonResponseData baseData = MyJsonUtils
					.getBaseJsonResponseData(result);
			// Unlike the change-password screen, this call passes true as the third argument to
			// dealBaseJsonResponseData.
			int val = Publicmethod.dealBaseJsonResponseData(this, baseData, true);
			if (val == 1) {
				// The screen closes only for a successful "addfeedback" reply; any other action
				// name leaves it open.
				if (baseData.getActionName().equals("addfeedback")) {
					finish();
					Publicmethod.showAnimaForActivity(this);
				}
				
			}
			
		}
	}

}
