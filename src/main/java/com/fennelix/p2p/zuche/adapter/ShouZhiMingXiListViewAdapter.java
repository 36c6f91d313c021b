/*
 * Shows a list of ShouZhiMingXi records, each row giving its creation time, subject and amount as
 * text from the record's getters. The list can be swapped through updateView, which triggers a
 * rebind, and rows are recycled through a ViewHolder stored as the view tag.
 */
package com.fennelix.p2p.zuche.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.bean.ShouZhiMingXi;

import java.util.ArrayList;

/**
 * 收支明细适配器
 */
public class ShouZhiMingXiListViewAdapter extends BaseAdapter {
	ArrayList<ShouZhiMingXi> shouzhimingxilist;
	private LayoutInflater inflater;
	Activity activity;

	public ShouZhiMingXiListViewAdapter(Activity context,
			ArrayList<ShouZhiMingXi> titleList) {
		inflater = LayoutInflater.from(context);
		this.shouzhimingxilist = titleList;
		this.activity = context;
	}

	@Override
	public int getCount() {
		// A null list throws here, so the constructor and updateView need a non-null list.
		return shouzhimingxilist.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	public void updateView(ArrayList<ShouZhiMingXi> thecarData) {
		this.shouzhimingxilist = thecarData;
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.shouzhimingxi_item, null);
			holder.zhifutime = (TextView) convertView.findViewById(R.id.zhifutime);
			holder.zhifuname = (TextView) convertView.findViewById(R.id.zhifuname);
			holder.zhifunum = (TextView) convertView.findViewById(R.id.zhifunum);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every row rebinds all three text fields, so a recycled view never shows another record's
		// values.
		ShouZhiMingXi shouzhimingxi = shouzhimingxilist.get(position);
		holder.zhifutime.setText(shouzhimingxi.getGmt_create());
		holder.zhifuname.setText(shouzhimingxi.getSubject());
		holder.zhifunum.setText(shouzhimingxi.getOrderbalance());
		return convertView;
	}
	/**
	 * Caches the three text views found once when a row is inflated.
	 */
	private class ViewHolder {
		TextView zhifutime;
		TextView zhifuname;
		TextView zhifunum;
	}
	
	
}
