/*
 * Binds order entries to rows that show the order id, the customer phone as formatted by
 * Publicmethod.dealPhone, the fetch-to-return period, the creation time and a status label. The
 * list may be null, in which case getCount reports no rows and getItem returns null. Times are
 * read as whole seconds and formatted as yyyy.MM.dd HH:mm in the default time zone. The phone and
 * status fields are given a value on each branch, a blank one if needed, so text left in a
 * recycled row is overwritten.
 */
package com.fennelix.p2p.zuche.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennelix.p2p.zuche.MyApplication;
import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.bean.CarDingDanBean;
import com.fennelix.p2p.zuche.bean.LoginUserMessage;
import com.fennelix.p2p.zuche.util.Publicmethod;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MineChuZuGuanLiAdapter extends BaseAdapter {

	private Context mContext=null;
	private ArrayList<CarDingDanBean> dingdanData=null;
	private boolean mBusy=false;
	private MyApplication ma;
	public MineChuZuGuanLiAdapter(Context context,ArrayList<CarDingDanBean> jinxingzhongList,MyApplication ma){
		this.mContext=context;
		this.dingdanData=jinxingzhongList;
		this.ma=ma;
	}
	/**
	 * Passing null empties the list, since the count and item lookups treat null as no data.
	 */
	public void updateListView(ArrayList<CarDingDanBean> list){
		this.dingdanData=list;
		this.notifyDataSetChanged();
	}
	/**
	 * 设置当前的ListView是否为忙碌状态
	 * @param busy
	 */
	public void setFlagBusy(boolean busy) {
		this.mBusy = busy;
	}
	
	
	
	private Handler myHanlder=new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what)
			{
				case 0:
					break;
				case 1:
					break;
			}
		}
		};
		
	
	@Override
	public int getCount() {
		int count=0;
		if(dingdanData!=null){
			count=dingdanData.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// The position must lie within the list, or ArrayList throws IndexOutOfBoundsException.
		Object item=null;
		if(dingdanData!=null){
			item=dingdanData.get(position);
		}
		return item;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if(convertView==null){
				viewHolder=new ViewHolder();
				LayoutInflater mInflater;
				mInflater = LayoutInflater.from(mContext);
				// A row is inflated only when no recycled view is given. Its child views are
				// looked up once and cached in the tag.
				convertView=mInflater.inflate(R.layout.mine_chuzuguanli_item, null);
				viewHolder.dingdanbianhao=(TextView) convertView.findViewById(R.id.dingdanbianhao);
				viewHolder.dingdanzhuangtai=(TextView) convertView.findViewById(R.id.dingdanzhuangtai);
				viewHolder.kehuname=(TextView) convertView.findViewById(R.id.kehuname);
				viewHolder.shijian=(TextView) convertView.findViewById(R.id.shijian);
				viewHolder.dingdanshijian=(TextView) convertView.findViewById(R.id.dingdanshijian);
				convertView.setTag(viewHolder);
				
			}else{
				viewHolder=(ViewHolder) convertView.getTag();
			}

			CarDingDanBean cardingdan=((CarDingDanBean)getItem(position));
			if(cardingdan!=null){
				//客户电话
				LoginUserMessage usermessae=cardingdan.getUsermessage();
				if(usermessae!=null){
					String phone=usermessae.getPhone();
					// The phone must not be null here. An empty phone clears the field instead of
					// going through dealPhone.
					if(phone.equals("")){
						viewHolder.kehuname.setText("");
					}
					else{
						viewHolder.kehuname.setText(Publicmethod.dealPhone(phone));
					}
				}else{
					// With no user data the field is cleared, so a recycled row does not keep an
					// earlier phone.
					viewHolder.kehuname.setText("");
				}
				
				
				//时间
				int usecartime=cardingdan.getFetchcartime();
				int backtime=cardingdan.getBackcartime();
				int crtime=cardingdan.getCrtime();
				SimpleDateFormat sd=new SimpleDateFormat("yyyy.MM.dd HH:mm");
				// The long literal makes the product long, so a value such as 2000000000 seconds
				// becomes 2000000000000 ms instead of overflowing int.
				String usecartimestr=sd.format(new Date(usecartime*1000l));
				String backtimestr=sd.format(new Date(backtime*1000l));
				String crtimestr=sd.format(new Date(crtime*1000l));
				// Shown as the fetch time, two dashes, then the return time.
				viewHolder.shijian.setText(usecartimestr+"--"+backtimestr);
				viewHolder.dingdanshijian.setText(crtimestr);
				//订单编号
				String orderid=cardingdan.getOrderid();
				viewHolder.dingdanbianhao.setText(orderid);
				//订单状态
				int orderstatus=cardingdan.getOrderstatus();
				// Each known status code maps to a string resource. Codes not listed here, such as
				// 9 to 13, clear the status text.
				if(orderstatus==1){
					//待车主确认
					viewHolder.dingdanzhuangtai.setText(mContext.getResources().getString(R.string.dengdaichezhuqueren));
				}
				else if(orderstatus==2){
					//待支付押金
					viewHolder.dingdanzhuangtai.setText(mContext.getResources().getString(R.string.dengdaizhifuyajin));
				}
				else if(orderstatus==3){
					//待用车
					viewHolder.dingdanzhuangtai.setText(mContext.getResources().getString(R.string.dengdaiyongche));
				}
				else if(orderstatus==4){
					//用车进行中
					viewHolder.dingdanzhuangtai.setText(mContext.getResources().getString(R.string.yongchejinxingzhong));
				}
				else if(orderstatus==5){
					//待车主确认费用
					viewHolder.dingdanzhuangtai.setText(mContext.getResources().getString(R.string.dengdaichezhuquerenfeiyong));
				}
				else if(orderstatus==6){
					//待租客支付费用
					viewHolder.dingdanzhuangtai.setText(mContext.getResources().getString(R.string.dengdaizukefeiyongjiesuan));
				}
				else if(orderstatus==7||orderstatus==16){
					// For status 7 or 16, an isresponse of 1 or 3 shows the dingdanwancheng text,
					// and any other value shows the pingjia text.
					if(cardingdan.getIsresponse()==1||cardingdan.getIsresponse()==3){
						//已完成
						viewHolder.dingdanzhuangtai.setText(mContext.getResources().getString(R.string.dingdanwancheng));
					}else{
						//待评价
						viewHolder.dingdanzhuangtai.setText(mContext.getResources().getString(R.string.pingjia));
					}
				}
				else if(orderstatus==8){
					//已完成
					viewHolder.dingdanzhuangtai.setText(mContext.getResources().getString(R.string.dingdanwancheng));
				}
				else if(orderstatus==14){
					//车主拒绝
					viewHolder.dingdanzhuangtai.setText(mContext.getResources().getString(R.string.chezhujujue));
				}
				else if(orderstatus==15){
					//租客支付超时
					viewHolder.dingdanzhuangtai.setText(mContext.getResources().getString(R.string.zukezhifuchaoshi));
				}
				else{
					// This also overwrites a status label left in a recycled row.
					viewHolder.dingdanzhuangtai.setText("");
				}
				
			}
			return convertView;
		
	}
	/**
	 * Static, so holders keep no reference to the adapter. One holder is stored as each inflated
	 * row's tag.
	 */
	private static class ViewHolder{
		TextView dingdanbianhao;
		TextView dingdanzhuangtai;
		TextView kehuname;
		TextView shijian;
		TextView dingdanshijian;
		
	}
}
