/*
 * Edits an existing car's details and submits them to the server. loadData reads the current
 * values from the launching intent's extras and turns them into indices for local option lists.
 * init binds the views, and showView then writes those values into them, so loadData must run
 * first. Each field button starts a picker activity with its own request code, and
 * onActivityResult stores the returned index or object and refreshes that button's text.
 * Submitting checks the plate suffix and sends an updateCarInfo request; dealResult returns the
 * saved values as the activity result on success and fills the registration-time list from a
 * getServerTime response.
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
import android.widget.AbsListView;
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
import com.fennelix.p2p.zuche.activity.ChooseItemsForFuJian_Activity;
import com.fennelix.p2p.zuche.adapter.ChooseQuHaoAdapter;
import com.fennelix.p2p.zuche.bean.BaseJsonResponseData;
import com.fennelix.p2p.zuche.bean.ChooseCarbrand;
import com.fennelix.p2p.zuche.callback.HttpResutlCallback;
import com.fennelix.p2p.zuche.chooseBrand.activityandview.ChooseBrand_Activity;
import com.fennelix.p2p.zuche.util.MyJsonUtils;
import com.fennelix.p2p.zuche.util.Publicmethod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Implements HttpResutlCallback so request responses, including the update sent from onClick, come
 * back through dealResult.
 */
@SuppressLint("InflateParams")
public class CarOwner_CheLiangZiLiaoWanShan_Activity extends BaseActivity implements OnClickListener, HttpResutlCallback {
	/**
	 * Holds only the plate part after the two-character prefix; submit requires exactly five
	 * trimmed characters here.
	 */
	private EditText carnumberEdittext;
	private Button choosepinpaixinghao;
	private Button choosebiansuxiang;
	private Button choosepailiang;
	private Button choosecheliangzhuceshijian;
	private Button choosekezairenshu;
	private Button choosexingshilicheng;
	/**
	 * A plain button showing the prefix chosen from quhaolist; tapping it opens the popup list
	 * built in showWindow.
	 */
	private Button quhaoSpinner;
	private Button choosecheliangpeizhi;
	private Button back, tijiao;
	/**
	 * Set while the prefix popup is open and reset to null by its dismiss listener.
	 */
	private PopupWindow popupWindow;
	/**
	 * Brand, series, model and style of the car; null when neither the intent nor the brand picker
	 * supplied one.
	 */
	private ChooseCarbrand chooseBrand;

	/**
	 * Request codes passed to startActivityForResult; onActivityResult switches on them to know
	 * which field a returned value belongs to.
	 */
	private static final int PINPAIXINGHAOCODE = 101;
	private static final int BIANSUXIANGCODE = 102;
	private static final int PAILIANGCODE = 103;
	private static final int ZHUCESHIJIANCODE = 104;
	private static final int KEZAIRENSHU = 105;
	private static final int XINGSHILICHENG = 106;
	private static final int CHELIANGPEIZHI = 107;

	/**
	 * Registration-time options; starts empty and is replaced only when dealResult handles a
	 * getServerTime response.
	 */
	private List<String> yearDataList;
	private List<String> seatsDataList;
	private List<String> nowkmDataList;
	private ArrayList<String> quhaolist;
	private List<String> pailiangDataList;// 排量数据集合
	/**
	 * Positions in the option lists; -1 marks a field with no selection yet.
	 */
	private int quhaoCheckID = 0;
	private int biansuxiangID = -1;
	private int pailiangID = -1;
	private int cheliangzhuceshijianID = -1;
	private int seatsID = -1;
	private int nowkmID = -1;
	/**
	 * Names are shown on the button, ids are sent to the server; the ids are only set after the
	 * accessory picker returns, so names loaded from the intent alone are never submitted.
	 */
	private String[] accessoryArray;
	private int[] accessoryIDArray;

	/**
	 * Registration time from the intent, kept as a string so it can be matched against
	 * yearDataList entries once they arrive.
	 */
	private String carNumber;
	private String registertime;
	/**
	 * One-based gearbox value last submitted, kept so dealResult can return it to the caller.
	 */
	private int biansuxiang;
	private int carid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature has to be requested before setContentView, which is why this call
		// comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.carowner_cheliangziliaowanshan_activity);
		// loadData must run before init, since showView inside init reads carNumber, quhaolist and
		// the index fields that loadData sets.
		loadData();
		init();
	}

	public void init() {
		// Id of the car being edited, sent as the where condition of the update.
		carid = Publicmethod.getCarIdFromLast(CarOwner_CheLiangZiLiaoWanShan_Activity.this);
		carnumberEdittext = (EditText) findViewById(R.id.carnumber);
		quhaoSpinner = (Button) findViewById(R.id.choosequhao);
		choosepinpaixinghao = (Button) findViewById(R.id.choosepinpaixinghao);
		choosebiansuxiang = (Button) findViewById(R.id.choosebiansuxiang);
		choosepailiang = (Button) findViewById(R.id.choosepailiang);
		choosecheliangzhuceshijian = (Button) findViewById(R.id.choosecheliangzhuceshijian);
		choosekezairenshu = (Button) findViewById(R.id.choosekezairenshu);
		choosexingshilicheng = (Button) findViewById(R.id.choosexingshilicheng);
		choosecheliangpeizhi = (Button) findViewById(R.id.choosecheliangpeizhi);
		showView();

		tijiao = (Button) findViewById(R.id.tijiao);
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		quhaoSpinner.setOnClickListener(this);
		tijiao.setOnClickListener(this);
		choosepinpaixinghao.setOnClickListener(this);
		choosebiansuxiang.setOnClickListener(this);
		choosepailiang.setOnClickListener(this);
		choosecheliangzhuceshijian.setOnClickListener(this);
		choosekezairenshu.setOnClickListener(this);
		choosexingshilicheng.setOnClickListener(this);
		choosecheliangpeizhi.setOnClickListener(this);
	}

	public void showView() {
		// Splits the stored plate: the first two characters are looked up in quhaolist and the
		// rest goes to the edit text, e.g. a seven-character plate gives a 2-character prefix and
		// the 5-character remainder that the submit check expects.
		String quhaoStr = carNumber.substring(0, 2);
		// indexOf returns -1 when the prefix is not in quhaolist; the get below needs the prefix
		// to be present.
		quhaoCheckID = quhaolist.indexOf(quhaoStr);
		quhaoSpinner.setText(quhaolist.get(quhaoCheckID));
		String carnumstr = carNumber.substring(2);
		carnumberEdittext.setText(carnumstr);

		if (chooseBrand != null) {
			// Keeps the style name up to and including the first 款, e.g. with 款 at index 4 the
			// first five characters are shown; a name without it gives an empty string because
			// indexOf returns -1 and the end becomes 0.
			String kuanshi = chooseBrand.getCarKuanShiName().substring(0, chooseBrand.getCarKuanShiName().indexOf("款") + 1);
			choosepinpaixinghao.setText(chooseBrand.getCarXingHaoName() + " " + kuanshi);
		}

		// Gearbox labels come from a resource array indexed by the zero-based biansuxiangID.
		String[] biansuxiangArray = getResources().getStringArray(R.array.type_array);
		choosebiansuxiang.setText(biansuxiangArray[biansuxiangID]);
		// These lookups use the indices that loadData derived from the intent extras.
		choosepailiang.setText(pailiangDataList.get(pailiangID));
		choosekezairenshu.setText(seatsDataList.get(seatsID));
		choosexingshilicheng.setText(nowkmDataList.get(nowkmID));
		showChoosecheliangpeizhiText();
	}

	public void showChoosecheliangpeizhiText() {
		if (accessoryArray != null) {
			StringBuffer accseeoryString = new StringBuffer();
			// Joins the names with 、 between them, e.g. three names a, b, c become a、b、c; an empty
			// array yields empty text, while a null array shows 无.
			for (int i = 0; i < accessoryArray.length; i++) {
				if (i == accessoryArray.length - 1) {
					accseeoryString.append(accessoryArray[i]);
				} else {
					accseeoryString.append(accessoryArray[i] + "、");
				}
			}
			choosecheliangpeizhi.setText(accseeoryString.toString());
		} else {
			choosecheliangpeizhi.setText("无 ");
		}
	}

	public void loadData() {
		quhaolist = new ArrayList<String>();
		String[] quhaoArray = Publicmethod.getQuNumber();
		Collections.addAll(quhaolist, quhaoArray);
		yearDataList = new ArrayList<String>();// 车辆注册时间集合
		seatsDataList = new ArrayList<String>();// 可载人数
		nowkmDataList = new ArrayList<String>();// 行驶里程数集合
		pailiangDataList = Publicmethod.getPaiLiangList();
		// getNetTime receives this activity; the registration-time list itself is only filled in
		// dealResult.
		Publicmethod.getNetTime(CarOwner_CheLiangZiLiaoWanShan_Activity.this);

		String[] seatsArray = getResources().getStringArray(R.array.renshu_array);
		String[] nowkmArray = getResources().getStringArray(R.array.licheng_array);
		for (int i = 0; i < seatsArray.length; i++) {
			seatsDataList.add(seatsArray[i]);
		}
		for (int i = 0; i < nowkmArray.length; i++) {
			nowkmDataList.add(nowkmArray[i]);
		}

		// Without extras or the chooseBrand key none of the current values are read, and every
		// field keeps its default.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("chooseBrand")) {
				chooseBrand = (ChooseCarbrand) bundle.getParcelable("chooseBrand");
				// the server's gearbox value is one-based, the local array index zero-based
				biansuxiangID = bundle.getInt("gearbox") - 1;
				carNumber = bundle.getString("carnumber");
				String displacement = bundle.getString("displacement");
				// indexOf gives -1 if the displacement string is not one of the local options.
				pailiangID = pailiangDataList.indexOf(displacement);
				// Turned into a string so it can later be compared with the string entries of
				// yearDataList.
				registertime = bundle.getInt("registertime") + "";
				int seats = bundle.getInt("seats");
				int nowkm = bundle.getInt("nowkm");
				accessoryArray = bundle.getStringArray("accessory");
				// Seats and mileage arrive as server values and are mapped to positions in the
				// local resource arrays; submit maps them back the other way.
				seatsID = Publicmethod.getLocalArrayIndexByServerForSeats(seats);
				nowkmID = Publicmethod.getLocalArrayIndexByServerForLiCheng(nowkm);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			Publicmethod.showAnimaForActivity(CarOwner_CheLiangZiLiaoWanShan_Activity.this);
			break;
		case R.id.tijiao:
			// Only the suffix length is checked; the prefix always comes from the popup list.
			if (carnumberEdittext.getText().toString().trim().length() != 5) {
				Publicmethod.showToast(CarOwner_CheLiangZiLiaoWanShan_Activity.this, "车牌号码不正确");
			} else {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("phone", ma.getPhonenumber());
				map.put("token", ma.getToken());
				HashMap<String, Object> wheremap = new HashMap<String, Object>();
				wheremap.put("id", carid);
				HashMap<String, Object> updatemap = new HashMap<String, Object>();
				// The plate is rebuilt from the chosen prefix and the checked suffix, e.g. 2
				// prefix characters plus 5 gives 7.
				carNumber = quhaoSpinner.getText().toString().trim() + carnumberEdittext.getText().toString().trim();
				updatemap.put("carnumber", carNumber);
				// Brand fields are added only when a brand exists and its brand id is non-zero.
				if (chooseBrand != null && chooseBrand.getCarPinPaiId() != 0) {
					updatemap.put("brandid", chooseBrand.getCarPinPaiId());
					updatemap.put("brandstr", chooseBrand.getCarPinPaiName());
					updatemap.put("seriesid", chooseBrand.getCarXiLieId());
					updatemap.put("seriesstr", chooseBrand.getCarXiLieName());
					updatemap.put("cartypeid", chooseBrand.getCarXingHaoId());
					updatemap.put("cartype", chooseBrand.getCarXingHaoName());
					updatemap.put("styleid", chooseBrand.getCarKuanShiId());
					updatemap.put("stylestr", chooseBrand.getCarKuanShiName());
				}
				// Converts back to the server's one-based value, e.g. local index 0 is sent as 1.
				biansuxiang = biansuxiangID + 1;
				updatemap.put("gearbox", biansuxiang);
				// Displacement and registration time are sent as the displayed button text, not by
				// index.
				updatemap.put("displacement", choosepailiang.getText().toString().trim());
				updatemap.put("registertime", choosecheliangzhuceshijian.getText().toString().trim());
				updatemap.put("seats", Publicmethod.getServerIndexByLocalArrayForSeats(seatsID));
				updatemap.put("nowkm", Publicmethod.getServerIndexByLocalArrayForLiCheng(nowkmID));
				// Sent only after the accessory picker returned ids; an empty id array still puts
				// the key, with the null that tuanArrayToString returns.
				if (accessoryIDArray != null) {
					updatemap.put("accessory", tuanArrayToString(accessoryIDArray));
				}
				// The response reaches dealResult, which recognises it by the action name
				// updateCarInfo.
				Publicmethod.sendHttpDaiWhereAndUpdate(CarOwner_CheLiangZiLiaoWanShan_Activity.this, "updateCarInfo", map,
						wheremap, updatemap, null);
			}
			break;
		case R.id.choosequhao:
			showWindow(quhaoSpinner);
			break;
		case R.id.choosepinpaixinghao:
			Intent intent = new Intent(CarOwner_CheLiangZiLiaoWanShan_Activity.this, ChooseBrand_Activity.class);
			// The current brand is passed only when one exists.
			if (chooseBrand != null) {
				intent.putExtra("chooseBrand", chooseBrand);
			}
			startActivityForResult(intent, PINPAIXINGHAOCODE);
			Publicmethod.showAnimaForActivity(CarOwner_CheLiangZiLiaoWanShan_Activity.this);
			break;
		case R.id.choosebiansuxiang:
			Intent intent1 = new Intent(CarOwner_CheLiangZiLiaoWanShan_Activity.this, ChooseItem_Activity.class);
			// Each single-choice picker gets the current index and a qingqiu string naming the
			// field; -1 is passed when nothing is selected yet.
			intent1.putExtra("index", biansuxiangID);
			intent1.putExtra("qingqiu", "biansuxiang");
			startActivityForResult(intent1, BIANSUXIANGCODE);
			Publicmethod.showAnimaForActivity(CarOwner_CheLiangZiLiaoWanShan_Activity.this);
			break;
		case R.id.choosepailiang:
			Intent intent2 = new Intent(CarOwner_CheLiangZiLiaoWanShan_Activity.this, ChooseItem_Activity.class);
			intent2.putExtra("index", pailiangID);
			intent2.putExtra("qingqiu", "pailiang");
			startActivityForResult(intent2, PAILIANGCODE);
			Publicmethod.showAnimaForActivity(CarOwner_CheLiangZiLiaoWanShan_Activity.this);
			break;
		case R.id.choosecheliangzhuceshijian:
			Intent intent3 = new Intent(CarOwner_CheLiangZiLiaoWanShan_Activity.this, ChooseItem_Activity.class);
			intent3.putExtra("index", cheliangzhuceshijianID);
			intent3.putExtra("qingqiu", "cheliangzhuceshijian");
			startActivityForResult(intent3, ZHUCESHIJIANCODE);
			Publicmethod.showAnimaForActivity(CarOwner_CheLiangZiLiaoWanShan_Activity.this);
			break;
		case R.id.choosekezairenshu:
			Intent chooseItem = new Intent(CarOwner_CheLiangZiLiaoWanShan_Activity.this, ChooseItem_Activity.class);
			chooseItem.putExtra("index", seatsID);
			chooseItem.putExtra("qingqiu", "kezairenshu");
			startActivityForResult(chooseItem, KEZAIRENSHU);
			Publicmethod.showAnimaForActivity(CarOwner_CheLiangZiLiaoWanShan_Activity.this);
			break;
		case R.id.choosexingshilicheng:
			Intent chooseItem1 = new Intent(CarOwner_CheLiangZiLiaoWanShan_Activity.this, ChooseItem_Activity.class);
			chooseItem1.putExtra("index", nowkmID);
			chooseItem1.putExtra("qingqiu", "xingshilicheng");
			startActivityForResult(chooseItem1, XINGSHILICHENG);
			Publicmethod.showAnimaForActivity(CarOwner_CheLiangZiLiaoWanShan_Activity.this);
			break;
		case R.id.choosecheliangpeizhi:
			Intent chooseItem2 = new Intent(CarOwner_CheLiangZiLiaoWanShan_Activity.this, ChooseItemsForFuJian_Activity.class);
			// The accessory picker gets the current names, which may be null.
			chooseItem2.putExtra("content", accessoryArray);
			chooseItem2.putExtra("qingqiu", "cheliangpeizhi");
			startActivityForResult(chooseItem2, CHELIANGPEIZHI);
			Publicmethod.showAnimaForActivity(CarOwner_CheLiangZiLiaoWanShan_Activity.this);
			break;
		}
	}

	private void showWindow(View view) {
		View layout = getLayoutInflater().inflate(R.layout.searchcar_popuwindow_other, null);
		ListView listView = (ListView) layout.findViewById(R.id.listview);
		ChooseQuHaoAdapter adapter = new ChooseQuHaoAdapter(CarOwner_CheLiangZiLiaoWanShan_Activity.this, quhaolist,
				R.layout.choosequhao_item, R.id.quhaocontent);
		listView.setAdapter(adapter);
		listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		// Focusable so the list receives touches; together with outside touch and a background
		// drawable, a tap elsewhere dismisses the popup.
		popupWindow = new PopupWindow(layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setAnimationStyle(R.style.toast_anim);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Drops below the prefix button, shifted 10 pixels to the right.
		popupWindow.showAsDropDown(view, 10, 0);
		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				// Clears the reference once closed, whether by a tap outside or by the item click
				// below.
				popupWindow.dismiss();
				popupWindow = null;
			}
		});
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int position, long paramLong) {
				// The tapped position indexes quhaolist directly, since the adapter was built on
				// that same list.
				quhaoCheckID = position;
				quhaoSpinner.setText(quhaolist.get(quhaoCheckID));
				popupWindow.dismiss();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are handled whenever data is present, regardless of resultCode.
		if (data != null) {
			Publicmethod.showLogForI("shou dao resultrequestCode  " + requestCode + " resultCode " + resultCode);
			switch (requestCode) {
			case PINPAIXINGHAOCODE:
				chooseBrand = (ChooseCarbrand) data.getExtras().getParcelable("result");
				String kuanshi = chooseBrand.getCarKuanShiName().substring(0, chooseBrand.getCarKuanShiName().indexOf("款") + 1);
				choosepinpaixinghao.setText(chooseBrand.getCarXingHaoName() + " " + kuanshi);
				break;
			case BIANSUXIANGCODE:
				// The picker returns a zero-based index into type_array, the same scale as
				// biansuxiangID.
				biansuxiangID = data.getExtras().getInt("result");
				String[] priceArray = getResources().getStringArray(R.array.type_array);
				choosebiansuxiang.setText(priceArray[biansuxiangID]);
				break;
			case PAILIANGCODE:
				pailiangID = data.getExtras().getInt("result");
				choosepailiang.setText(pailiangDataList.get(pailiangID));
				break;
			case ZHUCESHIJIANCODE:
				cheliangzhuceshijianID = data.getExtras().getInt("result");
				// An index outside the current year list resets the selection to -1 and leaves the
				// button text unchanged; while the list is still empty every index is rejected.
				if (cheliangzhuceshijianID < 0 || cheliangzhuceshijianID >= yearDataList.size()) {
					cheliangzhuceshijianID = -1;
					break;
				}
				choosecheliangzhuceshijian.setText(yearDataList.get(cheliangzhuceshijianID));
				break;
			case KEZAIRENSHU:
				seatsID = data.getExtras().getInt("result");
				choosekezairenshu.setText(seatsDataList.get(seatsID));
				break;
			case XINGSHILICHENG:
				nowkmID = data.getExtras().getInt("result");
				choosexingshilicheng.setText(nowkmDataList.get(nowkmID));
				break;
			case CHELIANGPEIZHI:
				// The names refresh the button text and the ids are kept for the next submit.
				accessoryArray = data.getExtras().getStringArray("result");
				showChoosecheliangpeizhiText();
				accessoryIDArray = data.getExtras().getIntArray("resultID");
				break;
			}
		}
	}

	/**
	 * Joins ids with commas, e.g. {3, 7, 9} becomes 3,7,9; null or empty input returns null.
	 */
	public String tuanArrayToString(int[] stringArray) {
		if (stringArray != null && stringArray.length != 0) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < stringArray.length; i++) {
				if (i == stringArray.length - 1) {
					sb.append(stringArray[i] + "");
				} else {
					sb.append(stringArray[i] + ",");
				}
			}
			return sb.toString();
		} else {
			return null;
		}
	}

	@Override
	public void dealResult(int resultCode, String result) {
		// resultCode 2 carries a message to show rather than a JSON body.
		if (resultCode == 2) {
			Publicmethod.showToast(CarOwner_CheLiangZiLiaoWanShan_Activity.this, result);
		} else {
			BaseJsonResponseData baseData = MyJsonUtils.getBaseJsonResponseData(result);
			if (baseData.getActionName().equals("updateCarInfo")) {
				// Status 1 is treated as success; any other status leaves the activity open with
				// the entered values.
				int status = Publicmethod.dealBaseJsonResponseData(CarOwner_CheLiangZiLiaoWanShan_Activity.this, baseData, true);
				if (status == 1) {
					Intent intent = new Intent();
					// Returns the submitted values under the same keys loadData reads, with
					// gearbox one-based and seats and mileage back as server values.
					intent.putExtra("chooseBrand", chooseBrand);
					intent.putExtra("carnumber", carNumber);
					intent.putExtra("gearbox", biansuxiang);
					intent.putExtra("displacement", choosepailiang.getText().toString().trim());
					intent.putExtra("seats", Publicmethod.getServerIndexByLocalArrayForSeats(seatsID));
					// Parsed back to an int from the button text, matching the int extra that
					// loadData reads.
					intent.putExtra("registertime", Integer.parseInt(choosecheliangzhuceshijian.getText().toString().trim()));
					intent.putExtra("nowkm", Publicmethod.getServerIndexByLocalArrayForLiCheng(nowkmID));
					setResult(RESULT_OK, intent);
					finish();
					Publicmethod.showAnimaForActivity(CarOwner_CheLiangZiLiaoWanShan_Activity.this);
				}
			} else if (baseData.getActionName().equals("getServerTime")) {
				yearDataList = Publicmethod.getZuCeShiJianList(result);
				// The views are updated inside runOnUiThread, so the update also works when this
				// callback runs off the main thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Selects the entry equal to the registration time string taken from the
						// intent.
						cheliangzhuceshijianID = yearDataList.indexOf(registertime);
						choosecheliangzhuceshijian.setText(yearDataList.get(cheliangzhuceshijianID));
					}
				});
			}
		}
	}
}
