/*
 * Shows a map fragment for shops and loads the full shop list into it. onCreate adds MyMapFragment
 * under the tag "map" and then runs init, which reads the optional "mendianMessage" and
 * "chooseMendianToPay" extras. It then sends "getCarShopAll". When that reply succeeds,
 * shopmessageList is replaced on the UI thread and mymapFragment.updateMark is called. The list,
 * the shop and the flag are public fields.
 */
package com.fennelix.p2p.zuche.activity.searchcar;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import com.fennelix.p2p.zuche.MyApplication;
import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.BaseActivity;
import com.fennelix.p2p.zuche.bean.AllCarMessageList;
import com.fennelix.p2p.zuche.bean.BaseJsonResponseData;
import com.fennelix.p2p.zuche.bean.MenDianbean;
import com.fennelix.p2p.zuche.callback.HttpResutlCallback;
import com.fennelix.p2p.zuche.util.MyJsonUtils;
import com.fennelix.p2p.zuche.util.Publicmethod;
import com.fennelix.p2p.zuche.view.MyMapFragment;

import java.util.ArrayList;

public class SearchCar_Shop_Arround_Activity extends  BaseActivity implements OnClickListener, HttpResutlCallback{

	private Button back;
	private MyMapFragment mymapFragment;
	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;
	/**
	 * Starts as an empty list in loadCarData and is replaced by the server's list in dealResult,
	 * after which updateMark is called.
	 */
	public ArrayList<BaseJsonResponseData> shopmessageList;
	/**
	 * Set only when the opener passed a "mendianMessage" extra, as the shop detail screen does;
	 * otherwise it stays null.
	 */
	public MenDianbean mendianMessage;
	private Button tiaozhuan;
	/**
	 * Set from the "chooseMendianToPay" extra; when true, init hides the tiaozhuan button.
	 */
	public boolean chooseMendianToPay=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		requestWindowFeature(Window.FEATURE_NO_TITLE);    //去除标题栏
		setContentView(R.layout.searchcar_shop_arround_activity);
		fragmentManager = getFragmentManager();
		transaction = fragmentManager.beginTransaction();
		mymapFragment=new MyMapFragment();
		// The fragment is added under the tag "map" into R.id.content, and mymapFragment keeps the
		// same instance so that dealResult can call updateMark on it.
		transaction.add(R.id.content,mymapFragment ,"map");
		transaction.commit();
		init();
		loadCarData();
		
	}
/*查询所有店铺*/
	private void loadCarData() {
		 // A fresh empty list is set before the request, so the field is non-null while the reply
		 // is pending.
		 shopmessageList = new ArrayList<BaseJsonResponseData>();
		Publicmethod.sendHttp(this, "getCarShopAll", null,null);
		
	}

	private void init() {
		// Both extras are optional: a null bundle or a missing key leaves the field defaults in
		// place.
		Bundle bundle=getIntent().getExtras();
		if(bundle!=null){
			if(bundle.containsKey("mendianMessage")){
			mendianMessage=(MenDianbean) bundle.get("mendianMessage");}
			if(bundle.containsKey("chooseMendianToPay")){
				chooseMendianToPay=bundle.getBoolean("chooseMendianToPay");
			}
		}
		
		
		ma=(MyApplication) getApplication();
		tiaozhuan=(Button) findViewById(R.id.tiaozhuan);
		back=(Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		tiaozhuan.setOnClickListener(this);
		if(chooseMendianToPay){
			tiaozhuan.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		Publicmethod.showLogForI("searchcar_shop_arround_activity onResume");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Publicmethod.showLogForI("searchcar_shop_arround_activity onPause");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		 super.onSaveInstanceState(outState);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Publicmethod.showLogForI("searchcar_shop_arround_activity onDestroy");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			Publicmethod.showAnimaForActivity(this);
			break;

		default:
			break;
		}
	}
	@Override
	public void dealResult(int resultCode, String result) {
		if (resultCode == 2) {
			Publicmethod.showToast(this, result);
			} else 	   {
			BaseJsonResponseData baseData =MyJsonUtils.getBaseJsonResponseData(result);
			// Only a reply that passes dealBaseJsonResponseData with 1 and carries the
			// "getCarShopAll" action updates the list.
			if (Publicmethod.dealBaseJsonResponseData(this,baseData,false) == 1) {
				if(baseData.getActionName().equals("getCarShopAll")){//查询所有店铺
					final AllCarMessageList allmessage = MyJsonUtils.getCarShopList(result);
				       
					// The list swap and updateMark are posted to the UI thread together, so
					// updateMark runs after shopmessageList holds the new list.
					runOnUiThread(new Runnable(){
						public void run(){
						shopmessageList=allmessage.getCarMessageList();
						Publicmethod.showLogForI("shopmessageList.size=="+shopmessageList.size());
						mymapFragment.updateMark();
						}});
				}
				}
		} 
	}

}
