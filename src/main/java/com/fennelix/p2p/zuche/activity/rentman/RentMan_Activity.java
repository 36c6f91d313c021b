/*
 * Entry screen for renters that routes each user by login state and tenant verification code.
 * onCreate wires the single button, sets its label, then may forward at once to the order list or
 * the verification-status screen. A button click, or a return from login with request code 1001
 * while logged in, runs gotoIntent: a logged-out user goes to login, and others go to a screen
 * chosen by tenant code. onResume refreshes the label, since the code may change while other
 * screens are open.
 */
package com.fennelix.p2p.zuche.activity.rentman;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.SecondActivity;
import com.fennelix.p2p.zuche.activity.mine.Mine_DengLu_Activity;
import com.fennelix.p2p.zuche.util.Publicmethod;

/*租车人入口activity
*/
public class RentMan_Activity extends SecondActivity implements View.OnClickListener{
	private Button button;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Publicmethod.showLogForI("RentMan_Activity onCreate");
		 super.onCreate(savedInstanceState);
		 // Must run before setContentView, or Android throws when the feature is requested after
		 // content is added.
		 requestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏标题
		 setContentView(R.layout.rentman_activity);
		 init();
		 changeButtonText();
		 gotoXingCheng();
	}
	
	public void init(){
		button=(Button)findViewById(R.id.button);
		button.setOnClickListener(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Relabels the button after verification passes elsewhere, e.g. tenant 1 becoming 2
		// switches the label to the trips text.
		changeButtonText();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case (R.id.button):
			gotoIntent();
			break;
		}
	}
	
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked, so only the login flag decides whether routing continues.
		if(requestCode==1001&&ma.isIsdenglu()){//从登陆页回来的，并且已经登录
			gotoIntent();
		}
	}
	
	/**
	 * 查看当前用户状态，跳转到不同页面 
	 */
	public void gotoIntent(){
		if(!ma.isIsdenglu()){//判断是否已经登录
			Intent intent=new Intent(this, Mine_DengLu_Activity.class);
			startActivityForResult(intent, 1001);
		}else{
			if(ma.getLoginusermessage()!=null){
				// A tenant code outside 0 to 3 starts no screen, but the transition animation
				// below still plays.
				if(ma.getLoginusermessage().getTenant()==0){//未实名认证用户
					Intent intent=new Intent(this, RentMan_ShenFenyanZheng_Activity.class);
					startActivity(intent);
				}else if(ma.getLoginusermessage().getTenant()==1){//已经提交实名认证 未审核用户
					Intent intent=new Intent(this, RentMan_ShenFenyanZheng_State_Activity.class);
					startActivity(intent);
				}else if(ma.getLoginusermessage().getTenant()==2){//实名认证通过用户
					Intent intent=new Intent(this, RentMan_DingDanLieBiao_Activity.class);
					startActivity(intent);
				}else if(ma.getLoginusermessage().getTenant()==3){//实名认证未通过
					Intent intent=new Intent(this, RentMan_ShenFenyanZheng_State_Activity.class);
					startActivity(intent);
				}
				Publicmethod.showAnimaForActivity(this);
			}
		}
		
	}
	
	/**
	 * Unlike gotoIntent, a logged-out user or a tenant code of 0 or 3 stays here, and the status
	 * screen opens without the animation.
	 */
	public void gotoXingCheng(){
		if(ma.isIsdenglu()){//判断是否已经登录
			if(ma.getLoginusermessage()!=null){
				if(ma.getLoginusermessage().getTenant()==2){//实名认证通过用户
					Intent intent=new Intent(this, RentMan_DingDanLieBiao_Activity.class);
					startActivity(intent);
					Publicmethod.showAnimaForActivity(this);
				}else if(ma.getLoginusermessage().getTenant()==1){//已经提交实名认证 未审核用户
					Intent intent=new Intent(this, RentMan_ShenFenyanZheng_State_Activity.class);
					startActivity(intent);
				}
			}
		}
	}
	
	/**
	 * Only tenant code 2 gets the trips label; every other case, including no user data, shows the
	 * rent-and-verify text.
	 */
	public void changeButtonText(){
		if(ma.isIsdenglu()&&ma.getLoginusermessage()!=null){//判断是否已经登录
			if(ma.getLoginusermessage().getTenant()==2){//实名认证通过用户
				button.setText(getResources().getString(R.string.wodexingcheng));
			}else {
				button.setText(getResources().getString(R.string.woyaozuchelijirenzheng));
			}
		}else{
			button.setText(getResources().getString(R.string.woyaozuchelijirenzheng));
		}
	}
	
	
	protected void onDestroy() {
		super.onDestroy();
		Publicmethod.showLogForI("rentman activity destroy");
	}
}
