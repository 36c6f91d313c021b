/*
 * Order-list panel: init inflates a list layout into this view, binds the caller's list of order
 * beans to an adapter, and hides an empty-state panel. Tapping a row opens the order detail screen
 * and passes that row's order id and car id. The caller's list is kept by reference, so after
 * changing it the caller calls updateView, which shows either the list or the empty panel. init
 * must run before updateView, and the Context must be a BaseActivity, because getActivity casts
 * it.
 */
package com.fennelix.p2p.zuche.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.BaseActivity;
import com.fennelix.p2p.zuche.activity.carowner.CarOwner_DingDanXiangQing_Activity;
import com.fennelix.p2p.zuche.adapter.CarownerDingDanLieBiaoAdapter;
import com.fennelix.p2p.zuche.bean.CarDingDanBean;
import com.fennelix.p2p.zuche.util.Publicmethod;

import java.util.ArrayList;

/**
 * 用户订单
 */
@SuppressLint("InflateParams")
public class DingDanRelativeLayoutView extends RelativeLayout {

	public int delPosition;

	private Context mycontext;

	private BaseActivity activity;

	private ListView listView;
	private CarownerDingDanLieBiaoAdapter adapter;
	private ArrayList<CarDingDanBean> dataList;

	private LinearLayout kulianLayout;
	
	public DingDanRelativeLayoutView(Context context) {
		super(context);
	}

	public DingDanRelativeLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DingDanRelativeLayoutView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 * @param theList
	 * @param cancancel
	 */
	@SuppressWarnings("static-access")
	public void init(Context context, ArrayList<CarDingDanBean> theList, boolean cancancel) {

		mycontext = context;
		dataList = theList;

		// This step depends on mycontext being assigned first, because getActivity reads that
		// field.
		activity = getActivity();

		LayoutInflater mInflater = LayoutInflater.from(context);
		// The layout is inflated without a parent, so its root layout params are ignored. The
		// width and height set here apply instead.
		View mContentView = mInflater.inflate(R.layout.dingdan_listview, null);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		DingDanRelativeLayoutView.this.addView(mContentView, params);

		listView = (ListView) mContentView.findViewById(R.id.thelistview);

		adapter = new CarownerDingDanLieBiaoAdapter(context, dataList,activity.ma);
		listView.setVerticalScrollBarEnabled(false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// position maps straight to an adapter item, because this list adds no header
				// views.
				CarDingDanBean cardingdan = adapter.getItem(position);

				Intent intent = new Intent(mycontext, CarOwner_DingDanXiangQing_Activity.class);
				intent.putExtra("orderid", cardingdan.getOrderid());
				intent.putExtra("carid", cardingdan.getCarid());
				mycontext.startActivity(intent);
				// Called right after startActivity, so that the transition applies to the screen
				// being opened.
				Publicmethod.showAnimaForActivity(activity);
			}
		});

		kulianLayout = getKuLianView(mContentView);
		// Hidden at first; updateView decides later whether the list or this panel is shown.
		kulianLayout.setVisibility(View.GONE);
	}

	/**
	 * 获取无订单时显示的提示视图
	 * 
	 * @param view
	 */
	public LinearLayout getKuLianView(View view) {

		LinearLayout kulianlayout = (LinearLayout) view
				.findViewById(R.id.kulianlayout);
		final TextView desctext = (TextView) kulianlayout
				.findViewById(R.id.desctext);
		Button operatebutton = (Button) kulianlayout
				.findViewById(R.id.operatebutton);

		// The empty panel shows the "no order information" text, and its action button is hidden.
		desctext.setText(getResources().getString(R.string.zanwudingdanxinxi));
		operatebutton.setVisibility(View.GONE);

		return kulianlayout;
	}

	/**
	 * 刷新视图
	 */
	public void updateView() {
		// An empty list only swaps visibility and does not refresh the adapter. A non-empty list
		// is pushed to the adapter first.
		if (dataList.size() == 0) {
			listView.setVisibility(View.GONE);
			kulianLayout.setVisibility(View.VISIBLE);

		} else {
			adapter.updateListView(dataList);
			listView.setVisibility(View.VISIBLE);
			kulianLayout.setVisibility(View.GONE);
		}
	}

	public BaseActivity getActivity(){
		// Throws ClassCastException if the Context given to init is not a BaseActivity.
		return (BaseActivity)mycontext;
	}
}
