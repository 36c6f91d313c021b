/*
 * Lets the renter choose one of two mileage-based pricing modes and hands the choice back to the
 * screen that opened it. The mode arrives as the int extra "checkid" and is kept in checkID, and
 * showView turns it into at most one visible check mark. Tapping either mode row updates checkID
 * and the marks, puts the new value in a "result" extra with RESULT_OK, and finishes. The back
 * button finishes without calling setResult, so the caller gets Android's default canceled result
 * and no "result" extra.
 */
package com.fennelix.p2p.zuche.activity.rentman;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.BaseActivity;
import com.fennelix.p2p.zuche.util.Publicmethod;

//租车界面界面左侧计算邮费的界面
public class RentMan_JiSuanYouFei_Activity extends BaseActivity implements OnClickListener {
	
	/**返回按钮*/
	private Button back;
	
	/**里程模式*/
	private RelativeLayout lichengLayout;
	/**公里/元/天*/
	private RelativeLayout yuanyouweilayout;
	
	/**0-江浙最后日历模式,1-里程模式,2-公里/元/天*/
	private int checkID;
	
	/**里程后面的图标*/
	private ImageView gouhaoimg1;
	/**公里/元/天后面的图标*/
	private ImageView gouhaoimg2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rentman_jisuanyoufei_activity);
		// Read before init and showView, because showView uses it to choose which check mark to
		// show; getExtras() is used directly, so the extra has to be supplied.
		checkID=getIntent().getExtras().getInt("checkid");
		init();
		showView();
	}
	
	public void init(){
		back=(Button)findViewById(R.id.back);
		lichengLayout=(RelativeLayout) findViewById(R.id.lichenglayout);
		yuanyouweilayout=(RelativeLayout) findViewById(R.id.yuanyouweilayout);
		gouhaoimg1=(ImageView) findViewById(R.id.gouhaoimg1);
		gouhaoimg2=(ImageView) findViewById(R.id.gouhaoimg2);
		
		//为各控件设置侦听
		back.setOnClickListener(this);
		lichengLayout.setOnClickListener(this);
		yuanyouweilayout.setOnClickListener(this);
		
	}
	
	/**显示界面内容*/
    public void showView(){
    	// Only 0 and 1 are tested; any other value, such as 2 or 5, falls into the last branch and
    	// shows the second mark.
    	if(checkID==0){//江浙日历模式
    		gouhaoimg1.setVisibility(View.GONE);
    		gouhaoimg2.setVisibility(View.GONE);
    	}else if(checkID==1){//里程模式
    		gouhaoimg1.setVisibility(View.VISIBLE);
    		gouhaoimg2.setVisibility(View.GONE);
    	}else{//公里/元/天
    		gouhaoimg1.setVisibility(View.GONE);
    		gouhaoimg2.setVisibility(View.VISIBLE);
    	}
    	
    }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			Publicmethod.showAnimaForActivity(RentMan_JiSuanYouFei_Activity.this);
			break;
		case R.id.lichenglayout:
			// Setting the field and the marks just before finish keeps this screen's state
			// matching the value returned in "result".
			checkID=1;
			gouhaoimg1.setVisibility(View.VISIBLE);
    		gouhaoimg2.setVisibility(View.GONE);
			Intent intent=new Intent();
			intent.putExtra("result", checkID);
			setResult(Activity.RESULT_OK, intent);
			finish();
			Publicmethod.showAnimaForActivity(RentMan_JiSuanYouFei_Activity.this);
			break;
		case R.id.yuanyouweilayout:
			checkID=2;
			gouhaoimg1.setVisibility(View.GONE);
    		gouhaoimg2.setVisibility(View.VISIBLE);
    		// The intent variable was declared in the previous case, and all cases of a switch
    		// share one scope, so it is only reassigned here.
    		intent=new Intent();
			intent.putExtra("result", checkID);
			setResult(Activity.RESULT_OK, intent);
			finish();
			Publicmethod.showAnimaForActivity(RentMan_JiSuanYouFei_Activity.this);
			break;
		default:
			break;
		}
	}

}
