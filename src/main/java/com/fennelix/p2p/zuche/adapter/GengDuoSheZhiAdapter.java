/*
 * Fills a settings menu from Object[] entries and gives each row a click action chosen by its
 * position: 0 sends a getVersions request, 1 opens the help screen, 2 clears the file cache and 3
 * opens the about screen. The entry order must therefore match these cases. On click the activity
 * passed in is cast to HttpResutlCallback or to Mine_GengDuo_Activity, so it must be both.
 */
package com.fennelix.p2p.zuche.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.mine.Mine_About_Activity;
import com.fennelix.p2p.zuche.activity.mine.Mine_GengDuo_Activity;
import com.fennelix.p2p.zuche.activity.mine.Mine_Help_Activity;
import com.fennelix.p2p.zuche.callback.HttpResutlCallback;
import com.fennelix.p2p.zuche.util.FileCache;
import com.fennelix.p2p.zuche.util.Publicmethod;

import java.util.ArrayList;

public class GengDuoSheZhiAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	/**
	 * Each entry holds a drawable resource id at index 0, the title at index 1 and the button text
	 * at index 2.
	 */
	ArrayList<Object[]> dataList;
	Activity activity;
	
	public GengDuoSheZhiAdapter(Activity context,ArrayList<Object[]> thedataList)
	{
		inflater=LayoutInflater.from(context);
		dataList=thedataList;
		activity=context;
	}
	
	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null)
		{
			holder=new ViewHolder();
			convertView= inflater.inflate(R.layout.gengduoshezhi_item, null);
			holder.image=(ImageView) convertView.findViewById(R.id.itemimg);
			holder.title=(TextView) convertView.findViewById(R.id.itemtext);
			holder.button=(TextView) convertView.findViewById(R.id.itembutton);
			convertView.setTag(holder);
			
		}
		else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		
		
		// Calling toString and then parseInt accepts the id whether it is stored as an Integer or
		// as a numeric String. Anything else throws NumberFormatException.
		holder.image.setImageResource(Integer.parseInt(dataList.get(position)[0].toString()));
		holder.title.setText(dataList.get(position)[1].toString());
		holder.button.setText(dataList.get(position)[2].toString());
		
		
		//每个条目的监听
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Publicmethod.showLogForI("position=="+position);
				// Positions beyond 3 only log.
				switch (position) {
				case 0:
					//检查更新
					Publicmethod.sendHttp((HttpResutlCallback)activity, "getVersions", null, "正在检查版本，请稍后");
					break;
				case 1:
					//帮助中心
					Intent intent0=new Intent(activity,Mine_Help_Activity.class);
					activity.startActivity(intent0);
					Publicmethod.showAnimaForActivity(activity);
					break;
				case 2:
					final Mine_GengDuo_Activity myactivity=(Mine_GengDuo_Activity)activity;
					// The loading dialog is shown and then dismissed within this one click, after
					// clearAll returns.
					myactivity.showLoadingDialog("正在清理缓存");
					FileCache.getInstance(activity).clearAll();
					myactivity.dismissLoadingDialog();
					Publicmethod.showDialog(activity, "缓存清理完成");
					break;
				case 3:
					Intent intent3=new Intent(activity,Mine_About_Activity.class);
					activity.startActivity(intent3);
					Publicmethod.showAnimaForActivity(activity);
					break;
				}
			}
		});
		
		return convertView;
	}
	

	
	private class ViewHolder
	{
		/**
		 * Filled once per inflated row and reached again through the row's tag.
		 */
		ImageView image;
		TextView title;
		TextView button;
	}
	


	
}
