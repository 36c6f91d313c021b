/*
 * Fills a list from rows held as Object arrays and makes each row open a link, an in-app page or
 * the phone dialer when tapped. The mode passed to the constructor picks one of two screens.
 * getView binds the title, and in mode 1 also the icon and body text. It then attaches a click
 * listener that acts by row position in mode 1 and by the shown title text in mode 2. Rows are
 * recycled through a ViewHolder kept as the view tag.
 */
package com.fennelix.p2p.zuche.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennelix.p2p.zuche.GlobalData;
import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.WebViewActivity;
import com.fennelix.p2p.zuche.activity.mine.Mine_PingTaiGuiZe_Activity;
import com.fennelix.p2p.zuche.util.Publicmethod;

import java.util.ArrayList;

public class AboutAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Each row uses index 1 as its title; mode 1 also reads index 0 as a drawable resource id in
	 * text form and index 2 as body text.
	 */
	ArrayList<Object[]> dataList;
	Activity activity;
	private int jiemiantype;// 1表示关于页面的listview，2表示帮助页面的listview

	/**
	 * The list is kept by reference, so changes to it show after notifyDataSetChanged.
	 */
	public AboutAdapter(Activity context, ArrayList<Object[]> thedataList,
			int type) {
		inflater = LayoutInflater.from(context);
		dataList = thedataList;
		activity = context;
		jiemiantype = type;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// The first bind of a view inflates it and caches its children in a holder; later binds
		// reuse that holder from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.about_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.itemimg);
			holder.title = (TextView) convertView.findViewById(R.id.itemtext);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.erweimalayout = (LinearLayout) convertView
					.findViewById(R.id.erweimalayout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Visibility is set on every bind because a recycled view keeps whatever the last bind
		// left. A mode other than 1 or 2 changes no visibility.
		if (jiemiantype == 1) {
			holder.image.setVisibility(View.VISIBLE);
			holder.title.setVisibility(View.VISIBLE);
			holder.content.setVisibility(View.VISIBLE);
			holder.erweimalayout.setVisibility(View.GONE);
			// Throws NumberFormatException if index 0 is not a whole number, for example the text
			// of an id such as 2130837504 parses, but "icon" does not.
			holder.image.setImageResource(Integer.parseInt(dataList
					.get(position)[0].toString()));
			holder.content.setVisibility(View.VISIBLE);
			holder.content.setText(dataList.get(position)[2].toString());
		} else if (jiemiantype == 2) {
			// Mode 2 never turns the image back on, which is safe only because one adapter never
			// mixes modes.
			holder.image.setVisibility(View.GONE);
		}

		holder.title.setText(dataList.get(position)[1].toString());

		// A new listener is set on each bind, so it always holds this row's position and holder,
		// replacing the one from the view's earlier row.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (jiemiantype == 1) {
					// Only positions 0, 2 and 3 react; a tap on position 1 or beyond 3 does
					// nothing.
					switch (position) {
					case 0:
						if (!TextUtils.isEmpty("http://weibo.com/p/0000000000000000")) {
							Intent intent = new Intent();
							intent.setAction("android.intent.action.VIEW");
							intent.setData(Uri.parse("http://weibo.com/p/0000000000000000"));
							activity.startActivity(intent);
							Publicmethod.showAnimaForActivity(activity);
						}

						break;
					case 2:
						if (!TextUtils.isEmpty("http://www.carshare.example/")) {
							Intent intent = new Intent();
							intent.setAction("android.intent.action.VIEW");
							intent.setData(Uri.parse("http://www.carshare.example/"));
							activity.startActivity(intent);
							Publicmethod.showAnimaForActivity(activity);
						}

						break;
					case 3:
						// ACTION_DIAL opens the dialer with the number filled in but places no
						// call. An empty service number skips the tap.
						if (!TextUtils.isEmpty(GlobalData.KEFUPHONE)) {
							Intent intent = new Intent();
							intent.setAction("android.intent.action.DIAL");
							intent.setData(Uri.parse("tel:"
									+ GlobalData.KEFUPHONE));
							activity.startActivity(intent);
							Publicmethod.showAnimaForActivity(activity);
						}
						break;
					}
				} else if (jiemiantype == 2) {
					// The title was set just above from this row, so matching its text picks the
					// page. A title that matches none of the labels does nothing.
					if (holder.title.getText().toString().equals("常见问题")) {
						Intent intent=new Intent(activity, WebViewActivity.class);
						intent.putExtra("url", "http://www.carshare.example/mobile/cjwt.html");
						activity.startActivity(intent);
						Publicmethod.showAnimaForActivity(activity);
					} else if (holder.title.getText().toString()
							.equals("服务条款")) {
						Intent intent=new Intent(activity, WebViewActivity.class);
						intent.putExtra("url", "http://www.carshare.example/mobile/yhxy.html");
						activity.startActivity(intent);
						Publicmethod.showAnimaForActivity(activity);
					} else if (holder.title.getText().toString()
							.equals("租客协议")) {
						Intent intent=new Intent(activity, WebViewActivity.class);
						intent.putExtra("url", "http://www.carshare.example/mobile/zkxy.html");
						activity.startActivity(intent);
						Publicmethod.showAnimaForActivity(activity);
					} else if (holder.title.getText().toString()
							.equals("车主协议")) {
						Intent intent=new Intent(activity, WebViewActivity.class);
						intent.putExtra("url", "http://www.carshare.example/mobile/czxy.html ");
						activity.startActivity(intent);
						Publicmethod.showAnimaForActivity(activity);
					} else if (holder.title.getText().toString()
							.equals("平台规则")) {
						// Opens a local activity with no URL extra, unlike the other labels, which
						// all load a web page.
						Intent intent = new Intent(activity,
								Mine_PingTaiGuiZe_Activity.class);
						activity.startActivity(intent);
						Publicmethod.showAnimaForActivity(activity);
					} else if (holder.title.getText().toString()
							.equals("法律解读")) {
						Intent intent=new Intent(activity, WebViewActivity.class);
						intent.putExtra("url", "http://www.carshare.example/mobile/fljd.html");
						activity.startActivity(intent);
						Publicmethod.showAnimaForActivity(activity);
					} else if (holder.title.getText().toString()
							.equals("隐私政策")) {
						Intent intent=new Intent(activity, WebViewActivity.class);
						intent.putExtra("url", "http://www.carshare.example/mobile/yszc.html");
						activity.startActivity(intent);
						Publicmethod.showAnimaForActivity(activity);
					}else if (holder.title.getText().toString()
							.equals("保证金政策")) {
						Intent intent=new Intent(activity, WebViewActivity.class);
						intent.putExtra("url", "http://www.carshare.example/mobile/bzjzc.html");
						activity.startActivity(intent);
						Publicmethod.showAnimaForActivity(activity);
					}
				}
			}
		});

		return convertView;
	}

	/**
	 * Caches child lookups so recycled rows skip findViewById.
	 */
	class ViewHolder {
		ImageView image;
		TextView title, content;
		LinearLayout erweimalayout;
	}

}
