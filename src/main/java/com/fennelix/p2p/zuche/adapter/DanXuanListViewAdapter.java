/*
 * Shows a string list as a single-choice list. Each row sets its text and shows the check image
 * only on the row whose index equals the position fixed at construction. The caller supplies the
 * row layout and the ids of its TextView and ImageView, and updateView swaps the list and redraws.
 */
package com.fennelix.p2p.zuche.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 单选列表，布局和控件id由调用者给出：textViewID为layoutID中的TextView，radiobuttonID为其中的ImageView（选中标记）。
 */
public class DanXuanListViewAdapter extends BaseAdapter {
	Activity activity;
	private LayoutInflater inflater;
	ArrayList<String> titlelist;
	int layoutid,textViewid,radiobuttonid;
	/**
	 * Index of the marked row. A value outside 0..size-1, such as -1, leaves every row unmarked,
	 * and no method here changes it.
	 */
	private int checkPosition;

	public DanXuanListViewAdapter(Activity context,
			ArrayList<String> titleList,int layoutID,int textViewID,int radiobuttonID,int checkposition) {
		inflater = LayoutInflater.from(context);
		this.titlelist = titleList;
		layoutid = layoutID;
		textViewid = textViewID;
		radiobuttonid = radiobuttonID;
		this.activity = context;
		this.checkPosition = checkposition;
	}
	
	/**
	 * 换新的列表，选中的序号不变
	 */
	public void updateView(ArrayList<String> titleList){
		this.titlelist = titleList;
		// Without this call the ListView keeps drawing the old rows.
		notifyDataSetChanged();
	}

	public int getCount() {
		return titlelist.size();
	}

	@Override
	public String getItem(int position) {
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
		holder.title.setText(titlelist.get(position));
		// 未选中用INVISIBLE保留位置，文字不跟着移动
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
