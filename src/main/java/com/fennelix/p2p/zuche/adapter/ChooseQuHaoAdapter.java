/*
 * Feeds a list of strings into a ListView, one row per string, using a row layout and TextView id
 * chosen by the caller. The list is held by reference, so changes to it appear only after the
 * adapter is notified.
 */
package com.fennelix.p2p.zuche.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 车牌区号（省份简称）列表，布局和文字控件id由调用者给出。
 */
public class ChooseQuHaoAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	ArrayList<String> quhaolist;
	int layoutid,textViewid;

	public ChooseQuHaoAdapter(Context context, ArrayList<String> quhaoList, int layoutID, int textViewID) {
		inflater = LayoutInflater.from(context);
		this.quhaolist = quhaoList;
		layoutid = layoutID;
		textViewid = textViewID;
	}

	public int getCount() {
		return quhaolist.size();
	}

	@Override
	public String getItem(int position) {
		return quhaolist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView title;
		// A new row is inflated once and its TextView is cached in the tag, so recycled rows skip
		// findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(layoutid, null);
			title = (TextView) convertView.findViewById(textViewid);
			convertView.setTag(title);
		} else {
			title = (TextView) convertView.getTag();
		}
		title.setText(quhaolist.get(position));
		return convertView;
	}
}
