/*
 * Feeds a list of notices whose rows repeat the data three times over. Each String[] needs at
 * least three entries: the first two are joined as the notice text and the third is the time.
 */
package com.fennelix.p2p.zuche.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennelix.p2p.zuche.R;

import java.util.List;

@SuppressLint("InflateParams")
public class NoticeAdapter extends BaseAdapter {
	private Context mContext=null;
	private List<String[]> noticeData=null;
	public NoticeAdapter(Context context,List<String[]> noticeDatas){
		this.mContext=context;
		this.noticeData=noticeDatas;
	}

	
	@Override
	public int getCount() {
		int count=0;
		if(noticeData!=null){
			// With 4 notices this reports 12 rows.
			count=noticeData.size()*3;
		}
		return count;
	}

	@Override
	public String[] getItem(int position) {
		String[] item=null;
		if(noticeData!=null){
			// Modulo maps a repeated row back to its notice. Position 9 with 4 notices gives 9 % 4
			// = 1.
			item=noticeData.get(position%noticeData.size());
		}
		return item;
	}

	@Override
	public long getItemId(int position) {
		// Repeated rows share ids, so positions 1, 5 and 9 with 4 notices all return 1.
		return position%noticeData.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if(convertView==null){
				viewHolder=new ViewHolder();
			
			convertView=LayoutInflater.from(mContext).inflate(R.layout.notice_item, null);
			viewHolder.noticecontent=(TextView) convertView.findViewById(R.id.noticecontent);
			viewHolder.time=(TextView) convertView.findViewById(R.id.time);
			convertView.setTag(viewHolder);
			}
			else{
				viewHolder=(ViewHolder) convertView.getTag();
			}
			String[] data=getItem(position);
			if(data!=null){
			// The two parts are concatenated with no separator between them.
			viewHolder.noticecontent.setText(data[0]+data[1]);
			viewHolder.time.setText(data[2]);
			}
			return convertView;
	}
	private static class ViewHolder{
		TextView noticecontent;
		TextView time;
	}

}
