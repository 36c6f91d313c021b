/*
 * Binds a mixed list of rental cars and stores into rows of the carlist_item layout for an Android
 * list view. The list comes in through the constructor or updateView, and getCount and getItem
 * read it, treating a null list as empty. getView inflates a row once, caches its child views in a
 * ViewHolder kept as the view's tag, and then fills the row from either a CarDetailMessage or,
 * when that cast fails, a MenDianbean. Rows are recycled, so each branch resets every visibility,
 * image and background that the other branch may have changed.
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
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.BaseActivity;
import com.fennelix.p2p.zuche.bean.BaseJsonResponseData;
import com.fennelix.p2p.zuche.bean.CarDetailMessage;
import com.fennelix.p2p.zuche.bean.MenDianbean;
import com.fennelix.p2p.zuche.listener.AnimateFirstDisplayListener;
import com.fennelix.p2p.zuche.listener.JinduListentner;
import com.fennelix.p2p.zuche.util.BitmapHelp;
import com.fennelix.p2p.zuche.util.Publicmethod;

import java.util.List;

public class ZuiXinCarAdapter extends BaseAdapter {

	private Context mContext = null;
	/**
	 * May be null, and each accessor below checks for that instead of requiring a list.
	 */
	private List<BaseJsonResponseData> carData = null;

	/**
	 * The context must be a BaseActivity, because getView casts it to read the screen width for
	 * the thumbnail size.
	 */
	public ZuiXinCarAdapter(Context context, List<BaseJsonResponseData> carDatas) {
		this.mContext = context;
		this.carData = carDatas;
	}
	
	/**更新CarData**/
	public void updateView(List<BaseJsonResponseData> carData) {
		// Keeps the caller's list object itself, and notifyDataSetChanged makes the list view ask
		// for count and rows again.
		this.carData = carData;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int count = 0;
		if (carData!=null) {
			count = carData.size();
		}
		return count;
	}

	@Override
	public BaseJsonResponseData getItem(int position) {
		BaseJsonResponseData item = null;
		if (carData!=null) {
			item = carData.get(position);
		}
		return item;
	}

	/**
	 * Row ids are just positions, so the same id can name a different item after updateView.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A row is inflated only when no recycled view is passed in; otherwise the cached holder is
	 * reused and every field is rewritten for the new item.
	 */
	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			LayoutInflater mInflater = LayoutInflater.from(mContext);
			// Inflated without a parent, so the row is not attached here; the caller attaches the
			// returned view.
			convertView = mInflater.inflate(R.layout.carlist_item, null);
			viewHolder.youhui = (TextView)convertView.findViewById(R.id.youhui);
			
			viewHolder.carImg = (ImageView) convertView.findViewById(R.id.carimg);
			// The thumbnail width is 200/720 of the screen width, multiplied before dividing so
			// integer division loses little: a 1080 px wide screen gives 1080*200/720 = 300.
			int imagewidth = ((BaseActivity)mContext).dm.widthPixels*200/720;
			// The height keeps a 4:3 ratio, so a width of 300 gives 300*150/200 = 225.
			int imageheight = imagewidth*150/200;

			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(imagewidth, imageheight);
			
			viewHolder.carImg.setLayoutParams(lp);
			// FIT_XY stretches every image to exactly this box, whatever its own aspect ratio.
			viewHolder.carImg.setScaleType(ImageView.ScaleType.FIT_XY);
			
			viewHolder.mendianimg = (ImageView)convertView.findViewById(R.id.mendianimg);
			viewHolder.carName = (TextView) convertView.findViewById(R.id.carname);
			viewHolder.jindu = (TextView) convertView.findViewById(R.id.jindu);
			viewHolder.carPrice = (TextView) convertView.findViewById(R.id.carprice);
			viewHolder.carTypeImg = (ImageView) convertView.findViewById(R.id.cartype);
			viewHolder.carlocationimg = (ImageView) convertView.findViewById(R.id.carlocationimg);
			viewHolder.carDetail = (TextView) convertView.findViewById(R.id.cardetaile);
			viewHolder.carLocation = (TextView) convertView.findViewById(R.id.carlocation);
			viewHolder.carLevel = (TextView) convertView.findViewById(R.id.carmark);
			viewHolder.baoXianImg = (ImageView) convertView.findViewById(R.id.baoxianimg);
			viewHolder.zuCheImg = (ImageView) convertView.findViewById(R.id.chuzuimg);
			viewHolder.pingfen = (RatingBar)convertView.findViewById(R.id.pingfen);
			// Storing the holder as the tag lets recycled rows skip all of these findViewById
			// lookups.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A null entry skips all binding, so a recycled row would keep whatever the previous item
		// put there.
		BaseJsonResponseData baseData = getItem(position);
		// 当前条目信息
		if (baseData!=null) {
			try {
				// This cast chooses the row kind: a car is bound here, and anything else throws
				// ClassCastException and is bound as a store in the catch block.
				CarDetailMessage carMessage = (CarDetailMessage)baseData;
				// 图片的显示
				ImageLoader.getInstance().displayImage(carMessage.getImgArray()[0],viewHolder.carImg,BitmapHelp.getDisplayImageOptions(1), 
						new AnimateFirstDisplayListener(viewHolder.jindu), new JinduListentner(viewHolder.jindu));
				// 汽车品牌的显示
				viewHolder.carName.setText(carMessage.getChooseCarBrand().getCarPinPaiName() + " " + carMessage.getChooseCarBrand().getCarXingHaoName());
				// Shows the price and hides the store icon again, because the store branch flips
				// both; the price below is cast to int, so 199.9 shows as 199元/天.
				viewHolder.carPrice.setVisibility(View.VISIBLE);
				viewHolder.mendianimg.setVisibility(View.GONE);
				// 显示车的日租金价格,VkRentalBalance
				viewHolder.carPrice.setText((int)carMessage.getVkrentalbalance() + "元/天");
				viewHolder.carlocationimg.setImageResource(R.drawable.icon_weizhi);
				// Gearbox code 1 picks the manual icon, and every other value picks the automatic
				// one.
				if (carMessage.getGearbox() == 1) {
					//手动的
					viewHolder.carTypeImg.setImageResource(R.drawable.icon_shou);
				} else {//自动的
					viewHolder.carTypeImg.setImageResource(R.drawable.icon_auto);
				}
				// Only a positive discount shows the badge, e.g. favorable 15 gives 已省15%; zero or
				// less clears and hides it, and INVISIBLE keeps its space in the layout.
				if (carMessage.getFavorable()>0) {
					viewHolder.youhui.setText("已省" + carMessage.getFavorable() + "%");
					viewHolder.youhui.setVisibility(View.VISIBLE);
				}else{
					viewHolder.youhui.setText("");
					viewHolder.youhui.setVisibility(View.INVISIBLE);
				}
				// Joins the gearbox name, displacement and seats, e.g. displacement 1.6L and 5
				// seats give <gearbox name>/1.6L/5座.
				viewHolder.carDetail.setText(Publicmethod.getbianSuXiangName(carMessage.getGearbox()) + "/" 
						+ carMessage.getDisplacement() + "/" 
						+ carMessage.getSeats() + "座");
				// 汽车车主所在的城市
				String address = carMessage.getFetchaddress();
				// Drops everything up to and including the first 区, so A区B路 becomes B路; an address
				// without 区 is shown whole, and the address must be non-null.
				if (address.contains("区")) {
					address = address.substring(address.indexOf( "区"  )+1);
				}
				viewHolder.carLocation.setText(address);
				viewHolder.carLevel.setText("("+carMessage.getGrade()+")");
				// 是否是车险
				// 是否是全险，有保险图片
				if (Publicmethod.isqxcheck(carMessage.getQxcheck())) {
					viewHolder.baoXianImg.setVisibility(View.VISIBLE);
					viewHolder.baoXianImg.setImageResource(R.drawable.icon_quanxian);
				} else {//没有保险的显示
					viewHolder.baoXianImg.setVisibility(View.GONE);
				}
				// 出租出售的显示
				viewHolder.zuCheImg.setBackgroundResource(0);
				// The background was cleared just above because the store branch sets one; codes
				// 3, 1 and 2 each pick an image, and any other code clears the image.
				if (carMessage.getRentsell() == 3) {
					viewHolder.zuCheImg.setImageResource(R.drawable.btn_zushou);
				} else if (carMessage.getRentsell() == 1) {
					viewHolder.zuCheImg.setImageResource(R.drawable.btn_jzu);
				} else if (carMessage.getRentsell() == 2) {
					viewHolder.zuCheImg.setImageResource(R.drawable.btn_shou);
				} else {
					viewHolder.zuCheImg.setImageDrawable(null);
				}
				double carLevel = carMessage.getGrade();
				// The grade is cast to float for the bar, and setIsIndicator(true) makes the bar
				// display-only so taps cannot change it.
				viewHolder.pingfen.setRating((float)carLevel);
				viewHolder.pingfen.setIsIndicator(true);
			}catch (ClassCastException e) {
					//店铺
				MenDianbean mendianMessage = (MenDianbean)baseData;
				// A null or empty cover URL shows the bundled placeholder instead of calling the
				// image loader.
				if (mendianMessage.getCoverurl()==null||mendianMessage.getCoverurl().equals("")) {
					viewHolder.carImg.setImageResource(R.drawable.pic_mendian);
				}else{
					// 图片的显示
					ImageLoader.getInstance().displayImage(mendianMessage.getCoverurl(),viewHolder.carImg,BitmapHelp.getDisplayImageOptions(1), 
							new AnimateFirstDisplayListener(viewHolder.jindu), new JinduListentner(viewHolder.jindu));
				}
				// Hides or replaces every car-only element so that a recycled car row shows
				// nothing stale.
				viewHolder.baoXianImg.setVisibility(View.GONE);
				viewHolder.carName.setText(mendianMessage.getTitle());
				viewHolder.carPrice.setVisibility(View.GONE);
				viewHolder.mendianimg.setVisibility(View.VISIBLE);
				viewHolder.mendianimg.setImageResource(R.drawable.icon_jiao);
				viewHolder.carlocationimg.setImageResource(R.drawable.icon_weizhi);
				viewHolder.carTypeImg.setImageResource(R.drawable.icon_biaoqian);
				viewHolder.carDetail.setText(mendianMessage.getScope());
				// 汽车车主所在的城市
				String address = mendianMessage.getAddress();
				if (address.contains("区")) {
					address = address.substring(address.indexOf( "区"  ) + 1);
				}
				// The discount badge never applies to a store, so it is cleared every time.
				viewHolder.youhui.setText("");
				viewHolder.youhui.setVisibility(View.INVISIBLE);
				viewHolder.carLocation.setText(address);
				viewHolder.carLevel.setText("("+mendianMessage.getGrade()+")");
				// Clears the rent/sell image and uses a background instead; the car branch undoes
				// this by setting the background to 0.
				viewHolder.zuCheImg.setImageDrawable(null);
				viewHolder.zuCheImg.setBackgroundResource(R.drawable.btn_chakan);
				double carLevel = mendianMessage.getGrade();
				viewHolder.pingfen.setRating((float)carLevel);
				viewHolder.pingfen.setIsIndicator(true);
			}
		}

		return convertView;
	}

	/**
	 * One holder is created per inflated row and lives in that row's tag.
	 */
	private static class ViewHolder {
		// 图片
		ImageView carImg;
		ImageView mendianimg;
		// 汽车名字
		TextView carName;
		TextView youhui;
		// 图片加载进度
		TextView jindu;
		// 汽车的售价
		TextView carPrice;
		// 汽车的变速箱类型
		ImageView carTypeImg;
		ImageView carlocationimg;
		// 汽车的简单描述
		TextView carDetail;
		// 汽车所在的方位
		TextView carLocation;
		// 汽车评价的等级
		TextView carLevel;
		// 汽车的全险图标
		ImageView baoXianImg;
		// 汽车的出租图标
		ImageView zuCheImg;
		RatingBar pingfen;
	}

	
	
}
