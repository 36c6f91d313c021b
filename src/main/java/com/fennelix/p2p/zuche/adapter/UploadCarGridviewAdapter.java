/*
 * Fills a grid of car photo slots from a list of image URLs, where an empty string marks a slot
 * without an uploaded photo. Filled slots load through ImageLoader, with progress shown in the
 * row's jindu view, and empty slots get a sample drawable chosen by position. Each cell is sized
 * once when inflated, from the activity's screen width, and the list can be swapped through
 * updateListView.
 */
package com.fennelix.p2p.zuche.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.BaseActivity;
import com.fennelix.p2p.zuche.listener.AnimateFirstDisplayListener;
import com.fennelix.p2p.zuche.listener.JinduListentner;
import com.fennelix.p2p.zuche.util.BitmapHelp;

import java.util.ArrayList;

public class UploadCarGridviewAdapter extends BaseAdapter {
	ArrayList<String> urllist;
	Activity activity;
	private LayoutInflater inflater;

	public UploadCarGridviewAdapter(Activity context, ArrayList<String> myurlList) {
		inflater = LayoutInflater.from(context);
		this.urllist = myurlList;
		this.activity = context;
	}

	@Override
	public int getCount() {
		return urllist.size();
	}

	@Override
	public Object getItem(int position) {
		return urllist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	public void updateListView(ArrayList<String> list) {
		this.urllist=list;
		notifyDataSetChanged();
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {   
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.uploadcarimg_item, null);
			// The activity must be a BaseActivity, since its dm.widthPixels gives the screen width
			// that the cell size is derived from.
			BaseActivity ba=(BaseActivity)activity;
			// Subtracts 40 pixels, then divides the rest across three columns with a 3:4 height
			// ratio; a 1080-pixel screen gives (1080-40)/3 = 346 wide and 346*3/4 = 259 tall.
			int width=(ba.dm.widthPixels-40)/3;
			int height=width*3/4;
			AbsListView.LayoutParams lp =new AbsListView.LayoutParams(width, height);
			convertView.setLayoutParams(lp);
			holder.image = (ImageView) convertView.findViewById(R.id.carimg);
			holder.numtext = (TextView) convertView.findViewById(R.id.numtext);
			holder.jindu=(TextView)convertView.findViewById(R.id.jindu);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only positions 0 to 5 have sample drawables for empty slots.
		if(urllist.get(position).equals("")){
			if(position==0){
				holder.image.setImageResource(R.drawable.pic_2);
			}else if(position==1){
				holder.image.setImageResource(R.drawable.pic_3);
			}else if(position==2){
				holder.image.setImageResource(R.drawable.pic_4);
			}else if(position==3){
				holder.image.setImageResource(R.drawable.pic_5);
			}else if(position==4){
				holder.image.setImageResource(R.drawable.pic_6);
			}else if(position==5){
				holder.image.setImageResource(R.drawable.pic_7);
			}
		}else{
			ImageLoader.getInstance().displayImage(urllist.get(position).toString(), holder.image,BitmapHelp.getDisplayImageOptions(1),new AnimateFirstDisplayListener(holder.jindu),new JinduListentner(holder.jindu));
		}
		
		// position+1 is added as ints before the empty string is appended, so position 0 shows
		// "1", not "01".
		holder.numtext.setText(position+1+"");
		return convertView;
	}

	private class ViewHolder {
		ImageView image;
		TextView numtext;
		TextView jindu;
	}
}
