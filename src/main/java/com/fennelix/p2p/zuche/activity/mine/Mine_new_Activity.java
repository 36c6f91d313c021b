/*
 * Runs the "mine" tab: it shows the avatar, phone number and tenant and owner verification states,
 * and routes clicks according to login state. onCreate picks the logged-in or logged-out view from
 * ma.isIsdenglu. onResume instead checks whether ma holds a user message, and if it does, it
 * requests fresh data through Publicmethod.getUserMessage. dealResult stores a successful
 * "getUserInfo" reply on ma, marks the user logged in and redraws. A result code of 1001 switches
 * the view to logged out. onActivityResult turns results carrying a car id into a switch to the
 * owner tab.
 */
package com.fennelix.p2p.zuche.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.SecondActivity;
import com.fennelix.p2p.zuche.activity.carowner.CarOwner_Activity;
import com.fennelix.p2p.zuche.bean.BaseJsonResponseData;
import com.fennelix.p2p.zuche.bean.LoginUserMessage;
import com.fennelix.p2p.zuche.util.MyJsonUtils;
import com.fennelix.p2p.zuche.util.Publicmethod;
import com.fennelix.p2p.zuche.view.CircleImageView;

public class Mine_new_Activity extends SecondActivity implements
		OnClickListener {
	private CircleImageView userImg;
	private TextView usernum;
	private TextView changnum;
	private RelativeLayout zuke, chezhu;
	private TextView zukerenzheng, chezhurenzheng;
	private Button back;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_new_activity);
		initView();
		if (ma.isIsdenglu()) {
			updateViewAfterDengLu();
		} else {
			updateViewAfterTuiChuDengLu();
		}
	}

	private void initView() {
		back = (Button) findViewById(R.id.back);
		// INVISIBLE hides the back button but keeps its space in the layout, unlike GONE.
		back.setVisibility(View.INVISIBLE);
		usernum = (TextView) findViewById(R.id.num_user);
		usernum.setOnClickListener(this);
		changnum = (TextView) findViewById(R.id.changgenum);
		changnum.setOnClickListener(this);
		userImg = (CircleImageView) findViewById(R.id.touxiang);
		userImg.setOnClickListener(this);
		zukerenzheng = (TextView) findViewById(R.id.zukerenzheng);
		chezhurenzheng = (TextView) findViewById(R.id.chezhurenzheng);
		zuke = (RelativeLayout) findViewById(R.id.iszuke);
		zuke.setOnClickListener(this);
		chezhu = (RelativeLayout) findViewById(R.id.ischezhu);
		chezhu.setOnClickListener(this);
		findViewById(R.id.gerenxinxi).setOnClickListener(this);
		findViewById(R.id.order).setOnClickListener(this);
		findViewById(R.id.mymessage).setOnClickListener(this);
		findViewById(R.id.jinjilianxiren).setOnClickListener(this);
		findViewById(R.id.share).setOnClickListener(this);
		findViewById(R.id.youhui).setOnClickListener(this);
		findViewById(R.id.yijian).setOnClickListener(this);
		findViewById(R.id.more).setOnClickListener(this);
	}

	// 退出登录更新view
	private void updateViewAfterTuiChuDengLu() {
		// The logged-out view uses the default avatar, hides the change-number link and shows the
		// login prompt in place of the phone number.
		userImg.setImageResource(R.drawable.icon_toux);
		changnum.setVisibility(View.INVISIBLE);
		usernum.setText(R.string.login);
		zukerenzheng.setText("租客认证");
		chezhurenzheng.setText("车主认证");
		// postInvalidate only queues a redraw, and it can be called from any thread.
		userImg.postInvalidate();
		usernum.postInvalidate();
		zukerenzheng.postInvalidate();
		chezhurenzheng.postInvalidate();
	}

	// 登录更新view
	private void updateViewAfterDengLu() {
		// Falls back to the default avatar when there is no user message or the head image is null
		// or empty. Otherwise ImageLoader fetches it, using icon_toux while loading, for an empty
		// URI and on failure, with memory and disk caching.
		if (ma.getLoginusermessage() == null || ma.getLoginusermessage().getHeadimg() == null
				|| ma.getLoginusermessage().getHeadimg().equals("")) {
			userImg.setImageResource(R.drawable.icon_toux);
		} else {
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.icon_toux)
					.showImageForEmptyUri(R.drawable.icon_toux)
					.showImageOnFail(R.drawable.icon_toux).cacheInMemory(true)
					.cacheOnDisk(true).build();
			ImageLoader.getInstance().displayImage(
					ma.getLoginusermessage().getHeadimg(), userImg, options);
		}
		LoginUserMessage userMessage = ma.getLoginusermessage();
		// A missing user message counts as state 0. Both tenant and owner states map 2 to
		// verified, 1 to in progress and any other value to unverified; for example, tenant 1 with
		// no user message gives "租客认证中" and "车主未认证".
		int tenant = userMessage == null ? 0 : userMessage.getTenant();
		int masters = userMessage == null ? 0 : userMessage.getMasters();
		if (tenant == 2) {
			zukerenzheng.setText("租客已认证");
		} else if (tenant == 1) {
			zukerenzheng.setText("租客认证中");
		} else {
			zukerenzheng.setText("租客未认证");
		}
		if (masters == 2) {
			chezhurenzheng.setText("车主已认证");
		} else if (masters == 1) {
			chezhurenzheng.setText("车主认证中");
		} else {
			chezhurenzheng.setText("车主未认证");
		}
		changnum.setVisibility(View.VISIBLE);
		usernum.setText(ma.getPhonenumber());
		userImg.postInvalidate();
		usernum.postInvalidate();
		zukerenzheng.postInvalidate();
		chezhurenzheng.postInvalidate();
	}

	@Override
	public void onClick(View v) {
		LoginUserMessage mserMessage = ma.getLoginusermessage();
		Intent intent;
		int id = v.getId();
		// When logged out, every identity-related target leads to the login screen, while share,
		// feedback and more open as usual. changgenum is not listed because the logged-out view
		// makes it invisible, and invisible views receive no clicks.
		if (!ma.isIsdenglu()) {
			switch (id) {
			case R.id.touxiang:
			case R.id.num_user:
			case R.id.iszuke:
			case R.id.ischezhu:
			case R.id.gerenxinxi:
			case R.id.order:
			case R.id.mymessage:
			case R.id.jinjilianxiren:
			case R.id.youhui:
				gotodenglu();
				break;
			case R.id.share: // 分享好友
				intent = new Intent(this, Mine_Share_Activity.class);
				startActivity(intent);
				Publicmethod.showAnimaForActivity(this);
				break;
			case R.id.yijian: // 意见反馈
				intent = new Intent(this, Mine_YiJianFanKui_Activity.class);
				startActivity(intent);
				Publicmethod.showAnimaForActivity(this);
				break;
			case R.id.more: // 更多
				intent = new Intent(this, Mine_GengDuo_Activity.class);
				startActivity(intent);
				Publicmethod.showAnimaForActivity(this);
				break;
			default:
				break;
			}
		} else {
			// Logged in but without a user message, every click is ignored until onResume's
			// refresh fills it in.
			if (mserMessage != null) {
				int satate = mserMessage.getTenant();
				int chezhustate = mserMessage.getMasters();
				switch (id) {
				case R.id.youhui:
					Publicmethod.showToast(this, "暂无");
					break;
				case R.id.touxiang:
				case R.id.gerenxinxi: // 个人信息
					intent = new Intent(this, Mine_UserInfo.class);
					startActivity(intent);
					Publicmethod.showAnimaForActivity(this);
					break;
				case R.id.changgenum:
					gotodenglu();
					break;
				case R.id.iszuke:
					// Only a verified tenant (state 2) opens the tenant hub; any other state
					// switches the main tab group to main_tab3 instead.
					if (satate == 2) {
						intent = new Intent(this, Mine_Zuke_Activity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_left_out);
					} else {
						ma.getRadioGroup().check(R.id.main_tab3);
					}
					break;
				case R.id.ischezhu:
					// The owner tile follows the same rule: state 2 opens the owner hub, anything
					// else switches to main_tab4.
					if (chezhustate == 2) {
						intent = new Intent(this, Mine_Chezhu_Activity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.push_right_in,
								R.anim.push_right_out);
					} else {
						ma.getRadioGroup().check(R.id.main_tab4);
					}
					break;
				case R.id.order: // 我的订单
					intent = new Intent(this, Mine_MyOrder_Activity.class);
					startActivity(intent);
					Publicmethod.showAnimaForActivity(this);
					break;
				case R.id.mymessage: // 我的消息
					intent = new Intent(this, Mine_XiaoXiTiXing_Activity.class);
					intent.putExtra("index", 2);
					// Request code 1022 routes the returned car id through onActivityResult.
					startActivityForResult(intent, 1022);
					Publicmethod.showAnimaForActivity(this);
					break;
				case R.id.jinjilianxiren: // 紧急联系人
					intent = new Intent();
					intent.setClass(this, Mine_Userinfo_ChangPhone_Activity.class);
					startActivity(intent);
					Publicmethod.showAnimaForActivity(this);

					break;
				case R.id.share: // 分享好友
					intent = new Intent(this, Mine_Share_Activity.class);
					startActivity(intent);
					Publicmethod.showAnimaForActivity(this);
					break;
				case R.id.yijian: // 意见反馈
					intent = new Intent(this, Mine_YiJianFanKui_Activity.class);
					startActivity(intent);
					Publicmethod.showAnimaForActivity(this);
					break;
				case R.id.more: // 更多
					intent = new Intent(this, Mine_GengDuo_Activity.class);
					startActivity(intent);
					Publicmethod.showAnimaForActivity(this);
					break;
				default:
					break;
				}
			}

		}

	}

	private void gotodenglu() {
		Intent intent = new Intent(this, Mine_DengLu_Activity.class);
		startActivity(intent);
		Publicmethod.showAnimaForActivity(this);

	}

	@Override
	protected void onResume() {
		Publicmethod.showLogForI("mine onResume");
		super.onResume();
		// Only the presence of the user message is checked here, not the login flag. Without it,
		// the logged-out view is shown; otherwise a refresh is sent and its reply arrives in
		// dealResult.
		if (ma.getLoginusermessage() == null ) {
			updateViewAfterTuiChuDengLu();
		} else {
			Publicmethod.showLogForI("fa song getUserMessage 0000");
			Publicmethod.getUserMessage(this, ma);

		}
	}

	@Override
	public void dealResult(int id, final String result) {
		if (id == 2) {
			Publicmethod.showToast(this, result);
		} else {
			BaseJsonResponseData baseData = MyJsonUtils
					.getBaseJsonResponseData(result);
			int val = Publicmethod.dealBaseJsonResponseData(this, baseData,
					false);
			if (val == 1) {
				// The whole result string is parsed again into a LoginUserMessage, stored on ma,
				// and the view is rebuilt on the UI thread.
				if (baseData.getActionName().equals("getUserInfo")) {
					LoginUserMessage loginUserMessage = MyJsonUtils
							.getLoginUsermessage(result);
					ma.setLoginusermessage(loginUserMessage);
					ma.setIsdenglu(true);
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							updateViewAfterDengLu();
						}
					});
				}
			} else {
				// Code 1001 only switches the view to logged out; the data held by ma is left
				// unchanged here.
				if (val == 1001) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							updateViewAfterTuiChuDengLu();
						}
					});

				}

			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case 1022:

			// A successful return from the message screen sets the owner screen's index to 3,
			// copies the car id (0 if absent) into the static CarOwner_Activity.carid, and
			// switches to the owner tab.
			if (resultCode == RESULT_OK) {
				Publicmethod.showLogForI("XIAOXITIXING");
				ma.setCarownerShowIndex(3);
				CarOwner_Activity.carid = data.getIntExtra("carid", 0);
				ma.getRadioGroup().check(R.id.main_tab4);
			}
			break;
		case 1003: 
			// Request 1003 switches tabs only when the result is OK and carries a non-zero car id.
			// With null data the method returns before the super call.
			if (data != null) {
				if (resultCode == RESULT_OK
						&& data.getIntExtra("carid", 0) != 0) {
					ma.setCarownerShowIndex(3);
					CarOwner_Activity.carid = data.getIntExtra("carid", 0);
					ma.getRadioGroup().check(R.id.main_tab4);
				}
			} else {
				return;
			}

			break;

		default:
			break;
		}
		// Every other path, including both handled codes, ends by passing the result to the
		// superclass.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
