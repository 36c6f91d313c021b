/*
 * Shows a car owner's orders as list rows, each with the renter's head image, the renter's phone
 * passed through Publicmethod.dealPhone, the pick-up time and the usage time. The adapter keeps a
 * reference to the order list, which updateListView swaps for a new one before asking the list to
 * redraw. getView reuses row views through a ViewHolder stored in the view's tag. Each row must be
 * refilled in full, because a recycled view still holds the last order's content.
 */
package com.fennelix.p2p.zuche.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fennelix.p2p.zuche.MyApplication;
import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.carowner.CarOwner_DingDanGuanLi_Activity;
import com.fennelix.p2p.zuche.bean.CarDingDanBean;
import com.fennelix.p2p.zuche.bean.LoginUserMessage;
import com.fennelix.p2p.zuche.listener.AnimateFirstDisplayListener;
import com.fennelix.p2p.zuche.listener.JinduListentner;
import com.fennelix.p2p.zuche.util.BitmapHelp;
import com.fennelix.p2p.zuche.util.Publicmethod;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@SuppressLint("InflateParams")
public class CarownerDingDanLieBiaoAdapter extends BaseAdapter {
	/**
	 * This context is cast to CarOwner_DingDanGuanLi_Activity in getView, so the adapter must be
	 * created with that activity.
	 */
	private Context mContext = null;
	private ArrayList<CarDingDanBean> dingdanData = null;
	private boolean  mBusy = false;
	private Handler myHanlder = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
		}
	};
	private MyApplication ma;
	public CarownerDingDanLieBiaoAdapter(Context context,ArrayList<CarDingDanBean> dingdanDatas,MyApplication ma) {
		mContext = context;
		dingdanData = dingdanDatas;
		this.ma = ma;
	}

	/**
	 * Keeps the caller's list by reference rather than copying it, so later changes to that list
	 * appear on the next redraw.
	 */
	public void updateListView(ArrayList<CarDingDanBean> list) {
		dingdanData = list;
		notifyDataSetChanged();
	}

	public void setFlagBusy(boolean busy){
		mBusy = busy;
	}

	/**
	 * A null list counts as zero rows, so the list view shows nothing instead of failing.
	 */
	public int getCount() {
		int count = 0;
		if (dingdanData  != null) {
			count = dingdanData.size();
		}
		return count;
	}

	/**
	 * Returns null when no list is set, and getView skips filling the row in that case.
	 */
	public CarDingDanBean getItem(int position) {
		CarDingDanBean item = null;
		if (dingdanData != null) {
			item = dingdanData.get(position);
		}
		return item;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.mydingdan_item, null);
			viewHolder.userimg = (ImageView) convertView.findViewById(R.id.userimg);
			
			// The cast fails with a ClassCastException if the context is any other activity. The
			// activity's dm field gives the screen width.
			CarOwner_DingDanGuanLi_Activity theactivity = (CarOwner_DingDanGuanLi_Activity)mContext;

			// Scales a 118 px square from a 720 px wide design to the real screen, using integer
			// division. For example, a width of 1080 gives 118 * 1080 / 720 = 177.
			int imagewidth = (118 * theactivity.dm.widthPixels) / 720;
			int imageheight = imagewidth;
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(imagewidth, imageheight);
			viewHolder.userimg.setLayoutParams(lp);
			viewHolder.userimg.setScaleType(ImageView.ScaleType.FIT_XY); 
			
			viewHolder.username = (TextView) convertView.findViewById(R.id.username);
			viewHolder.usecartime =(TextView) convertView.findViewById(R.id.usecartime);
			viewHolder.jindu = (TextView)convertView.findViewById(R.id.jindu);
			viewHolder.usercarlasttime = (TextView)convertView.findViewById(R.id.usercarlasttime);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CarDingDanBean cardingdan = getItem(position);
		if (cardingdan != null) {
			LoginUserMessage usermessae = cardingdan.getUsermessage();
			String headimg = usermessae.getHeadimg();
			String phone = usermessae.getPhone();
			// With no head image URL, the row shows the placeholder drawable. This also replaces
			// any image left over from a recycled row.
			if (headimg != null && !headimg.equals("")) {
				BitmapDisplayConfig config = new BitmapDisplayConfig(); 
				// The load runs asynchronously. The two listeners are handed the row's jindu text
				// view.
				ImageLoader.getInstance().displayImage(headimg,
						viewHolder.userimg,BitmapHelp.getDisplayImageOptions(2),new AnimateFirstDisplayListener(viewHolder.jindu),
						new JinduListentner(viewHolder.jindu));
			} else {
				viewHolder.userimg.setImageResource(R.drawable.pic_jiazai_touxiang);
			}
			
			// Clearing the text on an empty phone stops a recycled row from keeping the previous
			// renter's number.
			if (phone != null && !phone.equals("")) {
				viewHolder.username.setText(Publicmethod.dealPhone(phone));
			}else{
				viewHolder.username.setText("");
			}
			int usecartime = cardingdan.getFetchcartime();
			String usecarlasttime = cardingdan.getUsertime();
			SimpleDateFormat sd = new SimpleDateFormat("yyyy.MM.dd HH:mm");
			// The pick-up time is stored in seconds. Multiplying by 1000L does the math in long,
			// so a value like 1500000000 does not overflow int before it becomes milliseconds.
			String timestr = sd.format(new Date(usecartime * 1000L));
			viewHolder.usecartime.setText(timestr);
			viewHolder.usercarlasttime.setText(usecarlasttime);
		}
		return convertView;
	}

	private static class ViewHolder {
		ImageView userimg;
		TextView  username;
		TextView usecartime;
		TextView jindu;
		TextView usercarlasttime;
	}

}
