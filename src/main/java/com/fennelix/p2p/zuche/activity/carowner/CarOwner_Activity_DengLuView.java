/*
 * Placeholder car-owner screen with one button, shown by setting its inflated layout as the
 * activity's content. The button checks the application's login flag: a logged-in user goes to the
 * car submission screen with request code 1003, otherwise to the login screen with 1001, both
 * started from the passed activity so results return there.
 */
package com.fennelix.p2p.zuche.activity.carowner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.fennelix.p2p.zuche.MyApplication;
import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.mine.Mine_DengLu_Activity;
import com.fennelix.p2p.zuche.util.Publicmethod;

public class CarOwner_Activity_DengLuView {
	private Context context;
	private LayoutInflater inflate;
	private View view;
	private Button button;
	private Activity activity;
	
	private MyApplication ma;
	/**
	 * The context must be an Activity, since it is cast here and later used to set content and
	 * start screens.
	 */
	public CarOwner_Activity_DengLuView(Context context, MyApplication ma) {
		this.context = context;
		this.ma=ma;
		activity = (Activity)context;
		inflate = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
		
		// Inflated with a null parent, so it is attached only when show() runs.
		view=inflate.inflate(R.layout.carowner_activity, null);
		init();
	}

	public void show() {
		activity.setContentView(view);
	}

	public void init() {
		button = (Button) view.findViewById(R.id.button);
		loadListener();
	}

	public void loadListener() {
		button.setOnClickListener(new MyOnClickListener());
	}
	class MyOnClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.button:
				if(ma.isIsdenglu()){
					Intent intent = new Intent(context, CarOwner_TiJiaoCheMessage_Activity.class);
					activity.startActivityForResult(intent,1003);
					Publicmethod.showAnimaForActivity((Activity)context);
				}else{
					Intent intent = new Intent(context, Mine_DengLu_Activity.class);
					activity.startActivityForResult(intent,1001);
					Publicmethod.showAnimaForActivity((Activity)context);
				}
				break;
			}
		}
	}
}
