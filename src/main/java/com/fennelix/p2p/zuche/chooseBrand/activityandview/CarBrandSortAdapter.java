/*
 * Adapter for a list of CarBrandBean items; each row shows the name, and the first row of each
 * letter group also shows that letter as a header. A group is the set of rows whose sortLetters
 * start with the same character after upper-casing. ChooseCity_Activity also uses the two section
 * methods for its side index.
 */
package com.fennelix.p2p.zuche.chooseBrand.activityandview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.bean.CarBrandBean;

import java.util.List;

/**
 * 按首字母分组的列表，每组第一行上面显示字母。列表需先按首字母排好序。
 */
public class CarBrandSortAdapter extends BaseAdapter {
	private List<CarBrandBean> list;
	private Context mContext;

	public CarBrandSortAdapter(Context mContext, List<CarBrandBean> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * 数据变化时（如搜索）换新的列表
	 */
	public void updateListView(List<CarBrandBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return list.size();
	}

	@Override
	public CarBrandBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.choosebrand_item, null);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		CarBrandBean mContent = list.get(position);
		// 该组的第一行显示字母
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(mContent.getSortLetters());
		} else {
			// GONE rather than INVISIBLE, so rows without a header take no space for it.
			viewHolder.tvLetter.setVisibility(View.GONE);
		}
		viewHolder.tvTitle.setText(mContent.getName());
		return view;
	}

	final static class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
	}

	/**
	 * 该行首字母的char值
	 */
	public int getSectionForPosition(int position) {
		return list.get(position).getSortLetters().toUpperCase().charAt(0);
	}

	/**
	 * 第一个首字母为section的行，没有则返回-1
	 */
	public int getPositionForSection(int section) {
		// A linear scan from the top that runs for every row drawn, so each getView costs O(n).
		for (int i = 0; i < getCount(); i++) {
			char firstChar = list.get(i).getSortLetters().toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}
}
