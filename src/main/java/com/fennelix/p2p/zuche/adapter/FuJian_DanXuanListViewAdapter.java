/*
 * Shows a single-choice list of CarFuJianBean titles in a layout picked by the caller, marking the
 * row at the index given at construction. The layout, text view and image view IDs all come from
 * the constructor, so one adapter class serves several screens. updateView replaces the list but
 * keeps the marked index.
 */
package com.fennelix.p2p.zuche.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennelix.p2p.zuche.bean.CarFuJianBean;

import java.util.ArrayList;

public class FuJian_DanXuanListViewAdapter extends BaseAdapter {
	Activity activity;
	private LayoutInflater inflater;
	ArrayList<CarFuJianBean> titlelist;
	/**
	 * These IDs must name a layout holding a TextView and an ImageView with the given IDs, or the
	 * casts in getView fail.
	 */
	int layoutid,textViewid,radiobuttonid;
	private int checkPosition;

	public FuJian_DanXuanListViewAdapter(Activity context,
			ArrayList<CarFuJianBean> titleList,int layoutID,int textViewID,int radiobuttonID,int checkposition) {
		inflater = LayoutInflater.from(context);
		this.titlelist = titleList;
		layoutid = layoutID;
		textViewid = textViewID;
		radiobuttonid = radiobuttonID;
		this.activity = context;
		this.checkPosition = checkposition;
	}
	
	/**
	 * Keeps checkPosition, so the mark stays on the same index in the new list.
	 */
	public void updateView(ArrayList<CarFuJianBean> titleList){
		this.titlelist = titleList;
		notifyDataSetChanged();
	}

	/**
	 * The list must not be null, since its size is read without a guard.
	 */
	public int getCount() {
		return titlelist.size();
	}

	@Override
	public CarFuJianBean getItem(int position) {
		return titlelist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(layoutid, null);
			holder.title = (TextView) convertView
					.findViewById(textViewid);
			holder.radioButton = (ImageView) convertView
					.findViewById(radiobuttonid);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(titlelist.get(position).getTitle());
		// Only the row at checkPosition shows the image. The others are INVISIBLE, so the title
		// column keeps the same width.
		if (position == checkPosition) {
			holder.radioButton.setVisibility(View.VISIBLE);
		} else {
			holder.radioButton.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	private class ViewHolder {
		TextView title;
		ImageView radioButton;
	}
}
