/*
 * Single-choice list screen for one car attribute, chosen by the "qingqiu" extra: time period,
 * gearbox, displacement, registration time, seats, level or mileage. Most lists come from string
 * arrays or Publicmethod helpers. The registration-time list is built from the server time, which
 * arrives through getNetTime and dealResult. When the "sousuo" flag is true, "不限" is put at the
 * front of the gearbox, displacement and seat lists. Tapping a row returns its position as
 * "result", plus the calendar for "xuanzeshijianduan". Back returns defaultCheckid and the
 * calendar only for "xuanzeshijianduan".
 */
package com.fennelix.p2p.zuche.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.adapter.DanXuanListViewAdapter;
import com.fennelix.p2p.zuche.bean.BaseJsonResponseData;
import com.fennelix.p2p.zuche.callback.HttpResutlCallback;
import com.fennelix.p2p.zuche.util.MyJsonUtils;
import com.fennelix.p2p.zuche.util.Publicmethod;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

/*
 * 用来查看车辆相关数据的Activity
 * 包括：起租时间段、变速箱、排量、车辆注册时间、可载人数、车辆级别、行驶里程
 */
public class ChooseItem_Activity extends BaseActivity implements View.OnClickListener,HttpResutlCallback {

	// 头部
	private Button back;
	private TextView title;
	// 内容
	private ListView listView;
	// 数据
	private ArrayList<String> dataList;
	/**
	 * Holds the raw string array for the current request before it is copied into dataList.
	 */
	private String[] priceArray;
	// adapter
	private DanXuanListViewAdapter adapter;
	// 向当前页面数据初始化的请求
	private String qingqiu;

	private int defaultCheckid = 0; // 默认选中的是第一项
	
	private Calendar calendar;	//当月的日历
	
	/**
	 * Shown only for the registration-time request.
	 */
	private TextView shuoming; //说明
	
	/**
	 * Stays false when the caller sends no "sousuo" extra.
	 */
	private boolean sousuoflag = false; //该页面关于车辆配置是添加不限选项还是不加不限选项，true添加不限，false不添加不限

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
		// 添加Activity的内容View
		this.setContentView(R.layout.chooseitem_activity);
		// 获取前一个Activity传送过来的信息
		Bundle bundle = getIntent().getExtras();
		defaultCheckid = bundle.getInt("index");
		qingqiu = bundle.getString("qingqiu");
		if(qingqiu.equals("xuanzeshijianduan")){
			calendar = (Calendar) bundle.getSerializable("calendar");
		}
		if(bundle.containsKey("sousuo")){
			sousuoflag = bundle.getBoolean("sousuo");
		}
		// 初始化头部和内容的相关控件
		init();
		// ListView初始化
		dataList = new ArrayList<String>();
		// The adapter starts on an empty list and receives defaultCheckid so it can mark the
		// preselected row.
		adapter = new DanXuanListViewAdapter(ChooseItem_Activity.this, dataList,
				R.layout.chooselist_item, R.id.pricaecontent, R.id.chooseimage, defaultCheckid);
		listView.setAdapter(adapter);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);// 设置是单选模式
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 先判断当前可见第一个view
				for (int i = 0; i < parent.getChildCount(); i++) {
					// Visible child i shows adapter position firstVisible + i. For example, if the
					// first visible row is 3 and position 4 is tapped, child 1 gets the tick and
					// the other visible rows are hidden.
					if (parent.getFirstVisiblePosition() + i == position) {
						ImageView image = (ImageView) view.findViewById(R.id.chooseimage);
						image.setVisibility(View.VISIBLE);
					} else {
						// 假设一页最多显示10条，总共50条，先移出一屏10条数据，然后添加进一屏10条数据
						((ImageView) parent.getChildAt(i).findViewById(R.id.chooseimage)).setVisibility(View.INVISIBLE);// 使其他View隐藏
					}
				}
				// 记录选中项
				defaultCheckid = position;
				// 定义意图
				Intent intent = new Intent();
				intent.putExtra("result",position);
				// The calendar received at start is returned as it came in; this screen never
				// changes it.
				if(qingqiu.equals("xuanzeshijianduan")){
					intent.putExtra("calendar", calendar);
				}
				// 添加返回的值
		    	ChooseItem_Activity.this.setResult(RESULT_OK, intent);
		        // 结束当前的Activity
		        ChooseItem_Activity.this.finish();
		        Publicmethod.showAnimaForActivity(ChooseItem_Activity.this);
			}
		});
		// 加载列表数据
		loadListViewData();
	}

	// 初始化View
	public void init() {
		// 头部初始化
		this.back = (Button) this.findViewById(R.id.back);
		// 内容初始化
		this.listView = (ListView) this.findViewById(R.id.pricelistview);
		this.title = (TextView) this.findViewById(R.id.title);
		//说明初始化
		this.shuoming = (TextView) this.findViewById(R.id.shuoming);
		// 给头部控件添加单击事件
		this.back.setOnClickListener(this);
	}

	// 加载列表数据
	public void loadListViewData() {
		if(qingqiu.equals("xuanzeshijianduan")){
			title.setText(this.getResources().getString(R.string.qingxuanzeshijianduan));
			priceArray = this.getResources().getStringArray(R.array.shijian_array);
			Collections.addAll(dataList, priceArray);		
		}else if(qingqiu.equals("biansuxiang")){
			title.setText(this.getResources().getString(R.string.biansuxiang));
			String[] ss = this.getResources().getStringArray(R.array.type_array);
			// The last entry of type_array is dropped. For example, a 3-entry array keeps only its
			// first 2.
			priceArray = new String[ss.length-1];
			for(int i=0;i<ss.length-1;i++){
				priceArray[i] = ss[i];
			}
			Collections.addAll(dataList, priceArray);
			if(sousuoflag){
				// "不限" is added after the copy, so it sits at position 0 and every other returned
				// position is shifted up by one.
				dataList.add(0, "不限");
			}
		}else if(qingqiu.equals("pailiang")){
			title.setText(this.getResources().getString(R.string.pailiang));
			// This replaces dataList with a new list. The adapter keeps the old one until
			// updateView below.
			dataList = Publicmethod.getPaiLiangList();
			if(sousuoflag){
				dataList.add(0, "不限");
			}
		}else if(qingqiu.equals("cheliangzhuceshijian")){
			shuoming.setVisibility(View.VISIBLE);
			shuoming.setText(this.getResources().getString(R.string.zhuceshijianshuoming));
			title.setText(this.getResources().getString(R.string.cheliangzhuceshijian));
			// The list stays empty here; it is filled when the getServerTime reply reaches
			// dealResult.
			Publicmethod.getNetTime(this);
		}else if(qingqiu.equals("kezairenshu")){
			title.setText(this.getResources().getString(R.string.kezairenshu));
			priceArray = this.getResources().getStringArray(R.array.renshu_array);
			Collections.addAll(dataList, priceArray);
			if(sousuoflag){
				dataList.add(0, "不限");
			}
		}else if(qingqiu.equals("cheliangjibie")){
			// Only the title is set, so the level list stays empty on this screen.
			title.setText(this.getResources().getString(R.string.cheliangjibie));
		}else if(qingqiu.equals("xingshilicheng")){
			title.setText(this.getResources().getString(R.string.xingshlicheng));
			priceArray = this.getResources().getStringArray(R.array.licheng_array);
			Collections.addAll(dataList, priceArray);
		}
		// Pushes whichever list was built. For an unrecognised qingqiu that is the empty list from
		// onCreate.
		adapter.updateView(dataList);
	}
	
	/**
	* 实现类，响应按钮点击事件
	*/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			if(qingqiu.equals("xuanzeshijianduan")){
				// 定义意图
				Intent intent = new Intent();
				intent.putExtra("result",defaultCheckid);
				intent.putExtra("calendar", calendar);
				// 添加返回的值
		    	ChooseItem_Activity.this.setResult(RESULT_OK, intent);
		        // 结束当前的Activity
		        ChooseItem_Activity.this.finish();	
			}else{
				// 结束当前的Activity
				ChooseItem_Activity.this.finish();	
			}
			Publicmethod.showAnimaForActivity(ChooseItem_Activity.this);
			break;
		default:
			break;
		}
	}
	
	//手机系统中返回按钮，添加页面背景跳转效果
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			if(qingqiu.equals("xuanzeshijianduan")){
				// 定义意图
				Intent intent = new Intent();
				intent.putExtra("result",defaultCheckid);
				intent.putExtra("calendar", calendar);
				// 添加返回的值
		    	ChooseItem_Activity.this.setResult(RESULT_OK, intent);
		        // 结束当前的Activity
		        ChooseItem_Activity.this.finish();	
			}else{
				// 结束当前的Activity
				ChooseItem_Activity.this.finish();	
			}
			Publicmethod.showAnimaForActivity(ChooseItem_Activity.this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void dealResult(int resultCode, String result) {
		//resultCode为1时，为请求服务端成功，2为请求服务端失败
		if(resultCode==2){
			Publicmethod.showToast(this, result);
		}else{
			BaseJsonResponseData baseJsonResponseData = MyJsonUtils.getBaseJsonResponseData(result);
			if(Publicmethod.dealBaseJsonResponseData(this, baseJsonResponseData, false)==1){
    			// Only the server-time reply is handled; it builds the registration-time list,
    			// which never gets a "不限" entry.
    			if(baseJsonResponseData.getActionName().equals("getServerTime")){
    				dataList = Publicmethod.getZuCeShiJianList(result);
					// The adapter refresh is posted to the UI thread, where view changes must run.
					runOnUiThread(new Runnable(){
						@Override
						public void run() {
							adapter.updateView(dataList);
					}});
    			}
			}
		}
	}
	
}
