/*
 * Shows a paged, pull-to-refresh list of system messages for the user role given by the "index"
 * extra, and sends a tapped message to another screen chosen by its stype, utps and orderid.
 * onCreate wires the list and calls loadData, which sends "getMsg" with a page number. dealResult
 * handles the replies to "getMsg", "setMsgRead" and "setMsgDel" by action name. The pagenum and
 * deletePosition fields link each request to its reply: pagenum decides whether a reply replaces
 * or extends the list, and deletePosition decides whether a delete reply removes one row or all of
 * them. List, adapter and empty-view changes from replies are posted with runOnUiThread.
 */
package com.fennelix.p2p.zuche.activity.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.BaseActivity;
import com.fennelix.p2p.zuche.activity.Main_Activity;
import com.fennelix.p2p.zuche.activity.WebViewActivity;
import com.fennelix.p2p.zuche.activity.carowner.CarOwner_DingDanXiangQing_Activity;
import com.fennelix.p2p.zuche.activity.rentman.RentMan_DingDanDetail_Activity;
import com.fennelix.p2p.zuche.activity.rentman.RentMan_DingDanLieBiao_Activity;
import com.fennelix.p2p.zuche.activity.rentman.RentMan_ShenFenyanZheng_State_Activity;
import com.fennelix.p2p.zuche.adapter.SystemMessageAdapter;
import com.fennelix.p2p.zuche.bean.BaseJsonResponseData;
import com.fennelix.p2p.zuche.bean.SystemMessageBean;
import com.fennelix.p2p.zuche.util.MyJsonUtils;
import com.fennelix.p2p.zuche.util.Publicmethod;

import java.util.ArrayList;
import java.util.HashMap;

public class Mine_XiaoXiTiXing_Activity extends BaseActivity implements OnItemClickListener,OnClickListener {
	private LinearLayout kulianlayout;
	/**
	 * Role code sent as "utp" with every request; it stays 0 when the starting intent has no
	 * "index" extra.
	 */
	private int userindex;
	private Button back,qingkong;
	private PullToRefreshListView xiaoxilistview;
	private ListView messageListView;
	private ArrayList<SystemMessageBean> messageList;
	private SystemMessageAdapter systemMessageAdapter;
	/**
	 * Last page requested: set to 1 by a refresh, incremented before each load-more request, and
	 * stepped back when that page comes back empty or fails.
	 */
	private int pagenum=0;//分页
	/**
	 * Set just before a "setMsgDel" request is sent and read when its reply arrives in dealResult.
	 */
	private int deletePosition=-1;//要删除的item下标,有值表示要删除对应的一条,等于-1表示全部删除
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Publicmethod.showLogForI("CarOwner_FeiYongJieSuan_Activity onCreate");
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mine_xiaoxitixing_activity);
		init();
		// BOTH lets the list be pulled from the top to refresh and from the bottom to load the
		// next page; onRefresh tells the two apart with isHeaderShown.
		xiaoxilistview.setMode(Mode.BOTH);
		xiaoxilistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if(xiaoxilistview.isHeaderShown())
				{
					// A pull from the top starts again at page 1, so the reply replaces the whole
					// list.
					loadData(true,userindex);
				}
				else
				{
					Publicmethod.showLogForI("pagenum=="+pagenum);
					loadData(false,userindex);
				}
			}
		});
		messageListView=xiaoxilistview.getRefreshableView();
		// The adapter was built in init around the same messageList, so init must run before this
		// line.
		messageListView.setAdapter(systemMessageAdapter);
		loadData(true, userindex);
		//点击事件跳转
		messageListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// The refreshable ListView carries the pull-to-refresh library's header row, so
				// tapped position 1 is messageList index 0.
				final SystemMessageBean systemMessage=messageList.get(position-1);
				//判断是否已读
				if(systemMessage.getReaded()==0)
				{
					// The message is marked read locally before the request goes out, so the
					// adapter redraws it as read at once; the "setMsgRead" reply changes nothing.
					systemMessage.setReaded(1);
					//未读发送网络请求
					HashMap<String,Object> map=new HashMap<String,Object>();
					map.put("phone", ma.getPhonenumber());
					map.put("token", ma.getToken());
					map.put("msgid", systemMessage.getId());
					map.put("utp", userindex);
					Publicmethod.sendHttp(Mine_XiaoXiTiXing_Activity.this, "setMsgRead", map, null);
					systemMessageAdapter.updateView(messageList);
				}
				Publicmethod.showLogForI("stype=="+systemMessage.getStype());
				// stype 1 is an order notice whose orderid is a code: "0" leads to the personal
				// centre and "1" to the order list or home page; utps picks the renter (2) or car
				// owner (1) target.
				if(systemMessage.getStype()==1)
				{
					//订单消息
					String orderid=systemMessage.getOrderid();
					if(!TextUtils.isEmpty(orderid))
					{
						if(orderid.equals("0"))
						{
							//这个表示到个人中心,如果UTP=2表示是租客(身份验证),跳到身份验证状态页,UTP=1表示车主(车辆审核)，直接结束当前页面
							if(systemMessage.getUtps()==2)
							{
								Intent intent=new Intent(Mine_XiaoXiTiXing_Activity.this,RentMan_ShenFenyanZheng_State_Activity.class);
								startActivity(intent);
								Publicmethod.showAnimaForActivity(Mine_XiaoXiTiXing_Activity.this);
							}
							else if(systemMessage.getUtps()==1)
							{
								// For a car owner the carid goes back to the calling screen as the
								// result, and this screen closes instead of opening a new one.
								int carid=systemMessage.getCarid();
								 Intent intent = new Intent();  
						            intent.putExtra("carid", carid);  
						            setResult(Activity.RESULT_OK, intent); 
							   finish();
							   Publicmethod.showAnimaForActivity(Mine_XiaoXiTiXing_Activity.this);
							}
						}
						else if(orderid.equals("1"))
						{
							//如果是租客跳到租客我的订单列表,如果是车主跳到车主首页
							if(systemMessage.getUtps()==2)
							{
								//跳租客我的订单列表
								Intent intent=new Intent(Mine_XiaoXiTiXing_Activity.this,RentMan_DingDanLieBiao_Activity.class);
								startActivity(intent);
								Publicmethod.showAnimaForActivity(Mine_XiaoXiTiXing_Activity.this);
							}
							else if(systemMessage.getUtps()==1)
							{
								//跳车主首页
								Intent intent=new Intent(Mine_XiaoXiTiXing_Activity.this,Main_Activity.class);
								// The main tab and the car-owner index are set on the shared
								// object before Main_Activity is brought forward, so it opens on
								// that tab.
								ma.getRadioGroup().check(R.id.main_tab4);
								ma.setCarownerShowIndex(0);
								//清除栈中Main_Activity之上的页面,不再新建Main_Activity
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						        startActivity(intent);
								finish();
								Publicmethod.showAnimaForActivity(Mine_XiaoXiTiXing_Activity.this);
							}
						}
					}
				}
				else if(systemMessage.getStype()==2)
				{
					Publicmethod.showLogForI("Utps=="+systemMessage.getUtps());
					//跳转订单详情
					String orderid=systemMessage.getOrderid();
					// Unlike stype 1, orderid is passed on here without an empty check, together
					// with the carid.
					if(systemMessage.getUtps()==2)
					{
						Publicmethod.showLogForI("orderid==  "+orderid);
						Publicmethod.showLogForI("CARIDSTR==  "+systemMessage.getCarid());
						Intent intent=new Intent(Mine_XiaoXiTiXing_Activity.this,RentMan_DingDanDetail_Activity.class);
						intent.putExtra("orderid", orderid);
						intent.putExtra("carid", systemMessage.getCarid());
						startActivity(intent);
						Publicmethod.showAnimaForActivity(Mine_XiaoXiTiXing_Activity.this);
					}
					else if(systemMessage.getUtps()==1)
					{
						Intent intent=new Intent(Mine_XiaoXiTiXing_Activity.this,CarOwner_DingDanXiangQing_Activity.class);
						intent.putExtra("orderid", orderid);
						intent.putExtra("carid", systemMessage.getCarid());
						startActivity(intent);
						Publicmethod.showAnimaForActivity(Mine_XiaoXiTiXing_Activity.this);
					}
				}
				else if(systemMessage.getStype()==3)
				{
					//收支明细消息
					if(systemMessage.getUtps()==2)
					{
						Intent intent=new Intent(Mine_XiaoXiTiXing_Activity.this,Mine_ShouZhiMingXi_Activity.class);
						// The "type" extra mirrors utps, 2 for the renter statement and 1 for the
						// car owner statement.
						intent.putExtra("type", 2);
						startActivity(intent);
						Publicmethod.showAnimaForActivity(Mine_XiaoXiTiXing_Activity.this);
					}
					else if(systemMessage.getUtps()==1)
					{
						Intent intent=new Intent(Mine_XiaoXiTiXing_Activity.this,Mine_ShouZhiMingXi_Activity.class);
						intent.putExtra("type", 1);
						startActivity(intent);
						Publicmethod.showAnimaForActivity(Mine_XiaoXiTiXing_Activity.this);
					}
				}
				else if(systemMessage.getStype()==4)
				{
					//1表示链接需要打开 0表示不需要打开
					if(systemMessage.getIsurl()==1)
					{
						// A notice with isurl 1 opens its urlstr in the in-app web view; any other
						// value makes the tap only mark the message as read.
						String urlstr=systemMessage.getUrlstr();
	                    Intent intent =new Intent(Mine_XiaoXiTiXing_Activity.this, WebViewActivity.class);
	                    intent.putExtra("url", urlstr);
	                    startActivity(intent);
						Publicmethod.showAnimaForActivity(Mine_XiaoXiTiXing_Activity.this);
					}
				}
			}
		});
		//长按事件响应
		messageListView.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,long id) {
				 // Same header offset as the tap handler; position is final so that the dialog
				 // callback can read it later.
				 final SystemMessageBean systemMessage=messageList.get(position-1);
				AlertDialog.Builder builder = new AlertDialog.Builder(Mine_XiaoXiTiXing_Activity.this);
			       builder.setMessage("是否删除该信息")
			               .setPositiveButton("确定", new DialogInterface.OnClickListener() {
			                   public void onClick(DialogInterface dialog, int id) {
			                	  // The row index is stored before the request so that dealResult
			                	  // removes the same row once the server confirms.
			                	  deletePosition=position-1;
			                	   //网络请求,让回调方法dealResult操作相应的控件
			       				HashMap<String,Object> map=new HashMap<String,Object>();
			       				map.put("phone", ma.getPhonenumber());
			       				map.put("token", ma.getToken());
			       				map.put("msgid", systemMessage.getId());
			       				map.put("utp", userindex);
			       				Publicmethod.sendHttp(Mine_XiaoXiTiXing_Activity.this, "setMsgDel", map, null);
			                   }
			               })
			               .setNegativeButton("取消", new DialogInterface.OnClickListener() {
			                   public void onClick(DialogInterface dialog, int id) {
			                       // User cancelled the dialog
			                   }
			               });
			       // 创建一个AlertDialog对象
			       AlertDialog alert = builder.create();
			       // 显示对话框
			       alert.show();
				// Returning true consumes the long press, so a normal item click does not also
				// fire.
				return true;
			}
		});
	}
	
	private void init()
	{
		// Only an explicit "index" extra sets the role; without it userindex keeps its default.
		Bundle bundle=this.getIntent().getExtras();
		if(bundle!=null)
		{
			if(bundle.containsKey("index"))
			{
				userindex=bundle.getInt("index");
			}
		}
		messageList=new ArrayList<SystemMessageBean>();
		back=(Button) findViewById(R.id.back);
		qingkong=(Button) findViewById(R.id.qingkong);
		systemMessageAdapter=new SystemMessageAdapter(this, messageList);
		xiaoxilistview=(PullToRefreshListView) findViewById(R.id.xiaoxilistview);
		// The empty-state layout is swapped in for the list whenever there are no messages.
		kulianlayout=getKuLianView();
		back.setOnClickListener(this);
		qingkong.setOnClickListener(this);
	}
	/**
	 * Sends the "getMsg" request for one page. With refreshflag true it always asks for page 1;
	 * otherwise it increments pagenum first, so after a refresh two pulls from the bottom ask for
	 * pages 2 and 3.
	 */
	public void loadData(boolean refreshflag,int userIndex) {
		//网络请求获取消息列表
		HashMap<String,Object> map=new HashMap<String,Object>();
		map.put("phone", ma.getPhonenumber());
		map.put("token", ma.getToken());
		if(refreshflag)
		{
			// pagenum is set before the request because dealResult reads it to decide between
			// replacing the list and appending to it.
			pagenum=1;
			map.put("npage", 1);
		}
		else
		{
			//pagenum+1
			pagenum=pagenum+1;
			map.put("npage", pagenum);
			Publicmethod.showLogForI("pagenum=="+pagenum);
		}
		map.put("utp", userIndex);
		Publicmethod.sendHttp(this, "getMsg", map, null);
	}
	/**
	 * Fills the empty-state layout with the no-messages text and hides its action button, then
	 * returns the layout.
	 */
	public LinearLayout getKuLianView() {
		LinearLayout kulianlayout=(LinearLayout) findViewById(R.id.kulianlayout);
		TextView desctext=(TextView) kulianlayout.findViewById(R.id.desctext);
		Button operatebutton=(Button) kulianlayout.findViewById(R.id.operatebutton);
		desctext.setText(getResources().getString(R.string.meiyourenhexiaoxio));
		operatebutton.setVisibility(View.GONE);
		return kulianlayout;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			Publicmethod.showAnimaForActivity(Mine_XiaoXiTiXing_Activity.this);
			break;
		case R.id.qingkong:
			// An empty list is answered with a toast and sends no request.
			if(messageList.size()==0)
			{
				Publicmethod.showToast(Mine_XiaoXiTiXing_Activity.this, "当前并无可清空内容");
			}
			else
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(Mine_XiaoXiTiXing_Activity.this);
			       builder.setMessage("是否清空所有信息")
			               .setPositiveButton("确定", new DialogInterface.OnClickListener() {
			                   public void onClick(DialogInterface dialog, int id) {
			                	   // The size is checked again in the dialog callback because the
			                	   // list can change while the dialog is open.
			                	   if(messageList.size()>0)
			                	   {
			                		   // -1 tells dealResult to clear the whole list when the
			                		   // delete reply arrives.
			                		   deletePosition=-1;
			                		   // Joins every message id with commas and no trailing comma;
			                		   // ids 5, 8 and 9 become "5,8,9".
			                		   StringBuffer messSB=new StringBuffer("");
			                		   for(int i=0;i<messageList.size();i++)
			                		   {
			                			   SystemMessageBean smb=messageList.get(i);
			                			   if(i==messageList.size()-1)
			                			   {
			                				   messSB.append(smb.getId());
			                			   }
			                			   else
			                			   {
			                			   messSB.append(smb.getId()+",");
			                			   }
			                		   }
			                		   //网络请求
					       				HashMap<String,Object> map=new HashMap<String,Object>();
					       				map.put("phone", ma.getPhonenumber());
					       				map.put("token", ma.getToken());
					       				map.put("msgid", messSB.toString());
					       				map.put("utp", userindex);
					       				Publicmethod.sendHttp(Mine_XiaoXiTiXing_Activity.this, "setMsgDel", map, null);
					       			}
			                   }
			               })
			               .setNegativeButton("取消", new DialogInterface.OnClickListener() {
			                   public void onClick(DialogInterface dialog, int id) {
			                       // User cancelled the dialog
			                   }
			               });
			       // 创建一个AlertDialog对象
			       AlertDialog alert = builder.create();
			       // 显示对话框
			       alert.show();
			}
			break;
		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void dealResult(int resultCode, String result) {
		// Code 2 is taken as a failed request: the result text is shown as a toast and any running
		// pull is ended.
		if(resultCode==2)
		{
			Publicmethod.showToast(this, result);
			endPullOnFailure();
		}
		else
		{
			BaseJsonResponseData baseData=MyJsonUtils.getBaseJsonResponseData(result);

			// A return value of 1 means the base response was accepted; any other value ends the
			// pull as a failure.
			if(Publicmethod.dealBaseJsonResponseData(this, baseData, false)==1)
			{
				if(baseData.getActionName().equals("getMsg"))
				{
					final ArrayList<SystemMessageBean> newmessageList=MyJsonUtils.getSystemMessageList(result);
					if(newmessageList!=null)
					{
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Page 1 replaces the list: messageList is pointed at the new list
								// and handed to the adapter; an empty page 1 shows the empty-state
								// layout instead.
								if(pagenum==1)
								{
									if(newmessageList.size() > 0)
									{
										messageList=newmessageList;
										systemMessageAdapter.updateView(messageList);
										xiaoxilistview.setVisibility(View.VISIBLE);
										kulianlayout.setVisibility(View.GONE);
									}
									else
									{
										// Removing a list from itself empties it, so the clear
										// button then sees size 0.
										messageList.removeAll(messageList);
										xiaoxilistview.setVisibility(View.GONE);
										kulianlayout.setVisibility(View.VISIBLE);
									}
								}
								else
								{
									if(newmessageList.size() > 0)
									{
										// A later page is appended after the rows already loaded.
										messageList.addAll(newmessageList);
										systemMessageAdapter.updateView(messageList);
									}
									else
									{
										// An empty later page steps the counter back, so the next
										// pull asks for the same page again: pagenum 3 empty
										// becomes 2, and the next pull sends 3.
										pagenum=pagenum-1;
										Publicmethod.showToast(Mine_XiaoXiTiXing_Activity.this, "没有更多信息了");
									}
								}
								// Ends the refresh indicator in both the replace and the append
								// case.
								xiaoxilistview.onRefreshComplete();
							}
						});
					}
					else
					{
						endPullOnFailure();
					}
				}
				else if(baseData.getActionName().equals("setMsgRead"))
				{
					//已读返回
				}
				else if(baseData.getActionName().equals("setMsgDel"))
				{
					//删除消息:单条删除和整体删除
					if(messageList!=null)
					{
						// -1 comes from the clear-all action, and any other value is the single
						// row chosen by a long press.
						if(deletePosition==-1)
						{
							//整体删除
							messageList.removeAll(messageList);
						}
						else
						{
							if(deletePosition>=0)
							{
								// The size check skips the removal when the stored index is past
								// the end of the current list.
								if(messageList.size()>deletePosition)
								{
									//单条删除
									messageList.remove(deletePosition);
								}
							}
						}
						// The list is changed first, then the adapter and the choice between list
						// and empty view are refreshed on the UI thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								systemMessageAdapter.updateView(messageList);
								if(messageList.size()==0)
								{
									xiaoxilistview.setVisibility(View.GONE);
									kulianlayout.setVisibility(View.VISIBLE);
								}
								else
								{
									xiaoxilistview.setVisibility(View.VISIBLE);
									kulianlayout.setVisibility(View.GONE);
								}
							}
						});
					}
				}
			}
			else
			{
				endPullOnFailure();
			}
		}
	}
	private void endPullOnFailure() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Only a failed pull from the bottom steps pagenum back, undoing the increment in
				// loadData; a failed refresh leaves it at 1.
				if(xiaoxilistview.isRefreshing()&&xiaoxilistview.getCurrentMode()==Mode.PULL_FROM_END)
				{
					pagenum=pagenum-1;
				}
				xiaoxilistview.onRefreshComplete();
			}
		});
	}
}
