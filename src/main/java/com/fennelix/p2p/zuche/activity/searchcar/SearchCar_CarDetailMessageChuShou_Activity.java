/*
 * Shows the detail page of a car offered for sale. init reads an optional store object from the
 * intent extras and takes the car id from Publicmethod.getCarIdFromLast. loadData then sends a
 * "getCarOne" request, and every reply comes back through dealResult. On a car reply it builds the
 * feature list, the image pager with its dots, the title area and the feature table. The favourite
 * button sends "addcollect" or "delcollect" depending on whether the car id is in the collected id
 * list; the reply updates that list and the icon.
 */
package com.fennelix.p2p.zuche.activity.searchcar;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.sso.UMSsoHandler;
import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.BaseActivity;
import com.fennelix.p2p.zuche.bean.BaseJsonResponseData;
import com.fennelix.p2p.zuche.bean.CarDetailMessage;
import com.fennelix.p2p.zuche.bean.CarPeizhi;
import com.fennelix.p2p.zuche.bean.MenDianbean;
import com.fennelix.p2p.zuche.bean.OneCarMessage;
import com.fennelix.p2p.zuche.callback.HttpResutlCallback;
import com.fennelix.p2p.zuche.listener.AnimateFirstDisplayListener;
import com.fennelix.p2p.zuche.listener.JinduListentner;
import com.fennelix.p2p.zuche.util.BitmapHelp;
import com.fennelix.p2p.zuche.util.MyJsonUtils;
import com.fennelix.p2p.zuche.util.Publicmethod;
import com.fennelix.p2p.zuche.view.ShareView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Activity that is also the HTTP callback: every request it sends through Publicmethod.sendHttp
 * passes this, so replies for all three actions arrive in dealResult.
 */
public class SearchCar_CarDetailMessageChuShou_Activity extends
		BaseActivity implements OnClickListener, HttpResutlCallback {
	// 汽车的详细信息
	private CarDetailMessage carMessage;
	// 标题控件
	private TextView carName, carType;
	private ImageView carBaoxian, shoucangButton, zushou;
	private ImageButton backupButton, shareButton;
	private TableLayout carDescDesc;
	private ViewPager viewPager;
	/**
	 * Kept index-aligned with imgUrlList: the page at position i shows the URL at position i, and
	 * the adapter relies on that pairing.
	 */
	private ArrayList<ImageView> viewpagerimageViews;
	private ArrayList<String> imgUrlList;
	private TextView jindu;
	private LinearLayout pointlayout;
	/**
	 * One dot per pager page, at the same index, so draw_Point(position) can highlight the page
	 * being shown.
	 */
	private ArrayList<ImageView> pointimageViews;
	// 车的配置
	private List<CarPeizhi> carPeizhiList;
	private LinearLayout zushoulayout;
	private ShareView shareview;
	private Button phone;
	/**
	 * Used both as the "id" in the detail request and as the "carid" in the favourite requests.
	 */
	private int carid;
	/**
	 * Null when no store object was passed; this choice decides which phone number is shown and
	 * dialled.
	 */
	private MenDianbean mendianmessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.searchcar_cardetailmessagechushou_activity);
		// init must run first because loadData reads carid, which init sets.
		init();
		loadData();
	}

	/**
	 * 加载控件并初始化
	 */
	public void init() {
		Bundle bundle = getIntent().getExtras();
		// The extra is read only when the key is present; otherwise the field is reset to null so
		// the car's own service phone is used.
		if (bundle != null && bundle.containsKey("mendianmessage")) {
			mendianmessage = (MenDianbean) bundle.get("mendianmessage");
		} else {
			mendianmessage = null;
		}
		carid = Publicmethod.getCarIdFromLast(this);
		imgUrlList = new ArrayList<String>();
		phone = (Button) findViewById(R.id.phone);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		pointlayout = (LinearLayout) findViewById(R.id.ll_point);
		shareview = (ShareView) findViewById(R.id.shareview);
		shareview.setEnabled(true);
		// Empty placeholder that is replaced by the parsed car when the "getCarOne" reply arrives.
		carMessage = new CarDetailMessage();
		carPeizhiList = new ArrayList<CarPeizhi>();
		zushoulayout = (LinearLayout) findViewById(R.id.zushoulayout);
		carName = (TextView) findViewById(R.id.carname);
		carType = (TextView) findViewById(R.id.cartype);
		carBaoxian = (ImageView) findViewById(R.id.carbaoxian);
		zushou = (ImageView) findViewById(R.id.zushou);
		backupButton = (ImageButton) findViewById(R.id.backup);
		shareButton = (ImageButton) findViewById(R.id.share);
		shoucangButton = (ImageView) findViewById(R.id.shoucang);
		carDescDesc = (TableLayout) findViewById(R.id.cardesc);
		jindu = (TextView) findViewById(R.id.jindu);
		backupButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		shoucangButton.setOnClickListener(this);
	}

	/**
	 * 请求数据
	 */
	public void loadData() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("id", carid);
		// No progress text is passed here, unlike the favourite requests; the reply is matched in
		// dealResult by its action name "getCarOne".
		Publicmethod.sendHttp(this, "getCarOne", map, null);
	}

	/**
	 * 显示车
	 */
	public void showView() {
		carName.setText(carMessage.getChooseCarBrand().getCarXingHaoName());
        // Cuts the style name just after the first "款", so "2015款 1.6L" becomes "2015款" (indexOf
        // gives 4, substring(0, 5)); names without it are kept whole.
        String kuanshi=carMessage.getChooseCarBrand().getCarKuanShiName();
        if(kuanshi.contains("款")){
        	kuanshi=kuanshi.substring(0,kuanshi.indexOf("款")+1);
        }
		// Displacement and the trimmed style are joined with no separator.
		carType.setText(carMessage.getDisplacement() +kuanshi
				);
		if (Publicmethod.isqxcheck(carMessage.getQxcheck())) {
			carBaoxian.setImageResource(R.drawable.icon_quanxian);
		}
		// A shop id of 0 selects the btn_shou icon; any other id selects the map-point icon.
		if(carMessage.getShopid()==0){
			zushou.setImageResource(R.drawable.btn_shou);
		}else{
			zushou.setImageResource(R.drawable.icon_mapdian);
		}
		showJinShouView();
		// A null collected list counts as not collected, so the empty-star icon is used.
		if (ma.getCollectCarIdList() != null
				&& ma.getCollectCarIdList().contains(carid)) {
			shoucangButton.setImageResource(R.drawable.icon_shoucang2);
		} else {
			shoucangButton.setImageResource(R.drawable.icon_shoucang1);
		}
	}

	/**
	 * 显示售价和联系电话
	 */
	public void showJinShouView() {
		// Inflates a new price panel on every call and appends it to zushoulayout, so each call
		// adds one more panel.
		View view = (View) getLayoutInflater().inflate(
				R.layout.cardetail_jinshou, null);
		TextView shoujia = (TextView) view.findViewById(R.id.shoujia);
		// The sale balance is cast to int, which drops any fraction: 12345.8 is shown as
		// "¥12345元".
		shoujia.setText("¥" + (int) carMessage.getSelbalance() + "元");
		// Repoints the phone field to the button in the inflated panel; the number is appended to
		// that button's existing text, and its clicks reach onClick under R.id.phone.
		phone = (Button) view.findViewById(R.id.phone);
		if (this.mendianmessage != null) {
			phone.setText(phone.getText() + mendianmessage.getTelstr());
		} else {
			phone.setText(phone.getText() + carMessage.getServicetel());
		}
		phone.setOnClickListener(this);
		zushoulayout.addView(view);
	}

	/**
	 * Lays the features out two per table row, with a separator row before each one. The row count
	 * is the list size divided by two, rounded up: 5 features give 2 + 1 = 3 rows.
	 */
	public void showCarPeiZhiView() {
		int listsize = carPeizhiList.size();
		int tablerowNum = listsize / 2;
		if (listsize % 2 != 0) {
			tablerowNum++;
		}
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < tablerowNum; i++) {
			List<CarPeizhi> rowDataList = new ArrayList<CarPeizhi>();
			// 添加一个分割线
			TableRow fengeView = (TableRow) inflater.inflate(
					R.layout.fengexian, null);
			carDescDesc.addView(fengeView);
			TableRow row = (TableRow) inflater.inflate(
					R.layout.carpeizhi_item, null);
			// Only the last row can hold a single item, and only when the count is odd; every
			// earlier row always takes items 2i and 2i+1.
			if (i == tablerowNum - 1) {
				if (listsize % 2 == 0) {
					CarPeizhi peizhi1 = carPeizhiList.get(i * 2);
					CarPeizhi peizhi2 = carPeizhiList.get(i * 2 + 1);
					rowDataList.add(peizhi1);
					rowDataList.add(peizhi2);
				} else {
					CarPeizhi peizhi1 = carPeizhiList.get(i * 2);
					rowDataList.add(peizhi1);
				}
			} else {
				CarPeizhi peizhi1 = carPeizhiList.get(i * 2);
				CarPeizhi peizhi2 = carPeizhiList.get(i * 2 + 1);
				rowDataList.add(peizhi1);
				rowDataList.add(peizhi2);
			}
			// One-item rows fill just the first image/text pair and leave the second cell as
			// inflated.
			if (rowDataList.size() == 1) {
				ImageView image = (ImageView) row.findViewById(R.id.itemimg1);
				image.setImageResource(rowDataList.get(0).getImgid());
				TextView textview = (TextView) row.findViewById(R.id.itemdesc1);
				textview.setText(rowDataList.get(0).getCardesc());
			} else {
				ImageView image = (ImageView) row.findViewById(R.id.itemimg1);
				image.setImageResource(rowDataList.get(0).getImgid());
				TextView textview = (TextView) row.findViewById(R.id.itemdesc1);
				textview.setText(rowDataList.get(0).getCardesc());
				image = (ImageView) row.findViewById(R.id.itemimg2);
				image.setImageResource(rowDataList.get(1).getImgid());
				textview = (TextView) row.findViewById(R.id.itemdesc2);
				textview.setText(rowDataList.get(1).getCardesc());
			}
			carDescDesc.addView(row);
		}
	}

	/**
	 * 初始化页面指示点
	 */
	void initPoint() {
		// Creates exactly as many dots as pages exist, so initPagerChild must fill
		// viewpagerimageViews before this runs.
		pointimageViews = new ArrayList<ImageView>();
		// Builds one dot per image page.
		for (int i = 0; i < viewpagerimageViews.size(); i++) {
			ImageView imageView = new ImageView(this);
			imageView.setBackgroundResource(R.drawable.icon_circle1);
			LayoutParams layoutParams = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT,
							ViewGroup.LayoutParams.FILL_PARENT));
			// Horizontal spacing of 10 pixels on each side of every dot.
			layoutParams.leftMargin = 10;
			layoutParams.rightMargin = 10;
			pointlayout.addView(imageView, layoutParams);
			pointimageViews.add(imageView);
		}
	}

	/**
	 * 初始化viewpager的孩子,放图片
	 */
	void initPagerChild() {
		viewpagerimageViews = new ArrayList<ImageView>();
		if (carMessage != null) {
			for (int i = 0; i < carMessage.getImgArray().length; i++) {
				// Empty strings are skipped in both lists together, so pages and URLs stay
				// aligned. Four entries with one empty give three pages.
				if (!carMessage.getImgArray()[i].equals("")) {
					ImageView imageView = new ImageView(this);
					imageView.setScaleType(ScaleType.FIT_XY);
					viewpagerimageViews.add(imageView);
					imgUrlList.add(carMessage.getImgArray()[i]);
				}
			}
			initPoint();
		}
	}

	/**
	 * Resets every dot to icon_circle1, then marks the selected one; index must be a valid dot
	 * position.
	 */
	private void draw_Point(int index) {
		for (int i = 0; i < pointimageViews.size(); i++) {
			pointimageViews.get(i).setImageResource(R.drawable.icon_circle1);
		}
		pointimageViews.get(index).setImageResource(R.drawable.icon_circle2);
	}

	/**
	 * 按键，如share，phone等按钮
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.phone:
			Intent intent = new Intent();
			// ACTION_DIAL only opens the dialer with the number filled in; the user still has to
			// start the call.
			intent.setAction(Intent.ACTION_DIAL);
			if (mendianmessage != null) {
				intent.setData(Uri.parse("tel:" + mendianmessage.getTelstr()));
			} else {
				intent.setData(Uri.parse("tel:"
						+ carMessage.getServicetel()));
			}
			startActivity(intent);
			Publicmethod.showAnimaForActivity(this);
			break;
		case R.id.share:
			shareview.show();
			break;
		case R.id.backup:
			// The on-screen back button behaves like the hardware back key: it closes an open
			// share view first and leaves the page only when none is showing.
			if (shareview.isShow) {
				shareview.dismiss();
			} else {
				finish();
				Publicmethod.showAnimaForActivity(this);
			}
			break;
		case R.id.shoucang:
			// Toggles the favourite: a car already in the list sends "delcollect", otherwise
			// "addcollect". Both requests carry the phone, the token and the car id.
			if (ma.getCollectCarIdList() != null
					&& ma.getCollectCarIdList().contains(carid)) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("phone", ma.getPhonenumber());
				map.put("token", ma.getToken());
				map.put("carid", carid);
				Publicmethod.sendHttp(SearchCar_CarDetailMessageChuShou_Activity.this, "delcollect", map,
						"请求提交中...");
			} else {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("phone", ma.getPhonenumber());
				map.put("token", ma.getToken());
				map.put("carid", carid);
				Publicmethod.sendHttp(SearchCar_CarDetailMessageChuShou_Activity.this, "addcollect", map,
						"请求提交中...");
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards sign-in results to the share controller's SSO handler registered for this
		// request code; unmatched codes are ignored.
		if (shareview != null) {
			UMSsoHandler ssoHandler = shareview.mController.getConfig()
					.getSsoHandler(requestCode);
			if (ssoHandler != null) {
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onKeyDown(int,
	 * android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed (true); every other key goes to the default handling.
		boolean isHave = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (shareview.isShow) {
				shareview.dismiss();
			} else {
				finish();
				Publicmethod.showAnimaForActivity(this);
			}
			isHave = true;
		} else {
			isHave = super.onKeyDown(keyCode, event);
		}
		return isHave;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.fennelix.p2p.zuche.callback.HttpResutlCallback#dealResult(int,
	 * java.lang.String)
	 */
	@Override
	public void dealResult(int resultCode, final String result) {
		// Code 2 shows result directly as a toast; any other code is parsed as a JSON reply.
		if (resultCode == 2) {
			Publicmethod.showToast(this, result);
		} else {
			BaseJsonResponseData baseData = MyJsonUtils
					.getBaseJsonResponseData(result);
			// The reply is handled further only when dealBaseJsonResponseData returns 1; the
			// action name then picks the branch.
			if (Publicmethod.dealBaseJsonResponseData(this, baseData, false) == 1) {
				if (baseData.getActionName().equals("getCarOne")) {
					// The list and view changes below run inside runOnUiThread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							OneCarMessage oneCarMessage = MyJsonUtils
									.getOneCarMessage(result);
							carMessage = oneCarMessage.getCarMessage();
							if (carMessage != null) {
								// Any gearbox value other than 1 adds an "自动挡" entry ahead of the
								// fixed entries.
								if (carMessage.getGearbox() != 1) {
									CarPeizhi peizhi = new CarPeizhi();
									peizhi.setImgid(R.drawable.icon_auto2);
									peizhi.setCardesc("自动挡");
									carPeizhiList.add(peizhi);
								}
								CarPeizhi peizhi = new CarPeizhi();
								peizhi.setImgid(R.drawable.icon_oil);
								peizhi.setCardesc(carMessage.getDisplacement());
								carPeizhiList.add(peizhi);
								peizhi = new CarPeizhi();
								peizhi.setImgid(R.drawable.icon_year);
								// Age is the current calendar year minus getRegistertime(), so
								// that value is taken as a year; a difference of 3 shows "3年车龄".
								peizhi.setCardesc((Calendar.getInstance()
										.get(Calendar.YEAR)
										- carMessage.getRegistertime())
										+ "年车龄");
								carPeizhiList.add(peizhi);
								peizhi = new CarPeizhi();
								peizhi.setImgid(R.drawable.icon_mill);
								// Readings below 1 show fixed text instead of the number; other
								// readings are followed by "万公里".
								if(carMessage.getNowkm()<1){
									peizhi.setCardesc("低于1万公里");
								}else{
									peizhi.setCardesc(carMessage.getNowkm()
											+ "万公里");
								}
								carPeizhiList.add(peizhi);
								peizhi = new CarPeizhi();
								peizhi.setImgid(R.drawable.icon_people);
								peizhi.setCardesc("可载"
										+ carMessage.getSeats() + "人");
								carPeizhiList.add(peizhi);
								// "导航仪" gets the GPS icon; "可外接MP3" and every other accessory get
								// the MP3 icon.
								String[] accessory = carMessage.getAccessory();
								if (accessory != null && accessory.length > 0) {
									for (int i = 0; i < accessory.length; i++) {
										if (accessory[i].equals("导航仪")) {
											peizhi = new CarPeizhi();
											peizhi.setImgid(R.drawable.icon_gprs3);
											peizhi.setCardesc(accessory[i]);
											carPeizhiList.add(peizhi);
										} else if (accessory[i]
												.equals("可外接MP3")) {
											peizhi = new CarPeizhi();
											peizhi.setImgid(R.drawable.icon_mp3);
											peizhi.setCardesc(accessory[i]);
											carPeizhiList.add(peizhi);
										} else {
											peizhi = new CarPeizhi();
											peizhi.setImgid(R.drawable.icon_mp3);
											peizhi.setCardesc(accessory[i]);
											carPeizhiList.add(peizhi);
										}
									}
								}
								// Builds the pages and dots before the adapter is created, since
								// the adapter keeps the same list instance.
								initPagerChild();
								viewPager
										.setAdapter(new ViewPagerAdapter(
												viewpagerimageViews));
								// Dot 0 is highlighted only when there is at least one page, since
								// draw_Point indexes into the dot list.
								if (viewpagerimageViews.size() != 0) {
									draw_Point(0);
								}
								viewPager
										.setOnPageChangeListener(new OnPageChangeListener() {
											@Override
											public void onPageSelected(
													int position) {
												draw_Point(position);
											}

											@Override
											public void onPageScrolled(
													int arg0, float arg1,
													int arg2) {
											}

											@Override
											public void onPageScrollStateChanged(
													int arg0) {
											}
										});
								// The title and price are shown before the feature table, which
								// reads the carPeizhiList filled above.
								showView();
								showCarPeiZhiView();
							}
						}
					});
				} else if (baseData.getActionName().equals("delcollect")) {
					Publicmethod.showToast(this, baseData.getMsgs());
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							shoucangButton
									.setImageResource(R.drawable.icon_shoucang);

							// indexOf finds the position and remove(int) removes by that position;
							// passing carid straight to remove would pick the index overload and
							// treat the id as a position.
							if (ma.getCollectCarIdList().contains(carid)) {
								int index = ma.getCollectCarIdList().indexOf(
										carid);
								ma.getCollectCarIdList().remove(index);
							}
						}
					});
				} else if (baseData.getActionName().equals("addcollect")) {
					Publicmethod.showToast(this, baseData.getMsgs());
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							shoucangButton
									.setImageResource(R.drawable.icon_shoucang2);
							// The list is created on first use so that adding the id cannot fail
							// on a null list.
							if (ma.getCollectCarIdList() == null) {
								ma.setCollectCarIdList(new ArrayList<Integer>());
							}
							ma.getCollectCarIdList().add(carid);
						}
					});
				}
			}
		}
	}

	/**
	 * viewpager的适配器
	 * 
	 */
	public class ViewPagerAdapter extends PagerAdapter {
		/**
		 * Same list instance as viewpagerimageViews; page count and positions come from it.
		 */
		private List<ImageView> views;

		public ViewPagerAdapter(List<ImageView> views) {
			this.views = views;
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(views.get(arg1));
		}

		@Override
		public int getCount() {
			// A null list gives zero pages.
			return views != null ? views.size() : 0;
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(views.get(arg1));

			// Loads the URL at the same position into the page's view, with the progress listeners
			// writing to jindu.
			ImageLoader.getInstance().displayImage(imgUrlList.get(arg1),
					views.get(arg1), BitmapHelp.getDisplayImageOptions(1),
					new AnimateFirstDisplayListener(jindu),
					new JinduListentner(jindu));
			return views.get(arg1);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page object is its ImageView itself, so identity comparison is enough.
			return arg0 == arg1;
		}
	}
}
