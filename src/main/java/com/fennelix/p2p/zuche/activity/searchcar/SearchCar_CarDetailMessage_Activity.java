/*
 * Shows the details of one rental car and lets the user dial, share, favourite, view its location,
 * view its rental calendar and start renting it. onCreate reads the car id and sends two requests,
 * getCarOne and getCarTime, whose replies come back through dealResult and are dispatched by
 * action name. The getCarOne reply builds the equipment list, the image pager and all the text
 * views. The getCarTime reply goes through the handler, which stores the two period lists and then
 * asks for the server time; the getServerTime reply then builds the calendar from those lists.
 * Favouriting and renting may first detour to the login screen and resume in onActivityResult.
 */
package com.fennelix.p2p.zuche.activity.searchcar;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.sso.UMSsoHandler;
import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.BaseActivity;
import com.fennelix.p2p.zuche.activity.ShowBigPicActivity;
import com.fennelix.p2p.zuche.activity.carowner.CarOwner_BuKeZuSheZhi_Activity;
import com.fennelix.p2p.zuche.activity.mine.Mine_DengLu_Activity;
import com.fennelix.p2p.zuche.activity.rentman.RentMan_ShenFenyanZheng_Activity;
import com.fennelix.p2p.zuche.activity.rentman.RentMan_ShenFenyanZheng_State_Activity;
import com.fennelix.p2p.zuche.activity.rentman.RentMan_TianXieDingDan_Activity;
import com.fennelix.p2p.zuche.bean.BaseJsonResponseData;
import com.fennelix.p2p.zuche.bean.BuKeZuShiJianBiao;
import com.fennelix.p2p.zuche.bean.BuKeZuShiJianBiaoList;
import com.fennelix.p2p.zuche.bean.CarDetailMessage;
import com.fennelix.p2p.zuche.bean.CarPeizhi;
import com.fennelix.p2p.zuche.bean.OneCarMessage;
import com.fennelix.p2p.zuche.bean.PingLunForOneCar;
import com.fennelix.p2p.zuche.callback.HttpResutlCallback;
import com.fennelix.p2p.zuche.listener.AnimateFirstDisplayListener;
import com.fennelix.p2p.zuche.listener.JinduListentner;
import com.fennelix.p2p.zuche.util.BitmapHelp;
import com.fennelix.p2p.zuche.util.MyJsonUtils;
import com.fennelix.p2p.zuche.util.Publicmethod;
import com.fennelix.p2p.zuche.view.RiLiView;
import com.fennelix.p2p.zuche.view.ShareView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Handles clicks for its own buttons and implements HttpResutlCallback, so every network reply
 * sent with this activity as the callback comes back through dealResult.
 */
@SuppressLint("InflateParams")
public class SearchCar_CarDetailMessage_Activity extends BaseActivity implements OnClickListener, HttpResutlCallback {

	private ViewPager viewPager;// 图片展示
	private CarDetailMessage carMessage;// 车详细信息
	private List<CarPeizhi> carPeizhiList;// 车配置信息数据集合

	/**
	 * Kept in step with imgUrlList by index: initPagerChild appends to both together, and the
	 * adapter loads imgUrlList.get(position) into the view at the same position.
	 */
	private ArrayList<ImageView> viewpagerimageViews;// 图片展示的列表

	/**
	 * One dot per page image, indexed like the pages; draw_Point highlights the entry whose index
	 * matches the selected page.
	 */
	private ArrayList<ImageView> pointimageViews;// 轮播点

	private LinearLayout pointlayout;// 轮播点布局
	/**
	 * Replaced by getZuchebiaolist() from the getCarTime reply; passed to the calendar, the
	 * rental-limit screen and the order screen.
	 */
	private ArrayList<BuKeZuShiJianBiao> shijianList;// 租车时间段

	/**
	 * Replaced by getZuqizuchebiaolist() from the same reply and passed alongside shijianList
	 * everywhere.
	 */
	private ArrayList<BuKeZuShiJianBiao> chuzuzhongshijianList;// 已出租中的时间段

	private RiLiView riliview;// 日历组件

	private Button phone;// 拨打电话

	private Button yuyuekanche;// 预约看车
	private Button lijizuyong;// 立即租用

	private ShareView shareview;// 分享

	/**
	 * Only non-empty entries of the image array are added, so its indexes match the pager pages.
	 */
	private ArrayList<String> imgUrlList;// 图片展示url

	private TextView carName;// 车型号
	private TextView carType;// 车款式

	private ImageView carBaoxian;// 车保险

	private ImageView zushou;// 售车/租车

	private TextView chepaiNumber;// 车牌号

	private TextView chezhuName;// 车主名称
	private TextView mendianname;// 门店名称


	private ImageButton backupButton;// 返回按钮
	private ImageButton shareButton;// 分享按钮
	private ImageView shoucangButton;// 收藏按钮


	private TextView getcartoknow;// 提车须知
	private TextView cardesccontent;// 车辆描述内容

	private Button jinrumendian;// 进入门店按钮

	private TextView youhui;// 优惠

	private TextView position;// 位置

	private TableLayout carDescDesc;// 车配置信息tablelayout

	private TextView dingdanjieshoulv;// 订单接受率
	private TextView xiangyingshijian;// 响应时间

	private LinearLayout chezhulayout;// 车主layout
	private LinearLayout mendianlayout;// 门店layout

	private LinearLayout zuqixian;// 查看租期限制布局

	private LinearLayout zushoulayout;// 租车租售
	/**
	 * Read in init; sent as "id" to getCarOne and as "carid" to getCarTime, the favourite requests
	 * and the screens started from here.
	 */
	private int carid;// 车id
	private TextView jindu;// 图片进度

	/**
	 * Message code the getCarTime branch of dealResult uses to hand the parsed period lists to
	 * myHanlder.
	 */
	private static final int SHOWSHIJIANBIAO = 101;// 显示时间表成功

	/**
	 * Request code for the login screen started from the favourite button; onActivityResult calls
	 * collectCar for it, while request code 1001 belongs to the rent path.
	 */
	private static final int COLLECT_DENGLU=102; //跳转登录标记

	@SuppressLint("HandlerLeak")
	private Handler myHanlder = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case SHOWSHIJIANBIAO:
				// 获取已出租的时间段列表 成功

				Object obj = msg.obj;
				// A null object shows a failure toast, status 0 shows the server's message, and
				// status 1 stores both lists; any other status does nothing.
				if (obj == null) {
					Publicmethod.showToast(SearchCar_CarDetailMessage_Activity.this, "获取信息失败");
				} else {
					BuKeZuShiJianBiaoList zucheshijain = (BuKeZuShiJianBiaoList) obj;
					if (zucheshijain.getStatus() == 0) {
						Publicmethod.showToast(SearchCar_CarDetailMessage_Activity.this, zucheshijain.getMsgs());
					} else if (zucheshijain.getStatus() == 1) {
						shijianList = zucheshijain.getZuchebiaolist();
						chuzuzhongshijianList = zucheshijain.getZuqizuchebiaolist();
						
						Publicmethod.showLogForI("rili qian shijianList.size()=="+shijianList.size());
						Publicmethod.showLogForI("rili qian chuzuzhongshijianList.size()=="+chuzuzhongshijianList.size());
						// The server-time reply arrives later in dealResult as getServerTime,
						// where the calendar is built from the two lists assigned just above, so
						// they must be set before this call.
						Publicmethod.getNetTime(SearchCar_CarDetailMessage_Activity.this);

					}
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.searchcar_cardetailmessage_activity);
		// init must run first because loadData sends the carid that init reads.
		init();
		loadData();
	}

	public void init() {
		carid = Publicmethod.getCarIdFromLast(this);
		riliview = (RiLiView) findViewById(R.id.riliview);
		imgUrlList = new ArrayList<String>();
		// Starts empty so the calendar screens and order screen get a list even before the
		// getCarTime reply replaces it.
		chuzuzhongshijianList = new ArrayList<BuKeZuShiJianBiao>();
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		pointlayout = (LinearLayout) findViewById(R.id.ll_point);
		phone = (Button) findViewById(R.id.phone);
		shareview = (ShareView) findViewById(R.id.shareview);
		shareview.setEnabled(true);
		carMessage = new CarDetailMessage();
		carPeizhiList = new ArrayList<CarPeizhi>();
		zushoulayout = (LinearLayout) findViewById(R.id.zushoulayout);
		chezhulayout = (LinearLayout) findViewById(R.id.chezhulayout);// 车主layout
		mendianlayout = (LinearLayout) findViewById(R.id.mendianlayout);// 门店layout
		carName = (TextView) findViewById(R.id.carname);
		carType = (TextView) findViewById(R.id.cartype);
		carBaoxian = (ImageView) findViewById(R.id.carbaoxian);
		zushou = (ImageView) findViewById(R.id.zushou);
		backupButton = (ImageButton) findViewById(R.id.backup);
		shareButton = (ImageButton) findViewById(R.id.share);
		shoucangButton = (ImageView) findViewById(R.id.shoucang);
		getcartoknow = (TextView) findViewById(R.id.getcartoknow);
		cardesccontent = (TextView) findViewById(R.id.cardesccontent);
		jinrumendian = (Button) findViewById(R.id.jinrumendian);
		youhui = (TextView) findViewById(R.id.youhui);
		position = (TextView) findViewById(R.id.position);
		carDescDesc = (TableLayout) findViewById(R.id.cardesc);
		chezhuName = (TextView) findViewById(R.id.chezhuname);
		mendianname = (TextView) findViewById(R.id.mendianname);
		chepaiNumber = (TextView) findViewById(R.id.chepaihao);
		dingdanjieshoulv = (TextView) findViewById(R.id.dingdanjieshoulv);// 订单接受率
		xiangyingshijian = (TextView) findViewById(R.id.xiangyingshijian);// 响应时间
		zuqixian = (LinearLayout) findViewById(R.id.zuqixian);// 查看租期限制
		shijianList = new ArrayList<BuKeZuShiJianBiao>();
		jindu = (TextView) findViewById(R.id.jindu);// 图片进度

		// The store button is not wired here; showView sets or clears its listener depending on
		// whether the car belongs to a shop.
		backupButton.setOnClickListener(this);// 返回按钮
		shareButton.setOnClickListener(this);// 分享按钮
		shoucangButton.setOnClickListener(this);// 收藏按钮
		position.setOnClickListener(this);// 位置
		zuqixian.setOnClickListener(this);// 查看租期限制
		phone.setOnClickListener(this);
	}

	public void loadData() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("id", carid);
		// The two requests are independent and their replies can reach dealResult in either order.
		Publicmethod.sendHttp(this, "getCarOne", map, null);

		HashMap<String, Object> map1 = new HashMap<String, Object>();
		map1.put("carid", carid);
		Publicmethod.sendHttpForDialog(this, "getCarTime", map1, null, false,
				false);

	}

	public void showView() {

		// Nothing is filled unless the brand object and its model name are present.
		if (carMessage != null && carMessage.getChooseCarBrand() != null
				&& carMessage.getChooseCarBrand().getCarXingHaoName() != null) {
			carName.setText(carMessage.getChooseCarBrand().getCarXingHaoName());

			String kuanshi = carMessage.getChooseCarBrand().getCarKuanShiName();
			// Cuts the style name just after the first "款", e.g. "2015款 舒适型" becomes "2015款",
			// which is then appended to the displacement text.
			if (kuanshi.contains("款")) {
				int index = kuanshi.indexOf("款");
				kuanshi = kuanshi.substring(0, index + 1);
			}
			carType.setText(carMessage.getDisplacement() + kuanshi);

			if (Publicmethod.isqxcheck(carMessage.getQxcheck())) {
				carBaoxian.setImageResource(R.drawable.icon_quanxian);
			}

			// A non-zero favorable value is shown as a percentage, e.g. 5 gives "手机专享优惠5%".
			if (carMessage.getFavorable() != 0) {
				youhui.setText("手机专享优惠" + carMessage.getFavorable() + "%");
			} else {
				youhui.setText("暂无优惠");
			}

			String address = carMessage.getFetchaddress();
			// Keeps only the text after the first "区", e.g. "甲市乙区丙路" becomes "丙路"; an address
			// without it is shown whole.
			if (address.contains("区")) {
				int index = address.indexOf("区");
				address = address.substring(index + 1);
			}

			position.setText(address);

			// A shopid of 0 takes the owner branch; any other value takes the shop branch. In
			// both, rentsell 3 adds the rent-and-sell panel, 1 adds the rent-only panel, and other
			// values add no price panel.
			if (carMessage.getShopid() == 0) {
				if (carMessage.getRentsell() == 3) {
					zushou.setImageResource(R.drawable.btn_zushou);
					showZuShouView();

				} else if (carMessage.getRentsell() == 1) {
					zushou.setImageResource(R.drawable.btn_jzu);
					showJinZuView();

				}
				chezhulayout.setVisibility(View.VISIBLE);
				mendianlayout.setVisibility(View.GONE);
				chezhuName.setText("");
				jinrumendian.setOnClickListener(null);
				// Appends the service number to the label text already on the button, rather than
				// replacing it.
				phone.setText(phone.getText() + carMessage.getServicetel());// 拨打电话
			} else {
				if (carMessage.getRentsell() == 3) {
					showZuShouView();
				} else if (carMessage.getRentsell() == 1) {
					showJinZuView();
				}
				// In the shop branch the shop number is appended only when it is non-empty, and
				// the store button is wired to open the shop screen.
				zushou.setImageResource(R.drawable.icon_mapdian);
				chezhulayout.setVisibility(View.GONE);
				mendianlayout.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(carMessage.getShoptitle())) {
					mendianname.setText(carMessage.getShoptitle());
				}
				jinrumendian.setOnClickListener(this);
				if (!TextUtils.isEmpty(carMessage.getShoptel())) {
					phone.setText(phone.getText() + carMessage.getShoptel());
				}
			}

			String carnumbernew = carMessage.getCarnumber();
			chepaiNumber.setText(Publicmethod.DealCarNumber(carnumbernew));

			dingdanjieshoulv.setText(carMessage.getReceptance() + "%");// 接受率
			xiangyingshijian.setText(carMessage.getResponsetime());// 响应时间

			// The favourite icon reflects whether carid is already in the collected-id list;
			// collectCar later reads the same list to pick add or delete.
			if (ma.getCollectCarIdList()!=null&&ma.getCollectCarIdList().contains(carid)) {
				shoucangButton.setImageResource(R.drawable.icon_shoucang2);
			}else{
				shoucangButton.setImageResource(R.drawable.icon_shoucang);
			}
			
			showPingLunView();

		}

	}

	public void showPingLunView() {

		if (carMessage != null) {
			
			// Defaults to "(暂无)" with the rating hidden; the count and rating appear only when
			// there is at least one review in the array.
			TextView pingjianum = (TextView) findViewById(R.id.pingjianum);
			RatingBar pingfenbar = (RatingBar) findViewById(R.id.pingfenbar);
			TextView pingfennum = (TextView) findViewById(R.id.pingfennum);			
			LinearLayout morepingjialayout= (LinearLayout) findViewById(R.id.morepingjialayout);
			// Final so the anonymous click listener below can capture it; it is the server's total
			// review count, not the array length.
			final int  kcommentnums=carMessage.getKcommentnums();
			
			double grade=carMessage.getGrade();
			pingjianum.setText("(暂无)");
			pingfenbar.setRating((float) grade);
			pingfenbar.setVisibility(View.INVISIBLE);
			pingfennum.setText(grade + "");
			pingfennum.setVisibility(View.INVISIBLE);
			
			
			
			PingLunForOneCar[] pinglunarray = carMessage.getPinglunArray();
			if (pinglunarray != null && pinglunarray.length > 0) {
				
				LinearLayout pingluncontainer=(LinearLayout) findViewById(R.id.pingluncontainer);//评论容器
				LayoutInflater layoutInflater = getLayoutInflater();
				pingjianum.setText("(" + kcommentnums + ")");
				pingfenbar.setVisibility(View.VISIBLE);
				pingfennum.setVisibility(View.VISIBLE);
				
				
				// One item view per review, each added with a 1-pixel top margin so the container
				// background shows as a divider.
				for (int i = 0; i < pinglunarray.length; i++) {
					LinearLayout pingjiacontent = (LinearLayout) layoutInflater
							.inflate(R.layout.pinglunforonecar_item, null);
					TextView username0 = (TextView) pingjiacontent.findViewById(R.id.username);
					TextView time0 = (TextView) pingjiacontent.findViewById(R.id.time);
					RatingBar pingfenbar0 = (RatingBar) pingjiacontent.findViewById(R.id.pingfenbar);
					TextView pingfennum0 = (TextView) pingjiacontent.findViewById(R.id.pingfennum);
					TextView pingluncontent0 = (TextView) pingjiacontent.findViewById(R.id.pingluncontent);
					username0.setText(pinglunarray[i].getRname());
					time0.setText(pinglunarray[i].getCrtime());
					pingfenbar0.setRating((float) pinglunarray[i].getGrades());
					pingfennum0.setText(pinglunarray[i].getGrades() + "");
					pingluncontent0.setText(pinglunarray[i].getContents());
					LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					lp.topMargin=1;					
					pingluncontainer.addView(pingjiacontent, lp);
				}
				
				
			}
			
				// The "more" row is shown only when the total exceeds 2, i.e. more reviews exist
				// than the ones shown inline.
				if (kcommentnums>2) {					
					morepingjialayout.setVisibility(View.VISIBLE);
				} else {					
					morepingjialayout.setVisibility(View.INVISIBLE);
				}
				
				morepingjialayout.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
							Intent intent=new Intent(SearchCar_CarDetailMessage_Activity.this, OneCarPingLun_Activity.class);
							// Hands the total count and carid to the full review list screen.
							intent.putExtra("number", kcommentnums);
							intent.putExtra("carid", carid);
							startActivity(intent);
							Publicmethod.showAnimaForActivity(SearchCar_CarDetailMessage_Activity.this);		

					}
				});
			
			
		}

	}

	public void showJinZuView() {

		View view = getLayoutInflater().inflate(R.layout.cardetail_jinzu, null);
		TextView zujia = (TextView) view.findViewById(R.id.zujia);// 租价
		// The daily price is cast to int, so 199.9 is shown as "¥199元/天".
		zujia.setText("¥" + (int) carMessage.getVkrentalbalance() + "元/天");

		// The field is reassigned each time a panel is built; both panels route the rent button to
		// gotoIntent.
		lijizuyong = (Button) view.findViewById(R.id.lijizuyong);// 立即租用
		lijizuyong.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoIntent();

			}
		});

		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		// Focusing the inflated panel makes it the focused view when it is added.
		view.requestFocus();

		zushoulayout.addView(view);
	}

	public void showZuShouView() {
		View view = getLayoutInflater()
				.inflate(R.layout.cardetail_zushou, null);
		TextView zujia = (TextView) view.findViewById(R.id.zujia);// 租价
		zujia.setText("¥" + (int) carMessage.getVkrentalbalance() + "元/天");
		TextView shoujia = (TextView) view.findViewById(R.id.shoujia);// 售价
		// The sale price is also truncated, e.g. 12.8 gives "¥12万起".
		shoujia.setText("¥" + (int)carMessage.getSelbalance() + "万起");

		lijizuyong = (Button) view.findViewById(R.id.lijizuyong);// 立即租用
		lijizuyong.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoIntent();

			}
		});

		yuyuekanche = (Button) view.findViewById(R.id.yuyuekanche);// 预约看车
		yuyuekanche.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// This button always dials the service number, whereas the phone button prefers
				// the shop number.
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:" + carMessage.getServicetel()));
				startActivity(intent);
				Publicmethod
						.showAnimaForActivity(SearchCar_CarDetailMessage_Activity.this);
			}
		});

		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();

		zushoulayout.addView(view);
	}

	public void showCarPeiZhiView() {
		// Two items per row, so the row count is the ceiling of size/2: 7 items give 4 rows, the
		// last holding only item 6.
		int listsize = carPeizhiList.size();
		int tablerowNum = listsize / 2;
		if (listsize % 2 != 0) {
			tablerowNum++;
		}

		LayoutInflater inflater = LayoutInflater
				.from(SearchCar_CarDetailMessage_Activity.this);
		for (int i = 0; i < tablerowNum; i++) {
			List<CarPeizhi> rowDataList = new ArrayList<CarPeizhi>();

			// Every data row is preceded by a divider row, so the table holds two children per
			// data row.
			TableRow fengeView = (TableRow) inflater.inflate(
					R.layout.fengexian, null);
			carDescDesc.addView(fengeView);

			TableRow row = (TableRow) inflater.inflate(R.layout.carpeizhi_item,
					null);

			// Only the last row can be short, and only when the size is odd; earlier rows always
			// take items i*2 and i*2+1.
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

			// With a single item only the first cell is filled; the second cell keeps whatever the
			// row layout defines.
			if (rowDataList.size() == 1) {
				ImageView image = (ImageView) row.findViewById(R.id.itemimg1);// 图片
				image.setImageResource(rowDataList.get(0).getImgid());
				TextView textview = (TextView) row.findViewById(R.id.itemdesc1);// 文字
				textview.setText(rowDataList.get(0).getCardesc());
			} else {
				ImageView image = (ImageView) row.findViewById(R.id.itemimg1);// 图片
				image.setImageResource(rowDataList.get(0).getImgid());
				TextView textview = (TextView) row.findViewById(R.id.itemdesc1);// 文字
				textview.setText(rowDataList.get(0).getCardesc());

				ImageView image1 = (ImageView) row.findViewById(R.id.itemimg2);// 图片
				image1.setImageResource(rowDataList.get(1).getImgid());
				TextView textview1 = (TextView) row.findViewById(R.id.itemdesc2);// 文字
				textview1.setText(rowDataList.get(1).getCardesc());
			}

			carDescDesc.addView(row);
		}
	}

	/**
	 * 初始化点
	 */
	void initPoint() {
		// Must run after viewpagerimageViews is filled, since it makes one dot per page image.
		pointimageViews = new ArrayList<ImageView>();
		// 初始化点 并将点所在的imageView保存在list里面
		for (int i = 0; i < viewpagerimageViews.size(); i++) {
			ImageView imageView = new ImageView(SearchCar_CarDetailMessage_Activity.this);
			// 设置点的资源
			imageView.setBackgroundResource(R.drawable.icon_circle1);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					new LayoutParams(LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT));
			// 10-pixel margins on each side space the dots apart inside the dot layout.
			layoutParams.leftMargin = 10;
			layoutParams.rightMargin = 10;
			
			pointlayout.addView(imageView, layoutParams); // 添加到LinearLayout里面

			pointimageViews.add(imageView);

		}
	}

	/**
	 * 动态添加图片
	 */
	void initPagerChild() {
		// Called once from the getCarOne reply, before the adapter is created with this list.
		viewpagerimageViews = new ArrayList<ImageView>();
		// 添加图片
		if (carMessage != null) {
			if (carMessage.getImgArray() != null) {
				for (int i = 0; i < carMessage.getImgArray().length; i++) {
					// Empty entries are skipped for both the view and the URL, keeping the two
					// lists aligned.
					if (!carMessage.getImgArray()[i].equals("")) {
						// Each image is as wide as the screen and half as tall, a 2:1 frame, with
						// FIT_XY stretching the picture to fill it.
						int imageheight = dm.widthPixels / 2;
						ImageView imageView = new ImageView(SearchCar_CarDetailMessage_Activity.this);
						imageView.setLayoutParams(new LayoutParams(dm.widthPixels,imageheight));
						imageView.setScaleType(ScaleType.FIT_XY);
						viewpagerimageViews.add(imageView);

						imgUrlList.add(carMessage.getImgArray()[i]);

					}
				}

				// 初始化点
				initPoint();

			}
		}

	}

	/**
	 * 绘制点
	 * 
	 * @param index
	 */
	private void draw_Point(int index) {
		// Clears every dot to the unselected image, then marks only the given index; the image is
		// drawn over the background set in initPoint.
		for (int i = 0; i < pointimageViews.size(); i++) {
			pointimageViews.get(i).setImageResource(R.drawable.icon_circle1);
		}
		pointimageViews.get(index).setImageResource(R.drawable.icon_circle2);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// ACTION_DIAL opens the dialer with the number filled in without placing the call; the
		// shop number wins when present, else the service number.
		case R.id.phone: {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_DIAL);
			if (!TextUtils.isEmpty(carMessage.getShoptel())) {
				intent.setData(Uri.parse("tel:" + carMessage.getShoptel()));
			} else {
				intent.setData(Uri.parse("tel:" + carMessage.getServicetel()));
			}
			startActivity(intent);
			Publicmethod
					.showAnimaForActivity(SearchCar_CarDetailMessage_Activity.this);
			break;
		}
		case R.id.share:
			shareview.show();
			break;
		case R.id.backup:
			// An open share panel is dismissed first; only when it is closed does the button leave
			// the screen.
			if (shareview.isShow) {
				shareview.dismiss();
			} else {
				finish();
				Publicmethod
						.showAnimaForActivity(SearchCar_CarDetailMessage_Activity.this);
			}
			break;
		case R.id.shoucang:

			// A logged-out user goes to login with COLLECT_DENGLU, and onActivityResult completes
			// the favourite after a successful login.
			if (!ma.isIsdenglu()) {
				Intent intent=new Intent(SearchCar_CarDetailMessage_Activity.this, Mine_DengLu_Activity.class);
				startActivityForResult(intent, COLLECT_DENGLU);
				Publicmethod
				.showAnimaForActivity(SearchCar_CarDetailMessage_Activity.this);
			}else{
				collectCar();
			}
			break;
		case R.id.position: {
			// Owner cars use the car's own coordinates; shop cars use the shop's, and a shop at
			// 0,0 is treated as having no location.
			if (carMessage.getShopid() == 0) {
				double latitude = carMessage.getLatitude();
				double longitude = carMessage.getLongitude();
				Intent intent = new Intent(SearchCar_CarDetailMessage_Activity.this, SearchCar_GetCarLocation_Activity.class);
				intent.putExtra("latitude", latitude);
				intent.putExtra("longitude", longitude);
				intent.putExtra("xinghao", carMessage.getChooseCarBrand().getCarXingHaoName());
				startActivity(intent);
				Publicmethod.showAnimaForActivity(SearchCar_CarDetailMessage_Activity.this);
			} else {
				if (carMessage.getShoplat() != 0 || carMessage.getShoplng() != 0) {
					double latitude = carMessage.getShoplat();
					double longitude = carMessage.getShoplng();
					Intent intent = new Intent(SearchCar_CarDetailMessage_Activity.this, SearchCar_GetCarLocation_Activity.class);
					intent.putExtra("latitude", latitude);
					intent.putExtra("longitude", longitude);
					intent.putExtra("xinghao", carMessage.getChooseCarBrand().getCarXingHaoName());
					intent.putExtra("mendianming","(" + carMessage.getShoptitle() + ")" );
					startActivity(intent);
					Publicmethod.showAnimaForActivity(SearchCar_CarDetailMessage_Activity.this);
				} else {
					Publicmethod.showToast(SearchCar_CarDetailMessage_Activity.this, "暂无位置信息");
				}
			}
			break;
		}
		case R.id.zuqixian: {
			Intent intent = new Intent(SearchCar_CarDetailMessage_Activity.this,
					CarOwner_BuKeZuSheZhi_Activity.class);
			Bundle bundle = new Bundle();
			bundle.putParcelableArrayList("shijianList", shijianList);
			bundle.putParcelableArrayList("zuqishijianList", chuzuzhongshijianList);
			bundle.putInt("carid", carid);		
			// The restriction screen is opened in read-only mode with the same period lists the
			// calendar uses.
			bundle.putBoolean("readonly", true);//租车模式
			intent.putExtras(bundle);
			startActivity(intent);
			Publicmethod
					.showAnimaForActivity(SearchCar_CarDetailMessage_Activity.this);
			break;
		}
		case R.id.jinrumendian: {
			// Uses the "shopid" extra of the launching intent, passed to the shop screen under the
			// key "carid"; without it the screen just closes, returning to the previous screen.
			if (getIntent().getExtras().containsKey("shopid")) {
				Intent intent = new Intent(SearchCar_CarDetailMessage_Activity.this,
						SearchCar_ShopDetailMessage_Activity.class);
				intent.putExtra("carid", getIntent().getExtras().getInt("shopid"));
				startActivity(intent);
				Publicmethod
						.showAnimaForActivity(SearchCar_CarDetailMessage_Activity.this);
			}else{
				finish();	
			}
			break;
		}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed here and behaves like the on-screen back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (shareview.isShow) {
				shareview.dismiss();
			} else {
				finish();
				Publicmethod.showAnimaForActivity(SearchCar_CarDetailMessage_Activity.this);
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The share component's single-sign-on handler gets the result first; if it claims the
		// request code, nothing else runs.
		if (shareview != null) {
			UMSsoHandler ssoHander = shareview.mController.getConfig()
					.getSsoHandler(requestCode);
			if (ssoHander != null) {
				ssoHander.authorizeCallBack(requestCode, resultCode, data);
				return;// 事件已被消费
			}

		}

		// After login from the rent path (1001) the rent flow is retried; after login from the
		// favourite path the favourite is toggled. A cancelled login leaves the user logged out
		// and nothing happens.
		if (requestCode == 1001) {
			if (ma.isIsdenglu()) {
				gotoIntent();
			}				
		}else if(requestCode==COLLECT_DENGLU){
			if (ma.isIsdenglu()) {
				collectCar();
			}
			
			
			
		}
	}

	public void gotoIntent() {
		// Routes by the logged-in user's tenant value: 2 opens the order form, 0 opens identity
		// verification, 1 and 3 open the verification status screen, and any other value does
		// nothing.
		if (ma.isIsdenglu()) {
			if (ma.getLoginusermessage() != null) {
				if (ma.getLoginusermessage().getTenant() == 2) {
					Intent intent = new Intent(SearchCar_CarDetailMessage_Activity.this,
							RentMan_TianXieDingDan_Activity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("carid", carid);
					bundle.putParcelableArrayList("shijianList", shijianList);
					bundle.putParcelableArrayList("zuqishijianList", chuzuzhongshijianList);
					
					if (carMessage!=null) {						
						// The order form gets the car details through ma.setCarDetailMessage
						// rather than the intent bundle.
						ma.setCarDetailMessage(carMessage);
					}
					intent.putExtras(bundle);
					startActivity(intent);
					Publicmethod.showAnimaForActivity(SearchCar_CarDetailMessage_Activity.this);
				} else if (ma.getLoginusermessage().getTenant() == 0) {
					Intent intent = new Intent(SearchCar_CarDetailMessage_Activity.this,
							RentMan_ShenFenyanZheng_Activity.class);
					startActivity(intent);
					Publicmethod.showAnimaForActivity(SearchCar_CarDetailMessage_Activity.this);
				} else if (ma.getLoginusermessage().getTenant() == 1) {
					Intent intent = new Intent(SearchCar_CarDetailMessage_Activity.this,
							RentMan_ShenFenyanZheng_State_Activity.class);
					startActivity(intent);
					Publicmethod.showAnimaForActivity(SearchCar_CarDetailMessage_Activity.this);
				} else if (ma.getLoginusermessage().getTenant() == 3) {
					Intent intent = new Intent(SearchCar_CarDetailMessage_Activity.this,
							RentMan_ShenFenyanZheng_State_Activity.class);
					startActivity(intent);
					Publicmethod.showAnimaForActivity(SearchCar_CarDetailMessage_Activity.this);
				}
			}
		} else {
			Intent intent = new Intent(SearchCar_CarDetailMessage_Activity.this, Mine_DengLu_Activity.class);
			// Request code 1001 makes onActivityResult call this method again once login succeeds.
			startActivityForResult(intent, 1001);
		}
	}

	/**
	 * 收藏/取消收藏车辆
	 */
	public void collectCar() {		
		// Toggles by membership in the collected-id list: present sends delcollect, absent sends
		// addcollect, both with phone, token and carid. The list and icon change only when the
		// reply arrives in dealResult.
		if (ma.getCollectCarIdList()!=null&&ma.getCollectCarIdList().contains(carid)) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("phone", ma.getPhonenumber());
			map.put("token", ma.getToken());
			map.put("carid", carid);
			Publicmethod.sendHttp(this, "delcollect", map,"请求提交中...");
		}else{
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("phone", ma.getPhonenumber());
			map.put("token", ma.getToken());
			map.put("carid", carid);
			Publicmethod.sendHttp(this, "addcollect", map,"请求提交中...");
		}
	}

	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void dealResult(int resultCode, String result) {

		// resultCode 2 carries a message to show as-is; other codes carry JSON, handled only when
		// the base status is 1.
		if (resultCode == 2) {
			Publicmethod.showToast(this, result);
		} else {

			BaseJsonResponseData baseData = MyJsonUtils
					.getBaseJsonResponseData(result);
			int status = Publicmethod.dealBaseJsonResponseData(this, baseData, false);
			if (status == 1) {
				if (baseData.getActionName().equals("getCarOne")) {
					// Runs on the UI thread because it fills views; getCarTime below uses the
					// handler for the same reason.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							OneCarMessage oneCarMessage = MyJsonUtils
									.getOneCarMessage(result);

							carMessage = oneCarMessage.getCarMessage();
							if (carMessage != null) {
								// Any gearbox value other than 1 adds an automatic-transmission
								// item; a value of 1 adds none.
								if (carMessage.getGearbox() != 1) {// 自动挡
									CarPeizhi peizhi = new CarPeizhi();
									peizhi.setImgid(R.drawable.icon_auto2);
									peizhi.setCardesc("自动挡");
									carPeizhiList.add(peizhi);
								}

								CarPeizhi peizhi = new CarPeizhi();
								peizhi.setImgid(R.drawable.icon_oil);
								peizhi.setCardesc(carMessage.getDisplacement());
								carPeizhiList.add(peizhi);

								CarPeizhi peizhi1 = new CarPeizhi();
								peizhi1.setImgid(R.drawable.icon_year);
								Calendar calendar = Calendar.getInstance();
								int currenttime = calendar.get(Calendar.YEAR);
								// Car age is the current year minus registertime, e.g. a
								// difference of 3 gives "3年车龄".
								peizhi1.setCardesc((currenttime - carMessage
										.getRegistertime()) + "年车龄");
								carPeizhiList.add(peizhi1);

								CarPeizhi peizhi2 =

								new CarPeizhi();
								peizhi2.setImgid(R.drawable.icon_mill);
								// Mileage is in units of 10,000 km: under 1 shows "低于1万公里",
								// otherwise e.g. 3 shows "3万公里".
								if (carMessage.getNowkm() < 1) {
									peizhi2.setCardesc("低于1万公里");
								} else {
									peizhi2.setCardesc(carMessage.getNowkm() + "万公里");
								}

								carPeizhiList.add(peizhi2);

								peizhi2 = new CarPeizhi();
								peizhi2.setImgid(R.drawable.icon_people);
								peizhi2.setCardesc("可载"
										+ carMessage.getSeats() + "人");
								carPeizhiList.add(peizhi2);

								// The list so far holds 4 or 5 items: optional automatic,
								// displacement, age, mileage and seats; accessories follow in
								// server order.
								String[] accessory = carMessage.getAccessory();
								if (accessory != null && accessory.length > 0) {
									for (int i = 0; i < accessory.length; i++) {

										// Only "导航仪" gets the navigation icon; "可外接MP3" and every
										// other accessory use the MP3 icon.
										if (accessory[i].equals("导航仪")) {
											CarPeizhi peizhi3 = new CarPeizhi();
											peizhi3.setImgid(R.drawable.icon_gprs3);
											peizhi3.setCardesc(accessory[i]);
											carPeizhiList.add(peizhi3);
										} else if (accessory[i].equals("可外接MP3")) {
											CarPeizhi peizhi3 = new CarPeizhi();
											peizhi3.setImgid(R.drawable.icon_mp3);
											peizhi3.setCardesc(accessory[i]);
											carPeizhiList.add(peizhi3);
										} else {
											CarPeizhi peizhi3 = new CarPeizhi();
											peizhi3.setImgid(R.drawable.icon_mp3);
											peizhi3.setCardesc(accessory[i]);
											carPeizhiList.add(peizhi3);
										}

									}
								}

								if (!carMessage.getFetchcar().isEmpty()) {
									getcartoknow.setText(carMessage.getFetchcar());// 提车须知
								}

								if (!carMessage.getCardesc().isEmpty()) {
									cardesccontent.setText(carMessage
											.getCardesc());// 车辆描述内容
								}

								// Must precede the adapter creation, which holds this same list
								// and the matching URL list.
								initPagerChild();// 初始化 轮播图片

								viewPager.setAdapter(new ViewPagerAdapter(
										viewpagerimageViews));
								// With no images there are no dots, so the first dot is
								// highlighted only when pages exist.
								if (viewpagerimageViews.size() != 0) {
									draw_Point(0);// 给第一个点设置选中状态
								}

								viewPager
										.setOnPageChangeListener(new OnPageChangeListener() {

											@Override
											public void onPageSelected(int position) {
												// 绘制点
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

								// Runs after the pager is set up; it fills the text views, adds
								// the price panel and reviews, then the equipment table is built
								// from carPeizhiList.
								showView();// 信息填充

								showCarPeiZhiView();// 信息填充
							}
						}
					});
				} else if (baseData.getActionName().equals("getCarTime")) {

					BuKeZuShiJianBiaoList zucheshijian = MyJsonUtils
							.getZuCheShiJianBiaoList(result);

					// The parsed list, possibly null, is handed to myHanlder, which checks it and
					// stores the periods on the UI thread.
					Message message = myHanlder.obtainMessage();
					message.what = SHOWSHIJIANBIAO;
					message.obj = zucheshijian;

					myHanlder.sendMessage(message);

				}else if (baseData.getActionName().equals("delcollect")) {
					Publicmethod.showToast(this,baseData.getMsgs());	
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							shoucangButton.setImageResource(R.drawable.icon_shoucang);
							
							// Removes by the index found with indexOf, because remove(carid) with
							// an int would remove by position rather than by value.
							if (ma.getCollectCarIdList()
									.contains(carid)) {
								int index = ma.getCollectCarIdList()
										.indexOf(carid);
								ma.getCollectCarIdList().remove(index);
							}
							
						}
					});
					
				}else if (baseData.getActionName().equals("addcollect")) {
					Publicmethod.showToast(this,baseData.getMsgs());
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							shoucangButton.setImageResource(R.drawable.icon_shoucang2);
							// The collected-id list is created on first add if none exists yet.
							if (ma.getCollectCarIdList() == null) {
								ma.setCollectCarIdList(new ArrayList<Integer>());
							}
							ma.getCollectCarIdList().add(carid);
						}
					});
				}else if (baseData.getActionName().equals("getServerTime")) {
					
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							// The server returns seconds; multiplying by 1000L converts to
							// milliseconds in long arithmetic.
							long timemills = MyJsonUtils.getNetTime(result) * 1000L;  
							Calendar nowCalendar = Calendar.getInstance();  
							nowCalendar.setTimeInMillis(timemills);  
							
							// The calendar is built from server time, not the device clock, so its
							// current day comes from the server.
							riliview.init(SearchCar_CarDetailMessage_Activity.this, shijianList, chuzuzhongshijianList, nowCalendar,false);	
							Publicmethod.showLogForI("rili hou shijianList.size()=="+shijianList.size());
							Publicmethod.showLogForI("rili hou chuzuzhongshijianList.size()=="+chuzuzhongshijianList.size());
						}
					});

					
					
				}
				
			}

		}
	}

	/**
	 * Pages are the ImageViews built in initPagerChild; the same view objects are added and
	 * removed as pages come and go.
	 */
	public class ViewPagerAdapter extends PagerAdapter {
		// 界面列表
		private List<ImageView> views;

		public ViewPagerAdapter(List<ImageView> views) {
			this.views = views;
		}

		// 销毁position位置的界面
		@Override
		public void destroyItem(View container, int position, Object object) {
			// 销毁一个页卡(即ViewPager的一个item)
			((ViewPager) container).removeView(views.get(position));
		}

		// 获得当前界面数
		@Override
		public int getCount() {
			// A null list yields zero pages.
			if (views != null) {
				// 返回页卡的数量
				return views.size();
			}
			return 0;
		}

		// 初始化position位置的界面
		@Override
		public Object instantiateItem(View container, int position) {
			// 添加一个页卡
			((ViewPager) container).addView(views.get(position));

			// The image is requested again each time a page is instantiated, with loading progress
			// shown in the jindu text view.
			ImageLoader
					.getInstance()
					.displayImage(
							imgUrlList.get(position),
							views.get(position),
							BitmapHelp
									.getDisplayImageOptions(1),
							new AnimateFirstDisplayListener(jindu),

							new JinduListentner(jindu));

			views.get(position).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (carMessage != null) {
						if (carMessage.getImgArray() != null) {

							// Rebuilds the URL list with the same empty-entry filter as
							// initPagerChild, so the page position is also the picture index in
							// the big-picture screen.
							ArrayList<String> urlList = new ArrayList<String>();
							for (int i = 0; i < carMessage.getImgArray().length; i++) {
								if (!carMessage.getImgArray()[i].equals("")) {
									urlList.add(carMessage.getImgArray()[i]);
								}
							}
							if (urlList.size() > 0) {
								Intent intent = new Intent(
										SearchCar_CarDetailMessage_Activity.this,
										ShowBigPicActivity.class);
								intent.putExtra("urllist", urlList);
								intent.putExtra("index", position);
								startActivity(intent);
								Publicmethod
										.showAnimaForActivity(SearchCar_CarDetailMessage_Activity.this);
							}
						}
					}

				}
			});

			return views.get(position);
		}

		// 判断是否由对象生成界面
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The object returned by instantiateItem is the page view itself, so identity
			// comparison is enough.
			return (view == object);
		}

	}

}
