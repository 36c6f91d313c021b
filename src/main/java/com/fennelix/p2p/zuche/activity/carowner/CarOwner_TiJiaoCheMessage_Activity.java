/*
 * Collects a car's plate number and attributes, sends them to the server as "addCarInfo", and
 * hands the outcome back to the screen that started it. onCreate builds the views and starts a
 * server-time request whose reply fills the registration-year list. Picker screens are opened with
 * request codes, and onActivityResult stores the chosen indices and button texts. Submitting needs
 * every index set and a five-character plate suffix. dealResult serves as the callback for both
 * requests: a successful add returns the carid and submitted fields through setResult and then
 * finishes.
 */
package com.fennelix.p2p.zuche.activity.carowner;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.BaseActivity;
import com.fennelix.p2p.zuche.activity.ChooseItem_Activity;
import com.fennelix.p2p.zuche.adapter.ChooseQuHaoAdapter;
import com.fennelix.p2p.zuche.bean.BaseJsonResponseData;
import com.fennelix.p2p.zuche.bean.ChooseCarbrand;
import com.fennelix.p2p.zuche.bean.YanZhengMaData;
import com.fennelix.p2p.zuche.callback.HttpResutlCallback;
import com.fennelix.p2p.zuche.chooseBrand.activityandview.ChooseBrand_Activity;
import com.fennelix.p2p.zuche.util.MyJsonUtils;
import com.fennelix.p2p.zuche.util.Publicmethod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 *  提交车辆信息页面：填写车牌号及车辆信息并提交至服务器，成功后将得到的 carid 等信息返回给上一页面
 */
@SuppressLint("InflateParams")
public class CarOwner_TiJiaoCheMessage_Activity extends BaseActivity implements
		OnClickListener, HttpResutlCallback {
	/**
	 * Request codes tell onActivityResult which picker is returning; each must stay distinct.
	 */
	private static final int PINPAIXINGHAOCODE = 101;
	private static final int BIANSUXIANGCODE = 102;
	private static final int PAILIANGCODE = 103;
	private static final int ZHUCESHIJIANCODE =104;
	private ArrayList<String> quhaolist;
	/**
	 * Index into quhaolist; starting at 0 makes the button show the first prefix.
	 */
	private int quhaoCheckID = 0;
	private Button quhaoSpinner, choosepinpaixinghao, choosepailiang;
	/**
	 * -1 means "not chosen yet"; submission is refused while any of these is still -1, and each is
	 * passed to its picker as the current "index".
	 */
	private int biansuxiangID = -1;
	private int  pailiangID = -1,cheliangzhuceshijianID =-1;
	private EditText carnumber;
	private Button tijiao, back,choosebiansuxiang,choosecheliangzhuceshijian;
	private ChooseCarbrand chooseBrand;
	private PopupWindow popupWindow;
	private List<String> pailiangDataList;
	private List<String> yearDataList;
	/**
	 * Gearbox value actually sent, kept as a field so dealResult returns the same number it
	 * submitted.
	 */
	private int biansuxiang;
	/**
	 * Full plate (prefix plus suffix) saved at submit time for the result intent.
	 */
	private String carNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.carowner_tijiaochemessage_activity);
		init();
		loadData();
	}

	public void init() {
		quhaolist = new ArrayList<String>();
		String quhaos[] = Publicmethod.getQuNumber();
		Collections.addAll(quhaolist, quhaos);
		carnumber = (EditText) findViewById(R.id.carnumber);
		quhaoSpinner = (Button) findViewById(R.id.choosequhao);
		choosepinpaixinghao = (Button) findViewById(R.id.choosepinpaixinghao);
		choosebiansuxiang = (Button) findViewById(R.id.choosebiansuxiang);
		choosepailiang = (Button) findViewById(R.id.choosepailiang);
		choosecheliangzhuceshijian = (Button) findViewById(R.id.choosecheliangzhuceshijian);
		// Needs getQuNumber to return at least one entry, otherwise get(0) throws.
		quhaoSpinner.setText(quhaolist.get(quhaoCheckID));
		pailiangDataList = new ArrayList<String>();
		yearDataList = new ArrayList<String>();
		tijiao = (Button) findViewById(R.id.tijiao);
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);

		quhaoSpinner.setOnClickListener(this);
		tijiao.setOnClickListener(this);

		choosepinpaixinghao.setOnClickListener(this);
		choosebiansuxiang.setOnClickListener(this);
		choosepailiang.setOnClickListener(this);
		choosecheliangzhuceshijian.setOnClickListener(this);
	}

	public void loadData() {
		// The displacement picker's returned index is looked up in this list, so both must use the
		// same order.
		pailiangDataList= Publicmethod.getPaiLiangList();
		// 注册年份列表在服务器时间返回后生成
		Publicmethod.getNetTime(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			Publicmethod.showAnimaForActivity(this);
			break;
		case R.id.tijiao:
			// All four selections must be present and the brand object must report getDone() as
			// non-zero before any request is built.
			if (chooseBrand != null &&chooseBrand.getDone() != 0 && biansuxiangID !=-1 && pailiangID != -1 && cheliangzhuceshijianID!=-1) {
				// Only the typed suffix is measured: "A1234" passes, while "A123" shows a toast
				// and the break leaves the switch without sending.
				if (carnumber.getText().toString().trim().length() != 5) {
					Publicmethod.showToast(this, "车牌号码不正确");
					break;
				}
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("phone", ma.getPhonenumber());
				map.put("token", ma.getToken());
				// Prefix button text plus typed suffix, so the sent plate has six characters.
				carNumber = quhaoSpinner.getText().toString().trim()
						+ carnumber.getText().toString().trim();
				map.put("carnumber", carNumber);
				map.put("brandid", chooseBrand.getCarPinPaiId());
				map.put("brandstr", chooseBrand.getCarPinPaiName());
				map.put("seriesid", chooseBrand.getCarXiLieId());
				map.put("seriesstr", chooseBrand.getCarXiLieName());
				map.put("cartypeid", chooseBrand.getCarXingHaoId());
				map.put("cartype", chooseBrand.getCarXingHaoName());
				map.put("styleid", chooseBrand.getCarKuanShiId());
				map.put("stylestr", chooseBrand.getCarKuanShiName());
				// Picker index is zero-based but the server gets a one-based gearbox code: index 0
				// is sent as 1.
				biansuxiang = biansuxiangID+1;
				map.put("gearbox", biansuxiang);
				// Displacement and registration time are read back from the button texts set in
				// onActivityResult, not from the lists.
				map.put("displacement", choosepailiang.getText().toString().trim());
				map.put("registertime", choosecheliangzhuceshijian.getText().toString().trim());
				// Seats and current mileage are fixed values, and dealResult repeats the same
				// numbers in the result intent.
				map.put("seats", 5);
				map.put("nowkm", 2);
				// 发送请求
				Publicmethod.sendHttp(this, "addCarInfo", map, null);
			}
			else
			{
				Publicmethod.showToast(this, "内容不能为空");
			}
			break;
		case R.id.choosequhao:
			showWindow(quhaoSpinner);
			break;
		case R.id.choosepinpaixinghao:
			// 选取 品牌车型款式
			Intent intent = new Intent(this,
					ChooseBrand_Activity.class);
			// The earlier selection is passed along so the brand screen can start from it.
			if (this.chooseBrand != null) {
				intent.putExtra("chooseBrand", chooseBrand);
			}
			startActivityForResult(intent, PINPAIXINGHAOCODE);
			Publicmethod.showAnimaForActivity(this);
			break;
		case R.id.choosebiansuxiang:
			Intent  intent2 = new Intent(this, ChooseItem_Activity.class);
			intent2.putExtra("index", biansuxiangID);
			intent2.putExtra("qingqiu", "biansuxiang");
			startActivityForResult(intent2, BIANSUXIANGCODE);
			Publicmethod.showAnimaForActivity(this);
			break;
		case R.id.choosepailiang:
			Intent  intent3 = new Intent(this, ChooseItem_Activity.class);
			intent3.putExtra("index", pailiangID);
			intent3.putExtra("qingqiu", "pailiang");
			startActivityForResult(intent3, PAILIANGCODE);
			Publicmethod.showAnimaForActivity(this);
			break;
		case R.id.choosecheliangzhuceshijian:
			Intent  intent4= new Intent(this, ChooseItem_Activity.class);
			intent4.putExtra("index", cheliangzhuceshijianID);
			intent4.putExtra("qingqiu", "cheliangzhuceshijian");
			startActivityForResult(intent4, ZHUCESHIJIANCODE);
			Publicmethod.showAnimaForActivity(this);
			break;	
		default:
			break;
		}
	}

	private void showWindow(View parent) {

		View view = getLayoutInflater().inflate(R.layout.searchcar_popuwindow_other, null);
		ListView listView = (ListView) view.findViewById(R.id.listview);
		ChooseQuHaoAdapter adapter = new ChooseQuHaoAdapter(this, quhaolist,
				R.layout.choosequhao_item, R.id.quhaocontent);
		listView.setAdapter(adapter);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		// A focusable window with a background drawable and outside-touch enabled closes when the
		// user taps outside it.
		popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		popupWindow.setAnimationStyle(R.style.toast_anim);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(parent, 10, 0);
		// The listener clears the field after dismissal, so each tap on the prefix button builds a
		// fresh window.
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				popupWindow.dismiss();
				popupWindow = null;

			}
		});
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Selecting a row stores its index and copies its text onto the button that is
				// later read at submit.
				quhaoCheckID = position;
				quhaoSpinner.setText(quhaolist.get(quhaoCheckID));
				popupWindow.dismiss();
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intentResult) {
		// A null intent leaves the earlier selection unchanged, and resultCode is not checked.
		if (intentResult != null) {
			Publicmethod.showLogForI("shou dao result" + "requestCode  " + requestCode
					+ " resultCode " + resultCode);
			switch (requestCode) {
			case PINPAIXINGHAOCODE:
				chooseBrand = intentResult.getExtras().getParcelable("result");
				// Keeps the style name up to and including the first "款"; if that character is
				// absent, indexOf gives -1 and the substring is empty.
				String kuanshi=chooseBrand.getCarKuanShiName().substring(0, chooseBrand.getCarKuanShiName().indexOf("款")+1);
				choosepinpaixinghao.setText(chooseBrand.getCarXingHaoName() + " " +kuanshi);
				break;
				case BIANSUXIANGCODE:
					biansuxiangID = intentResult.getExtras().getInt("result");
				
					String priceArray2[] =  getResources().getStringArray(R.array.type_array);
					// The returned index is used directly in the gearbox string array, so the
					// picker must list the same items.
					choosebiansuxiang.setText(priceArray2[biansuxiangID]);
					break;
			case PAILIANGCODE:
				pailiangID  = intentResult.getExtras().getInt("result");
				 choosepailiang.setText(pailiangDataList.get(pailiangID));
				break;
			case ZHUCESHIJIANCODE:
				cheliangzhuceshijianID  = intentResult.getExtras().getInt("result");
				// The year list stays empty until the server-time reply arrives, so an
				// out-of-range index resets the choice to -1 and keeps submission blocked.
				if (cheliangzhuceshijianID < 0 || cheliangzhuceshijianID >= yearDataList.size()) {
					cheliangzhuceshijianID = -1;
					break;
				}
				choosecheliangzhuceshijian.setText(yearDataList.get(cheliangzhuceshijianID));
				break;
			default:
				break;
			}
		
		}
	}
	@Override
	public void dealResult(int code, String result) {
		// Code 2 is handled by showing result as a message instead of parsing it.
		if (code == 2) {
			Publicmethod.showToast(this, result);
		} else {
			BaseJsonResponseData baseData = MyJsonUtils
					.getBaseJsonResponseData(result);
			// One callback receives both requests, and the action name in the reply decides which
			// branch runs.
			if (baseData.getActionName().equals("addCarInfo")) {
			int status = Publicmethod.dealBaseJsonResponseData(this, baseData,true);
				// Only status 1 leads to returning data; for other statuses the screen stays open.
				if (status == 1) {
					YanZhengMaData yanzhengma = MyJsonUtils
							.getYanZHengMa(result);
					Publicmethod.showLogForI("carid ==" + yanzhengma.getCarid());
					Intent intent = new Intent();
					intent.putExtra("carid", yanzhengma.getCarid());
					intent.putExtra("chooseBrand", chooseBrand);
					intent.putExtra("carnumber", carNumber);
					intent.putExtra("gearbox", biansuxiang);
					intent.putExtra("displacement", choosepailiang.getText().toString().trim());
					intent.putExtra("seats", 5);
					intent.putExtra("nowkm", 2);
					// The registration time is parsed as an int, so the year text must be numeric;
					// it was copied from yearDataList when the year was picked.
					intent.putExtra("registertime",Integer.parseInt( choosecheliangzhuceshijian.getText().toString().trim()));
					setResult(RESULT_OK, intent);
					finish();
					Publicmethod.showAnimaForActivity(this);
				} 
			}
			else if (baseData.getActionName().equals("getServerTime")) {
				int status = Publicmethod.dealBaseJsonResponseData(this, baseData,false);
				if(status==1)
				{
					// Replaces the empty list with years taken from the server-time reply, and
					// only then can the year picker's result be accepted.
					yearDataList = Publicmethod.getZuCeShiJianList(result);
				}
			}
			}
	}

}
