/*
 * Binds a list of rental orders to rows showing the car photo, model, price, gearbox icon, specs,
 * insurance icon, pickup time and an order-status label with an optional action button. The data
 * list may be replaced through updateView, which triggers a redraw, and a null list reads as
 * empty. Row views are recycled through a ViewHolder stored as the view tag, so getView resets the
 * fields it uses on each call. The image size is computed once per inflated row from the hosting
 * activity's screen width. The status code picks the label, and for codes 7 and 16 the response
 * flag refines it.
 */
package com.fennelix.p2p.zuche.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.rentman.RentMan_DingDanLieBiao_Activity;
import com.fennelix.p2p.zuche.bean.CarDingDanBean;
import com.fennelix.p2p.zuche.listener.AnimateFirstDisplayListener;
import com.fennelix.p2p.zuche.listener.JinduListentner;
import com.fennelix.p2p.zuche.util.BitmapHelp;
import com.fennelix.p2p.zuche.util.Publicmethod;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RentMan_DingDan_Adapter extends BaseAdapter {

	private Context mContext = null;
	private List<CarDingDanBean> carData = null;

	/**
	 * The context must be a RentMan_DingDanLieBiao_Activity, since getView casts it to read the
	 * screen width when inflating a row.
	 */
	public RentMan_DingDan_Adapter(Context context, List<CarDingDanBean> carDatas) {
		mContext = context;
		this.carData = carDatas;
	}

	public void updateView(List<CarDingDanBean> thecarData) {
		// Replaces the held list reference and asks the list to rebind all rows.
		this.carData = thecarData;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the adapter can be created before data arrives.
		return carData != null ? carData.size() : 0;
	}

	@Override
	public CarDingDanBean getItem(int position) {
		return carData != null ? carData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.dingdan_item,
					null);
			viewHolder.youhui = (TextView) convertView.findViewById(R.id.youhui);
			viewHolder.carImg = (ImageView) convertView.findViewById(R.id.carimg);
			// The cast throws ClassCastException if the adapter was built with any other context.
			RentMan_DingDanLieBiao_Activity theactivity=(RentMan_DingDanLieBiao_Activity)mContext;
			// Width scales 200 pixels of a 720-pixel-wide screen to the actual width, and height
			// keeps a 4:3 ratio; on a 1080-pixel screen this gives 1080*200/720 = 300 by
			// 300*150/200 = 225. Multiplying before dividing keeps integer division from losing
			// precision.
			int imagewidth=theactivity.dm.widthPixels*200/720;
			int imageheight=imagewidth*150/200;
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(imagewidth, imageheight);  
			viewHolder.carImg.setLayoutParams(lp);
			// FIT_XY stretches each photo to fill the fixed box regardless of its own aspect
			// ratio.
			viewHolder.carImg.setScaleType(ImageView.ScaleType.FIT_XY);
			viewHolder.jindu=(TextView)convertView.findViewById(R.id.jindu);
			viewHolder.carName = (TextView) convertView.findViewById(R.id.carname);
			viewHolder.carPrice = (TextView) convertView.findViewById(R.id.carprice);
			viewHolder.carTypeImg = (ImageView) convertView.findViewById(R.id.cartype);
			viewHolder.carDetail = (TextView) convertView.findViewById(R.id.cardetaile);
			viewHolder.baoXianImg = (ImageView) convertView.findViewById(R.id.baoxianimg);
			viewHolder.quchetime = (TextView) convertView.findViewById(R.id.quchetime);
			viewHolder.dingdanzhuangtai = (TextView) convertView.findViewById(R.id.dingdanzhuangtai);
			viewHolder.operationbutton = (TextView) convertView.findViewById(R.id.operationbutton);
			viewHolder.quchetimeimg = (ImageView) convertView.findViewById(R.id.quchetimeimg);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Each field below is set in both branches of its condition because the row may be
		// recycled from another order.
		CarDingDanBean dingdanmessage = getItem(position);

		if (dingdanmessage != null) {
			// Only the first URL of the car's image array is shown; without a detail object, an
			// image array or a first entry, the placeholder car picture is used instead. Both
			// loader listeners receive the row's jindu text view.
			if (dingdanmessage.getCarDetailMessage() != null && dingdanmessage.getCarDetailMessage().getImgArray() != null && dingdanmessage.getCarDetailMessage().getImgArray()[0]!=null) {
				ImageLoader.getInstance().displayImage(dingdanmessage.getCarDetailMessage().getImgArray()[0], viewHolder.carImg,
						BitmapHelp.getDisplayImageOptions(1), new AnimateFirstDisplayListener(viewHolder.jindu),new JinduListentner(viewHolder.jindu));
			} else {
				viewHolder.carImg.setImageResource(R.drawable.pic_car);
			}

			viewHolder.carName.setText(dingdanmessage.getCarDetailMessage().getChooseCarBrand()
					.getCarXingHaoName());
			// The rental balance is cast to int before display, so a fractional amount such as
			// 199.9 shows as ¥199.
			viewHolder.carPrice.setText("¥" + (int)dingdanmessage.getVkrentalbalance());
			// Gearbox code 1 shows the icon_shou drawable and every other code shows icon_auto;
			// the same code is turned into text by Publicmethod.getbianSuXiangName below.
			if (dingdanmessage.getCarDetailMessage().getGearbox() == 1) {
				viewHolder.carTypeImg.setImageResource(R.drawable.icon_shou);
			} else {
				viewHolder.carTypeImg.setImageResource(R.drawable.icon_auto);
			}
			// A positive favorable value is shown as a percentage; otherwise the text is cleared
			// and the view made INVISIBLE, which keeps its space in the row so the layout does not
			// shift.
			if(dingdanmessage.getCarDetailMessage().getFavorable()>0){
				viewHolder.youhui.setText("已省"+dingdanmessage.getCarDetailMessage().getFavorable()+"%");
				viewHolder.youhui.setVisibility(View.VISIBLE);
			}else{
				viewHolder.youhui.setText("");
				viewHolder.youhui.setVisibility(View.INVISIBLE);
			}
			// Specs read as gearbox name, displacement and seat count separated by slashes, e.g. a
			// name, 1.6 and 5 join into name/1.6/5 followed by the seat suffix.
			viewHolder.carDetail.setText(Publicmethod.getbianSuXiangName(dingdanmessage.getCarDetailMessage().getGearbox()) +"/"
					+ dingdanmessage.getCarDetailMessage().getDisplacement() + "/"
					+ dingdanmessage.getCarDetailMessage().getSeats()+"座");
			// Clearing the drawable in the else branch stops a recycled row from keeping the
			// insurance icon of a previous order.
			if(Publicmethod.isqxcheck(dingdanmessage.getCarDetailMessage().getQxcheck())){
				viewHolder.baoXianImg.setImageResource(R.drawable.icon_quanxian);
			} else {
				viewHolder.baoXianImg.setImageDrawable(null);
			}
			// Pickup time is held in seconds and formatted by convertTimeToString.
			viewHolder.quchetime.setText(convertTimeToString(dingdanmessage.getFetchcartime()));
			viewHolder.quchetimeimg.setImageResource(R.drawable.bg_time_xiao);
			// Each status branch sets the status text and the button's visibility itself. A status
			// not listed here (for example 9) clears the text and hides the button.
			if (dingdanmessage.getOrderstatus() == 1) {
				viewHolder.dingdanzhuangtai.setText(mContext.getResources().getString(
						R.string.dengdaichezhuqueren));// 等待车主确认
				viewHolder.operationbutton.setVisibility(View.GONE);
			} else if (dingdanmessage.getOrderstatus() == 2) {
				viewHolder.dingdanzhuangtai.setText(mContext.getResources().getString(
						R.string.dengdaizhifuyajin));// 等待支付押金
				// Status 2 is the only code that uses the btn_ddcheng background with the fukuan
				// label.
				viewHolder.operationbutton.setBackgroundResource(R.drawable.btn_ddcheng);
				viewHolder.operationbutton.setText(mContext.getResources().getString(R.string.fukuan));
				viewHolder.operationbutton.setVisibility(View.VISIBLE);
			} else if (dingdanmessage.getOrderstatus() == 3) {
				viewHolder.dingdanzhuangtai
						.setText(mContext.getResources().getString(R.string.dengdaiyongche));// 等待用车
				viewHolder.operationbutton.setVisibility(View.GONE);
			} else if (dingdanmessage.getOrderstatus() == 4) {
				viewHolder.dingdanzhuangtai
						.setText(mContext.getResources().getString(R.string.yongchejinxingzhong));// 用车进行中
				// Background colour 0 makes the button transparent. Its text is cleared in this
				// branch.
				viewHolder.operationbutton.setBackgroundColor(0);
				viewHolder.operationbutton.setText("");
				viewHolder.operationbutton.setVisibility(View.VISIBLE);
			} else if (dingdanmessage.getOrderstatus() == 5) {
				viewHolder.dingdanzhuangtai.setText(mContext.getResources().getString(
						R.string.dengdaichezhuquerenfeiyong));// 等待车主确认费用
				viewHolder.operationbutton.setBackgroundResource(R.drawable.btn_ddhong);
				viewHolder.operationbutton.setText(mContext.getResources().getString(R.string.queren));
				viewHolder.operationbutton.setVisibility(View.VISIBLE);
			} else if (dingdanmessage.getOrderstatus() == 6) {
				viewHolder.dingdanzhuangtai.setText(mContext.getResources().getString(
						R.string.feiyongjiesuan));// 费用结算
				viewHolder.operationbutton.setBackgroundResource(R.drawable.btn_ddhong);
				viewHolder.operationbutton.setText(mContext.getResources().getString(R.string.queren));
				viewHolder.operationbutton.setVisibility(View.VISIBLE);
			} else if (dingdanmessage.getOrderstatus() == 7||dingdanmessage.getOrderstatus() ==16) {
				if(dingdanmessage.getIsresponse()==2||dingdanmessage.getIsresponse()==3){
					viewHolder.dingdanzhuangtai.setText(mContext.getResources().getString(R.string.dingdanwancheng));//订单完成
				}else{
					viewHolder.dingdanzhuangtai.setText(mContext.getResources().getString(R.string.daipingjia));// 待评价
				}
				
				viewHolder.operationbutton.setBackgroundResource(R.drawable.btn_ddhong);
				viewHolder.operationbutton.setText(mContext.getResources().getString(R.string.queren));
				viewHolder.operationbutton.setVisibility(View.VISIBLE);
			} else if (dingdanmessage.getOrderstatus() == 8) {
				viewHolder.dingdanzhuangtai.setText(mContext.getResources().getString(
						R.string.dingdanwancheng));// 订单完成
				// Status 8 uses the btn_ddhei background and shanchu label, distinct from the
				// btn_ddhong confirm button of codes 5, 6, 7 and 16.
				viewHolder.operationbutton.setBackgroundResource(R.drawable.btn_ddhei);
				viewHolder.operationbutton.setText(mContext.getResources().getString(R.string.shanchu));
				viewHolder.operationbutton.setVisibility(View.VISIBLE);
			} else if (dingdanmessage.getOrderstatus() == 10) {
				viewHolder.dingdanzhuangtai.setText(mContext.getResources().getString(
						R.string.chezhuyaoqiuquxiaodingdan));// 车主要求取消订单
				// Codes 10 through 15 each keep a visible but transparent, empty button, so the
				// row keeps the button's space, unlike codes 1 and 3, which remove it with GONE.
				viewHolder.operationbutton.setBackgroundColor(0);
				viewHolder.operationbutton.setText("");
				viewHolder.operationbutton.setVisibility(View.VISIBLE);
			} else if (dingdanmessage.getOrderstatus() == 11) {
				viewHolder.dingdanzhuangtai.setText(mContext.getResources().getString(
						R.string.chezhuquxiaodingdan));// 车主取消订单
				viewHolder.operationbutton.setBackgroundColor(0);
				viewHolder.operationbutton.setText("");
				viewHolder.operationbutton.setVisibility(View.VISIBLE);
			} else if (dingdanmessage.getOrderstatus() == 12) {
				viewHolder.dingdanzhuangtai.setText(mContext.getResources().getString(
						R.string.zukeyaoqiuquxiaodingdan));// 租客要求取消订单
				viewHolder.operationbutton.setBackgroundColor(0);
				viewHolder.operationbutton.setText("");
				viewHolder.operationbutton.setVisibility(View.VISIBLE);
			} else if (dingdanmessage.getOrderstatus() == 13) {
				viewHolder.dingdanzhuangtai.setText(mContext.getResources().getString(
						R.string.zukequxiaodingdan));// 租客取消订单
				viewHolder.operationbutton.setBackgroundColor(0);
				viewHolder.operationbutton.setText("");
				viewHolder.operationbutton.setVisibility(View.VISIBLE);
			} else if (dingdanmessage.getOrderstatus() == 14) {
				viewHolder.dingdanzhuangtai.setText(mContext.getResources().getString(
						R.string.chezhujujuejieshoudindgan));// 车主拒绝接受订单
				viewHolder.operationbutton.setBackgroundColor(0);
				viewHolder.operationbutton.setText("");
				viewHolder.operationbutton.setVisibility(View.VISIBLE);
			} else if (dingdanmessage.getOrderstatus() == 15) {
				viewHolder.dingdanzhuangtai.setText(mContext.getResources().getString(
						R.string.zukezhifuchaoshi));// 租客支付超时
				viewHolder.operationbutton.setBackgroundColor(0);
				viewHolder.operationbutton.setText("");
				viewHolder.operationbutton.setVisibility(View.VISIBLE);
			} else {
				viewHolder.dingdanzhuangtai.setText("");
				viewHolder.operationbutton.setVisibility(View.GONE);
			}
		}

		return convertView;
	}
	/**
	 * Formats a pickup time given in seconds since the epoch, using the default time zone. The
	 * 1000L literal widens the product to long first; with an int literal, a value like
	 * 1,500,000,000 seconds would overflow before reaching Date.
	 */
	@SuppressLint("SimpleDateFormat") 
	public String convertTimeToString(int timevalue){
		SimpleDateFormat sm = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return "取车时间："+sm.format(new Date(timevalue* 1000L));
	}
	/**
	 * Holds the views looked up once per inflated row so rebinding skips findViewById.
	 */
	private static class ViewHolder {
		ImageView carImg;
		TextView carName;
		TextView carPrice;
		ImageView carTypeImg;
		TextView carDetail;
		ImageView baoXianImg;
		TextView quchetime;
		TextView dingdanzhuangtai;
		TextView operationbutton;
		ImageView quchetimeimg;
		TextView youhui;
		TextView jindu;
	}
}
