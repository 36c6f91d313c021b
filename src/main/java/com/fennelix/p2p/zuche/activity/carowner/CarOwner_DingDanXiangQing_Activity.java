/*
 * Shows one rental order to the car owner and lets the owner act on it. Setup reads the order id
 * from the intent extras and posts a getOrderOne request. dealResult receives every server reply,
 * and a successful getOrderOne rebuilds the screen: a header with the renter's avatar, masked
 * phone and pickup/return times, then either five stage views or a single cancelled view.
 * addChildView fills layoutArray with the content for each stage the order has reached, and
 * getStatusArrayByOrderStatus gives each stage view its status code. Agree, reject, comment and
 * fee-screen results come back through dealResult or onActivityResult, which update carDingDan and
 * the views on screen.
 */
package com.fennelix.p2p.zuche.activity.carowner;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.TextView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.BaseActivity;
import com.fennelix.p2p.zuche.bean.BaseJsonResponseData;
import com.fennelix.p2p.zuche.bean.CarDingDanBean;
import com.fennelix.p2p.zuche.bean.OneDingDan;
import com.fennelix.p2p.zuche.callback.HttpResutlCallback;
import com.fennelix.p2p.zuche.listener.AnimateFirstDisplayListener;
import com.fennelix.p2p.zuche.listener.JinduListentner;
import com.fennelix.p2p.zuche.util.BitmapHelp;
import com.fennelix.p2p.zuche.util.MyJsonUtils;
import com.fennelix.p2p.zuche.util.Publicmethod;
import com.fennelix.p2p.zuche.view.DingDanXiangQingView;

import java.text.DecimalFormat;
import java.util.HashMap;

@SuppressLint("InlinedApi")
@TargetApi(8)
public class CarOwner_DingDanXiangQing_Activity extends BaseActivity implements
		OnClickListener,HttpResutlCallback {

	/**
	 * Request code for the fee screen opened from the fee stage; onActivityResult acts only on
	 * replies that carry this code.
	 */
	private static final int FEIYONGSHOUQU = 101;// 费用授权
	private LayoutInflater layoutInflater;
	private LinearLayout container;
	/**
	 * Order id taken from the intent extras; every request sent from here and the bundle for the
	 * fee screen carry it.
	 */
	public String orderid;
	private ImageView userimg;
	private TextView username;
	private TextView jindu;
	private TextView usecartime;
	private TextView huanchetime;
	private TextView carnumber;
	/**
	 * Holds five stage views for a live order, or one for a cancelled order; it is replaced on
	 * every getOrderOne reply.
	 */
	private DingDanXiangQingView[] dingdantijiaoArray;
	/**
	 * Content layouts handed to the stage views by index. addChildView fills only indexes 0, 2 and
	 * 3, depending on status, so stages 2 and 5 always get a null content layout.
	 */
	private LinearLayout[] layoutArray;
	private Button back;
	private Button tongyi;
	private Button jujue;
	/**
	 * Latest order parsed from getOrderOne; click handlers read it and onActivityResult overwrites
	 * its fee fields in place.
	 */
	private CarDingDanBean carDingDan;
	private TextView yiqueren;
	private TextView yiquerenTextView;// 确认
	private TextView feiyong;
	private TextView shuoming;// 表该订单成失败后显示的文字
	private LinearLayout headlayout;// 显示头部的布局
	private LinearLayout shibailayout;// 显示之后失败的布局

	private String pingjiastr;// 评价文字

	private String[] titleArray;// 标题的文字

	/**
	 * Set from each getOrderOne reply and sent with the agree, reject and comment calls.
	 */
	private int carid;// 车辆的id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A no-title window feature must be requested before setContentView, or Android throws;
		// init then needs the inflated layout for its findViewById calls.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		setContentView(R.layout.carowner_dingdanxiangqing_activity);
		init();
	}

	private void init() {
		layoutInflater = getLayoutInflater();
		container = (LinearLayout) findViewById(R.id.container);
		back = (Button) findViewById(R.id.back); // 返回键
		carnumber = (TextView) findViewById(R.id.carnumber); // 车的信息：车品牌、尺寸、款式、车型
		userimg = (ImageView) findViewById(R.id.userimg);
		username = (TextView) findViewById(R.id.username);
		jindu = (TextView) findViewById(R.id.jindu);

		// Sizes the avatar square relative to a 720-pixel-wide design: on a 1080 px screen,
		// 1080*118/720 = 177 px per side, using integer division.
		int imagewidth = dm.widthPixels * 118 / 720;
		int imageheight = imagewidth;
		android.widget.FrameLayout.LayoutParams lp = new android.widget.FrameLayout.LayoutParams(
				imagewidth, imageheight);
		userimg.setLayoutParams(lp);

		usecartime = (TextView) findViewById(R.id.usecartime);
		huanchetime = (TextView) findViewById(R.id.huanchetime);
		headlayout = (LinearLayout) findViewById(R.id.headlayout); // 上面可以显示出来的布局，可以显示最原始的东西
		shibailayout = (LinearLayout) findViewById(R.id.shibailayout);// 显示上面失败的东西的布局
		shuoming = (TextView) findViewById(R.id.shuoming);
		back.setOnClickListener(this);
		// The first request is sent only after all views are bound, because the reply handler
		// writes into them.
		showView();
	}

	/**
	 * 初始化数据
	 */
	public void showView() {
		// With no extras or an empty order id, no request is sent and the screen keeps its
		// inflated defaults.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null)
			orderid = bundle.getString("orderid");
		if (orderid != null && !orderid.equals("")) {
			HashMap<String, Object> hashMap1 = new HashMap<String, Object>();
			hashMap1.put("phone", ma.getPhonenumber());
			hashMap1.put("token", ma.getToken());
			// The same phone, token and utp=1 auth map goes with every getOrderOne request in this
			// class; the order id travels in the second map.
			hashMap1.put("utp", 1);
			HashMap<String, Object> hashMap2 = new HashMap<String, Object>();
			hashMap2.put("orderid", orderid);

			Publicmethod.sendHttpDaiWhere(CarOwner_DingDanXiangQing_Activity.this,
					"getOrderOne", hashMap1, hashMap2, null);

		}

	}

	/**
	 * Re-sends getOrderOne with the order id already stored, without reading the intent again; the
	 * reply rebuilds the whole screen.
	 */
	public void refreshView() {
		if (!TextUtils.isEmpty(orderid)) {
			Publicmethod.showLogForI("CarOwner_DingDanXiangQing_Activity shua xin");
			HashMap<String, Object> hashMap1 = new HashMap<String, Object>();
			hashMap1.put("phone", ma.getPhonenumber());
			hashMap1.put("token", ma.getToken());
			hashMap1.put("utp", 1);
			HashMap<String, Object> hashMap2 = new HashMap<String, Object>();
			hashMap2.put("orderid", orderid);

			Publicmethod.sendHttpDaiWhere(CarOwner_DingDanXiangQing_Activity.this,
					"getOrderOne", hashMap1, hashMap2, null);

		}
	}

	/**
	 * Records the owner's last choice before the request is sent, so the ordercourse reply can
	 * label the result and stop the stage timer to match.
	 */
	private boolean tongyiflag = true;// 同意与否的标志，true是同意

	/**
	 * 添加view
	 * 
	 * @param cardingdan
	 */
	public void addChildView(CarDingDanBean cardingdan) {
		// Statuses 14 and 15 count as cancelled and add nothing. Otherwise each threshold (1, 5,
		// 7) adds one more stage's content, so higher statuses show all earlier stages.
		int orderstatus = cardingdan.getOrderstatus();
		if (orderstatus != 14 && orderstatus != 15) {
			// 订单没有被取消的情况
			if (orderstatus >= 1) {
				// 车主确认
				layoutArray[0] = (LinearLayout) layoutInflater.inflate(
						R.layout.carowner_dingdanxiangqing_contentview_chezhuqueren,
						null);
				tongyi = (Button) layoutArray[0].findViewById(R.id.tongyi);
				jujue = (Button) layoutArray[0].findViewById(R.id.jujue);

				yiquerenTextView = (TextView) layoutArray[0]
						.findViewById(R.id.yiqueren);
				// Agree and reject buttons show only while the order waits at status 1; any later
				// status shows the confirmed label in their place.
				if (orderstatus == 1) {
					tongyi.setVisibility(View.VISIBLE);
					jujue.setVisibility(View.VISIBLE);
					yiquerenTextView.setVisibility(View.GONE);
				} else {
					tongyi.setVisibility(View.GONE);
					jujue.setVisibility(View.GONE);
					yiquerenTextView.setVisibility(View.VISIBLE);
				}
				tongyi.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Publicmethod.showLogForI("dian ji tong yi");
						tongyiflag = true;
						// state==0 代表同意
						Publicmethod.changeDingDanState(
								CarOwner_DingDanXiangQing_Activity.this, ma, orderid,
								0, 1, carid);
					}
				});
				jujue.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						tongyiflag = false;
						// state==1 代表拒绝
						Publicmethod.changeDingDanState(
								CarOwner_DingDanXiangQing_Activity.this, ma, orderid,
								1, 1, carid);
					}
				});
			}
			// Fee stage: at status 5 the fees still need settling; above 5 they can only be
			// viewed.
			if (orderstatus >= 5) {
				// 费用授权
				layoutArray[2] = (LinearLayout) layoutInflater.inflate(
						R.layout.carowner_dingdanxiangqing_contentview_feiyongshouqu,
						null);
				LinearLayout feiyongshouqulayout = (LinearLayout) layoutArray[2]
						.findViewById(R.id.feiyongshouqulayout);
				feiyong = (TextView) layoutArray[2].findViewById(R.id.feiyong);
				yiqueren = (TextView) layoutArray[2].findViewById(R.id.yiqueren);
				// Reads the field carDingDan, not the parameter; both refer to the same order when
				// called from the getOrderOne reply.
				feiyong.setText(carDingDan.getActualcosts()+"");
				feiyongshouqulayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						// 下面的状态是等于5的情况
						if (orderstatus == 5) {
							intent.setClass(CarOwner_DingDanXiangQing_Activity.this,
									CarOwner_FeiYongJieSuan_Activity.class);
						} else {
							intent.setClass(CarOwner_DingDanXiangQing_Activity.this,
									CarOwner_FeiYongChakan_Activity.class);
						}
						// Hands over the rental window, rates and every fee part, so the fee
						// screen can show or recompute the total; it answers under FEIYONGSHOUQU.
						Bundle bundle = new Bundle();
						bundle.putInt("fetchcartime",
								carDingDan.getFetchcartime());
						bundle.putInt("backcartime", carDingDan.getBackcartime());
						bundle.putDouble("vkrentalbalance", carDingDan
								.getCarDetailMessage().getVkrentalbalance());
						bundle.putInt("oilcpty", carDingDan.getOilcpty());
						bundle.putDouble("kmoutbalance",
								carDingDan.getKmoutbalance());
						// 下面的是详细费用的东西
						bundle.putDouble("rental", carDingDan.getRental());// 租金
						bundle.putDouble("premium", carDingDan.getPremium());// 保险
						bundle.putDouble("oilcosts", carDingDan.getOilcosts());
						bundle.putDouble("outkm", carDingDan.getOutkm());
						bundle.putDouble("outkmcosts",
								carDingDan.getOutkmcosts());
						bundle.putDouble("orthercosts",
								carDingDan.getOrthercosts());
						bundle.putDouble("actualcosts",
								carDingDan.getActualcosts());

						bundle.putString("orderid", orderid);

						intent.putExtras(bundle);
						startActivityForResult(intent, FEIYONGSHOUQU);
						Publicmethod.showAnimaForActivity(CarOwner_DingDanXiangQing_Activity.this);
					}
				});
				// The confirmed label stays hidden but keeps its space while fees are still
				// pending at status 5.
				if (orderstatus == 5) {
					yiqueren.setVisibility(View.INVISIBLE);
				} else {
					yiqueren.setVisibility(View.VISIBLE);
				}
			}

			if (orderstatus >= 7) {
				// At status 7 or 16 the review stage is read-only only when isresponse is 1 or 3;
				// every other status from 7 up shows the finished review.
				if (orderstatus == 7 || orderstatus == 16) {
					if (cardingdan.getIsresponse() == 1
							|| cardingdan.getIsresponse() == 3) {
						showyiPingJiaView(cardingdan);
					} else {
						showWeiPingJiaView(cardingdan);
					}
				} else {
					showyiPingJiaView(cardingdan);
				}
			}
		}
	}

	/**
	 * 移除view
	 */
	public void removeChildView() {
		// Empties each stage view and content layout and then the container, so a new getOrderOne
		// reply can add fresh views without stacking them on the old ones.
		if (layoutArray != null) {
			for (int i = 0; i < layoutArray.length; i++) {
				if (layoutArray[i] != null) {
					layoutArray[i].removeAllViews();
				}
			}
		}

		if (dingdantijiaoArray != null) {
			for (int i = 0; i < dingdantijiaoArray.length; i++) {
				if (dingdantijiaoArray[i] != null) {
					dingdantijiaoArray[i].removeAllViews();
				}
			}
		}
		container.removeAllViews();
	}

	/**
	 * 根据订单的状态来得到里面布局的状态
	 * 
	 * @param orderstatus
	 * @return
	 */
	public int[] getStatusArrayByOrderStatus(int orderstatus,
			CarDingDanBean _cardingdantemp) {
		// Maps the status to one code per stage, with 0 for stages not reached. Examples: status 1
		// gives [3,0,0,0,0]; 5 gives [2,2,1,0,0]; 7 with isresponse 0 gives [2,2,2,1,0]; 8 gives
		// [2,2,2,2,2].
		int[] tempStatusArray = new int[5];
		for (int arrayTemp = 0; arrayTemp < tempStatusArray.length; arrayTemp++) {
			tempStatusArray[0] = 0;
		}
		if (orderstatus == 1) {
			tempStatusArray[0] = 3;
		} else if (orderstatus > 1) {
			tempStatusArray[0] = 2;
			// Status 2 leaves stage 2 at 0, while 3 marks it 1 and 4 or more mark it 2.
			if (orderstatus == 3) {
				tempStatusArray[1] = 1;
			} else if (orderstatus > 3) {
				if (orderstatus == 4) {
					tempStatusArray[1] = 2;
				} else if (orderstatus > 4) {
					tempStatusArray[1] = 2;
					if (orderstatus == 5) {
						tempStatusArray[2] = 1;
					} else if (orderstatus > 5) {
						tempStatusArray[2] = 2;
						// Statuses 6 and anything above 8 other than 16 leave the last two stages
						// at 0.
						if (orderstatus == 7 || orderstatus == 16) {
							if (_cardingdantemp.getIsresponse() == 1
									|| _cardingdantemp.getIsresponse() == 3) {
								tempStatusArray[3] = 2;
								tempStatusArray[4] = 1;
							} else {
								tempStatusArray[3] = 1;
							}

						} else if (orderstatus == 8) {
							tempStatusArray[3] = 2;
							tempStatusArray[4] = 2;
						}
					}
				}
			}
		}
		return tempStatusArray;
	}

	/**
	 * 租金的算法：整天按天计，不足一天的部分6小时以内按半天计，超过6小时按一天计
	 * 
	 * @param fenzhong
	 * @param zujin
	 * @return
	 */
	public String getRent(long fenzhong, double zujin) {
		// 1440是一天分钟数
		long tian = fenzhong / 1440;// 1天以上的租车分钟数
		// Example with 1830 minutes: tian=1, lixian=390, hours=6, lixianhours=30, so price is one
		// day plus a full day. With exactly 1800 minutes the remainder is 6h00 and only half a day
		// is added.
		long lixian = fenzhong % 1440;// 天数以下的时间差,单位是分钟
		long hours = lixian / 60;
		long lixianhours = lixian % 60;
		double price = 0;
		price = tian * zujin;
		// A whole number of days adds nothing for the remainder; 2880 minutes at a rate of 200
		// gives "400.00".
		if (hours == 0 && lixianhours == 0) {

		} else {
			// A remainder under 6 hours, or exactly 6h00, counts as half a day; 6h01 or more
			// counts as a full day.
			if (hours < 6) {
				price += zujin / 2; // 六个小时内不足就是半天
			} else if (hours == 6 && lixianhours == 0) {
				price += zujin / 2;
			} else {
				price += zujin;
			}
		}
		// Always two decimals: 1.5 days at 100 gives "150.00".
		DecimalFormat df = new DecimalFormat("0.00");
		return df.format(price);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			Publicmethod.showAnimaForActivity(CarOwner_DingDanXiangQing_Activity.this);
			break;
		case R.id.canceldingdan:// 取消订单
			// Cancelling is allowed only below status 4; from status 4 on, a toast says the renter
			// has already paid the violation deposit.
			if (carDingDan.getOrderstatus() < 4) {
				Publicmethod.cancleDingDanState(this, ma, orderid, 1);
			} else {
				Publicmethod.showToast(this, "租客已经支付了违章押金，不能再取消订单了");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 评论 评价
	 */
	public void showWeiPingJiaView(CarDingDanBean cardingdan) {
		// Builds the editable review form for stage 4, starting the score label at 0 and updating
		// it as the stars change.
		layoutArray[3] = (LinearLayout) layoutInflater
				.inflate(
						R.layout.carowner_dingdanxiangqing_contentview_geizukepingjia,
						null);
		final RatingBar pingfen = (RatingBar) layoutArray[3]
				.findViewById(R.id.pingfen);
		final TextView fenshu = (TextView) layoutArray[3]
				.findViewById(R.id.fenshu);
		Button queding = (Button) layoutArray[3].findViewById(R.id.queding);
		final EditText pingyu = (EditText) layoutArray[3]
				.findViewById(R.id.pingyu);
		TextView pingyutext = (TextView) layoutArray[3]
				.findViewById(R.id.pingyutext);
		TextView yiping = (TextView) layoutArray[3].findViewById(R.id.yiping);
		// Prefills the text box only when pingjiastr has been set.
		if (pingjiastr != null) {
			pingyu.setText(pingjiastr);
		}
		queding.setVisibility(View.VISIBLE);
		pingyu.setVisibility(View.VISIBLE);
		pingyutext.setVisibility(View.GONE);
		yiping.setVisibility(View.GONE);
		fenshu.setText("0分");
		pingfen.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				fenshu.setText(rating + "分");
			}
		});

		queding.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends the comment text and star rating; the addcomment reply then refetches the
				// order, so the read-only view replaces this form.
				Publicmethod.pinglun(CarOwner_DingDanXiangQing_Activity.this, ma,
						carDingDan, orderid, 1, pingyu.getText().toString(),
						pingfen.getRating(), carid);
			}
		});
	}

	/**
	 * 评论 评价
	 */
	public void showyiPingJiaView(CarDingDanBean cardingdan) {
		// Builds the same stage-4 layout in read-only form, showing the stored grade and comment
		// instead of the input box and button.
		layoutArray[3] = (LinearLayout) layoutInflater
				.inflate(
						R.layout.carowner_dingdanxiangqing_contentview_geizukepingjia,
						null);
		final RatingBar pingfen = (RatingBar) layoutArray[3]
				.findViewById(R.id.pingfen);
		final TextView fenshu = (TextView) layoutArray[3]
				.findViewById(R.id.fenshu);
		Button queding = (Button) layoutArray[3].findViewById(R.id.queding);
		final EditText pingyu = (EditText) layoutArray[3]
				.findViewById(R.id.pingyu);
		TextView pingyutext = (TextView) layoutArray[3]
				.findViewById(R.id.pingyutext);
		TextView yiping = (TextView) layoutArray[3].findViewById(R.id.yiping);
		if (pingjiastr != null) {
			pingyu.setText(pingjiastr);
		}
		queding.setVisibility(View.GONE);
		pingyu.setVisibility(View.GONE);
		pingyutext.setVisibility(View.VISIBLE);
		yiping.setVisibility(View.VISIBLE);
		fenshu.setText(cardingdan.getCmtgrades() + "分");
		pingfen.setRating((float) cardingdan.getCmtgrades());
		// A null or empty comment shows a "no comment" placeholder, not an empty label.
		if (cardingdan.getCmtcontents() != null
				&& !cardingdan.getCmtcontents().equals("")) {
			pingyutext.setText("评论：" + cardingdan.getCmtcontents());
		} else {
			pingyutext.setText("评论：无评论");
		}
		// Indicator mode keeps the stars fixed at the stored grade, so the user cannot change
		// them.
		pingfen.setIsIndicator(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Without result data nothing is updated, even on RESULT_OK.
		if (data != null) {

			switch (requestCode) {
			case FEIYONGSHOUQU:
				if (resultCode == Activity.RESULT_OK) {
					if (data != null) {
						// 费用授权完毕，更新费用
						double actualcosts = (Double) data.getExtras().get(
								"actualcosts");
						double rental = (Double) data.getExtras()
								.get("rental");
						double premium = (Double) data.getExtras().get(
								"premium");
						double oilcosts = (Double) data.getExtras().get(
								"oilcosts");
						double outkm = (Double) data.getExtras().get("outkm");
						double outkmcosts = (Double) data.getExtras().get(
								"outkmcosts");
						double orthercosts = (Double) data.getExtras().get(
								"orthercosts");
						// Writing the new fees back into carDingDan lets a second trip to the fee
						// screen start from the settled values without a refetch.
						carDingDan.setActualcosts(actualcosts);
						carDingDan.setRental(rental);
						carDingDan.setPremium(premium);
						carDingDan.setOilcosts(oilcosts);
						carDingDan.setOutkm(outkm);
						carDingDan.setOutkmcosts(outkmcosts);
						carDingDan.setOrthercosts(orthercosts);
						feiyong.setText(actualcosts + "");
						yiqueren.setVisibility(View.VISIBLE);
					}
				}
				break;

			default:
				break;
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private Handler myHanlder = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
		};
	};

	@Override
	public void dealResult(int resultCode, final String result) {
		// Result code 2 carries a message to show rather than JSON; any other code is parsed, and
		// the action name picks the branch.
		if (resultCode == 2) {
			Publicmethod.showToast(this, result);
		} else {
			final BaseJsonResponseData baseData = MyJsonUtils
					.getBaseJsonResponseData(result);
			// Status 1 is handled per action, status 0 shows the failure layout only for
			// getOrderOne, and any other status does nothing here.
			int status = Publicmethod.dealBaseJsonResponseData(
					CarOwner_DingDanXiangQing_Activity.this, baseData, false);
			if (status == 1) {
				if (baseData.getActionName().equals("getOrderOne")) {
					// UI changes are posted with runOnUiThread so they run on the main thread
					// whichever thread calls dealResult.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Old stage views are cleared before the new order is parsed, so a
							// refetch replaces the screen instead of appending to it.
							removeChildView();
							OneDingDan oneDindDan = MyJsonUtils.getOneDingDan(result);
							carDingDan = oneDindDan.getCarDingDan();
							carid = carDingDan.getCarid();
							carnumber.setText(Publicmethod.getCarXingHaoKuanshi(carDingDan.getCarDetailMessage()));
							// 显示头像信息之类的
							String headimg = carDingDan.getOdheadimg();
							String phone = carDingDan.getOdphone();
							if (headimg != null && !headimg.equals("")) {
								// 有头像的
								BitmapDisplayConfig bigPicDisplayConfig = new BitmapDisplayConfig();
								bigPicDisplayConfig.setBitmapConfig(Bitmap.Config.RGB_565);
								bigPicDisplayConfig.setLoadFailedDrawable(getResources().getDrawable(R.drawable.pic_wu));
								bigPicDisplayConfig.setLoadingDrawable(getResources().getDrawable(R.drawable.pic_jiazai_touxiang));
								 // The jindu text view is passed to both listeners, tying the
								 // image load progress and first display to that label.
								 ImageLoader.getInstance().displayImage(headimg, userimg,
								 BitmapHelp.getDisplayImageOptions(2),new AnimateFirstDisplayListener(jindu),new JinduListentner(jindu));
							} else {
								// No avatar URL means the loading placeholder stays shown as the
								// image.
								userimg.setImageResource(R.drawable.pic_jiazai_touxiang);
							}
							if (phone != null && !phone.equals("")) {
								// The phone is passed through dealPhone before display; an empty
								// or null phone leaves the name blank.
								username.setText(Publicmethod.dealPhone(phone));
							} else {
								username.setText("");
							}
							// 用车、还车时间
							int fetchcartime = carDingDan.getFetchcartime();// 取车时间的单位是秒
							int backcartime = carDingDan.getBackcartime();// 还车的时间
							// Fetch and return times are stored in seconds and turned into display
							// strings by formatTimeToString.
							usecartime.setText(Publicmethod.formatTimeToString(fetchcartime));
							huanchetime.setText(Publicmethod.formatTimeToString(backcartime));
							int orderstatus = carDingDan.getOrderstatus();
							// 订单没有被取消的情况
							if (orderstatus != 14
									&& orderstatus != 15) {
								/**************************************订单没有被取消的情况**********************************************/
								layoutArray = new LinearLayout[5];

								// 订单每个阶段对应一个view
								dingdantijiaoArray = new DingDanXiangQingView[5];
								android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(
										android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
										android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
								// Every stage view shares this one params object, giving each a 10
								// px margin on all sides.
								lp.bottomMargin = 10;
								lp.leftMargin = 10;
								lp.rightMargin = 10;
								lp.topMargin = 10;
								for (int i = 0; i < dingdantijiaoArray.length; i++) {
									dingdantijiaoArray[i] = new DingDanXiangQingView(
											CarOwner_DingDanXiangQing_Activity.this);
									dingdantijiaoArray[i]
											.setOrientation(LinearLayout.VERTICAL);
									dingdantijiaoArray[i].setLayoutParams(lp);

									container.addView(dingdantijiaoArray[i]);
								}
								// 下面是添加title里面需要的参数，代表文字，比如：车主确认、订单生效等
								titleArray = new String[5];
								titleArray[0] = getResources().getString(
										R.string.chezhuqueren);
								titleArray[1] = getResources().getString(
										R.string.dingdanshengxiao);
								titleArray[2] = getResources().getString(
										R.string.feiyongshouqu);
								titleArray[3] = getResources()
										.getString(
												R.string.dingdanwanchenggeizukepingjia);
								titleArray[4] = getResources().getString(
										R.string.hupingwancheng);
								// At status 7 or 16 with isresponse 0 or 1, the last stage's title
								// changes to a waiting-for-renter-review text.
								if ((orderstatus == 7 || orderstatus == 16)
										&& (carDingDan.getIsresponse() == 0 || carDingDan
												.getIsresponse() == 1)) {
									titleArray[4] = getResources().getString(
											R.string.dengdaizukepingjia);
								}

								// addChildView must run before the init loop, because init
								// receives the content layouts it places into layoutArray.
								addChildView(carDingDan);
								int[] statusArray = getStatusArrayByOrderStatus(
										orderstatus, carDingDan);
								Publicmethod.showLogForI("orderstatus=="
										+ orderstatus);
								for (int i = 0; i < dingdantijiaoArray.length; i++) {
									// Only the first stage of an order waiting at status 1 gets a
									// countdown. Times are taken from the server clock, so device
									// clock drift does not change it.
									if (orderstatus == 1 && i == 0) {
										// 订单待车主确认，用服务器时间计算剩余的确认时间
										long wholeTime = carDingDan.getCrtime()
												* 1000
												- carDingDan.getServertime()
												* 1000 + 15 * 60 * 1000;// 刚好是15分钟算取消
										// Passed to init along with wholeTime as a 1000 ms step.
										long jiange = 1000;
										dingdantijiaoArray[i].init(
												CarOwner_DingDanXiangQing_Activity.this,
												i + 1, titleArray[i],
												statusArray[i], layoutArray[i],
												wholeTime, jiange);
									} else {
										dingdantijiaoArray[i].init(
												CarOwner_DingDanXiangQing_Activity.this,
												i + 1, titleArray[i],
												statusArray[i], layoutArray[i]);
									}

								}

							} else {
								/**************************************订单被取消的情况**********************************************/
								// 下面是添加title里面需要的参数，代表文字，比如：已取消
								dingdantijiaoArray = new DingDanXiangQingView[1];
								android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(
										android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
										android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
								lp.bottomMargin = 10;
								lp.leftMargin = 10;
								lp.rightMargin = 10;
								lp.topMargin = 10;
								for (int i = 0; i < dingdantijiaoArray.length; i++) {
									dingdantijiaoArray[i] = new DingDanXiangQingView(
											CarOwner_DingDanXiangQing_Activity.this);
									dingdantijiaoArray[i]
											.setOrientation(LinearLayout.VERTICAL);
									dingdantijiaoArray[i].setLayoutParams(lp);

									container.addView(dingdantijiaoArray[i]);
								}
								titleArray = new String[1];
								titleArray[0] = getResources().getString(
										R.string.dingdanyiquxiao);
								for (int i = 0; i < dingdantijiaoArray.length; i++) {
									// A cancelled order gets one stage titled as cancelled, with
									// status code 4 and no content layout.
									dingdantijiaoArray[i].init(
											CarOwner_DingDanXiangQing_Activity.this,
											i + 1, titleArray[i], 4, null);
								}

							}

						}
					});
				} else if (baseData.getActionName().equals("ordercourse")) {
					// 进行订单同意或拒绝操作后
					Publicmethod.showToast(this, baseData.getMsgs());
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// Relies on the getOrderOne views already built, since tongyi, jujue
							// and the first stage view come from that reply.
							dingdantijiaoArray[0].cancelTimer(tongyiflag);
							tongyi.setVisibility(View.GONE);
							jujue.setVisibility(View.GONE);
							yiquerenTextView.setVisibility(View.VISIBLE);
							if (tongyiflag) {
								yiquerenTextView.setText("已确认");
							} else {
								yiquerenTextView.setText("已拒绝");
							}
						}
					});
				} else if (baseData.getActionName().equals("cancelorder")) {
					Publicmethod.showToast(this, baseData.getMsgs());
				} else if (baseData.getActionName().equals("addcomment")) {
					// 评论完毕，刷新界面
					Publicmethod.showToast(this, baseData.getMsgs());
					// After a comment is posted, the order is requested again with the same auth
					// and order id maps, so the review stage rebuilds as read-only.
					HashMap<String, Object> hashMap1 = new HashMap<String, Object>();
					hashMap1.put("phone", ma.getPhonenumber());
					hashMap1.put("token", ma.getToken());
					hashMap1.put("utp", 1);
					HashMap<String, Object> hashMap2 = new HashMap<String, Object>();
					hashMap2.put("orderid", orderid);
					Publicmethod.sendHttpDaiWhere(CarOwner_DingDanXiangQing_Activity.this,
							"getOrderOne", hashMap1, hashMap2, null);
				}
			} else if (status == 0) {
				// 提示订单不存在
				if (baseData.getActionName().equals("getOrderOne")) {
					// Status 0 on getOrderOne hides the order header and shows the server's
					// message in the failure layout.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							headlayout.setVisibility(View.GONE);
							shibailayout.setVisibility(View.VISIBLE);
							shuoming.setText(baseData.getMsgs());
						}
					});
				}
			} 

		}
	}

	

}
