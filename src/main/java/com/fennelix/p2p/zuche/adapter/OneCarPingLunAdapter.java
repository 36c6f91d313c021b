/*
 * Binds the comments on one car to rows that show the reviewer name, time, content and score. The
 * score appears both as text and as a RatingBar value. A null list reads as zero rows, and
 * updateView swaps in a new list and redraws.
 */
package com.fennelix.p2p.zuche.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.bean.PingLunForOneCar;

import java.util.ArrayList;

public class OneCarPingLunAdapter extends BaseAdapter {

	private Context mContext = null;
	private ArrayList<PingLunForOneCar> pinglunData = null;

	public OneCarPingLunAdapter(Context context,
			ArrayList<PingLunForOneCar> pinglunDatas) {
		this.mContext = context;
		this.pinglunData = pinglunDatas;
	}

	/**
	 * Passing null empties the list, since the count and item lookups treat null as no data.
	 */
	public void updateView(ArrayList<PingLunForOneCar> carData) {
		this.pinglunData = carData;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int count = 0;
		if (pinglunData != null) {
			count = pinglunData.size();
		}
		return count;
	}

	@Override
	public PingLunForOneCar getItem(int position) {
		PingLunForOneCar item = null;
		if (pinglunData != null) {
			item = pinglunData.get(position);
		}
		return item;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.pinglunforonecar_item, null);
			viewHolder.username = (TextView) convertView
					.findViewById(R.id.username);
			viewHolder.time = (TextView) convertView
					.findViewById(R.id.time);
			viewHolder.pingfennum = (TextView) convertView
					.findViewById(R.id.pingfennum);
			viewHolder.pingluncontent = (TextView) convertView
					.findViewById(R.id.pingluncontent);
			viewHolder.pingfenbar = (RatingBar) convertView
					.findViewById(R.id.pingfenbar);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// getView runs only for positions below getCount, so the list is non-null here.
		PingLunForOneCar pinglunforonecar=getItem(position);
		viewHolder.username.setText(pinglunforonecar.getRname());
		viewHolder.time.setText(pinglunforonecar.getCrtime());
		// Appending an empty string passes the grade as text. setText(int) would instead look the
		// number up as a string resource id.
		viewHolder.pingfennum.setText(pinglunforonecar.getGrades()+"");
		viewHolder.pingluncontent.setText(pinglunforonecar.getContents());
		// setRating takes a float, so the grade is cast. A grade of 4 sets the rating to 4.0f.
		viewHolder.pingfenbar.setRating((float) pinglunforonecar.getGrades());
		
	
		return convertView;
	}

	/**
	 * Static holder cached in each row's tag so that binding skips findViewById.
	 */
	private static class ViewHolder {
		TextView username;
		TextView time;
		TextView pingfennum;
		TextView pingluncontent;
		RatingBar pingfenbar;
		

	}

}
