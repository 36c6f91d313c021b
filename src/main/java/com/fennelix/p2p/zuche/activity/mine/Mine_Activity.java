/*
 * Builds the "mine" screen, which has two pages: tenant (zuke) and car owner (chezhu). The pages
 * sit in a ViewFlipper, a radio group switches between them, and a red underline slides under the
 * chosen tab. init inflates both pages and keeps each page's eight rows in parallel lists whose
 * index order the rest of the class relies on. It first installs logged-out click handlers and
 * then replaces them according to ma.isIsdenglu(). onResume either resets to the logged-out view
 * or requests user info; dealResult handles a "getUserInfo" response by storing the user and
 * redrawing. Tapping the avatar opens BottomOperateView for camera, album, view or replace; the
 * picture returns through onActivityResult, setPicToView uploads it, and the four-argument
 * dealResult shows the new URL.
 */
package com.fennelix.p2p.zuche.activity.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.sso.UMSsoHandler;
import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.SecondActivity;
import com.fennelix.p2p.zuche.activity.ShowBigPicActivity;
import com.fennelix.p2p.zuche.activity.carowner.CarOwner_Activity;
import com.fennelix.p2p.zuche.activity.carowner.CarOwner_TiJiaoCheMessage_Activity;
import com.fennelix.p2p.zuche.activity.rentman.RentMan_DingDanLieBiao_Activity;
import com.fennelix.p2p.zuche.activity.rentman.RentMan_ShenFenyanZheng_Activity;
import com.fennelix.p2p.zuche.activity.rentman.RentMan_ShenFenyanZheng_State_Activity;
import com.fennelix.p2p.zuche.bean.BaseJsonResponseData;
import com.fennelix.p2p.zuche.bean.LoginUserMessage;
import com.fennelix.p2p.zuche.bean.YanZhengMaData;
import com.fennelix.p2p.zuche.callback.HttpResutlCallback;
import com.fennelix.p2p.zuche.callback.HttpResutlCallbackForUploadPic;
import com.fennelix.p2p.zuche.listener.AnimateFirstDisplayListener;
import com.fennelix.p2p.zuche.listener.JinduListentner;
import com.fennelix.p2p.zuche.util.BitmapHelp;
import com.fennelix.p2p.zuche.util.MyJsonUtils;
import com.fennelix.p2p.zuche.util.PhotoUtils;
import com.fennelix.p2p.zuche.util.Publicmethod;
import com.fennelix.p2p.zuche.view.BottomOperateView;
import com.fennelix.p2p.zuche.view.ShareView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements both network callbacks: the two-argument dealResult handles ordinary requests such as
 * "getUserInfo", and the four-argument one handles the "uploadfs" avatar upload started in
 * setPicToView.
 */
public class Mine_Activity extends SecondActivity implements OnClickListener, HttpResutlCallback, HttpResutlCallbackForUploadPic {

	private TextView title;
	private View redline;
	private RadioGroup radio_group;
	private RadioButton zuke, chezhu;
	private LayoutInflater inflater;
	private ShareView shareview;
	private ViewFlipper container;
	private ScrollView zukeView, chezhuView;
	private ImageView userImg;
	/**
	 * Set by PaiZhaoListener, consumed and nulled by the 1005 result, and also reused as a
	 * temporary path in the 1007 and 2017 results. It is written to the saved-state Bundle so that
	 * it survives if the activity is recreated while another activity is in front.
	 */
	private String localImagePath;// 拍照得到的本地图片路径
	/**
	 * Text views of the tenant rows, in the fixed order finance, messages, trips, collects,
	 * reviews, invite, offers, settings; index 1 shows the message count and index 3 the collect
	 * count.
	 */
	private List<TextView> zukeButtonListView;
	/**
	 * Row layouts in the same order as zukeButtonListView; click handlers are chosen by position,
	 * so inserting a row here shifts every index check below.
	 */
	private List<RelativeLayout> zukeRelativeLayout;
	/**
	 * Owner counterpart of zukeButtonListView; index 2 is my-car and index 3 is my-rentals instead
	 * of trips and collects.
	 */
	private List<TextView> chezhuButtonListView;
	private List<RelativeLayout> chezhuRelativeLayout;
	private BottomOperateView bottomOperateView;
	/**
	 * Handed to AnimateFirstDisplayListener and JinduListentner whenever the avatar is loaded
	 * through ImageLoader.
	 */
	private TextView jindu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Publicmethod.showLogForI("Mine_Activity onCreate");
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A non-null bundle means the activity is being recreated, so the pending photo path and
		// the shared data saved in onSaveInstanceState are restored before any view is built.
		if (savedInstanceState != null) {
			Publicmethod.showLogForI("savedInstanceState =========================");
			localImagePath = savedInstanceState.getString("localImagePath");
			Publicmethod.restorePublicData(savedInstanceState, ma);
		}
		setContentView(R.layout.mine_activity);
		init();
	}

	private void init() {
		redline = findViewById(R.id.redline);
		inflater = getLayoutInflater();
		container = (ViewFlipper) findViewById(R.id.container);
		userImg = (ImageView) findViewById(R.id.userimg);
		radio_group = (RadioGroup) findViewById(R.id.radio_group);
		zuke = (RadioButton) findViewById(R.id.zuke);
		chezhu = (RadioButton) findViewById(R.id.chezhu);
		title = (TextView) findViewById(R.id.title);
		bottomOperateView = (BottomOperateView) findViewById(R.id.bottomoperateView);
		shareview = (ShareView) findViewById(R.id.shareview);
		jindu = (TextView) findViewById(R.id.jindu);
		// The underline is half the screen wide, one tab's width; for example, 1080 px gives a 540
		// px line.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) redline.getLayoutParams();
		lp.width = dm.widthPixels / 2;
		redline.setLayoutParams(lp);
		shareview.setEnabled(true);
		// Both page builders must run before showPublicViewWeiDengLu, because it reads index 1 and
		// index 3 of the four row lists and would fail on null or empty lists.
		getZuKeViewWeiDengLu();
		getCheZhuViewWeiDengLu();
		showPublicViewWeiDengLu();
		title.setOnClickListener(this);
		userImg.setOnClickListener(this);
		// The child index matches the addView order: zukeView is added first (child 0) and
		// chezhuView second (child 1).
		radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.zuke) {// 租客界面
					container.setDisplayedChild(0);
					showLineAnimation(0);
				} else if (checkedId == R.id.chezhu) {
					container.setDisplayedChild(1);
					showLineAnimation(1);
				}
			}
		});
		bottomOperateView.setEnabled(true);
		// The logged-out handlers set up above are overwritten here when already logged in, so
		// each row ends up with exactly one handler.
		if (ma.isIsdenglu()) {// 已登录
			updateViewAfterDengLu();
		} else {
			updateViewAfterTuiChuDengLu();
		}
	}

	@SuppressLint("NewApi")
	public void showLineAnimation(int index) {
		// For example, with a width of 1080 and index 1, tox is 540; if the line is at x = 0,
		// fromx is 540 and the line travels 540 px right.
		final int tox = dm.widthPixels * index / 2;
		int fromx = (int) (tox - redline.getX());
		TranslateAnimation an = new TranslateAnimation(0, fromx, 0, 0);
		an.setDuration(300);
		// With fillAfter false the drawing returns to the old spot at the end, so without the setX
		// in onAnimationEnd the line would jump back under the previous tab.
		an.setFillAfter(false);
		redline.startAnimation(an);
		an.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				redline.setX(tox);
			}
		});
	}

	// 租客未登录
	@SuppressLint("InflateParams")
	public void getZuKeViewWeiDengLu() {
		zukeButtonListView = new ArrayList<TextView>();
		zukeRelativeLayout = new ArrayList<RelativeLayout>();
		// Inflated without a parent, so the root's layout params from XML are ignored and addView
		// gives the page default params.
		zukeView = (ScrollView) inflater.inflate(R.layout.mine_detail_zuke, null);
		container.addView(zukeView);
		TextView wodecaiwu, xiaoxitixing, wodexingcheng, wodeshoucang, pingjiaguanli, yaoqinghaoyou, wodeyouhui, gengduoshezhi;
		wodecaiwu = (TextView) zukeView.findViewById(R.id.wodecaiwu);
		xiaoxitixing = (TextView) zukeView.findViewById(R.id.xiaoxitixing);
		wodexingcheng = (TextView) zukeView.findViewById(R.id.wodexingcheng);
		wodeshoucang = (TextView) zukeView.findViewById(R.id.wodeshoucang);
		pingjiaguanli = (TextView) zukeView.findViewById(R.id.pingjiaguanli);
		yaoqinghaoyou = (TextView) zukeView.findViewById(R.id.yaoqinghaoyou);
		wodeyouhui = (TextView) zukeView.findViewById(R.id.wodeyouhui);
		gengduoshezhi = (TextView) zukeView.findViewById(R.id.gengduoshezhi);
		zukeButtonListView.add(wodecaiwu);
		zukeButtonListView.add(xiaoxitixing);
		zukeButtonListView.add(wodexingcheng);
		zukeButtonListView.add(wodeshoucang);
		zukeButtonListView.add(pingjiaguanli);
		zukeButtonListView.add(yaoqinghaoyou);
		zukeButtonListView.add(wodeyouhui);
		zukeButtonListView.add(gengduoshezhi);
		RelativeLayout wodecaiwulayout, xiaoxitixinglayout, wodexingchenglayout, wodeshoucanglayout, pingjiaguanlilayout, yaoqinghaoyoulayout, wodeyouhuilayout, gengduoshezhilayout;
		wodecaiwulayout = (RelativeLayout) zukeView.findViewById(R.id.wodecaiwulayout);
		xiaoxitixinglayout = (RelativeLayout) zukeView.findViewById(R.id.xiaoxitixinglayout);
		// The new-message badge inside the messages row starts hidden; showPublicViewAfterDengLu
		// shows it when the count is above zero.
		ImageView newcontentimg = (ImageView) xiaoxitixinglayout.findViewById(R.id.newcontentimg);
		newcontentimg.setVisibility(View.GONE);
		wodexingchenglayout = (RelativeLayout) zukeView.findViewById(R.id.wodexingchenglayout);
		wodeshoucanglayout = (RelativeLayout) zukeView.findViewById(R.id.wodeshoucanglayout);
		pingjiaguanlilayout = (RelativeLayout) zukeView.findViewById(R.id.pingjiaguanlilayout);
		yaoqinghaoyoulayout = (RelativeLayout) zukeView.findViewById(R.id.yaoqinghaoyoulayout);
		wodeyouhuilayout = (RelativeLayout) zukeView.findViewById(R.id.wodeyouhuilayout);
		gengduoshezhilayout = (RelativeLayout) zukeView.findViewById(R.id.gengduoshezhilayout);
		// The add order defines the indexes that the listener loaders and count updates use.
		zukeRelativeLayout.add(wodecaiwulayout);
		zukeRelativeLayout.add(xiaoxitixinglayout);
		zukeRelativeLayout.add(wodexingchenglayout);
		zukeRelativeLayout.add(wodeshoucanglayout);
		zukeRelativeLayout.add(pingjiaguanlilayout);
		zukeRelativeLayout.add(yaoqinghaoyoulayout);
		zukeRelativeLayout.add(wodeyouhuilayout);
		zukeRelativeLayout.add(gengduoshezhilayout);
		loadListenerWeiDengLuForZuKe();
	}

	// 车主未登录
	@SuppressLint("InflateParams")
	public void getCheZhuViewWeiDengLu() {
		chezhuButtonListView = new ArrayList<TextView>();
		chezhuRelativeLayout = new ArrayList<RelativeLayout>();
		chezhuView = (ScrollView) inflater.inflate(R.layout.mine_detail_chezhu, null);
		container.addView(chezhuView);
		TextView wodecaiwu, xiaoxitixing, wodezuojia, wodechuzu, pingjiaguanli, yaoqinghaoyou, wodeyouhui, gengduoshezhi;
		wodecaiwu = (TextView) chezhuView.findViewById(R.id.wodecaiwu);
		xiaoxitixing = (TextView) chezhuView.findViewById(R.id.xiaoxitixing);
		wodezuojia = (TextView) chezhuView.findViewById(R.id.wodezuojia);
		wodechuzu = (TextView) chezhuView.findViewById(R.id.wodechuzu);
		pingjiaguanli = (TextView) chezhuView.findViewById(R.id.pingjiaguanli);
		yaoqinghaoyou = (TextView) chezhuView.findViewById(R.id.yaoqinghaoyou);
		wodeyouhui = (TextView) chezhuView.findViewById(R.id.wodeyouhui);
		gengduoshezhi = (TextView) chezhuView.findViewById(R.id.gengduoshezhi);
		chezhuButtonListView.add(wodecaiwu);
		chezhuButtonListView.add(xiaoxitixing);
		chezhuButtonListView.add(wodezuojia);
		chezhuButtonListView.add(wodechuzu);
		chezhuButtonListView.add(pingjiaguanli);
		chezhuButtonListView.add(yaoqinghaoyou);
		chezhuButtonListView.add(wodeyouhui);
		chezhuButtonListView.add(gengduoshezhi);
		RelativeLayout wodecaiwulayout, xiaoxitixinglayout, wodezuojialayout, wodechuzulayout, pingjiaguanlilayout, yaoqinghaoyoulayout, wodeyouhuilayout, gengduoshezhilayout;
		wodecaiwulayout = (RelativeLayout) chezhuView.findViewById(R.id.wodecaiwulayout);
		xiaoxitixinglayout = (RelativeLayout) chezhuView.findViewById(R.id.xiaoxitixinglayout);
		// Hides the owner page's message badge until a count arrives.
		ImageView newcontentimg = (ImageView) xiaoxitixinglayout.findViewById(R.id.newcontentimg);
		newcontentimg.setVisibility(View.GONE);
		wodezuojialayout = (RelativeLayout) chezhuView.findViewById(R.id.wodezuojialayout);
		wodechuzulayout = (RelativeLayout) chezhuView.findViewById(R.id.wodechuzulayout);
		pingjiaguanlilayout = (RelativeLayout) chezhuView.findViewById(R.id.pingjiaguanlilayout);
		yaoqinghaoyoulayout = (RelativeLayout) chezhuView.findViewById(R.id.yaoqinghaoyoulayout);
		wodeyouhuilayout = (RelativeLayout) chezhuView.findViewById(R.id.wodeyouhuilayout);
		gengduoshezhilayout = (RelativeLayout) chezhuView.findViewById(R.id.gengduoshezhilayout);
		chezhuRelativeLayout.add(wodecaiwulayout);
		chezhuRelativeLayout.add(xiaoxitixinglayout);
		chezhuRelativeLayout.add(wodezuojialayout);
		chezhuRelativeLayout.add(wodechuzulayout);
		chezhuRelativeLayout.add(pingjiaguanlilayout);
		chezhuRelativeLayout.add(yaoqinghaoyoulayout);
		chezhuRelativeLayout.add(wodeyouhuilayout);
		chezhuRelativeLayout.add(gengduoshezhilayout);
		loadListenerWeiDengLuForCheZhu();
	}

	// 登录后更新一些界面
	public void updateViewAfterDengLu() {
		showPublicViewAfterDengLu();
		loadListenerAfterDengLuForZuKe();// 点击租客按钮
		loadListenerAfterDengLuForCheZhu();// 点击车主按钮
		// Falls back to the placeholder when there is no user object, no head image, or an empty
		// head image URL; otherwise ImageLoader fetches the URL.
		if (ma.getLoginusermessage() == null || ma.getLoginusermessage().getHeadimg() == null || ma.getLoginusermessage().getHeadimg().equals("")) {
			userImg.setImageResource(R.drawable.pic_jiazai_touxiang);
		} else {
			ImageLoader.getInstance().displayImage(ma.getLoginusermessage().getHeadimg(), userImg, BitmapHelp.getDisplayImageOptions(2), new AnimateFirstDisplayListener(jindu),new JinduListentner(jindu));
		}
		// postInvalidate only schedules a redraw, so these lines can run on any thread.
		title.postInvalidate();
		userImg.postInvalidate();
		zuke.postInvalidate();
		chezhu.postInvalidate();
		chezhuView.postInvalidate();
		zukeView.postInvalidate();
	}

	// 退出登录后更新一些界面
	public void updateViewAfterTuiChuDengLu() {
		showPublicViewWeiDengLu();
		loadListenerWeiDengLuForCheZhu();// 点击车主按钮
		loadListenerWeiDengLuForZuKe();// 点击租客按钮
		title.postInvalidate();
		userImg.postInvalidate();
		zuke.postInvalidate();
		chezhu.postInvalidate();
		chezhuView.postInvalidate();
		zukeView.postInvalidate();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title:// 头部文字标题
			if (ma.isIsdenglu()) {// 已登录
				Intent intent = new Intent(this, Mine_UserInfo.class);
				startActivity(intent);
				Publicmethod.showAnimaForActivity(this);
			} else {
				gotodenglu();
			}
			break;
		case R.id.userimg:// 头像
			if (ma.isIsdenglu()) {// 已登录
				// With no stored head image the sheet offers only camera and album; with one it
				// offers viewing or replacing the current image.
				if (ma.getLoginusermessage() == null || ma.getLoginusermessage().getHeadimg() == null || ma.getLoginusermessage().getHeadimg().equals("")) {
					showBottomOperation(true);
				} else {
					showBottomOperation(false);
				}
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (shareview != null) {
			UMSsoHandler ssoHandler = shareview.mController.getConfig().getSsoHandler(requestCode);
			if (ssoHandler != null) {
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
				return;
			}
		}
		switch (requestCode) {
		case 1003:// 提交车主信息返回
			// Here and in the other early returns below, super.onActivityResult is skipped.
			if (data == null) {
				return;
			}
			if (resultCode == RESULT_OK) {
				gotoZhaoChe();
			}
			break;
		case 1005:
			if (resultCode == RESULT_OK) {
				// Crops the file whose path PaiZhaoListener stored, then clears the path so a
				// later result cannot crop the same file twice.
				if (localImagePath != null) {
					PhotoUtils.cropPhoto(this, this, localImagePath, 59, 59);
					localImagePath = null;
				} else {
					Publicmethod.showToast(Mine_Activity.this, "图片未找到555555555");
				}

			}
			break;
		case 1006:
			if (data == null) {
				return;
			}
			if (resultCode == RESULT_OK) {
				String path;
				// An album result carries a content Uri. Its file path is read from the MediaStore
				// DATA column and handed to the cropper; a Uri without an authority only shows a
				// toast.
				if (data.getData() != null) {
					Uri uri = data.getData();
					if (!TextUtils.isEmpty(uri.getAuthority())) {
						String[] proj = { MediaStore.Images.Media.DATA };
						Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
						if (cursor == null) {
							Publicmethod.showToast(Mine_Activity.this, "图片未找到33333");
						} else {
							int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
							// An empty cursor is passed over silently, with no toast and no crop,
							// and the cursor is still closed.
							if(cursor.getCount() > 0 && cursor.moveToFirst()){
								path = cursor.getString(column_index);
								Publicmethod.showLogForI("path==" + path);
								PhotoUtils.cropPhoto(this, this, path, 59, 59);
							}
							cursor.close();
						}
					} else {
						Publicmethod.showToast(Mine_Activity.this, "图片未找到444444444");
					}
				} else {
					return;
				}
			}
			break;
		case 1007:
			if (resultCode == RESULT_OK) {
				// The returned path is copied through savePhotoToSDCard and the copy's path is
				// uploaded. localImagePath holds it only for this step and is reset afterwards.
				String path = data.getStringExtra("path");
				if (path != null) {
					localImagePath = PhotoUtils.savePhotoToSDCard(this,path,3);
					setPicToView(localImagePath);
					localImagePath = null;
				} else {
					Publicmethod.showToast(Mine_Activity.this, "图片未找到66666666");
				}
			}
			break;
		case 1022:
			if (resultCode == RESULT_OK) {// 消息提醒页面的返回
				Publicmethod.showLogForI("XIAOXITIXING");
				// The message page returned a car to show: the show index and the static carid are
				// stored, then the main tab is switched. A missing "carid" extra yields 0.
				ma.setCarownerShowIndex(3);
				CarOwner_Activity.carid = data.getIntExtra("carid", 0);
				ma.getRadioGroup().check(R.id.main_tab4);
			}
			break;
		case 2017:// 图片裁剪
			if (resultCode == RESULT_OK) {
				// Handled the same way as 1007.
				String path = data.getStringExtra("path");
				if (path != null) {
					localImagePath = PhotoUtils.savePhotoToSDCard(this ,path,3);
					setPicToView(localImagePath);
					localImagePath = null;
				} else {
					Publicmethod.showToast(Mine_Activity.this, "图片未找到7777777");
				}
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Uploads the avatar. It loads the bitmap from the path, JPEG-encodes it into a byte array,
	 * and posts it as "uploadfs" together with the phone number and token. A null bitmap is only
	 * logged and nothing is sent.
	 */
	private void setPicToView(String theuri) {
		Bitmap photo = PhotoUtils.getBitmapFromFile(this,theuri,3);
		if(photo == null){
			Log.i("gooder", "photo为空");
		}else{
			// Logs the decoded bitmap size in KB; for example, 4,194,304 bytes is logged as 4096.
			Publicmethod.showLogForI("size==" + PhotoUtils.getBitmapSize(photo) / 1024);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Quality 100 keeps the highest JPEG quality, so the byte array can be larger than the
			// file that was read.
			photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			byte[] b = baos.toByteArray();
			// Closing a ByteArrayOutputStream has no effect; toByteArray has already copied the
			// data.
			try {
				baos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The bitmap and the trailing 18 are handed back through the four-argument dealResult
			// along with the server reply.
			Publicmethod.sendHttpToUploadimg(this, "uploadfs", new Object[] { ma.getPhonenumber(), ma.getToken(),0, 18,b,"jpg" }, "图片上传中，请稍后", true, true, photo, 18);
		}
	}

	// 头像的改变，查看，拍照等等
	public void showBottomOperation(boolean tihuantupianflag) {
		if (!tihuantupianflag) {// 查看图片和替换图片
			bottomOperateView.changeView("查看图片", "替换图片", new ChaKanPicListener(), new TiHuanPicListener());
		} else {// 拍照和相册
			bottomOperateView.changeView("拍照", "相册", new PaiZhaoListener(), new XiangCeListener());
		}
		bottomOperateView.show();
	}

	public void gotodenglu() {
		Intent intent = new Intent(this, Mine_DengLu_Activity.class);
		startActivity(intent);
		Publicmethod.showAnimaForActivity(this);
	}

	// 登录之后的title用户信息
	public void showPublicViewAfterDengLu() {
		title.setText(ma.getPhonenumber());
		Drawable right = getResources().getDrawable(R.drawable.btn_go);
		// setCompoundDrawables draws with the drawable's own bounds, so the bounds must be set or
		// the arrow has zero size.
		right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
		title.setCompoundDrawables(null, null, right, null);
		LoginUserMessage lum = ma.getLoginusermessage();
		if (lum != null) {
			if (lum.getTenant() == 0) {// 未认证
				zuke.setBackgroundDrawable(getResources().getDrawable(R.drawable.radiobutton_zuke_weirenzheng));
			} else if (lum.getTenant() == 1) {// 审核中
				zuke.setBackgroundDrawable(getResources().getDrawable(R.drawable.radiobutton_zuke_renzhengzhong));
			} else if (lum.getTenant() == 2) {// 认证通过
				zuke.setBackgroundDrawable(getResources().getDrawable(R.drawable.radiobutton_zuke_yirenzheng));
			} else if (lum.getTenant() == 3) {// 认证不通过
				zuke.setBackgroundDrawable(getResources().getDrawable(R.drawable.radiobutton_zuke_renzhengbutongguo));
			}
			if (lum.getMasters() == 0) {
				chezhu.setBackgroundDrawable(getResources().getDrawable(R.drawable.radiobutton_chezhu_weirenzheng));
			} else if (lum.getMasters() == 1) {
				chezhu.setBackgroundDrawable(getResources().getDrawable(R.drawable.radiobutton_chezhu_renzhengzhong));
			} else if (lum.getMasters() == 2) {
				chezhu.setBackgroundDrawable(getResources().getDrawable(R.drawable.radiobutton_chezhu_yirenzheng));
			} else if (lum.getMasters() == 3) {
				chezhu.setBackgroundDrawable(getResources().getDrawable(R.drawable.radiobutton_chezhu_renzhengbutongguo));
			}
			// A count above zero is written into the messages row and shows the badge; zero or a
			// negative count blanks the text and hides it.
			if (lum.getZkmsgsnum() > 0) {
				// Concatenating with "" turns the int into text; setText(int) would treat the
				// number as a string resource id.
				zukeButtonListView.get(1).setText(lum.getZkmsgsnum() + "");
				ImageView newcontentimg = (ImageView) zukeRelativeLayout.get(1).findViewById(R.id.newcontentimg);
				newcontentimg.setVisibility(View.VISIBLE);
			} else {
				zukeButtonListView.get(1).setText("");
				ImageView newcontentimg = (ImageView) zukeRelativeLayout.get(1).findViewById(R.id.newcontentimg);
				newcontentimg.setVisibility(View.GONE);
			}
			if (lum.getMsgsnum() > 0) {
				chezhuButtonListView.get(1).setText(lum.getMsgsnum() + "");
				ImageView newcontentimg = (ImageView) chezhuRelativeLayout.get(1).findViewById(R.id.newcontentimg);
				newcontentimg.setVisibility(View.VISIBLE);
			} else {
				chezhuButtonListView.get(1).setText("");
				ImageView newcontentimg = (ImageView) chezhuRelativeLayout.get(1).findViewById(R.id.newcontentimg);
				newcontentimg.setVisibility(View.GONE);
			}
			// Any non-zero collect count is shown, negatives included; only the tenant page gets
			// this count, at index 3.
			if (lum.getCollects() != 0) {
				zukeButtonListView.get(3).setText(lum.getCollects() + "");
			} else {
				zukeButtonListView.get(3).setText("");
			}
		}

	}

	// 租客未认证时认证状态的监听
	public OnClickListener getListenerForZuKeWeiRenZheng(int state) {
		OnClickListener listener = null;
		if (state == 0) {// 去认证
			listener = new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Mine_Activity.this, RentMan_ShenFenyanZheng_Activity.class);
					startActivity(intent);
					Publicmethod.showAnimaForActivity(Mine_Activity.this);
				}
			};
		} else if (state == 1) {// 去查看审核状态
			listener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Mine_Activity.this, RentMan_ShenFenyanZheng_State_Activity.class);
					startActivity(intent);
					Publicmethod.showAnimaForActivity(Mine_Activity.this);
				}
			};
		} else if (state == 3) {// 认证不通过，查看审核状态
			listener = new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Mine_Activity.this, RentMan_ShenFenyanZheng_State_Activity.class);
					startActivity(intent);
					Publicmethod.showAnimaForActivity(Mine_Activity.this);
				}
			};
		}
		return listener;
	}

	// 给租客设置点击事件，已登录之后
	public void loadListenerAfterDengLuForZuKe() {
		LoginUserMessage lum = ma.getLoginusermessage();
		if (lum != null) {
			int state = lum.getTenant();// 租客信息认证状态
			for (int i = 0; i < zukeRelativeLayout.size(); i++) {
				if (i == 0) {// 租客的我的财务
					if (state == 2) {
						zukeRelativeLayout.get(i).setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(Mine_Activity.this, Mine_ShouZhiMingXi_Activity.class);
								// "type" 2 marks the tenant ledger; the owner ledger sends 1.
								intent.putExtra("type", 2);
								startActivity(intent);
								Publicmethod.showAnimaForActivity(Mine_Activity.this);
							}
						});
					} else {
						zukeRelativeLayout.get(i).setOnClickListener(getListenerForZuKeWeiRenZheng(state));
					}
				} else if (i == 1) {// 租客的消息提醒
					zukeRelativeLayout.get(i).setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(Mine_Activity.this, Mine_XiaoXiTiXing_Activity.class);
							// Opened for a result under 1022, so a car chosen in the message page
							// is handled in onActivityResult; "index" 2 is the tenant variant and
							// 1 the owner one.
							intent.putExtra("index", 2);
							startActivityForResult(intent, 1022);
							Publicmethod.showAnimaForActivity(Mine_Activity.this);
						}
					});
				} else if (i == 2) {// 租客的我的行程
					if (state == 2) {
						zukeRelativeLayout.get(i).setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(Mine_Activity.this, RentMan_DingDanLieBiao_Activity.class);
								startActivity(intent);
								Publicmethod.showAnimaForActivity(Mine_Activity.this);
							}
						});
					} else {
						zukeRelativeLayout.get(i).setOnClickListener(getListenerForZuKeWeiRenZheng(state));
					}
				} else if (i == 3) {// 租客的我的收藏
					zukeRelativeLayout.get(i).setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(Mine_Activity.this, Mine_Collects_Activity.class);
							startActivity(intent);
							Publicmethod.showAnimaForActivity(Mine_Activity.this);
						}
					});
				} else if (i == 4) {// 租客评价管理
					if (state == 2) {
						zukeRelativeLayout.get(i).setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(Mine_Activity.this, Mine_Pingjiaguanli_Activity.class);
								startActivity(intent);
								Publicmethod.showAnimaForActivity(Mine_Activity.this);
							}
						});
					} else {
						zukeRelativeLayout.get(i).setOnClickListener(getListenerForZuKeWeiRenZheng(state));
					}
				} else if (i == 5) {// 租客邀请好友
					zukeRelativeLayout.get(i).setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(Mine_Activity.this, Mine_Share_Activity.class);
							startActivity(intent);
							Publicmethod.showAnimaForActivity(Mine_Activity.this);
						}
					});
				} else if (i == 7) {// 更多设置
					zukeRelativeLayout.get(i).setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(Mine_Activity.this, Mine_GengDuo_Activity.class);
							startActivity(intent);
							Publicmethod.showAnimaForActivity(Mine_Activity.this);
						}
					});
				} else {// 租客的我的优惠
					zukeRelativeLayout.get(i).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Publicmethod.showDialog(Mine_Activity.this, "该功能尚在开发中 ");
						}
					});
				}
			}
		}
	}

	// 车主未认证时认证状态的监听
	public OnClickListener getListenerForCheZhuWeiRenZheng() {
		OnClickListener listener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				ShowCheZhuWeiRenZheng();
			}
		};
		return listener;
	}

	// 给车主设置点击事件，已登录之后
	public void loadListenerAfterDengLuForCheZhu() {
		LoginUserMessage lum = ma.getLoginusermessage();
		if (lum != null) {
			int state = lum.getMasters();
			for (int i = 0; i < chezhuRelativeLayout.size(); i++) {
				if (i == 0) {// 车主的我的财务
					if (state == 2) {
						chezhuRelativeLayout.get(i).setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(Mine_Activity.this, Mine_ShouZhiMingXi_Activity.class);
								intent.putExtra("type", 1);
								startActivity(intent);
								Publicmethod.showAnimaForActivity(Mine_Activity.this);
							}
						});
					} else {
						chezhuRelativeLayout.get(i).setOnClickListener(getListenerForCheZhuWeiRenZheng());
					}
				} else if (i == 1) {// 车主的消息提醒
					chezhuRelativeLayout.get(i).setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(Mine_Activity.this, Mine_XiaoXiTiXing_Activity.class);
							intent.putExtra("index", 1);
							startActivityForResult(intent, 1022);
							Publicmethod.showAnimaForActivity(Mine_Activity.this);
						}
					});
				} else if (i == 2) {// 车主的我的座驾
					if (state == 2) {
						chezhuRelativeLayout.get(i).setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								gotoZhaoChe();
							}
						});
					} else {
						chezhuRelativeLayout.get(i).setOnClickListener(getListenerForCheZhuWeiRenZheng());
					}
				} else if (i == 3) {// 车主的我的出租
					if (state == 2) {
						chezhuRelativeLayout.get(i).setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(Mine_Activity.this, Mine_WoDeChuZu_Activity.class);
								startActivity(intent);
								Publicmethod.showAnimaForActivity(Mine_Activity.this);
							}
						});
					} else {
						chezhuRelativeLayout.get(i).setOnClickListener(getListenerForCheZhuWeiRenZheng());
					}
				} else if (i == 4) {// 车主的评价管理
					if (state == 2) {
						chezhuRelativeLayout.get(i).setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(Mine_Activity.this, Mine_Pingjiaguanli_Activity.class);
								startActivity(intent);
								Publicmethod.showAnimaForActivity(Mine_Activity.this);
							}
						});
					} else {
						chezhuRelativeLayout.get(i).setOnClickListener(getListenerForCheZhuWeiRenZheng());
					}
				} else if (i == 5) {// 车主邀请好友
					chezhuRelativeLayout.get(i).setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(Mine_Activity.this, Mine_Share_Activity.class);
							startActivity(intent);
							Publicmethod.showAnimaForActivity(Mine_Activity.this);
						}
					});
				} else if (i == 7) {// 更多设置
					chezhuRelativeLayout.get(i).setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(Mine_Activity.this, Mine_GengDuo_Activity.class);
							startActivity(intent);
							Publicmethod.showAnimaForActivity(Mine_Activity.this);
						}
					});
				} else {
					chezhuRelativeLayout.get(i).setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Publicmethod.showDialog(Mine_Activity.this, "该功能尚在开发中 ");
						}
					});
				}
			}
		}
	}

	// 头部文字未登录显示的信息
	public void showPublicViewWeiDengLu() {
		Drawable right = getResources().getDrawable(R.drawable.btn_go);
		right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
		title.setCompoundDrawables(null, null, right, null);
		title.setText(getResources().getString(R.string.qingdneglu));
		// Clears the avatar image; the placeholder is set only by updateViewAfterDengLu.
		userImg.setImageBitmap(null);
		zuke.setBackgroundDrawable(getResources().getDrawable(R.drawable.radiobutton_zuke_weidenglu));
		chezhu.setBackgroundDrawable(getResources().getDrawable(R.drawable.radiobutton_chezhu_weidenglu));
		zukeButtonListView.get(1).setText("");
		zukeButtonListView.get(3).setText("");
		chezhuButtonListView.get(1).setText("");
		chezhuButtonListView.get(3).setText("");
		ImageView newcontentimg = (ImageView) zukeRelativeLayout.get(1).findViewById(R.id.newcontentimg);
		newcontentimg.setVisibility(View.GONE);
		newcontentimg = (ImageView) chezhuRelativeLayout.get(1).findViewById(R.id.newcontentimg);
		newcontentimg.setVisibility(View.GONE);
	}

	// 没有登录时给租客设置点击事件
	public void loadListenerWeiDengLuForZuKe() {
		for (int i = 0; i < zukeRelativeLayout.size(); i++) {
			if (i == 5) {// 租客邀请好友
				zukeRelativeLayout.get(i).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Mine_Activity.this, Mine_Share_Activity.class);
						startActivity(intent);
						Publicmethod.showAnimaForActivity(Mine_Activity.this);
					}
				});
			} else if (i == 7) {// 更多设置
				zukeRelativeLayout.get(i).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Mine_Activity.this, Mine_GengDuo_Activity.class);
						startActivity(intent);
						Publicmethod.showAnimaForActivity(Mine_Activity.this);
					}
				});
			} else {
				zukeRelativeLayout.get(i).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						gotodenglu();
					}
				});
			}
		}
	}

	// 没有登录时给车主设置点击事件
	public void loadListenerWeiDengLuForCheZhu() {
		// On the owner page only invite (5) works before login; settings (7) also goes to login,
		// unlike on the tenant page.
		for (int i = 0; i < chezhuRelativeLayout.size(); i++) {
			if (i == 5) {// 车主邀请好友
				chezhuRelativeLayout.get(i).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Mine_Activity.this, Mine_Share_Activity.class);
						startActivity(intent);
						Publicmethod.showAnimaForActivity(Mine_Activity.this);
					}
				});
			} else {
				chezhuRelativeLayout.get(i).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						gotodenglu();
					}
				});
			}
		}
	}

	// 车主未认证时的处理的交互过程
	public void ShowCheZhuWeiRenZheng() {
		if (ma.isIsdenglu() && ma.getLoginusermessage() != null) {
			if (ma.getLoginusermessage().getMasters() == 1 || ma.getLoginusermessage().getMasters() == 3) {
				int leixing = ma.getLoginusermessage().getUpcars();
				if (leixing == 0) {// 未发布车辆，去提交车主信息
					gotoTiJiaoCheMessage();
				} else {// 去找车
					gotoZhaoChe();
				}
			} else if (ma.getLoginusermessage().getMasters() == 0) {// 未认证，前去提交车主信息
				gotoTiJiaoCheMessage();
			} else if (ma.getLoginusermessage().getMasters() == 2) {// 已认证
				gotoZhaoChe();
			}
		}
	}

	// 去我要找车界面
	public void gotoZhaoChe() {
		ma.getRadioGroup().check(R.id.main_tab4);
	}

	// 去提交车主信息
	public void gotoTiJiaoCheMessage() {
		Intent intent = new Intent(this, CarOwner_TiJiaoCheMessage_Activity.class);
		// Request 1003 comes back to onActivityResult, which switches to the car tab on RESULT_OK.
		startActivityForResult(intent, 1003);
		Publicmethod.showAnimaForActivity(this);
	}

	@Override
	protected void onResume() {
		Publicmethod.showLogForI("mine onResume");
		super.onResume();
		if (ma.getLoginusermessage() == null) {
			updateViewAfterTuiChuDengLu();
		} else {
			Publicmethod.showLogForI("fa song getUserMessage 0000");
			Publicmethod.getUserMessage(this, ma);
		}
	}

	@Override
	protected void onPause() {
		Publicmethod.showLogForI("mine onPause");
		super.onPause();
	}

	@Override
	protected void onStart() {
		Publicmethod.showLogForI("mine onStart");
		super.onStart();
	}

	@Override
	protected void onRestart() {
		Publicmethod.showLogForI("mine onRestart");
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		Publicmethod.showLogForI("mine onDestroy");
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The "localImagePath" key must match the one read in onCreate.
		outState.putString("localImagePath", localImagePath);
		Publicmethod.savePublicData(outState,ma);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void dealResult(int resultCode, String result) {// http请求返回
		if (resultCode == 2) {
			Publicmethod.showToast(this, result);
		} else {
			BaseJsonResponseData bjrd = MyJsonUtils.getBaseJsonResponseData(result);
			int code = Publicmethod.dealBaseJsonResponseData(this, bjrd, false);
			if (code == 1) {
				if (bjrd.getActionName().equals("getUserInfo")) {// 用户信息相关的接口
					LoginUserMessage mum = MyJsonUtils.getLoginUsermessage(result);
					ma.setLoginusermessage(mum);
					ma.setIsdenglu(true);
					// View updates go through runOnUiThread, which runs at once on the main thread
					// and posts otherwise, so a reply delivered off the main thread cannot touch
					// views directly.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							updateViewAfterDengLu();
						}
					});
				}
			} else if (code == 1001) {// token失败
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						updateViewAfterTuiChuDengLu();
					}
				});
			}
		}
	}

	// 查看返回键，可以退出程序
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes the bottom sheet, then the share view. Only when neither is showing
		// does it count toward the double-press exit; the key is always consumed here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (bottomOperateView.isShow) {// 显示，此时不能执行back操作
				bottomOperateView.dismiss();
			} else if(shareview.isShow) {
				shareview.dismiss();
			} else {
				// When isFastDoubleClick reports a quick second press the screen finishes;
				// otherwise the hint toast is shown.
				if (Publicmethod.isFastDoubleClick()) {
					if (toast != null) {
						toast.cancel();
					}
					finish();// 双击退出程序
				} else {
					showToast();
				}
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void dealResult(int resultCode, String result, Bitmap data, int oparateid) {
		if (resultCode == 2) {
			Publicmethod.showToast(this, result);
		} else {
			BaseJsonResponseData model = MyJsonUtils.getBaseJsonResponseData(result);
			int code = Publicmethod.dealBaseJsonResponseData(this, model, true);
			if (code == 1) {
				if (model.getActionName().equals("uploadfs")) {
					// This local ma shadows the inherited field, so the user data is reached below
					// through Mine_Activity.this.ma.
					final YanZhengMaData ma = MyJsonUtils.getYanZHengMa(result);
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Publicmethod.showLogForI("url =" + ma.getUrl());
							String imageUrl = ma.getUrl();
							Mine_Activity.this.ma.getLoginusermessage().setHeadimg(imageUrl);
							ImageLoader.getInstance().displayImage(imageUrl, userImg, BitmapHelp.getDisplayImageOptions(2), new AnimateFirstDisplayListener(jindu),new JinduListentner(jindu));
						}
					});
				}
			}
		}
	}

	// 拍照
	class PaiZhaoListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			bottomOperateView.dismiss();
			localImagePath = PhotoUtils.takePicture(Mine_Activity.this);
			Publicmethod.showLogForI("localImagePath==" + localImagePath);
		}
	}

	// 相册
	class XiangCeListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			bottomOperateView.dismiss();
			PhotoUtils.selectPhoto(Mine_Activity.this);
		}
	}

	// 查看图片
	class ChaKanPicListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			if (ma.getLoginusermessage() != null) {
				ArrayList<String> imgurlList = new ArrayList<String>();
				imgurlList.add(ma.getLoginusermessage().getHeadimg());
				bottomOperateView.dismiss();
				Intent intent = new Intent(Mine_Activity.this, ShowBigPicActivity.class);
				intent.putExtra("urllist", imgurlList);
				intent.putExtra("index", 0);
				startActivity(intent);
				Publicmethod.showAnimaForActivity(Mine_Activity.this);
			}
		}
	}

	// 替换图片
	class TiHuanPicListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			bottomOperateView.dismiss();
			bottomOperateView.changeView("拍照", "相册", new PaiZhaoListener(), new XiangCeListener());
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					bottomOperateView.show();
				}
			}, 1000);
		}
	}

}
