/*
 * Builds a two-tab car search filter screen, for rental and for purchase, where each tab is a
 * column of tappable rows and each choice is stored as a name/value ShaiXuanBean. Tapping a row
 * either opens a date-time dialog or starts a chooser activity with a request code.
 * onActivityResult uses that code to find the row, drops any earlier entry under the same filter
 * name, adds the new one and writes the chosen label into the row. Each tab has its own filter
 * list and row array. The radio group decides which tab is shown, which one Reset clears and which
 * list Search returns as the "shaixuanlist" extra with RESULT_OK.
 */
package com.fennelix.p2p.zuche.activity.searchcar;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ViewFlipper;

import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.BaseActivity;
import com.fennelix.p2p.zuche.activity.ChooseItemForFuJianIncludeBuXian_Activity;
import com.fennelix.p2p.zuche.activity.ChooseItem_Activity;
import com.fennelix.p2p.zuche.activity.ChooseItemsForFuJianIncludeBuXian_Activity;
import com.fennelix.p2p.zuche.activity.carowner.CarOwner_JiaoCheDiDian_Activity;
import com.fennelix.p2p.zuche.bean.ShaiXuanBean;
import com.fennelix.p2p.zuche.util.Publicmethod;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SearchCar_SearchCarForDetail_Activity extends BaseActivity implements View.OnClickListener {
	private Button back, reset;

	private RadioGroup radioGroup;
	/**
	 * Holds the rental view as child 0 and the purchase view as child 1, in the order init adds
	 * them; the radio group listener relies on those two positions.
	 */
	private ViewFlipper container;
	/**
	 * Underline under the tab bar, sized to half of dm.widthPixels and moved between the two
	 * halves by showLineAnimation.
	 */
	private View redline;
	private LayoutInflater inflater;

	/**
	 * Rental rows in layout order. Index i answers request code i + 1, so onActivityResult can
	 * address a row directly, e.g. ZUCHE_QUCHEWEIZHI (6) writes to index 5; slots 3 and 4 are the
	 * two time rows filled by the dialog instead.
	 */
	private LinearLayout[] zucheRelativeArray;
	/**
	 * Purchase rows in layout order; index i answers request code 21 + i, e.g. GOUCHE_JIAGE (23)
	 * writes to index 2.
	 */
	private LinearLayout[] goucheRelativeArray;
	// 排量列表
	private List<String> pailiangDataList;
	// 座位列表
	private List<String> seatsDataList;

	/**
	 * Request codes for the rental choosers; they are kept apart from the 21 to 26 purchase range
	 * so one onActivityResult switch can tell which list and row a result belongs to.
	 */
	private static final int ZUCHE_PINPAI = 1;
	private static final int ZUCHE_CHEXI = 2;
	private static final int ZUCHE_ZUYONGFEIYONG = 3;
	private static final int ZUCHE_QUCHESHIJIAN = 4;
	private static final int ZUCHE_HUANCHESHIJIAN = 5;
	private static final int ZUCHE_QUCHEWEIZHI = 6;
	private static final int ZUCHE_BIANSUXIANG = 7;
	private static final int ZUCHE_PAILIANG = 8;
	private static final int ZUCHE_KEZAIRENSHU = 9;
	private static final int ZUCHE_CHELIANGPEIZHI = 10;
	private static final int ZUCHE_CHELIANGJIBIE = 11;
	
	private static final int GOUCHE_PINPAI = 21;
	private static final int GOUCHE_CHEXI = 22;
	private static final int GOUCHE_JIAGE = 23;
	private static final int GOUCHE_BIANSUXIANG = 24;
	private static final int GOUCHE_PAILIANG = 25;
	private static final int GOUCHE_KEZAIRENSHU = 26;
	private Button search;

	/**
	 * Rental filters sent back by Search; each update removes the old entry for its filter name
	 * before adding the new one.
	 */
	private ArrayList<ShaiXuanBean> zucheshaixuanList;
	/**
	 * Purchase filters, kept apart from the rental list so switching tabs keeps both sets of
	 * choices.
	 */
	private ArrayList<ShaiXuanBean> goucheshaixuanList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws an
		// AndroidRuntimeException.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.searchcar_searchcar_detail_activity);
		init();
	}

	public void init() {
		this.redline = this.findViewById(R.id.redline);

		this.back = (Button) this.findViewById(R.id.back);
		this.reset = (Button) this.findViewById(R.id.reset);
		this.radioGroup = (RadioGroup) this.findViewById(R.id.radio_group);
		this.container = (ViewFlipper) this.findViewById(R.id.container);
		this.search = (Button) this.findViewById(R.id.search);

		this.inflater = LayoutInflater.from(this);

		// Sizes match the 11 rental rows and the 6 purchase rows filled in getZucheView and
		// getGoucheView.
		this.zucheRelativeArray = new LinearLayout[11];
		this.goucheRelativeArray = new LinearLayout[6];

		this.zucheshaixuanList = new ArrayList<ShaiXuanBean>();
		// 默认出租
		ShaiXuanBean shaixuanbean=new ShaiXuanBean();
		shaixuanbean.setShaiXuanName("zusho");
		shaixuanbean.setValue(1);
		zucheshaixuanList.add(shaixuanbean);
		this.goucheshaixuanList = new ArrayList<ShaiXuanBean>();
		// 默认出售
		ShaiXuanBean shaixuanbean1=new ShaiXuanBean();
		shaixuanbean1.setShaiXuanName("zusho");
		shaixuanbean1.setValue(3);
		goucheshaixuanList.add(shaixuanbean1);
		
		// Putting "不限" at position 0 lets a chooser result index be used as is: 0 means no limit
		// and n picks entry n - 1 of the list from Publicmethod.getPaiLiangList().
		pailiangDataList = Publicmethod.getPaiLiangList();
		pailiangDataList.add(0, "不限");

		// Built the same way as the displacement list: "不限" at 0, then renshu_array from position
		// 1.
		seatsDataList = new ArrayList<String>();
		String[] seatsArray = getResources().getStringArray(R.array.renshu_array);
		seatsDataList.add("不限");
		for (int i = 0; i < seatsArray.length; i++) {
			seatsDataList.add(seatsArray[i]);
		}

		// One tab wide, so the underline covers exactly one half; the cast assumes the underline's
		// parent is a FrameLayout.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) redline.getLayoutParams();
		lp.width = dm.widthPixels / 2;
		redline.setLayoutParams(lp);

		// Add order sets the child indexes the radio group listener switches to.
		this.container.addView(this.getZucheView());
		this.container.addView(this.getGoucheView());

		this.back.setOnClickListener(this);
		this.reset.setOnClickListener(this);
		this.search.setOnClickListener(this);

		// Both the flipper and the underline follow the checked radio: zuche selects index 0 and
		// gouche index 1.
		this.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.zuche) {
					container.setDisplayedChild(0);
					showLineAnimation(0);
				} else if (checkedId == R.id.gouche) {
					container.setDisplayedChild(1);
					showLineAnimation(1);
				}
			}
		});
	}

	@SuppressLint("NewApi")
	public void showLineAnimation(int index) {
		final int tox = dm.widthPixels * index / 2;
		int fromx = (int) (tox - redline.getX());
		TranslateAnimation animation = new TranslateAnimation(0, fromx, 0, 0);
		animation.setDuration(300);
		animation.setFillAfter(false);
		redline.startAnimation(animation);

		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Without this the underline would snap back to its old place when the animation
				// ends.
				redline.setX(tox);
			}

		});
	}

	@SuppressLint("InflateParams")
	public View getZucheView() {
		View view = this.inflater.inflate(R.layout.searchcar_detail_zuche, null);

		this.zucheRelativeArray[0] = (LinearLayout) view.findViewById(R.id.cheliangpinpai);
		this.titleLoadForItem(this.zucheRelativeArray[0], R.string.cheliangpinpai);
		this.zucheRelativeArray[1] = (LinearLayout) view.findViewById(R.id.pinpaichexi);
		this.titleLoadForItem(this.zucheRelativeArray[1], R.string.pinpaichexi);
		this.zucheRelativeArray[2] = (LinearLayout) view.findViewById(R.id.zuyongfeiyong);
		this.titleLoadForItem(this.zucheRelativeArray[2], R.string.zuyongfeiyong);
		this.zucheRelativeArray[3] = (LinearLayout) view.findViewById(R.id.qucheshijian);
		this.titleLoadForItem(this.zucheRelativeArray[3], R.string.qucheshijian);
		this.zucheRelativeArray[4] = (LinearLayout) view.findViewById(R.id.huancheshijian);
		this.titleLoadForItem(this.zucheRelativeArray[4], R.string.huancheshijian);
		this.zucheRelativeArray[5] = (LinearLayout) view.findViewById(R.id.qucheweizhi);
		this.titleLoadForItem(this.zucheRelativeArray[5], R.string.qucheweizhi);
		this.zucheRelativeArray[6] = (LinearLayout) view.findViewById(R.id.biansuxiang);
		this.titleLoadForItem(this.zucheRelativeArray[6], R.string.biansuxiang);
		this.zucheRelativeArray[7] = (LinearLayout) view.findViewById(R.id.pailiang);
		this.titleLoadForItem(this.zucheRelativeArray[7], R.string.pailiang);
		this.zucheRelativeArray[8] = (LinearLayout) view.findViewById(R.id.kezairenshu);
		this.titleLoadForItem(this.zucheRelativeArray[8], R.string.kezairenshu);
		this.zucheRelativeArray[9] = (LinearLayout) view.findViewById(R.id.cheliangpeizhi);
		this.titleLoadForItem(this.zucheRelativeArray[9], R.string.cheliangpeizhi);
		this.zucheRelativeArray[10] = (LinearLayout) view.findViewById(R.id.cheliangjibie);
		this.titleLoadForItem(this.zucheRelativeArray[10], R.string.cheliangjibie);

		// Each row gets its own ZuCheListener; the listener holds no state and dispatches on the
		// row's view id.
		for (int i = 0; i < zucheRelativeArray.length; i++) {
			zucheRelativeArray[i].setOnClickListener(new ZuCheListener());
		}

		return view;
	}

	/**
	 * Sets every rental row's value text to the buxian string; titles stay as set. It resets only
	 * the views, so the caller must reset the list too.
	 */
	public void resetZuCheView() {
		for (int i = 0; i < zucheRelativeArray.length; i++) {
			this.contentLoadForItem(this.zucheRelativeArray[i], R.string.buxian);
		}
	}

	@SuppressLint("InflateParams")
	public View getGoucheView() {
		View view = this.inflater.inflate(R.layout.searchcar_detail_gouche, null);

		this.goucheRelativeArray[0] = (LinearLayout) view.findViewById(R.id.cheliangpinpai);
		this.titleLoadForItem(this.goucheRelativeArray[0], R.string.cheliangpinpai);
		this.goucheRelativeArray[1] = (LinearLayout) view.findViewById(R.id.pinpaichexi);
		this.titleLoadForItem(this.goucheRelativeArray[1], R.string.pinpaichexi);
		this.goucheRelativeArray[2] = (LinearLayout) view.findViewById(R.id.cheliangjiage);
		this.titleLoadForItem(this.goucheRelativeArray[2], R.string.cheliangjiage);
		this.goucheRelativeArray[3] = (LinearLayout) view.findViewById(R.id.biansuxiang);
		this.titleLoadForItem(this.goucheRelativeArray[3], R.string.biansuxiang);
		this.goucheRelativeArray[4] = (LinearLayout) view.findViewById(R.id.pailiang);
		this.titleLoadForItem(this.goucheRelativeArray[4], R.string.pailiang);
		this.goucheRelativeArray[5] = (LinearLayout) view.findViewById(R.id.kezairenshu);
		this.titleLoadForItem(this.goucheRelativeArray[5], R.string.kezairenshu);

		for (int i = 0; i < goucheRelativeArray.length; i++) {
			goucheRelativeArray[i].setOnClickListener(new GouCheListener());
		}

		return view;
	}

	public void resetGouCheView() {
		for (int i = 0; i < goucheRelativeArray.length; i++) {
			this.contentLoadForItem(this.goucheRelativeArray[i], R.string.buxian);
		}
	}

	/**
	 * Row titles live in the child with id itemtitle and chosen values in itembutton; the int
	 * overloads take a string resource and the String overloads literal text.
	 */
	public void titleLoadForItem(View view, int resourceID) {
		TextView itemtitle = (TextView) view.findViewById(R.id.itemtitle);
		itemtitle.setText(resourceID);
	}

	public void contentLoadForItem(View view, int resourceID) {
		TextView itemcontent = (TextView) view.findViewById(R.id.itembutton);
		itemcontent.setText(resourceID);
	}

	public void titleLoadForItem(View view, String content) {
		TextView itemtitle = (TextView) view.findViewById(R.id.itemtitle);
		itemtitle.setText(content);
	}

	public void contentLoadForItem(View view, String content) {
		TextView itemcontent = (TextView) view.findViewById(R.id.itembutton);
		itemcontent.setText(content);
	}
	
	/**
	 * Removes every entry whose name equals key, so duplicates are cleared too; an empty list is
	 * left as is.
	 */
	public void removeContainsContentFromShaiXuan(ArrayList<ShaiXuanBean> shaixuanList,String key){
		if(shaixuanList.size()>0){
			
			// Walks with the iterator so entries can be removed on the way; removing through the
			// list inside a for-each would throw ConcurrentModificationException.
			Iterator<ShaiXuanBean> iterator=shaixuanList.iterator();
			while (iterator.hasNext()) {
				ShaiXuanBean shaixuanbean=iterator.next();
				// customprice and fixprices count as one filter: asking to remove either name
				// removes entries of both, so a new rental fee choice replaces the old one
				// whichever kind it was.
				if(key.equals("customprice")||key.equals("fixprices")){
					if(shaixuanbean.getShaiXuanName().equals("customprice")||shaixuanbean.getShaiXuanName().equals("fixprices")){
						iterator.remove();
					}
				}else{
					if(shaixuanbean.getShaiXuanName().equals(key)){
						iterator.remove();
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			Publicmethod.showAnimaForActivity(SearchCar_SearchCarForDetail_Activity.this);
			break;
		case R.id.reset:
			// Reset affects only the visible tab: its filter list keeps only the default mode entry
			// and its row labels go back to "不限".
			if (radioGroup.getCheckedRadioButtonId() == R.id.zuche) {
				zucheshaixuanList.clear();
				ShaiXuanBean zushoBean = new ShaiXuanBean();
				zushoBean.setShaiXuanName("zusho");
				zushoBean.setValue(1);
				zucheshaixuanList.add(zushoBean);
				resetZuCheView();
			} else if (radioGroup.getCheckedRadioButtonId() == R.id.gouche) {
				goucheshaixuanList.clear();
				ShaiXuanBean zushoBean1 = new ShaiXuanBean();
				zushoBean1.setShaiXuanName("zusho");
				zushoBean1.setValue(3);
				goucheshaixuanList.add(zushoBean1);
				resetGouCheView();
			}
			break;
		case R.id.search:
			// The result carries the list of whichever tab is checked; if neither radio is
			// checked, the intent goes back with no list.
			Intent intent=new Intent();
			if(radioGroup.getCheckedRadioButtonId()==R.id.zuche){
				intent.putExtra("shaixuanlist", zucheshaixuanList);
			}else if(radioGroup.getCheckedRadioButtonId()==R.id.gouche){
				
				intent.putExtra("shaixuanlist", goucheshaixuanList);
			}
			SearchCar_SearchCarForDetail_Activity.this.setResult(RESULT_OK, intent);
			finish();
			Publicmethod.showAnimaForActivity(SearchCar_SearchCarForDetail_Activity.this);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			Publicmethod.showLogForI("shou dao resultrequestCode  " + requestCode + " resultCode " + resultCode);
			switch (requestCode) {
			case ZUCHE_PINPAI:
				this.removeContainsContentFromShaiXuan(zucheshaixuanList, "brandid");
				// The chooser returns a ready-made bean under "shaxuanbean", and the label comes
				// separately as "brandname".
				zucheshaixuanList.add((ShaiXuanBean)data.getExtras().getParcelable("shaxuanbean"));
				this.contentLoadForItem(zucheRelativeArray[0], data.getExtras().getString("brandname"));
				break;
			case ZUCHE_CHEXI:
				this.removeContainsContentFromShaiXuan(zucheshaixuanList, "seriesid");
				zucheshaixuanList.add((ShaiXuanBean)data.getExtras().getParcelable("shaxuanbean"));
				this.contentLoadForItem(zucheRelativeArray[1], data.getExtras().getString("xiliename"));
				break;
			case ZUCHE_ZUYONGFEIYONG:
				// Removing "customprice" also removes any "fixprices" entry, so the returned bean
				// replaces the old fee whatever its name.
				this.removeContainsContentFromShaiXuan(zucheshaixuanList, "customprice");
				String feiyongtext=data.getExtras().getString("feiyong");
				// "不限" leaves the fee filter removed and only updates the label.
				if(!feiyongtext.equals("不限")){
					zucheshaixuanList.add((ShaiXuanBean)data.getExtras().getParcelable("shaxuanbean"));
				}
				this.contentLoadForItem(zucheRelativeArray[2], feiyongtext);
				break;
			case ZUCHE_QUCHEWEIZHI:
				// Latitude and longitude are stored as two separate entries, each holding a
				// double, and both are replaced together.
				this.removeContainsContentFromShaiXuan(zucheshaixuanList, "latitude");
				this.removeContainsContentFromShaiXuan(zucheshaixuanList, "longitude");
				ShaiXuanBean shaxuan1=new ShaiXuanBean();
				ShaiXuanBean shaxuan2=new ShaiXuanBean();
				shaxuan1.setShaiXuanName("latitude");
				shaxuan1.setValue(data.getExtras().getDouble("latitude"));
				shaxuan2.setShaiXuanName("longitude");
				shaxuan2.setValue(data.getExtras().getDouble("longitude"));
				zucheshaixuanList.add(shaxuan1);
				zucheshaixuanList.add(shaxuan2);
				this.contentLoadForItem(zucheRelativeArray[5], data.getExtras().getString("fetchaddress"));
				break;
			case ZUCHE_BIANSUXIANG:
				int biansuxiangID = data.getExtras().getInt("result");// 获取变速箱ID
				// Putting "不限" in front of type_array gives the same indexing as the chooser, so
				// result 0 is no limit and result n shows type_array[n-1]. The stored gearbox
				// value is n itself, e.g. result 2 sends 2.
				String[] itemArray = getResources().getStringArray(R.array.type_array);
				ArrayList<String> dataList = new ArrayList<String>();
				Collections.addAll(dataList, itemArray);
				dataList.add(0, "不限");
				this.contentLoadForItem(zucheRelativeArray[6], dataList.get(biansuxiangID));
				
				this.removeContainsContentFromShaiXuan(zucheshaixuanList, "gearbox");
				if(biansuxiangID!=0){
					ShaiXuanBean shaxuan11=new ShaiXuanBean();
					shaxuan11.setShaiXuanName("gearbox");
					shaxuan11.setValue(biansuxiangID);
					zucheshaixuanList.add(shaxuan11);
				}
				break;
			case ZUCHE_PAILIANG:
				int pailiangID = data.getExtras().getInt("result");
				// Displacement sends the label string, not the index: result 2 shows
				// pailiangDataList.get(2) and stores that same text.
				this.contentLoadForItem(zucheRelativeArray[7], pailiangDataList.get(pailiangID));
				
				this.removeContainsContentFromShaiXuan(zucheshaixuanList, "displacement");
				if(pailiangID!=0){
					ShaiXuanBean shaxuan11=new ShaiXuanBean();
					shaxuan11.setShaiXuanName("displacement");
					shaxuan11.setValue(pailiangDataList.get(pailiangID));
					zucheshaixuanList.add(shaxuan11);
				}
				break;
			case ZUCHE_KEZAIRENSHU:
				// seatsID - 1 turns the index back into a position in renshu_array, because
				// position 0 here is "不限". For example, result 3 shows renshu_array[2] and sends
				// the server index for local position 2.
				int seatsID = data.getExtras().getInt("result");
				this.contentLoadForItem(zucheRelativeArray[8], seatsDataList.get(seatsID));
				
				this.removeContainsContentFromShaiXuan(zucheshaixuanList, "seats");
				if(seatsID!=0){
					ShaiXuanBean shaxuan11=new ShaiXuanBean();
					shaxuan11.setShaiXuanName("seats");
					shaxuan11.setValue(Publicmethod.getServerIndexByLocalArrayForSeats(seatsID-1));//根据本地index获得服务器端对应index
					zucheshaixuanList.add(shaxuan11);
				}
				break;
			case ZUCHE_CHELIANGPEIZHI:
				// The chooser returns indexes into ma.getCheliangpeizhiList() joined by '#'. An
				// empty string, or a null or empty list, only clears the filter and leaves the
				// label unchanged.
				String result=data.getExtras().getString("result");
				this.removeContainsContentFromShaiXuan(zucheshaixuanList, "accessory");
				if (!result.equals("")) {
					if ((ma.getCheliangpeizhiList() != null && ma.getCheliangpeizhiList().size() != 0)) {
						String[] resutlarray = result.split("#");
						// A single "0" adds no filter but still shows the title of item 0.
						if (resutlarray.length == 1) {
							if(!resutlarray[0].equals("0")){
								ShaiXuanBean shaxuan11=new ShaiXuanBean();
								shaxuan11.setShaiXuanName("accessory");
								shaxuan11.setValue(ma.getCheliangpeizhiList().get(Integer.parseInt(resutlarray[0])).getId());
								zucheshaixuanList.add(shaxuan11);
							}
							this.contentLoadForItem(zucheRelativeArray[9],ma.getCheliangpeizhiList().get(Integer.parseInt(resutlarray[0])).getTitle());
							
						} else {
							// Several indexes become one entry. For example, "2#5" gives the label
							// "title2,title5" and the value "id2,id5" as one comma-joined string;
							// the last index gets no trailing comma.
							StringBuffer sbtitle = new StringBuffer();
							StringBuffer sbid=new StringBuffer();
							for (int i = 0; i < resutlarray.length; i++) {
								if (i == resutlarray.length - 1) {
									sbtitle.append(ma.getCheliangpeizhiList().get(Integer.parseInt(resutlarray[i])).getTitle());
									sbid.append(ma.getCheliangpeizhiList().get(Integer.parseInt(resutlarray[i])).getId());
									
								} else {
									sbtitle.append(ma.getCheliangpeizhiList().get(Integer.parseInt(resutlarray[i])).getTitle()+",");
									sbid.append(ma.getCheliangpeizhiList().get(Integer.parseInt(resutlarray[i])).getId()+",");
								}
							}
							ShaiXuanBean shaxuan11=new ShaiXuanBean();
							shaxuan11.setShaiXuanName("accessory");
							shaxuan11.setValue(sbid.toString());
							zucheshaixuanList.add(shaxuan11);
							
							this.contentLoadForItem(zucheRelativeArray[9], sbtitle.toString());
						}
					}
				}
				break;
			case ZUCHE_CHELIANGJIBIE:
				int jibieID = data.getExtras().getInt("result");
				this.removeContainsContentFromShaiXuan(zucheshaixuanList, "levels");
				// When ma.getCheliangjibieList() is null or empty, the level filter is cleared and
				// the label stays as it was.
				if ((ma.getCheliangjibieList() != null && ma.getCheliangjibieList().size() != 0)) {
					if(jibieID!=0){
						ShaiXuanBean shaxuan11=new ShaiXuanBean();
						shaxuan11.setShaiXuanName("levels");
						shaxuan11.setValue(ma.getCheliangjibieList().get(jibieID).getId());
						zucheshaixuanList.add(shaxuan11);
					}
					// Index 0 adds no filter but its title is still shown in the row.
					this.contentLoadForItem(zucheRelativeArray[10],ma.getCheliangjibieList().get(jibieID).getTitle());
				}
				break;
				
			case GOUCHE_PINPAI:
				// Purchase cases mirror the rental ones, with the same filter names, against
				// goucheshaixuanList and goucheRelativeArray.
				this.removeContainsContentFromShaiXuan(goucheshaixuanList, "brandid");
				goucheshaixuanList.add((ShaiXuanBean)data.getExtras().getParcelable("shaxuanbean"));
				this.contentLoadForItem(goucheRelativeArray[0], data.getExtras().getString("brandname"));
				break;
			case GOUCHE_CHEXI:
				this.removeContainsContentFromShaiXuan(goucheshaixuanList, "seriesid");
				goucheshaixuanList.add((ShaiXuanBean)data.getExtras().getParcelable("shaxuanbean"));
				this.contentLoadForItem(goucheRelativeArray[1], data.getExtras().getString("xiliename"));
				break;
			case GOUCHE_JIAGE:
				// Only "sellbalance" is removed here, whereas the rental fee case clears both
				// price names.
				this.removeContainsContentFromShaiXuan(goucheshaixuanList, "sellbalance");
				String feiyongtext1=data.getExtras().getString("feiyong");
				
				if(!feiyongtext1.equals("不限")){
					goucheshaixuanList.add((ShaiXuanBean)data.getExtras().getParcelable("shaxuanbean"));
				}
				
				this.contentLoadForItem(goucheRelativeArray[2], feiyongtext1);
				break;
			case GOUCHE_BIANSUXIANG:
				int biansuxiangID1 = data.getExtras().getInt("result");// 获取变速箱ID
				// Same "不限"-first indexing as the rental gearbox case.
				String[] itemArray1 = getResources().getStringArray(R.array.type_array);
				ArrayList<String> dataList1 = new ArrayList<String>();
				Collections.addAll(dataList1, itemArray1);
				dataList1.add(0, "不限");
				this.contentLoadForItem(goucheRelativeArray[3], dataList1.get(biansuxiangID1));
				
				this.removeContainsContentFromShaiXuan(goucheshaixuanList, "gearbox");
				if(biansuxiangID1!=0){
					ShaiXuanBean shaxuan11=new ShaiXuanBean();
					shaxuan11.setShaiXuanName("gearbox");
					shaxuan11.setValue(biansuxiangID1);
					goucheshaixuanList.add(shaxuan11);
				}
				break;
			case GOUCHE_PAILIANG:
				int pailiangID1 = data.getExtras().getInt("result");
				this.contentLoadForItem(goucheRelativeArray[4], pailiangDataList.get(pailiangID1));
				
				this.removeContainsContentFromShaiXuan(goucheshaixuanList, "displacement");
				if(pailiangID1!=0){
					ShaiXuanBean shaxuan11=new ShaiXuanBean();
					shaxuan11.setShaiXuanName("displacement");
					shaxuan11.setValue(pailiangDataList.get(pailiangID1));
					goucheshaixuanList.add(shaxuan11);
				}
				break;
			case GOUCHE_KEZAIRENSHU:
				// Same local-to-server seat index step as the rental case.
				int seatsID1 = data.getExtras().getInt("result");
				this.contentLoadForItem(goucheRelativeArray[5], seatsDataList.get(seatsID1));
				
				this.removeContainsContentFromShaiXuan(goucheshaixuanList, "seats");
				if(seatsID1!=0){
					ShaiXuanBean shaxuan11=new ShaiXuanBean();
					shaxuan11.setShaiXuanName("seats");
					shaxuan11.setValue(Publicmethod.getServerIndexByLocalArrayForSeats(seatsID1-1));//根据本地index获得服务器端对应index
					goucheshaixuanList.add(shaxuan11);
				}
				break;
			}
		}
	}

	/**
	 * Opens a date and time picker set to now. On confirm, it writes the formatted text into
	 * layout and replaces the entry named key with epoch seconds. It always writes to
	 * zucheshaixuanList whatever tab is shown; only rental rows call it. Closing the dialog
	 * without confirming changes nothing.
	 */
	public void showChooseTimeDialog(String title, final String key, final LinearLayout layout) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = View.inflate(this, R.layout.date_time_dialog, null);
		final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
		final TimePicker timePicker = (TimePicker) view.findViewById(R.id.time_picker);
		builder.setView(view);

		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), null);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));
		builder.setTitle(title);

		builder.setPositiveButton("确  定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				StringBuffer sb = new StringBuffer();
				// DatePicker months start at 0, hence the + 1: a picker month of 0 prints as 01.
				sb.append(String.format("%d-%02d-%02d", datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
				sb.append("  ");
				sb.append(String.format("%02d:%02d", timePicker.getCurrentHour(), timePicker.getCurrentMinute()));
				contentLoadForItem(layout, sb.toString());
				removeContainsContentFromShaiXuan(zucheshaixuanList, key);

				Calendar calendar = Calendar.getInstance();
				// clear() zeroes every field first, so seconds and milliseconds are 0 and the
				// value is a whole minute. It is read in the default time zone, and dividing by
				// 1000 gives seconds.
				calendar.clear();
				calendar.set(Calendar.YEAR, datePicker.getYear());
				calendar.set(Calendar.MONTH, datePicker.getMonth());
				calendar.set(Calendar.DATE, datePicker.getDayOfMonth());
				calendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
				calendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());
				long time = calendar.getTimeInMillis() / 1000;

				
				ShaiXuanBean shaxuanbean=new ShaiXuanBean();
				shaxuanbean.setShaiXuanName(key);
				shaxuanbean.setValue(time);
				zucheshaixuanList.add(shaxuanbean);
				dialog.cancel();
			}
		});
		Dialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Dispatches a rental row tap by view id. The two time rows open the dialog with keys btime
	 * and etime; the others start a chooser for result with the code that onActivityResult maps
	 * back to the row.
	 */
	class ZuCheListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.qucheshijian:
				showChooseTimeDialog("设置取车时间", "btime", zucheRelativeArray[3]);
				break;
			case R.id.huancheshijian:
				showChooseTimeDialog("设置换车时间", "etime", zucheRelativeArray[4]);
				break;
			case R.id.cheliangpinpai:
				Intent intent = new Intent(SearchCar_SearchCarForDetail_Activity.this, SearchCar_ChooseBrand_Activity.class);
				startActivityForResult(intent, ZUCHE_PINPAI);
				Publicmethod.showAnimaForActivity(SearchCar_SearchCarForDetail_Activity.this);
				break;
			case R.id.pinpaichexi:
				// The series chooser needs a brand. It takes the first "brandid" entry and parses
				// its value as an int, or shows a toast when there is none.
				boolean gotochexi = false;
				int brandid = 0;
				if (zucheshaixuanList.size() > 0) {
					for (ShaiXuanBean shaixuanbean : zucheshaixuanList) {
						if (shaixuanbean.getShaiXuanName().equals("brandid")) {
							gotochexi = true;
							brandid = Integer.parseInt((shaixuanbean.getValue().toString()));
							break;
						}
					}
				}
				if (gotochexi) {
					Intent intent1 = new Intent(SearchCar_SearchCarForDetail_Activity.this, SearchCar_ChooseXiLie_Activity.class);
					intent1.putExtra("brandid", brandid);
					Publicmethod.showLogForI("brandid == " + brandid);
					startActivityForResult(intent1, ZUCHE_CHEXI);
					Publicmethod.showAnimaForActivity(SearchCar_SearchCarForDetail_Activity.this);
				} else {
					Publicmethod.showToast(SearchCar_SearchCarForDetail_Activity.this, "请先选择车辆品牌");
				}
				break;
			case R.id.zuyongfeiyong:
				Intent intent2 = new Intent(SearchCar_SearchCarForDetail_Activity.this, SearchCar_FeiYong_Activity.class);
				// The rental fee row passes jiaoyiindex 1, and the purchase price row passes 2 to
				// the same activity.
				intent2.putExtra("jiaoyiindex", 1);
				startActivityForResult(intent2, ZUCHE_ZUYONGFEIYONG);
				Publicmethod.showAnimaForActivity(SearchCar_SearchCarForDetail_Activity.this);
				break;
			case R.id.qucheweizhi:
				Intent intent6=new Intent(SearchCar_SearchCarForDetail_Activity.this, CarOwner_JiaoCheDiDian_Activity.class);
				intent6.putExtra("searchFlag", true);
				startActivityForResult(intent6, ZUCHE_QUCHEWEIZHI);
				Publicmethod.showAnimaForActivity(SearchCar_SearchCarForDetail_Activity.this);
				break;
			case R.id.biansuxiang:
				Intent intent3=new Intent(SearchCar_SearchCarForDetail_Activity.this, ChooseItem_Activity.class);
				// The shared chooser gets index -1, the list name in "qingqiu" and sousuo true;
				// onActivityResult reads back an int "result".
				intent3.putExtra("index", -1);
				intent3.putExtra("qingqiu", "biansuxiang");
				intent3.putExtra("sousuo", true);
				startActivityForResult(intent3, ZUCHE_BIANSUXIANG);
				Publicmethod.showAnimaForActivity(SearchCar_SearchCarForDetail_Activity.this);
				break;
			case R.id.pailiang:
				Intent intent4=new Intent(SearchCar_SearchCarForDetail_Activity.this, ChooseItem_Activity.class);
				intent4.putExtra("index", -1);
				intent4.putExtra("qingqiu", "pailiang");
				intent4.putExtra("sousuo", true);
				startActivityForResult(intent4, ZUCHE_PAILIANG);
				Publicmethod.showAnimaForActivity(SearchCar_SearchCarForDetail_Activity.this);
				
				break;
			case R.id.kezairenshu:
				Intent intent5=new Intent(SearchCar_SearchCarForDetail_Activity.this, ChooseItem_Activity.class);
				intent5.putExtra("index", -1);
				intent5.putExtra("qingqiu", "kezairenshu");
				intent5.putExtra("sousuo", true);
				startActivityForResult(intent5, ZUCHE_KEZAIRENSHU);
				Publicmethod.showAnimaForActivity(SearchCar_SearchCarForDetail_Activity.this);
				
				break;
			case R.id.cheliangpeizhi:
				Intent intent7 = new Intent(SearchCar_SearchCarForDetail_Activity.this, ChooseItemsForFuJianIncludeBuXian_Activity.class);
				// This chooser gets index as the string "-1" and no sousuo flag, and its "result"
				// is read as a '#'-joined String.
				intent7.putExtra("index", "-1");
				intent7.putExtra("qingqiu", "cheliangpeizhi");
				startActivityForResult(intent7, ZUCHE_CHELIANGPEIZHI);
				Publicmethod.showAnimaForActivity(SearchCar_SearchCarForDetail_Activity.this);
				break;
			case R.id.cheliangjibie:
				Intent intent8=new Intent(SearchCar_SearchCarForDetail_Activity.this, ChooseItemForFuJianIncludeBuXian_Activity.class);
				intent8.putExtra("index", -1);
				intent8.putExtra("qingqiu", "cheliangjibie");
				intent8.putExtra("sousuo", true);
				startActivityForResult(intent8, ZUCHE_CHELIANGJIBIE);
				Publicmethod.showAnimaForActivity(SearchCar_SearchCarForDetail_Activity.this);
				
				break;
			}
		}

	}

	/**
	 * Dispatches purchase row taps with codes 21 to 26. There are no time or location rows here,
	 * so every row starts a chooser.
	 */
	class GouCheListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cheliangpinpai:
				Intent intent = new Intent(SearchCar_SearchCarForDetail_Activity.this, SearchCar_ChooseBrand_Activity.class);
				startActivityForResult(intent, GOUCHE_PINPAI);
				Publicmethod.showAnimaForActivity(SearchCar_SearchCarForDetail_Activity.this);
				break;
			case R.id.pinpaichexi:
				boolean gotochexi = false;
				int brandid = 0;
				// Looks for the brand in the purchase list, so a brand chosen on the rental tab
				// does not unlock the purchase series row.
				if (goucheshaixuanList.size() > 0) {
					for (ShaiXuanBean shaixuanbean : goucheshaixuanList) {
						if (shaixuanbean.getShaiXuanName().equals("brandid")) {
							gotochexi = true;
							brandid = Integer.parseInt((shaixuanbean.getValue().toString()));
							break;
						}
					}
				}
				if (gotochexi) {
					Intent intent1 = new Intent(SearchCar_SearchCarForDetail_Activity.this, SearchCar_ChooseXiLie_Activity.class);
					intent1.putExtra("brandid", brandid);
					Publicmethod.showLogForI("brandid == " + brandid);
					startActivityForResult(intent1, GOUCHE_CHEXI);
					Publicmethod.showAnimaForActivity(SearchCar_SearchCarForDetail_Activity.this);
				} else {
					Publicmethod.showToast(SearchCar_SearchCarForDetail_Activity.this, "请先选择车辆品牌");
				}
				break;
			case R.id.cheliangjiage:
				Intent intent2 = new Intent(SearchCar_SearchCarForDetail_Activity.this, SearchCar_FeiYong_Activity.class);
				intent2.putExtra("jiaoyiindex", 2);
				startActivityForResult(intent2, GOUCHE_JIAGE);
				Publicmethod.showAnimaForActivity(SearchCar_SearchCarForDetail_Activity.this);
				break;
			case R.id.biansuxiang:
				Intent intent3 = new Intent(SearchCar_SearchCarForDetail_Activity.this, ChooseItem_Activity.class);
				intent3.putExtra("index", -1);
				intent3.putExtra("qingqiu", "biansuxiang");
				intent3.putExtra("sousuo", true);
				startActivityForResult(intent3, GOUCHE_BIANSUXIANG);
				Publicmethod.showAnimaForActivity(SearchCar_SearchCarForDetail_Activity.this);
				break;
			case R.id.pailiang:
				Intent intent4 = new Intent(SearchCar_SearchCarForDetail_Activity.this, ChooseItem_Activity.class);
				intent4.putExtra("index", -1);
				intent4.putExtra("qingqiu", "pailiang");
				intent4.putExtra("sousuo", true);
				startActivityForResult(intent4, GOUCHE_PAILIANG);
				Publicmethod.showAnimaForActivity(SearchCar_SearchCarForDetail_Activity.this);

				break;
			case R.id.kezairenshu:
				Intent intent5 = new Intent(SearchCar_SearchCarForDetail_Activity.this, ChooseItem_Activity.class);
				intent5.putExtra("index", -1);
				intent5.putExtra("qingqiu", "kezairenshu");
				intent5.putExtra("sousuo", true);
				startActivityForResult(intent5, GOUCHE_KEZAIRENSHU);
				Publicmethod.showAnimaForActivity(SearchCar_SearchCarForDetail_Activity.this);

				break;
			}
		}
	}
}
