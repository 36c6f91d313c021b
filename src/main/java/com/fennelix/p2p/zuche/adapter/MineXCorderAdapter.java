/*
 * Binds order entries to rows that show the creation time, the order id and a payment-status label
 * picked by a switch on the order status. A null list reads as zero rows. Each entry is used
 * without a null check, so the list must hold no null elements.
 */
package com.fennelix.p2p.zuche.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennelix.p2p.zuche.MyApplication;
import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.bean.CarDingDanBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MineXCorderAdapter extends BaseAdapter{
private MyApplication ma;
private Context mContext = null;
private ArrayList<CarDingDanBean> dingdanData = null;
private int status;
public MineXCorderAdapter(Context mContext,MyApplication ma,ArrayList<CarDingDanBean> dindandata,int status) {
	super();
	this.mContext = mContext;
	this.dingdanData =  dindandata;
	this.ma=ma;
	this.status = status;
}
public void updateListView(ArrayList<CarDingDanBean> list){
	this.dingdanData=list;
	this.notifyDataSetChanged();
}
@Override
public int getCount() {
	
	// With no list there are no rows, so getView is not asked to bind one.
	return dingdanData!=null?dingdanData.size():0;
}

@Override
public Object getItem(int position) {
	
	return dingdanData!=null?dingdanData.get(position):null;
}

@Override
public long getItemId(int position) {
	return position;
}

@Override
public View getView(int position, View convertView, ViewGroup parent) {
	ViewHolder viewholder=null;
	if(convertView==null){
		viewholder=new ViewHolder();
		// A new row is inflated only when none is recycled. Its views are looked up once and kept
		// in the tag.
		convertView=LayoutInflater.from(mContext).inflate(R.layout.mine_xicheorder_item, null);
		viewholder.qingxixiang = (TextView) convertView.findViewById(R.id.qingxixiang);
		viewholder.bianhao = (TextView) convertView.findViewById(R.id.bianhao);
		viewholder.shijian = (TextView) convertView.findViewById(R.id.shijian);
		viewholder.zhifuzhuangtai = (TextView) convertView.findViewById(R.id.zhifuzhuangtai);
		convertView.setTag(viewholder);
	}else{
		viewholder=(ViewHolder) convertView.getTag();
	}
	CarDingDanBean cardingdan=((CarDingDanBean)getItem(position));
	SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm");
	// Creation time is in seconds. The long literal 1000L makes the multiplication long, so
	// 2000000000 s becomes 2000000000000 ms without int overflow.
	String time = format.format(new Date(cardingdan.getCrtime()*1000L));
	viewholder.shijian.setText(time);
	viewholder.bianhao.setText(cardingdan.getOrderid());
	int orderstatus=cardingdan.getOrderstatus();
	// Only codes 12, 1, 3, 8 and 7 have labels; any other code clears the status text.
	switch(orderstatus)
	{
	case 12:
		viewholder.zhifuzhuangtai.setText("已取消");
		break;
	case 1:
		viewholder.zhifuzhuangtai.setText("待支付");
		break;
	case 3:
		viewholder.zhifuzhuangtai.setText("已支付");
		break;
	case 8:
		viewholder.zhifuzhuangtai.setText("已完成");
		break;
	case 7:
		viewholder.zhifuzhuangtai.setText("待评论");
		break;
	default:
		// Clearing the text matters because a recycled row would otherwise keep the previous row's
		// label.
		viewholder.zhifuzhuangtai.setText("");
		break;
	}	
	
	return convertView;
}
/**
 * One holder per inflated row, reached through the view's tag.
 */
public static class ViewHolder{
	TextView qingxixiang;
	TextView bianhao;
	TextView shijian;
	TextView zhifuzhuangtai;
}
}
