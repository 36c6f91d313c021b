/*
 * Shows price ranges as rows of label and price text. Each entry is a "#"-separated string of a
 * label and zero, one or two numbers. The mode jiaoyitype, fixed at construction, decides the
 * price wording: yuan ranges for mode 1 and 万 ranges for mode 2.
 */
package com.fennelix.p2p.zuche.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennelix.p2p.zuche.R;

import java.util.ArrayList;

public class FeiYongListViewAdapter extends BaseAdapter {
	Activity activity;
	private LayoutInflater inflater;
	ArrayList<String> titlelist;
	/**
	 * Only the values 1 and 2 fill the row. Any other value leaves a recycled row's old texts in
	 * place.
	 */
	private int jiaoyitype;

	public FeiYongListViewAdapter(Activity context,
			ArrayList<String> titleList,int jiaoyitype) {
		inflater = LayoutInflater.from(context);
		this.titlelist = titleList;
		this.activity = context;
		this.jiaoyitype = jiaoyitype;
	}

	public int getCount() {
		return titlelist.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.zuchefeiyong_item, null);
			holder.title = (TextView) convertView
					.findViewById(R.id.carlevel);
			holder.price = (TextView)convertView.findViewById(R.id.feiyong);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Splitting on "#" gives the label first. For example, "A#100#200" yields three parts and
		// shows "100-200元" in mode 1.
		String[] strarray = titlelist.get(position).split("#");
		if(jiaoyitype == 1){
			//租车
			if(strarray.length==1){
				holder.title.setText(strarray[0]);
				holder.price.setText("");
			}else if(strarray.length==2){
				holder.title.setText(strarray[0]);
				holder.price.setText(strarray[1]+"元以上");
			}else if(strarray.length==3){
				holder.title.setText(strarray[0]);
				holder.price.setText(strarray[1]+"-"+strarray[2]+"元");
			}
		}else if(jiaoyitype == 2){
			if(strarray.length==1){
				holder.title.setText(strarray[0]);
				holder.price.setText("");
			}else if(strarray.length==2){
				holder.title.setText(strarray[0]);
				// In mode 2 a two-part entry reads as "above" only in the last row. Earlier rows
				// read as "below", for example "5万元以下".
				if(position == titlelist.size() - 1){
					holder.price.setText(strarray[1]+"万以上");
				}else{
					holder.price.setText(strarray[1]+"万元以下");
				}
			}else if(strarray.length==3){
				holder.title.setText(strarray[0]);
				holder.price.setText(strarray[1]+"万-"+strarray[2]+"万");
			}
		}

		return convertView;
	}

	private class ViewHolder {
		TextView title;
		TextView price;
	}
}
