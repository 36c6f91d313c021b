/*
 * Drives the car-owner screen that shows how complete one car's listing is, and sends the user to
 * the screen that edits each part. The constructor inflates the layout, binds every widget and
 * attaches the click listeners. show() then puts that view into the host activity and recomputes
 * the progress from myCarDetailMessage. Each tappable row opens a sub-activity through the host
 * with its own request code and the current values as extras, so results arrive at
 * CarOwner_Activity rather than here. The context passed in must be a CarOwner_Activity that is
 * also a BaseActivity, because the code casts it to both.
 */
package com.fennelix.p2p.zuche.activity.carowner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fennelix.p2p.zuche.MyApplication;
import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.BaseActivity;
import com.fennelix.p2p.zuche.bean.CarDetailMessage;
import com.fennelix.p2p.zuche.bean.ChooseCarbrand;
import com.fennelix.p2p.zuche.listener.AnimateFirstDisplayListener;
import com.fennelix.p2p.zuche.listener.JinduListentner;
import com.fennelix.p2p.zuche.util.BitmapHelp;
import com.fennelix.p2p.zuche.util.Publicmethod;

import java.util.HashMap;

/**
 * Silences the lint warning about inflating with a null parent, which the constructor does for the
 * screen's root layout.
 */
@SuppressLint("InflateParams")
public class CarOwner_Activity_RenZhengView {
	private Context context;
	private CarOwner_Activity activity;
	private View view;
	private LayoutInflater inflate;
	private MyApplication ma;
	/**
	 * Starts as an empty object from init(); callers replace it through setMyCarDetailMessage
	 * before show() so the screen reflects a real car.
	 */
	public CarDetailMessage myCarDetailMessage;// 车辆的详细信息

	public TextView carnumber;
	// 车辆认证信息
	private ProgressBar renzhengProgressBar;
	private TextView showjindu;
	private Button quanbucheliang;
	private Button zengjia;
	// Img
	public ImageView carimg;
	private FrameLayout carimglayout;
	public ImageView wanshancheliangziliao;
	public ImageView jiaochedidian;
	public ImageView chuzujiage;
	public ImageView renzhengziliao;
	public ImageView cheliangmiaoshu;
	public ImageView ruhequche;
	// 提交资料
	private Button tijiaoziliao;
	// 进度
	private TextView jindu;

	public RelativeLayout wanshancheliangziliaolayout;
	public RelativeLayout jiaochedidianlayout;
	public RelativeLayout chuzujiagelayout;
	public RelativeLayout renzhengziliaolayout;
	public RelativeLayout cheliangmiaoshulayout;
	public RelativeLayout ruhequchelayout;

	/**
	 * The order matters: the view must be inflated before init(), because init() looks every
	 * widget up inside it.
	 */
	public CarOwner_Activity_RenZhengView(Context context, MyApplication ma) {
		this.context = context;
		this.ma = ma;
		this.activity = (CarOwner_Activity) context;
		inflate = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflate.inflate(R.layout.carowner_renzheng_activity, null);
		init();
	}

	/**
	 * Shows the view prepared in the constructor instead of inflating again, then refreshes the
	 * checkmarks and progress for the current data.
	 */
	public void show() {
		activity.setContentView(view);
		updateView0();
	}

	public void init() {
		// At construction the field is always null, so this creates a fresh empty object; a later
		// setter call replaces it.
		if (null == myCarDetailMessage) {
			myCarDetailMessage = new CarDetailMessage();
		}
		carnumber = (TextView) view.findViewById(R.id.carnumber);
		// 车辆信息认证状态
		renzhengProgressBar = (ProgressBar) view
				.findViewById(R.id.renzhengprogressbar);
		showjindu = (TextView) view.findViewById(R.id.showjindu);
		quanbucheliang = (Button) view.findViewById(R.id.quanbucheliang);
		zengjia = (Button) view.findViewById(R.id.zengjia);
		// img
		carimg = (ImageView) view.findViewById(R.id.carimg);
		carimglayout = (FrameLayout) view.findViewById(R.id.caiimglayout);
		// The picture frame is the screen width less 40 pixels, at a 4:3 ratio. For example, a
		// width of 1080 gives 1040 by 780.
		int widthpx = ((BaseActivity) activity).dm.widthPixels - 40;// 获取屏幕的宽
		int heightpx = (widthpx * 3) / 4;
		carimglayout.setLayoutParams(new LinearLayout.LayoutParams(widthpx, heightpx));
		wanshancheliangziliao = (ImageView) view
				.findViewById(R.id.wanshancheliangziliao);
		jiaochedidian = (ImageView) view.findViewById(R.id.jiaochedidian);
		chuzujiage = (ImageView) view.findViewById(R.id.chuzujiage);
		renzhengziliao = (ImageView) view.findViewById(R.id.renzhengziliao);
		cheliangmiaoshu = (ImageView) view.findViewById(R.id.cheliangmiaoshu);
		ruhequche = (ImageView) view.findViewById(R.id.ruhequche);
		// 提交资料
		tijiaoziliao = (Button) view.findViewById(R.id.tijiaoziliao);
		// 进度
		jindu = (TextView) view.findViewById(R.id.jindu);
		// RelativeLayout
		wanshancheliangziliaolayout = (RelativeLayout) view
				.findViewById(R.id.wanshancheliangziliaolayout);
		jiaochedidianlayout = (RelativeLayout) view
				.findViewById(R.id.jiaochedidianlayout);
		chuzujiagelayout = (RelativeLayout) view
				.findViewById(R.id.chuzujiagelayout);
		renzhengziliaolayout = (RelativeLayout) view
				.findViewById(R.id.renzhengziliaolayout);
		cheliangmiaoshulayout = (RelativeLayout) view
				.findViewById(R.id.cheliangmiaoshulayout);
		ruhequchelayout = (RelativeLayout) view
				.findViewById(R.id.ruhequchelayout);
		loadListener();
	}

	public void loadListener() {
		// Each widget gets its own listener instance, but they all read and write the same outer
		// fields, so one instance would behave the same.
		quanbucheliang.setOnClickListener(new MyOnClickListener());
		zengjia.setOnClickListener(new MyOnClickListener());
		carimg.setOnClickListener(new MyOnClickListener());
		wanshancheliangziliaolayout.setOnClickListener(new MyOnClickListener());
		jiaochedidianlayout.setOnClickListener(new MyOnClickListener());
		chuzujiagelayout.setOnClickListener(new MyOnClickListener());
		renzhengziliaolayout.setOnClickListener(new MyOnClickListener());
		cheliangmiaoshulayout.setOnClickListener(new MyOnClickListener());
		ruhequchelayout.setOnClickListener(new MyOnClickListener());
		tijiaoziliao.setOnClickListener(new MyOnClickListener());
	}

	/**
	 * 更新控件值
	 */
	public void updateView0() {
		// Adds up weighted points for each finished item. The first image, location, price and
		// four documents are worth 12 each and the brand/model is worth 16, which makes
		// 12+16+12+12+48 = 100. The description and pickup text set icons but add no points.
		int number = 0;
		// Stays true only if all four documents (ID image, the three car document images) are
		// present, and decides the checkmark for the documents row.
		boolean flag = true;
		// Requires getImgArray() to hold at least one element and a non-null first entry,
		// otherwise this throws.
		if (!myCarDetailMessage.getImgArray()[0].equals("")) {
			number = number + 12;
		}
		if (myCarDetailMessage.getChooseCarBrand().getCarKuanShiId() != 0) {
			number = number + 16;
			wanshancheliangziliao.setImageResource(R.drawable.icon_duigou);
		} else {
			wanshancheliangziliao.setImageResource(R.drawable.icon_jtr);
		}
		// Either coordinate being non-zero counts as a location being set; a point at exactly 0,0
		// counts as unset.
		if (myCarDetailMessage.getLatitude() != 0
				|| myCarDetailMessage.getLongitude() != 0) {
			number = number + 12;
			jiaochedidian.setImageResource(R.drawable.icon_duigou);
		} else {
			jiaochedidian.setImageResource(R.drawable.icon_jtr);
		}
		if (myCarDetailMessage.getRentalbalance() != 0) {
			number = number + 12;
			chuzujiage.setImageResource(R.drawable.icon_duigou);
		} else {
			chuzujiage.setImageResource(R.drawable.icon_jtr);
		}
		// A missing logged-in user counts the same as an empty ID image: no points, and the
		// documents row is marked unfinished.
		if (ma.getLoginusermessage() != null
				&& !ma.getLoginusermessage().getIdimgz().equals("")) {
			number = number + 12;
		} else {
			flag = false;
		}
		if (!myCarDetailMessage.getJqxianimg().equals("")) {
			number = number + 12;
		} else {
			flag = false;
		}
		if (!myCarDetailMessage.getDrivingimg().equals("")) {
			number = number + 12;
		} else {
			flag = false;
		}
		if (!myCarDetailMessage.getQxianimg().equals("")) {
			number = number + 12;
		} else {
			flag = false;
		}
		if (flag) {
			renzhengziliao.setImageResource(R.drawable.icon_duigou);
		} else {
			renzhengziliao.setImageResource(R.drawable.icon_jtr);
		}
		if (!myCarDetailMessage.getCardesc().equals("")) {
			cheliangmiaoshu.setImageResource(R.drawable.icon_duigou);
		} else {
			cheliangmiaoshu.setImageResource(R.drawable.icon_jtr);
		}
		if (!myCarDetailMessage.getFetchcar().equals("")) {
			ruhequche.setImageResource(R.drawable.icon_duigou);
		} else {
			ruhequche.setImageResource(R.drawable.icon_jtr);
		}
		// The same percentage is shown as text and fed to the progress bar, and the submit button
		// later reads it back from the bar.
		showjindu.setText(number + "%");
		renzhengProgressBar.setProgress(number);
		carnumber.setText(myCarDetailMessage.getCarnumber());
		// 显示车的图片
		if (!myCarDetailMessage.getImgArray()[0].equals("")) {
			ImageLoader.getInstance().displayImage(
					myCarDetailMessage.getImgArray()[0], carimg,
					BitmapHelp.getDisplayImageOptions(1),
					new AnimateFirstDisplayListener(jindu),// 动画事件
					new JinduListentner(jindu));// 进度条
		} else {
			carimg.setImageResource(R.drawable.pic_1);
		}
	}

	class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Every branch that opens a screen uses startActivityForResult on the host with a
			// distinct code (1003, 1008–1014), so the host can tell which edit came back.
			switch (v.getId()) {
			case R.id.carimg:
				Intent intent4 = new Intent(context,
						CarOwner_UpLoadCarImg_Activity.class);
				String[] stringarray = myCarDetailMessage.getImgArray();
				// Extras are numbered from 1, so array index 0 is sent as "image1", index 1 as
				// "image2", and so on for every slot, empty ones too.
				for (int i = 0; i < stringarray.length; i++) {
					intent4.putExtra("image" + (i + 1), stringarray[i]);
				}
				// carid is a static field on CarOwner_Activity, so every branch sends the id of
				// whichever car the host last set.
				intent4.putExtra("carid", CarOwner_Activity.carid);
				activity.startActivityForResult(intent4, 1010);
				Publicmethod.showAnimaForActivity((Activity) context);
				break;
			case R.id.zengjia:
				Intent intent3 = new Intent(context,
						CarOwner_TiJiaoCheMessage_Activity.class);
				activity.startActivityForResult(intent3, 1003);
				Publicmethod.showAnimaForActivity((Activity) context);
				break;
			case R.id.quanbucheliang:
				((CarOwner_Activity) context).showView2();
				break;
			case R.id.wanshancheliangziliaolayout:
				ChooseCarbrand choosebrand = myCarDetailMessage
						.getChooseCarBrand();
				// If the car has no brand object, tapping this row does nothing.
				if (null != choosebrand) {
					Intent intent = new Intent(context,
							CarOwner_CheLiangZiLiaoWanShan_Activity.class);
					intent.putExtra("chooseBrand", choosebrand);
					intent.putExtra("carnumber",
							myCarDetailMessage.getCarnumber());
					intent.putExtra("gearbox", myCarDetailMessage.getGearbox());
					intent.putExtra("displacement",
							myCarDetailMessage.getDisplacement());
					intent.putExtra("registertime",
							myCarDetailMessage.getRegistertime());
					intent.putExtra("seats", myCarDetailMessage.getSeats());
					intent.putExtra("nowkm", myCarDetailMessage.getNowkm());
					intent.putExtra("accessory",
							myCarDetailMessage.getAccessory());
					intent.putExtra("carid", CarOwner_Activity.carid);
					activity.startActivityForResult(intent, 1011);
					Publicmethod.showAnimaForActivity((Activity) context);
				}
				break;
			case R.id.jiaochedidianlayout:
				Intent intent1 = new Intent(context,
						CarOwner_JiaoCheDiDian_Activity.class);
				intent1.putExtra("latitude", myCarDetailMessage.getLatitude());
				intent1.putExtra("longitude", myCarDetailMessage.getLongitude());
				intent1.putExtra("carid", CarOwner_Activity.carid);
				activity.startActivityForResult(intent1, 1008);
				Publicmethod.showAnimaForActivity((Activity) context);
				break;
			case R.id.chuzujiagelayout:
				Intent intent2 = new Intent(context,
						CarOwner_ChuZuJiaGe_Activity.class);
				intent2.putExtra("rentalbalance",
						myCarDetailMessage.getRentalbalance());
				intent2.putExtra("kmlimit", myCarDetailMessage.getKmlimit());
				intent2.putExtra("kmoutbalance",
						myCarDetailMessage.getKmoutbalance());
				intent2.putExtra("rentsell", myCarDetailMessage.getRentsell());
				intent2.putExtra("donation", myCarDetailMessage.getDonation());
				intent2.putExtra("carid", CarOwner_Activity.carid);
				activity.startActivityForResult(intent2, 1009);
				Publicmethod.showAnimaForActivity((Activity) context);
				break;
			case R.id.renzhengziliaolayout:
				Intent intent5 = new Intent(context,
						CarOwner_RenZhengZiLiao_Activity.class);
				// The ID extras are added only when a user is logged in and has an ID image;
				// otherwise the documents screen gets neither "idimgz" nor "idcheck".
				if (ma.getLoginusermessage() != null
						&& ma.getLoginusermessage().getIdimgz() != null) {
					intent5.putExtra("idimgz", ma.getLoginusermessage()
							.getIdimgz());
					intent5.putExtra("idcheck", ma.getLoginusermessage()
							.getIdcheck());
				}
				intent5.putExtra("jqxianimg", myCarDetailMessage.getJqxianimg());
				intent5.putExtra("jqxcheck", myCarDetailMessage.getJqxcheck());
				intent5.putExtra("qxianimg", myCarDetailMessage.getQxianimg());
				intent5.putExtra("qxcheck", myCarDetailMessage.getQxcheck());
				intent5.putExtra("drivingimg",
						myCarDetailMessage.getDrivingimg());
				intent5.putExtra("dricheck", myCarDetailMessage.getDricheck());
				intent5.putExtra("carid", CarOwner_Activity.carid);
				activity.startActivityForResult(intent5, 1012);
				Publicmethod.showAnimaForActivity((Activity) context);
				break;
			case R.id.cheliangmiaoshulayout:
				Intent intent6 = new Intent(context,
						CarOwner_CheLiangMiaoShu_Activity.class);
				intent6.putExtra("cardesc", myCarDetailMessage.getCardesc());
				intent6.putExtra("carid", CarOwner_Activity.carid);
				activity.startActivityForResult(intent6, 1013);
				Publicmethod.showAnimaForActivity((Activity) context);
				break;
			case R.id.ruhequchelayout:
				Intent intent7 = new Intent(context,
						CarOwner_RuHeQuChe_Activity.class);
				intent7.putExtra("fetchcar", myCarDetailMessage.getFetchcar());
				intent7.putExtra("carid", CarOwner_Activity.carid);
				activity.startActivityForResult(intent7, 1014);
				Publicmethod.showAnimaForActivity((Activity) context);
				break;
			case R.id.tijiaoziliao:
				// Reads the bar rather than recomputing, so it relies on updateView0 having run
				// for the current data. It reaches 100 only when all eight scored items are
				// present.
				if (renzhengProgressBar.getProgress() == 100) {
					HashMap<String, Object> param = new HashMap<String, Object>();
					param.put("phone", ma.getPhonenumber());
					// 传递令牌token
					param.put("token", ma.getToken());
					// The request carries three maps: caller identity (phone and token), the row
					// to change (the car id), and the new values (fill level set to 100).
					HashMap<String, Object> where = new HashMap<String, Object>();
					where.put("id", CarOwner_Activity.carid);
					HashMap<String, Object> data = new HashMap<String, Object>();
					data.put("fillnum", 100);
					// Sends an "updateCarInfo" update for the car with the three maps. The final
					// argument is passed as null.
					Publicmethod.sendHttpDaiWhereAndUpdate(activity,
							"updateCarInfo", param, where, data, null);
				} else {
					// Shown instead of submitting when any scored item is still missing.
					Publicmethod.showToast(context, "您还有资料没有完善，请完善后再提交");
				}
				break;

			default:
				break;
			}
		}
	}

	public CarDetailMessage getMyCarDetailMessage() {
		return myCarDetailMessage;
	}

	/**
	 * Only stores the object and does not refresh widgets; call show() or updateView0() afterwards
	 * for the screen to reflect it.
	 */
	public void setMyCarDetailMessage(CarDetailMessage myCarDetailMessage) {
		this.myCarDetailMessage = myCarDetailMessage;
	}
}
