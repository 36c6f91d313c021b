/*
 * Lists system messages with an unread marker, the content and a formatted creation time. The
 * hosting activity must be a BaseActivity because the constructor casts it. The list may be
 * replaced through updateView, which rebinds all rows, and rows are recycled through a ViewHolder
 * stored as the view tag.
 */
package com.fennelix.p2p.zuche.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.BaseActivity;
import com.fennelix.p2p.zuche.bean.SystemMessageBean;
import com.fennelix.p2p.zuche.view.AlphaTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@SuppressLint({ "InflateParams", "SimpleDateFormat" })
public class SystemMessageAdapter extends BaseAdapter {
	ArrayList<SystemMessageBean> dataList;
	BaseActivity activity;
	private LayoutInflater inflater;

	public SystemMessageAdapter(Activity context,ArrayList<SystemMessageBean> thedataList) {
		inflater = LayoutInflater.from(context);
		this.dataList = thedataList;
		this.activity = (BaseActivity) context;
	}
   
	public void updateView(ArrayList<SystemMessageBean> thedataList){
		dataList=thedataList;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.mine_message_item, null);
			holder.weidumark=(AlphaTextView)convertView.findViewById(R.id.weidumark);
			holder.messagecontent=(TextView)convertView.findViewById(R.id.messagecontent);
			holder.messagetime=(TextView)convertView.findViewById(R.id.messagetime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SystemMessageBean systemMessage=dataList.get(position);
		// A readed value of 0 counts as unread; any other value hides the marker with INVISIBLE,
		// which keeps its space so the message text stays aligned across rows.
		if(systemMessage.getReaded()==0){
			holder.weidumark.setVisibility(View.VISIBLE);
		}else{
			holder.weidumark.setVisibility(View.INVISIBLE);
		}
		holder.messagecontent.setText(systemMessage.getContents());
		holder.messagetime.setText(getTimeString(systemMessage.getCrtime()));
		return convertView;
	}
	// Turns a seconds-since-epoch string into yyyy.MM.dd HH:mm text; null or empty input gives an
	// empty string, and non-numeric input makes parseLong throw NumberFormatException.
	public String getTimeString(String time) {
		String date = "";
		if (!TextUtils.isEmpty(time)) {
			long timeLong = Long.parseLong(time);
			SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm");
			// timeLong is already a long, so the multiplication to milliseconds runs in long
			// arithmetic, e.g. 1500000000 becomes 1500000000000 without overflow.
			Date mDate = new Date(timeLong * 1000);
			date = format.format(mDate);
		}
		return date;

	}
	class ViewHolder {
		AlphaTextView weidumark;
		TextView messagecontent;
		TextView messagetime;
	}

}
