/*
 * Shows a single-choice list of car series names, marking the row at the index given at
 * construction with a check image. updateListView swaps in a new list but leaves that index
 * unchanged. Row views are recycled through a ViewHolder.
 */
package com.fennelix.p2p.zuche.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.bean.CarBrandBean;

import java.util.List;

public class ChooseSeriesListViewAdapter extends BaseAdapter {
	Activity activity;
	private LayoutInflater inflater;
	List<CarBrandBean> titlelist;
	/**
	 * This is set only in the constructor. After updateListView the mark stays on the same index,
	 * even if that index now holds another series.
	 */
	private int checkPosition;

	public ChooseSeriesListViewAdapter(Activity context,
			List<CarBrandBean> titleList,int checkposition) {
		inflater = LayoutInflater.from(context);
		this.titlelist = titleList;
		this.activity = context;
		this.checkPosition = checkposition;
	}
	
	public void updateListView(List<CarBrandBean> list){
		titlelist = list;
		notifyDataSetChanged();
	}

	/**
	 * The list must not be null, since its size is read without a guard.
	 */
	public int getCount() {
		return titlelist.size();
	}

	@Override
	public CarBrandBean getItem(int position) {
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
			convertView = inflater.inflate(R.layout.chooselist_item, null);
			holder.title = (TextView) convertView
					.findViewById(R.id.pricaecontent);
			holder.radioButton = (ImageView) convertView
					.findViewById(R.id.chooseimage);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(titlelist.get(position).getName());
		// Exactly one row, the one at checkPosition, shows the image. INVISIBLE keeps its space so
		// every title lines up.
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
