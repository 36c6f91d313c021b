/*
 * Feeds an expandable list with provinces as groups and their cities as children, both taken from
 * CityUtils. The province array is loaded once in the constructor and indexed by group position,
 * while each child lookup calls CityUtils.getCitys again for that group's province. Rows are
 * recycled through small holder objects stored as view tags, so every bind must overwrite each
 * visible field.
 */
package com.fennelix.p2p.zuche.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.util.CityUtils;

public class ProvinceAdapter extends BaseExpandableListAdapter {
	private String[] provinces = null;
	private LayoutInflater inflater;
	private Context context;

	public ProvinceAdapter(Context thecontext) {
		this.context = thecontext;
		provinces = CityUtils.getProvinces();
		inflater = LayoutInflater.from(context);
	}
	/**
	 * Joins province and city with no separator, so province "A" and city "B" give "AB"; the child
	 * position must lie within that province's city array.
	 */
	public String getCityname(int groupPosition, int childPosition) {
		String cityname="";
		cityname = provinces[groupPosition]+CityUtils.getCitys(provinces[groupPosition])[childPosition];
		return cityname;
	}
	
	public int getGroupCount() {
		return provinces.length;
	}

	public Object getGroup(int groupPosition) {
		return provinces[groupPosition];
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ParentViewHolder parentHolder = null;
		if (convertView == null) {
			parentHolder = new ParentViewHolder();
			convertView = inflater.inflate(R.layout.province_group_item, null);
			parentHolder.tv_group = (TextView) convertView
					.findViewById(R.id.tv_group);
			parentHolder.item_button=(ImageView) convertView
					.findViewById(R.id.item_button);
			convertView.setTag(parentHolder);
		} else {
			parentHolder = (ParentViewHolder) convertView.getTag();
		}
		parentHolder.tv_group.setText(provinces[groupPosition]);
		// The arrow drawable is set on every bind because a recycled group view may still show the
		// other state.
		if(isExpanded){
			parentHolder.item_button.setBackgroundResource(R.drawable.icon_arrowdown);
		}else{
			parentHolder.item_button.setBackgroundResource(R.drawable.icon_rightarrow);
		}
		return convertView;
	}

	public int getChildrenCount(int groupPosition) {
		// A null city array from CityUtils counts as zero children.
		String[] citys = CityUtils.getCitys(provinces[groupPosition]);
		return citys == null ? 0 : citys.length;
	}

	public Object getChild(int groupPosition, int childPosition) {
		// Returns null for a province without cities; otherwise the child position indexes that
		// province's city array.
		return getChildrenCount(groupPosition) == 0 ? null : CityUtils
				.getCitys(provinces[groupPosition])[childPosition];
	}

	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups, which fits hasStableIds returning false.
		return childPosition;
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildtViewHolder childtHolder = null;
		if (convertView == null) {
			childtHolder = new ChildtViewHolder();
			convertView = inflater.inflate(R.layout.province_child_item, null);
			childtHolder.tv_child = (TextView) convertView
					.findViewById(R.id.tv_child);
			convertView.setTag(childtHolder);
		} else {
			childtHolder = (ChildtViewHolder) convertView.getTag();
		}
		childtHolder.tv_child.setText(CityUtils.getCitys(provinces[groupPosition])[childPosition]);
		return convertView;
	}

	class ParentViewHolder {
		TextView tv_group;
		ImageView item_button;
	}

	class ChildtViewHolder {
		TextView tv_child;
	}

	public boolean hasStableIds() {
		return false;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
