/*
 * Drives the home screen. It sizes the banner and header to the screen width and requests the
 * version check, the config values and the ad lists. It then rotates image ads in a ViewPager and
 * text notices in two TextSwitchers. Replies are handled in dealResult, which branches on the
 * action name, stores the parsed values in fields or GlobalData, and switches to the UI thread
 * before touching views. One Timer drives both carousels: its tasks bump pageIndex or addtextIndex
 * every five seconds and post a message to handler, which applies the index on the main thread.
 */
package com.fennelix.p2p.zuche.activity.navagation;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher.ViewFactory;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.sso.UMSsoHandler;
import com.fennelix.p2p.zuche.GlobalData;
import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.HuoDongWebViewActivity;
import com.fennelix.p2p.zuche.activity.SecondUpdateActivity;
import com.fennelix.p2p.zuche.activity.WebViewActivity;
import com.fennelix.p2p.zuche.activity.searchcar.SearchCar_Car_Arround_Activity;
import com.fennelix.p2p.zuche.bean.BaseJsonResponseData;
import com.fennelix.p2p.zuche.bean.ConfigBean;
import com.fennelix.p2p.zuche.bean.ImageADBean;
import com.fennelix.p2p.zuche.bean.NavagationAdMessage;
import com.fennelix.p2p.zuche.bean.TextADBean;
import com.fennelix.p2p.zuche.bean.VersionMessage;
import com.fennelix.p2p.zuche.callback.HttpResutlCallback;
import com.fennelix.p2p.zuche.listener.AnimateFirstDisplayListener;
import com.fennelix.p2p.zuche.listener.JinduListentner;
import com.fennelix.p2p.zuche.util.ApkInfoTool;
import com.fennelix.p2p.zuche.util.BitmapHelp;
import com.fennelix.p2p.zuche.util.MyJsonUtils;
import com.fennelix.p2p.zuche.util.Publicmethod;
import com.fennelix.p2p.zuche.view.ShareView;

import hprose.client.HproseHttpClient;
import hprose.common.HproseCallback1;
import hprose.common.HproseErrorEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the TextSwitcher view factory through makeView and as the callback for its own HTTP
 * requests through dealResult, so both are passed as this.
 */
@SuppressLint({ "HandlerLeak", "NewApi" })
public class Navagation_Activity extends SecondUpdateActivity implements
		OnScrollListener, OnClickListener, HttpResutlCallback,
		ViewFactory {

	private RelativeLayout toplayout;
	private ImageButton share;// 分享按钮
	private ImageView logoimage;// logo图标
	
	private LinearLayout noticelayout;
	private TextSwitcher noticecontent;
	private TextSwitcher noticetime;
	private ImageView gotosearch;
	private ImageView gotochezhu;
	private ImageView gotozuke;
	private ImageView gotomendian;
	
	private FrameLayout fl_main;
	
	private TextView jindu;
	
	private ViewPager viewPager;
	private ArrayList<ImageView> pointimageViews;
	private ArrayList<ImageView> viewpagerimageViews;
	private LinearLayout pointlayout;
	// Shared by the image and text tasks and cancelled only in onDestroy, so both carousels stop
	// for good once the activity is destroyed.
	private Timer mTimer;// 计时器
	private TimerTask mTask;
	// Tracks whether the image task is scheduled, so the page listener can stop auto-rotation on a
	// drag and restart it on idle without scheduling twice.
	private boolean isTaskRun;
	// Written on the Timer thread by the image task and on the main thread by onPageSelected;
	// setCurrentItem wraps it to 0 when it reaches the image count.
	private int pageIndex = 0;// 记录当前viewpager的下标
	private TimerTask addTextTask;
	// Runs ahead of noticeList by one step before setCurrentTextItem wraps it, so readers must
	// check it against the list size.
	private int addtextIndex = 0;// 记录当前noticeText的下标
	private ShareView shareview;
	private TextView phone;
	// Message codes for handler; SETPAGERITEM advances the banner and SETTEXTITEM advances the
	// notice.
	private static final int SETPAGERITEM = 0;
	private static final int SETTEXTITEM = 1;
	private String phonenum;
	
	// Parallel to noticeList: entry i holds the link for notice i, and it may be empty when the
	// notice has no target.
	ArrayList<String> noticeLinkUrl;
	// Each entry is {nickname, contents, creation time}; setCurrentTextItem shows the first two
	// joined together and the third in the time switcher.
	ArrayList<String[]> noticeList;// 文字广告列表
	// Image URLs and their links are kept in matching order; both lists are rebuilt whenever a
	// getAppAD reply carries image ads.
	private ArrayList<String> imgadContentList;
	private ArrayList<String> imgadLinkList;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Publicmethod.showLogForI("Navagation_Activity onCreate");
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The layout must be set before init, because init looks up every view by id.
		setContentView(R.layout.navagation_activity);
		// The update check, the ad request and the config request are all asynchronous; their
		// results come back later through dealResult.
		sendUpdateMessage();// 检测更新
		init();
		showView();
		loadNoticeData();// 获取首页广告轮播数据
		getServerPhone();
	}

	
	private void init() {
		fl_main = (FrameLayout) findViewById(R.id.fl_main);
		// The banner keeps a 720:281 aspect ratio; for a 1080px wide screen its height is
		// 1080*281/720 = 421px after integer division.
		int fl_main_width = dm.widthPixels;
		int fl_main_height = fl_main_width * 281 / 720;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				fl_main_width, fl_main_height);
		fl_main.setLayoutParams(lp);
		
		toplayout = (RelativeLayout) findViewById(R.id.toplayout);
		// The header bar uses a 720:77 ratio, giving 115px on a 1080px screen. That value is
		// reused for the logo below.
		fl_main_height = fl_main_width * 77 / 720;
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				fl_main_width, fl_main_height);
		toplayout.setLayoutParams(lp1);
		share = (ImageButton) findViewById(R.id.share);
		logoimage = (ImageView) findViewById(R.id.logoimage);
		// The logo fills 60/77 of the header height and keeps a 255:77 shape; with a 115px header
		// that is 89px high and 89*255/77 = 294px wide.
		int logoheight = fl_main_height * 60 / 77;
		int logowidth = logoheight * 255 / 77;
		RelativeLayout.LayoutParams relp = (android.widget.RelativeLayout.LayoutParams) logoimage
				.getLayoutParams();
		relp.width = logowidth;
		relp.height = logoheight;
		logoimage.setLayoutParams(relp);
		jindu = (TextView) findViewById(R.id.jindu);
		
		// Created empty here so dealResult can append to them before any notice has been shown.
		noticeList = new ArrayList<>();
		noticeLinkUrl = new ArrayList<>();
		
		noticelayout = (LinearLayout) findViewById(R.id.noticelayout);
		noticecontent = (TextSwitcher) findViewById(R.id.noticecontent);
		noticetime = (TextSwitcher) findViewById(R.id.noticetime);
		// Both switchers use makeView for their child TextViews and share the same slide-in and
		// slide-out animations.
		noticecontent.setFactory(this);
		Animation in = AnimationUtils.loadAnimation(this,
				R.anim.push_bottom_in);
		Animation out = AnimationUtils.loadAnimation(this,
				R.anim.push_up_out);
		noticecontent.setInAnimation(in);
		noticecontent.setOutAnimation(out);
		noticetime.setFactory(this);
		noticetime.setInAnimation(in);
		noticetime.setOutAnimation(out);

		gotosearch = (ImageView) findViewById(R.id.gotosearch);
		gotochezhu = (ImageView) findViewById(R.id.gotochezhu);
		gotozuke = (ImageView) findViewById(R.id.gotozuke);
		gotomendian = (ImageView) findViewById(R.id.gotomendian);
		gotosearch.setOnClickListener(this);
		gotochezhu.setOnClickListener(this);
		gotozuke.setOnClickListener(this);
		gotomendian.setOnClickListener(this);
		noticelayout.setOnClickListener(this);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		pointlayout = (LinearLayout) findViewById(R.id.ll_point);
		shareview = (ShareView) findViewById(R.id.shareview);
		phone = (TextView) findViewById(R.id.phone);
		shareview.setEnabled(true);
		share.setOnClickListener(this);
		
		// Only one Timer is created, and both carousel tasks are scheduled on it.
		mTimer = new Timer();
		
	}

	public void showView() {
	}

	/**
	 * 获得客服电话
	 */
	private void getServerPhone() {
		// Sends the installed version code together with the list of config keys; the reply is
		// handled in dealResult under the getConfig action.
		HashMap<String, Object> map = new HashMap<String, Object>();
		int versioncode = ApkInfoTool.getVersionCode(this);
		String key = "sharetext,servicetel,cityvs,app2wm";
		map.put("key", key);
		map.put("versions", versioncode);
		Publicmethod.sendHttp(this, "getConfig", map, null);
	}

	/**
	 * 获取导航界面广告信息
	 */
	private void loadNoticeData() {
		// The reply is handled in dealResult under the getAppAD action, which fills both the text
		// and image ad lists.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("phone", "jiujiezhong");
		Publicmethod.sendHttp(this, "getAppAD", map, null);
	}

	/**
	 * 初始化点
	 */
	void initPoint() {
		// Adds one dot per image ad to pointlayout, each with 10px side margins, starting in the
		// unselected look; draw_Point later marks one as selected.
		pointimageViews = new ArrayList<ImageView>();
		for (int i = 0; i < imgadContentList.size(); i++) {
			ImageView imageView = new ImageView(this);
			imageView.setBackgroundResource(R.drawable.icon_circle1);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
			layoutParams.leftMargin = 10;
			layoutParams.rightMargin = 10;
			pointlayout.addView(imageView, layoutParams);
			pointimageViews.add(imageView);
		}
	}

	/**
	 * 初始化滑动的子view
	 */
	void initPagerChild() {
		// Builds one stretched ImageView per ad URL, so the page count equals
		// imgadContentList.size(), and then builds the matching dots.
		viewpagerimageViews = new ArrayList<ImageView>();
		for (int i = 0; i < imgadContentList.size(); i++) {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ScaleType.FIT_XY);
			viewpagerimageViews.add(imageView);
		}
		initPoint();
	}

	private void draw_Point(int index) {
		// Resets every dot first, so exactly one dot shows the selected image afterwards; index
		// must be below the dot count.
		for (int i = 0; i < pointimageViews.size(); i++) {
			pointimageViews.get(i).setImageResource(R.drawable.icon_circle1);
		}
		pointimageViews.get(index).setImageResource(R.drawable.icon_circle2);// 选中当前点
	}

	/**
	 * ViewPager适配器
	 * 
	 */
	public class ViewPagerAdapter extends PagerAdapter {

		/**
		 * Holds the same list as viewpagerimageViews, so every position maps to a view that
		 * already exists and is only attached or detached.
		 */
		private List<ImageView> views;

		/**
		 * 初始化数据源, 即View数组
		 */
		public ViewPagerAdapter(List<ImageView> views) {
			this.views = views;
		}

		/**
		 * 从ViewPager中删除集合中对应索引的View对象
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		/**
		 * 将对应位置的View添加到ViewPager并加载广告图片
		 */
		@Override
		public Object instantiateItem(View container, final int position) {
			((ViewPager) container).addView(views.get(position));
			// A null URL shows the bundled banner image and gets no click listener, so tapping it
			// does nothing.
			if (imgadContentList.get(position)!=null) {
				// The two listeners receive the jindu TextView, which they use while the image
				// loads.
				ImageLoader.getInstance().displayImage(imgadContentList.get(position),
						views.get(position),BitmapHelp.getDisplayImageOptions(1),
						new AnimateFirstDisplayListener(jindu),new JinduListentner(jindu));
				views.get(position).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Stops silently when the ad has no link, so only linked banners open the
						// web page.
						if (imgadLinkList==null||TextUtils.isEmpty(imgadLinkList.get(position))) {
							return;
						}
						Intent intent = new Intent(Navagation_Activity.this,HuoDongWebViewActivity.class);
						intent.putExtra("url", imgadLinkList.get(position));
						startActivity(intent);
						Publicmethod.showAnimaForActivity(Navagation_Activity.this);
					}
				});
			} else {
				views.get(position).setImageResource(R.drawable.banner);
			}
			return views.get(position);
		}
		
		/**
		 * 判断对象是否生成界面
		 */
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			// Reports 0 until the adapter is given a list; the pager therefore shows nothing
			// before the ad reply arrives.
			return views != null ? views.size() : 0;
		}
	}

	// The scroll callbacks are required by OnScrollListener and do nothing here.
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	public void sendUpdateMessage() {
		HproseHttpClient helloClient = new HproseHttpClient();
		// Only connection failures are reported, as result code 2, which dealResult shows as a
		// toast; other errors are ignored.
		helloClient.onError = new HproseErrorEvent() {
			
			@Override
			public void handler(String name, Throwable e) {
				if(e.toString().contains("java.net.ConnectException"))
				{
					dealResult(2, getResources().getString(R.string.wufalianjiedaofuwuqi));   ///无法连接到服务器
				}
			}
		};
		Publicmethod.NetHelper(helloClient);
		helloClient.useService("http://203.0.113.10/vke/index.php/vke/vkesv");
		Publicmethod.showLogForI("getVersions operateHttpForDialog  data==");
		// The success reply is passed on as result code 1, so dealResult parses it like the other
		// JSON replies.
		helloClient.invoke("getVersions",new Object[]{},new HproseCallback1<String>() {		
			@Override
			public void handler(String result) {
				Publicmethod.showLogForI("getVersions result =="+result);
				dealResult(1, result);
			}
		});
		
	}

	/*
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The phone view only gets this listener after a service number arrives in the getConfig
		// reply, and the dialer opens only for a non-empty number.
		case R.id.phone:
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_DIAL);
			if (!TextUtils.isEmpty(phonenum)) {
				intent.setData(Uri.parse("tel:" + phonenum));
				startActivity(intent);
				Publicmethod.showAnimaForActivity(this);
			}
			break;
		case R.id.share:
			shareview.show();
			break;
		case R.id.noticelayout:
			// addtextIndex can briefly equal the list size before the handler wraps it, and the
			// list is empty before the ad reply, so both cases are skipped.
			if (noticeLinkUrl == null || addtextIndex >= noticeLinkUrl.size()
					|| TextUtils.isEmpty(noticeLinkUrl.get(addtextIndex))) {
				return;
			}
			Intent intent2 = new Intent(Navagation_Activity.this, WebViewActivity.class);
			intent2.putExtra("url", noticeLinkUrl.get(addtextIndex));
			startActivity(intent2);
			Publicmethod.showAnimaForActivity(Navagation_Activity.this);
			break;
		case R.id.gotosearch:
			ma.getRadioGroup().check(R.id.main_tab2);
			break;
		case R.id.gotochezhu:
			ma.getRadioGroup().check(R.id.main_tab4);
			break;
		case R.id.gotozuke:
			ma.getRadioGroup().check(R.id.main_tab3);
			break;
		case R.id.gotomendian:
			// Unlike the other three tiles, this one opens a separate activity instead of checking
			// a radio button.
			Intent intent1 = new Intent(Navagation_Activity.this,SearchCar_Car_Arround_Activity.class);
			startActivity(intent1);
			Publicmethod.showAnimaForActivity(Navagation_Activity.this);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onStart() {
		Publicmethod.showLogForI("Navagation_Activity onStart");
		super.onStart();
	}

	@Override
	protected void onRestart() {
		Publicmethod.showLogForI("Navagation_Activity onRestart");
		super.onRestart();
	}

	@Override
	protected void onStop() {
		Publicmethod.showLogForI("Navagation_Activity onStop");
		super.onStop();
	}

	@Override
	protected void onResume() {
		Publicmethod.showLogForI("Navagation_Activity onResume");
		super.onResume();
			//设置到第几页
		setCurrentItem();
		//开始滑动
		startAddImageTask();
		//设置到第几条消息
		setCurrentTextItem();
		//开始显示滚动消息
		startAddTextTask();
	}

	@Override
	public void onPause() {
		Publicmethod.showLogForI("Navagation_Activity onPause");
		super.onPause();
		// A cancelled TimerTask cannot be scheduled again, which is why both start methods create
		// new tasks on the next onResume.
		stopAddImageTask();
		stopAddTextTask();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the Timer also stops its thread and any tasks still scheduled on it.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		Publicmethod.showLogForI("navagation activity destroy");
	}
	
	@Override
	public void dealResult(final int resultCode, final String result) {
		// Code 2 carries a ready-made error message rather than JSON, so it is shown as a toast
		// and not parsed.
		if (resultCode==2) {
			Publicmethod.showToast(Navagation_Activity.this,result);
			return;
		}
		BaseJsonResponseData baseData = MyJsonUtils.getBaseJsonResponseData(result);
		int plag = Publicmethod.dealBaseJsonResponseData(Navagation_Activity.this, baseData, false);
		// Branches are entered only when dealBaseJsonResponseData returns 1; each branch matches
		// one of the three request names.
		if (plag==1) {
			if (baseData.getActionName().equals("getVersions")) {
				final VersionMessage versionMessage = MyJsonUtils.getVersionMessage(result);
				final int version = ApkInfoTool.getVersionCode(Navagation_Activity.this);	//当前安装的版本
				// Stores the server version in newversion whether or not an update is needed; the
				// dialog appears only when the server number is strictly greater than the
				// installed one.
				newversion = versionMessage.getVersions();
				if (versionMessage.getVersions() > version) {	//判断是否要升级
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							showUpdateDialog(versionMessage);
						}
					});
				}
			}else if(baseData.getActionName().equals("getConfig")) {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						ConfigBean configBean = MyJsonUtils.getConfig(result);
						// Only values that are present overwrite the globals, and a city version
						// of 0 is ignored, so a partial reply keeps the earlier settings.
						if (configBean != null) {
							if (configBean.getServicetel() != null) {
								phonenum = configBean.getServicetel();
							}
							if (configBean.getSharetext() != null) {
								GlobalData.SHARE_CONTENT = configBean.getSharetext();
							}
							if (configBean.getSharetitle() != null) {
								GlobalData.SHARE_TITLE = configBean.getSharetitle();
							}
							if (configBean.getApp2wm() != null) {
								GlobalData.APP2WM = configBean.getApp2wm();
							}
							if (configBean.getCityversion() != 0) {
								GlobalData.cityVersion = configBean.getCityversion();
							}
							if (configBean.getShareurl() != null) {
								GlobalData.SHARE_URL = configBean.getShareurl();
							}
							// The phone label and its click handler are set only once a number is
							// known, so a reply without servicetel leaves the label untouched.
							if (phonenum != null) {
								GlobalData.KEFUPHONE = phonenum;
								phone.setText(phonenum + " " + "客服"+"·"+"道路救援");
								phone.setOnClickListener(Navagation_Activity.this);
							}
						}
					}
				});
			}else if (baseData.getActionName().equals("getAppAD")) {
				NavagationAdMessage navagationADMessage = MyJsonUtils.getNavagationAdMessage(result);
				ArrayList<TextADBean> textADList = navagationADMessage.getTextADList();
				ArrayList<ImageADBean> imageADList = navagationADMessage.getImageADList();
				if (textADList!=null&&textADList.size()>0) {
					// Text ads are appended, so the notice and link lists stay the same length and
					// index-aligned.
					for(TextADBean textad :textADList)
					{
						String[] noticeStr = {textad.getNicknm(), textad.getContents(),textad.getCrtime()};
						noticeList.add(noticeStr);
						noticeLinkUrl.add(textad.getLinkstr());
					}
					// Restarts the notice rotation because the data may arrive after onResume has
					// already found an empty list.
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							//设置到第几条消息
							setCurrentTextItem();
							//开始显示滚动消息
							startAddTextTask();
						}
					});
				}
				if (imageADList!=null&&imageADList.size()>0) {
					// New lists replace the old ones, and a new adapter is built from them, so the
					// page count follows the latest reply.
					imgadContentList = new ArrayList<String>();
					imgadLinkList = new ArrayList<String>();
					for(ImageADBean imagead :imageADList)
					{
						imgadContentList.add(imagead.getContents());
						imgadLinkList.add(imagead.getLinkstr());
					}
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							//确定子控件
							initPagerChild();
							/**
							 * 实例化适配器
							 */
							viewPager.setAdapter(new ViewPagerAdapter(viewpagerimageViews));
							/**
							 * 指点第一个点被选中
							 */
							draw_Point(0);
							/**
							 * 添加viewpage的监听事件
							 */
							viewPager.setOnPageChangeListener(new OnPageChangeListener() {

								/**
								 * 探测viewpage滚动到了第几个页面，并把对应的点选中
								 */
								@Override
								public void onPageSelected(int position) {
									// Keeping pageIndex in step with manual swipes lets the timer
									// continue from the page the user left on.
									draw_Point(position);
									pageIndex = position;
								}

								@Override
								public void onPageScrolled(int arg0, float arg1,
										int arg2) {
								}

								// 手动拖动时暂停自动轮播，停止后恢复
								@Override
								public void onPageScrollStateChanged(int state) {
									// State 0 is ViewPager idle and state 1 is dragging, so
									// auto-rotation pauses while a finger moves the pager and
									// resumes when it settles.
									if (state == 0
											&& !isTaskRun) {
										startAddImageTask();
									} else if (state == 1
											&& isTaskRun) {
										stopAddImageTask();
									}
								}
							});
						}
					});
				}
			}
		}
	}


	private void startAddImageTask() {
		isTaskRun = true;
		// Runs on the Timer thread and only bumps the index; the page change itself happens on the
		// main thread through handler.
		mTask = new TimerTask() {
			public void run() {
				pageIndex += 1;
				handler.sendEmptyMessage(SETPAGERITEM);
			}
		};
		// The first advance comes 5 seconds after starting and then every 5 seconds.
		mTimer.schedule(mTask, 5000, 5000);
	}

	private void setCurrentItem() {
		if (viewpagerimageViews==null||viewpagerimageViews.size()<=0) {
			return;
		}
		// The index only ever grows by one, so checking equality is enough to wrap: with 3 images
		// it goes 1, 2, then 3 resets to 0.
		if (pageIndex == viewpagerimageViews.size()) {
			pageIndex = 0;
		}
		viewPager.setCurrentItem(pageIndex, true);
	}

	private void stopAddImageTask() {
		isTaskRun = false;
		if (mTask != null) {
			mTask.cancel();
		}
	}
	
	private void startAddTextTask() {
		// Nothing is scheduled until there is at least one notice and the Timer has not been
		// cancelled.
		if (mTimer != null && noticeList!=null&&noticeList.size()>0) {
			stopAddTextTask();// 广告数据先于onResume到达时这里会被调用两次，先停掉上一个任务
			addTextTask = new TimerTask() {
				public void run() {
					addtextIndex += 1;
					handler.sendEmptyMessage(SETTEXTITEM);
				}
			};
			mTimer.schedule(addTextTask, 5000, 5000);
		}
	}

	private void setCurrentTextItem() {
		if (noticeList!=null&&noticeList.size()>0) {
			// Wraps the same way as the banner; with 2 notices the index runs 0, 1, then 2 resets
			// to 0.
			if (addtextIndex == noticeList.size()) {
				addtextIndex = 0;// 设置回0
			}
			
			String[] content = noticeList.get(addtextIndex);
			SpannableString span = new SpannableString(content[0]+content[1]);
            span.setSpan(new ForegroundColorSpan(Color.BLACK), 0, span.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
          // Scales the 2.1sp base size from makeView by 7, so the notice text shows at about
          // 14.7sp.
          span.setSpan(new RelativeSizeSpan(7f),0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            noticecontent.setText(span);
            
        	SpannableString ss = new SpannableString(content[2]);
        	ss.setSpan(new ForegroundColorSpan(Color.GRAY), 0, ss.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        	// The time text is scaled by 6, giving about 12.6sp over the same 2.1sp base.
        	ss.setSpan(new RelativeSizeSpan(6f),0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            noticetime.setText(ss);
        }
	}

	private void stopAddTextTask() {
		if (addTextTask != null) {
			addTextTask.cancel();
		}
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SETPAGERITEM:
				setCurrentItem();
				break;
			case SETTEXTITEM:
				setCurrentTextItem();
			default:
				break;
			}
		};
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed here: it closes an open share panel, or otherwise goes through
		// the exit prompt.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (shareview.isShow)
			{
				shareview.dismiss();
			}else
			{
				tuichutishi();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	/**
	 * 退出提示
	 */
	public void tuichutishi()
	{
		// A second back press inside the fast-double-click window closes the activity and cancels
		// the pending toast; a single press only shows the toast.
		if (Publicmethod.isFastDoubleClick()) {
			if (toast!=null)
			{
				toast.cancel();
			}
			finish();
		} else {
			showToast();
		}
	}

	@Override
	public View makeView() {
		// Used for both switchers; each switcher asks for two views so it can animate between
		// them.
		TextView t = new TextView(this);
		t.setSingleLine(true);
		t.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL );
		// The base size is kept tiny because setCurrentTextItem applies relative size spans that
		// bring it up to readable sizes.
		t.setTextSize(2.1f);
		return t;
	}
	/**
	 * 分享相关(授权)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (shareview!=null) {
			// Passes the result to the single sign-on handler registered for this request code, so
			// share-login flows started from the share view can finish.
			UMSsoHandler ssoHandler = shareview.mController.getConfig().getSsoHandler(requestCode);
			if(ssoHandler != null){
				   ssoHandler.authorizeCallBack(requestCode, resultCode, data);
				}
		}
	}

}
