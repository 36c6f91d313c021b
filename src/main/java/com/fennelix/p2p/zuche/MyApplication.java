/*
 * Application subclass that holds app-wide session state for every screen. onCreate stores the
 * instance in a static field, so getInstance returns null until the framework has created the
 * application. The fields cover the login token, phone number, user data, favourite car ids,
 * cached car option lists and the current activity. setLoginusermessage also rebuilds the
 * favourite id list from the user's collect ids. deleteUserData clears only the login fields, and
 * leaves the cached lists, favourites, radio group and current activity as they are.
 */
package com.fennelix.p2p.zuche;

import android.app.Activity;
import android.app.Application;
import android.widget.RadioGroup;

import com.fennelix.p2p.zuche.bean.CarDetailMessage;
import com.fennelix.p2p.zuche.bean.CarFuJianBean;
import com.fennelix.p2p.zuche.bean.LoginUserMessage;
import com.fennelix.p2p.zuche.util.BitmapHelp;
import com.fennelix.p2p.zuche.util.Publicmethod;

import java.util.ArrayList;

public class MyApplication extends Application {

	private static final long serialVersionUID = 1L;

	/**
	 * Set only in onCreate; callers of getInstance before that point get null.
	 */
	private static MyApplication ma;
	
	private RadioGroup radioGroup; // 底部tabhost所在的radiogroup
	private int carownerShowIndex;//车主车辆发布成功后要跳转的页面索引值
	private CarDetailMessage carDetailMessage;//正在查看的车辆详情的对象
	private String token;
	private ArrayList<Integer> collectCarIdList;//保存的收藏车辆的ID列表，用于判断车辆是否已经被收藏
	private LoginUserMessage loginusermessage;
	private boolean isdenglu;//是否为登录状态
	private String phonenumber;
	private ArrayList<CarFuJianBean> cheliangjibieList;//车辆级别列表
	private ArrayList<CarFuJianBean> cheliangpeizhiList;//车辆配置列表
	private Activity nowActivity;//当前activity
	
	public static MyApplication getInstance(){
		return ma;
	}

	public RadioGroup getRadioGroup() {
		return radioGroup;
	}

	public void setRadioGroup(RadioGroup radioGroup) {
		this.radioGroup = radioGroup;
	}
	

	public int getCarownerShowIndex() {
		return carownerShowIndex;
	}

	public void setCarownerShowIndex(int carownerShowIndex) {
		this.carownerShowIndex = carownerShowIndex;
	}

	public CarDetailMessage getCarDetailMessage() {
		return carDetailMessage;
	}

	public void setCarDetailMessage(CarDetailMessage carDetailMessage) {
		this.carDetailMessage = carDetailMessage;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public LoginUserMessage getLoginusermessage() {
		return loginusermessage;
	}

	public void setLoginusermessage(LoginUserMessage loginusermessage) {
		this.loginusermessage = loginusermessage;
		// The argument must be non-null, because getCollectids is called on it. Any list stored
		// earlier through setCollectCarIdList is replaced by the one derived here.
		collectCarIdList = Publicmethod.getCollectCarIds(loginusermessage.getCollectids());
	}
	
	public ArrayList<Integer> getCollectCarIdList() {
		return collectCarIdList;
	}

	public void setCollectCarIdList(ArrayList<Integer> collectCarIdList) {
		this.collectCarIdList = collectCarIdList;
	}

	public boolean isIsdenglu() {
		return isdenglu;
	}

	public void setIsdenglu(boolean isdenglu) {
		this.isdenglu = isdenglu;
	}

	public String getPhonenumber() {
		return phonenumber;
	}

	public void setPhonenumber(String phonenumber) {
		this.phonenumber = phonenumber;
	}

	public ArrayList<CarFuJianBean> getCheliangjibieList() {
		return cheliangjibieList;
	}

	public void setCheliangjibieList(ArrayList<CarFuJianBean> cheliangjibieList) {
		this.cheliangjibieList = cheliangjibieList;
	}

	public ArrayList<CarFuJianBean> getCheliangpeizhiList() {
		return cheliangpeizhiList;
	}

	public void setCheliangpeizhiList(ArrayList<CarFuJianBean> cheliangpeizhiList) {
		this.cheliangpeizhiList = cheliangpeizhiList;
	}

	public Activity getNowActivity() {
		return nowActivity;
	}

	public void setNowActivity(Activity nowActivity) {
		this.nowActivity = nowActivity;
	}

	/**
	 * Resets the post-publish page index to 0 and drops the login state. BaseActivity calls this
	 * when restoring the session from saved credentials fails.
	 */
	public void deleteUserData(){
		carownerShowIndex=0;
		isdenglu = false;
	    phonenumber = null;
		token = null;
		loginusermessage = null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// The static instance is assigned before the image loader starts, so code running during
		// that initialisation can already reach getInstance.
		ma = this;
		BitmapHelp.initImageLoader(getApplicationContext());

	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	
}
