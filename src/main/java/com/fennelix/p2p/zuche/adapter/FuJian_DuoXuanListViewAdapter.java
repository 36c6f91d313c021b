/*
 * Shows a list of CarFuJianBean titles, each row with an image marker that is visible only when
 * the row's index is in the checkPosition list. The caller picks the row layout and the ids of its
 * TextView and ImageView. The caller also owns the list of checked indices, which the adapter
 * keeps by reference, and updateView swaps in new lists and redraws.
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

public class FuJian_DuoXuanListViewAdapter extends BaseAdapter {
	private LayoutInflater inflater;//得到一个LayoutInfalter对象用来导入布局
	ArrayList<CarFuJianBean> titlelist;//备选项
	
	int layoutid;//条目id
	int textViewid;//文字框id
	int radiobuttonid;
	/**
	 * Row indices whose marker is shown. contains() boxes the int position and compares by value,
	 * so order and duplicates make no difference.
	 */
	private ArrayList<Integer> checkPosition;
	Activity activity;

	
	/**
	 * textViewID must name a TextView and radiobuttonID an ImageView inside layoutID, or the casts
	 * in getView fail.
	 */
	public FuJian_DuoXuanListViewAdapter(
			Activity context,
			ArrayList<CarFuJianBean> titleList,//备选项
			int layoutID,
			int textViewID,
			int radiobuttonID,
			ArrayList<Integer> checkposition)
	{
		inflater=LayoutInflater.from(context);
		titlelist=titleList;
		layoutid=layoutID;
		textViewid=textViewID;
		this.radiobuttonid=radiobuttonID;
		activity=context;
		this.checkPosition=checkposition;
	}
	
	/**
	 * Keeps the current checked indices, which still point at the same positions in the new list.
	 */
	public void updateView(ArrayList<CarFuJianBean> titleList)
	{
		this.titlelist=titleList;
		notifyDataSetChanged();
	}
	
	public void updateView(ArrayList<CarFuJianBean> titleList,ArrayList<Integer> checkPosition)
	{
		this.titlelist=titleList;
		this.checkPosition=checkPosition;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return titlelist.size();
	}
	
	@Override
	public CarFuJianBean getItem(int position)
	{

		return titlelist.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{

		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null)
		{
			holder=new ViewHolder();
			convertView= inflater.inflate(layoutid, null);
			holder.title=(TextView) convertView.findViewById(textViewid);
			holder.radioButton=(ImageView) convertView.findViewById(radiobuttonid);
			// The holder is stored as the tag so a recycled row skips the findViewById lookups.
			convertView.setTag(holder);
			
		}
		else {
			holder = (ViewHolder)convertView.getTag();
		}
		holder.title.setText(this.titlelist.get(position).getTitle());
		

		// Every path sets the visibility because a recycled row may still show the marker from its
		// earlier position. With checkPosition [0, 2], row 2 shows the marker and row 1 hides it.
		if (checkPosition.size() > 0) {
			if (checkPosition.contains(position)){//如果该位置选中为true ，否则false
				holder.radioButton.setVisibility(View.VISIBLE);
			}else{
				holder.radioButton.setVisibility(View.INVISIBLE);
			}
		}else {
			holder.radioButton.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}
	
	
	private class ViewHolder
	{
		TextView title;
		ImageView radioButton;
	}

	
	
	
}
