/*
 * Hosts the car owner's three screens: a login view, a car list view and a car detail view, chosen
 * by the index passed to setCarownerShowIndex (1, 2 or 3). Each show method sends a request, and
 * dealResult receives every response, parses it by its action name and, on the UI thread, fills
 * the matching view and shows it, so views change only after a reply arrives. Results from
 * launched activities set getActivityResultFlag, so the next onResume skips its own reload, and
 * many request codes simply refetch the car in carid. Paging of the car list is shared with
 * chekuview through its refreshflag and pagenum fields.
 */
package com.fennelix.p2p.zuche.activity.carowner;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.fennelix.p2p.zuche.activity.SecondActivity;
import com.fennelix.p2p.zuche.bean.AllCarMessageList;
import com.fennelix.p2p.zuche.bean.BaseJsonResponseData;
import com.fennelix.p2p.zuche.bean.LoginUserMessage;
import com.fennelix.p2p.zuche.bean.OneCarMessage;
import com.fennelix.p2p.zuche.callback.HttpResutlCallback;
import com.fennelix.p2p.zuche.util.MyJsonUtils;
import com.fennelix.p2p.zuche.util.Publicmethod;

import java.util.HashMap;

/**
 * 车主端，包含登录页面、我的车辆列表和车辆认证页面
 * 
 */
public class CarOwner_Activity extends SecondActivity implements HttpResutlCallback {

	private CarOwner_Activity_DengLuView dengluview; // 车主端本地登录view
	private CarOwner_Activity_CheKuView chekuview; // 我的车辆view
	private CarOwner_Activity_RenZhengView renzhengview; // 车辆认证view
	
	
	
	/**
	 * Static, so every instance shares it; it is set from result extras and read by showView3 and
	 * by the refetches after other screens return.
	 */
	public static int carid; // 查看车辆详情的id值

	/**
	 * Set by onActivityResult and cleared by the next onResume, so a returning result does its own
	 * fetch instead of repeating the login check.
	 */
	private boolean getActivityResultFlag=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Publicmethod.showLogForI("CarOwner_Activity onCreate");
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		initView();
	}

	private void initView() {

		dengluview = new CarOwner_Activity_DengLuView(this,ma);
		chekuview = new CarOwner_Activity_CheKuView(this,ma);
		renzhengview = new CarOwner_Activity_RenZhengView(this,ma);
		
		
	}

	@Override
	protected void onResume() {
		Publicmethod.showLogForI("CarOwner_Activity onResume");
		super.onResume();

		// Without a login the login view is shown; with a login the user info is fetched, and its
		// getUserInfo reply then picks the screen.
		if(getActivityResultFlag){
			getActivityResultFlag = false;
		}else{
			
			if(!ma.isIsdenglu()){
				showView1();
			}else{
				Publicmethod.getUserMessage(CarOwner_Activity.this, ma);
			}
				
		}
		
		
	}

	/**
	 * 显示view1，登陆界面
	 */
	public void showView1() {
		dengluview.show();
		ma.setCarownerShowIndex(1);
	}

	/**
	 * 显示view2，我的车辆，获取我的车辆详情
	 */
	public void showView2() {
		getAllCarsMessage();
	}

	/**
	 * 显示view3，车辆信息认证页面 ，获取单个车辆详情
	 */
	public void showView3() {
		getOneCarMessage(carid);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Publicmethod.showLogForI("carowner onActivityResult resultCode == "
				+ resultCode);
		getActivityResultFlag = true;
		// 1003, 1010 and 1012 read a new carid from the result extras before fetching; 1008, 1009,
		// 1011, 1013 and 1014 refetch the current carid when data is present.
		if (resultCode == RESULT_OK) {
			
			Publicmethod.showLogForI("requestCode == "+requestCode);
			
			// 1001 only acts when the login succeeded.
			if (requestCode == 1001) { // 返回登陆页面
				
				if(ma.isIsdenglu()){
					gotoIntent();
				}
				
			} else if (requestCode == 1003) {
				if(data!=null){
					carid = data.getExtras().getInt("carid");
					getOneCarMessage(carid);
				}
				
			}else if(requestCode == 1008){
				
				if(data!=null)
					getOneCarMessage(carid);
				
			}else if (requestCode == 1011) { 
				
				if(data!=null){
					getOneCarMessage(carid);
				}
				
			}else if (requestCode == 1010) {
				carid = data.getExtras().getInt("carid");
				getOneCarMessage(carid);
				
			}else if (requestCode == 1009) {
				if(data!=null)
					getOneCarMessage(carid);
			}else if (requestCode == 1012) {
				if(data!=null){
					carid = data.getExtras().getInt("carid");
					getOneCarMessage(carid);
				}
			}else if (requestCode ==1013) {
				if(data!=null)
					getOneCarMessage(carid);
			}else if (requestCode ==1014){
				if(data!=null)
					getOneCarMessage(carid);
			}
		}
	}
	
	/**
	 * 判断该跳转哪一个页面
	 */
	public void gotoIntent() {
		// getMasters 0 keeps the owner on the login view, and any other value moves on to the car
		// list; logged in with no stored user message shows nothing.
		if (ma.isIsdenglu()) {
			if (ma.getLoginusermessage() != null) {
				if (ma.getLoginusermessage().getMasters() == 0) { // 没有认证通过
					showView1();
				} else {
					showView2();
				}
			}
		} else {
			showView1();
		}
	}

	/**
	 * 获取我的车辆
	 */
	public void getAllCarsMessage() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("phone", ma.getPhonenumber());
		map.put("token", ma.getToken());
		map.put("field", "id,cartype,seriesstr,gearbox,fetchaddress,isshow,rentalbalance,rentsell,displacement,grade,carcheck,fillnum,qxcheck,favorable,seats,img1,img2,img3,img4,img5,img6,img7,carnumber,vkrentalbalance");
		
		// refreshflag true restarts at page 1; false advances pagenum before the request, e.g.
		// from 2 to 3, and an empty or failed reply steps it back.
		if (chekuview.refreshflag) {
			chekuview.pagenum=1;
			map.put("npage", 1); 
			
		} else {
			chekuview.pagenum++;
			map.put("npage",  chekuview.pagenum);
			
		}
		
		Publicmethod.sendHttp(this, "getMycars", map, null);
	}

	/**
	 * 根据车辆的id值获取车辆详情
	 */
	public void getOneCarMessage(int thecarid) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("id", thecarid);
		Publicmethod.sendHttp(this, "getCarOne", map, null);
	}

	@Override
	protected void onStart() {
		Publicmethod.showLogForI("CarOwner_Activity onStart");
		super.onStart();
	}

	@Override
	protected void onRestart() {
		Publicmethod.showLogForI("CarOwner_Activity onRestart");
		super.onRestart();
	}

	@Override
	protected void onPause() {
		Publicmethod.showLogForI("CarOwner_Activity onPause");

		// Marking a refresh means the first list fetch after returning starts again from page 1.
		if (chekuview != null) {
			chekuview.refreshflag = true;
		}

		super.onPause();
	}

	@Override
	protected void onStop() {
		Publicmethod.showLogForI("CarOwner_Activity onStop");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		Publicmethod.showLogForI("CarOwner_Activity onDestroy");
		super.onDestroy();
	}

	public CarOwner_Activity_DengLuView getDengluview() {
		return dengluview;
	}

	public void setDengluview(CarOwner_Activity_DengLuView dengluview) {
		this.dengluview = dengluview;
	}

	public CarOwner_Activity_CheKuView getChekuview() {
		return chekuview;
	}

	public void setChekuview(CarOwner_Activity_CheKuView chekuview) {
		this.chekuview = chekuview;
	}

	public CarOwner_Activity_RenZhengView getRenzhengview() {
		return renzhengview;
	}

	public void setRenzhengview(CarOwner_Activity_RenZhengView renzhengview) {
		this.renzhengview = renzhengview;
	}

	@Override
	public void dealResult(int resultCode, String result) {

		// resultCode 2 is the failure path: result is shown as a toast and any pull on the list is
		// stopped.
		if (resultCode == 2) {
			Publicmethod.showToast(this, result);
			endPullOnFailure();
		} else { // 访问服务器成功
			BaseJsonResponseData baseData = MyJsonUtils.getBaseJsonResponseData(result);

			// Only status 1 is processed, and any other status ends a pending pull.
			int status = Publicmethod.dealBaseJsonResponseData(this, baseData, false);

			if (status == 1) {
				if (baseData.getActionName().equals("getUserInfo")) {

					LoginUserMessage loginUserMessage = MyJsonUtils.getLoginUsermessage(result);
				
					ma.setLoginusermessage(loginUserMessage);
					ma.setIsdenglu(true);

					// View changes are posted with runOnUiThread, as in every branch below.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {

							// An owner who was on the detail screen goes back to it with the
							// stored carid instead of being routed by gotoIntent.
							if (ma.getCarownerShowIndex() == 3) {
								Publicmethod.showLogForI("carid=="+carid);
								showView3();
							} else {
								gotoIntent();
							}

						}
					});

				} else if (baseData.getActionName().equals("getMycars")) { // 获取我的车辆

					final AllCarMessageList allCarMessage = MyJsonUtils.getCarMessageList(result, true);

					// A null list leaves the views untouched and does not stop the pull indicator.
					if(allCarMessage.getCarMessageList()!=null){
						// A refresh replaces the stored list; a page load appends to it.
						if(chekuview.refreshflag){
							chekuview.carDetaileList = allCarMessage.getCarMessageList();
							runOnUiThread(new Runnable() {

								@Override
								public void run() {

									if (ma.getCarownerShowIndex() == 2) {// 显示车辆列表，更新数据
										chekuview.chekuAdapter.updateListView(chekuview.carDetaileList);
									} else {
										ma.setCarownerShowIndex(2);
										chekuview.show();
									}
									
									if(chekuview.refreshListView!=null)
										chekuview.refreshListView.onRefreshComplete();
								}
							});
						}else{
							chekuview.carDetaileList.addAll(allCarMessage.getCarMessageList());
							runOnUiThread(new Runnable() {

								@Override
								public void run() {

									// An empty next page undoes the pagenum increment so the same
									// page is requested on the next pull, e.g. 3 back to 2.
									if(allCarMessage.getCarMessageList().size()==0){
										chekuview.pagenum--;
										Publicmethod.showToast(CarOwner_Activity.this, "没有更多车辆信息了");
									}else{
										if (ma.getCarownerShowIndex() == 2) {// 显示车辆列表，更新数据
											chekuview.chekuAdapter.updateListView(chekuview.carDetaileList);
										} else {
											ma.setCarownerShowIndex(2);
											chekuview.show();
										}
									}
									
									if(chekuview.refreshListView!=null)
										chekuview.refreshListView.onRefreshComplete();
								}
							});
						}
					}
					
					
				} else if (baseData.getActionName().equals("getCarOne")) { // 获取单个车辆信息

					OneCarMessage oneCarMessage = MyJsonUtils.getOneCarMessage(result);
					renzhengview.myCarDetailMessage = oneCarMessage.getCarMessage();
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {

							// Opening a car's details marks the list for refresh, so returning
							// through showView2 reloads from page 1.
							chekuview.refreshflag = true;
							// Both branches show the detail view; the index is set to 3 only when
							// it was not already 3.
							if (ma.getCarownerShowIndex() == 3) {
								Publicmethod.showLogForI("renzhengview updateview");
								renzhengview.show();
							} else {
								Publicmethod.showLogForI("renzhengview show");
								ma.setCarownerShowIndex(3);
								renzhengview.show();
							}

						}
					});
					
				} else if (baseData.getActionName().equals("delCarInfo")) { // 删除车辆
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {

							// After a delete, the list view refreshes itself through
							// updatelistView.
							chekuview.updatelistView();
							
						}
					});
					
				}else if (baseData.getActionName().equals("updateCarInfo")) { // 修改状态 修改车辆
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {


							// After an update, the server's message is shown and the list is
							// fetched again.
							Publicmethod.showToast(CarOwner_Activity.this, baseData.getMsgs());
							showView2();
						}
					});
					
				}
				

			} else {
				endPullOnFailure();
			}
		}
	}

	/**
	 * Stops the pull indicator of the car list after a failed request, and steps a failed
	 * pull-up back to the page before it.
	 */
	private void endPullOnFailure() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The isRefreshing check means a failure from a request not tied to the list
				// leaves the indicator alone.
				if (chekuview.refreshListView != null && chekuview.refreshListView.isRefreshing()) {
					if (!chekuview.refreshflag) {
						chekuview.pagenum--;
					}
					chekuview.refreshListView.onRefreshComplete();
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back from the detail view reloads the list and consumes the key; from other views it
		// goes to the exit check; other keys go to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Publicmethod.showLogForI("ShowIndex==" + ma.getCarownerShowIndex());
			if (ma.getCarownerShowIndex() == 3) { // 车辆认证界面 返回到车辆列表界面
				showView2();
			} else { // 退出程序提示界面
				tuichutishi();
			}

		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	/**
	 * 退出提示界面
	 */
	public void tuichutishi() {
		// A second back press within the isFastDoubleClick window cancels the hint toast and
		// finishes; otherwise the hint is shown.
		if (Publicmethod.isFastDoubleClick()) {
			if (toast != null) {
				toast.cancel();
			}
			finish();
		} else {
			showToast();
		}
	}

	

}
