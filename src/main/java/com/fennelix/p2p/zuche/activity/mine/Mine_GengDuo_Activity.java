/*
 * Shows the settings list and handles logout and version replies. loadData builds four rows for
 * GengDuoSheZhiAdapter, with the installed version name on the first row. showView attaches the
 * adapter and hides the logout button when the user is not logged in. Logout sends "loginout" with
 * the phone and token, and dealResult clears the session on success or just closes on failure.
 * dealResult also handles a "getVersions" reply: it compares the server version with the installed
 * version code and shows the update dialog from UpdateActivity when the server's is newer.
 */
package com.fennelix.p2p.zuche.activity.mine;

import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.UpdateActivity;
import com.fennelix.p2p.zuche.adapter.GengDuoSheZhiAdapter;
import com.fennelix.p2p.zuche.bean.BaseJsonResponseData;
import com.fennelix.p2p.zuche.bean.VersionMessage;
import com.fennelix.p2p.zuche.callback.HttpResutlCallback;
import com.fennelix.p2p.zuche.util.ApkInfoTool;
import com.fennelix.p2p.zuche.util.MyJsonUtils;
import com.fennelix.p2p.zuche.util.Publicmethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/*
 * 更多
 */
public class Mine_GengDuo_Activity extends UpdateActivity implements
		OnClickListener, HttpResutlCallback {

	private ListView listView;
	private Button back;
	private Button tuichudenglu;
	/**
	 * In each row, index 0 is a drawable id, index 1 a title and index 2 the right-side text.
	 */
	ArrayList<Object[]> dataList;
	private GengDuoSheZhiAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mine_gengduo_activity);
		init();
		showView();

	}

	public void init() {
		dataList = new ArrayList<Object[]>();
		listView = (ListView) findViewById(R.id.gengduolistview);
		back = (Button) findViewById(R.id.back);
		tuichudenglu = (Button) findViewById(R.id.tuichudenglu);
		tuichudenglu.setOnClickListener(this);
		back.setOnClickListener(this);
		loadData();
	}

	public void loadData() {
		String version = ApkInfoTool.getVersionName(Mine_GengDuo_Activity.this);

		Object[] object1 = { R.drawable.icon_jcbb,
				getResources().getString(R.string.jianchabanben), version };
		Object[] object4 = { R.drawable.icon_yhbz,
				getResources().getString(R.string.yonghubangzhu), "   " };
		Object[] object5 = { R.drawable.icon_qchc,
				getResources().getString(R.string.qingchuhuancun), "   " };
		Object[] object6 = { R.drawable.icon_gywk,
				getResources().getString(R.string.guanyuVke), "" };

		dataList.add(object1);
		dataList.add(object4);
		dataList.add(object5);
		dataList.add(object6);
		// The adapter is only built here, so showView must run after init to attach it.
		adapter = new GengDuoSheZhiAdapter(Mine_GengDuo_Activity.this, dataList);
	}

	public void showView() {
		listView.setAdapter(adapter);
		if (!ma.isIsdenglu()) {
			// INVISIBLE hides the button but keeps its space in the layout.
			tuichudenglu.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Closes this screen when the activity started with request code 1019 returns RESULT_OK.
		if (resultCode == RESULT_OK && requestCode==1019) {
			finish();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			Publicmethod.showAnimaForActivity(this);
			break;
		case R.id.tuichudenglu:
			HashMap<String, Object> map2 = new HashMap<String, Object>();
			map2.put("phone", ma.getPhonenumber());
			map2.put("token", ma.getToken());
			Publicmethod.sendHttpForDialog(Mine_GengDuo_Activity.this,
					"loginout", map2, null, false, false);
			break;
		}

	}

	@Override
	public void dealResult(int resultCode, String result) {
		if (resultCode == 2) {
			Publicmethod.showToast(this, result);
		} else {
			final BaseJsonResponseData baseData = MyJsonUtils
					.getBaseJsonResponseData(result);
			int status = Publicmethod.dealBaseJsonResponseData(
					Mine_GengDuo_Activity.this, baseData, false);
			if (status == 1) {
				if (baseData.getActionName().equals(
						"getVersions")) {
					final VersionMessage versionMessage = MyJsonUtils
							.getVersionMessage(result);
					int version = ApkInfoTool
							.getVersionCode(Mine_GengDuo_Activity.this);
					Publicmethod.showLogForI("version==" + version);
					Publicmethod.showLogForI("versionMessage.getVersions()=="
							+ versionMessage.getVersions());
					// newversion is stored whether or not an update is offered.
					newversion=versionMessage.getVersions();
					// Only a strictly greater server version shows the dialog. For example,
					// installed 5 and server 6 offers the update, while server 5 reports the app
					// is current.
					if (versionMessage.getVersions() > version) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								showUpdateDialog(versionMessage);
							}
						});

					} else {
						Publicmethod.showDialog(
								Mine_GengDuo_Activity.this, "当前已是最新版本");
					}
				} else if (baseData.getActionName().equals(
						"loginout")) {
					// Only token and name are removed. phonenumber stays, so the login screen
					// opened next is filled in.
					ma.deleteUserData();
					Editor et = thePreference.edit();
					et.remove("token");
					et.remove("name");
					et.commit();

					Intent intent = new Intent(Mine_GengDuo_Activity.this,
							Mine_DengLu_Activity.class);
					startActivity(intent);
					finish();
					Publicmethod.showAnimaForActivity(Mine_GengDuo_Activity.this);
				}
			} else {
				// A failed logout closes the screen without clearing any stored data.
				if (baseData.getActionName()
						.equals("loginout")) {
					finish();
					Publicmethod.showAnimaForActivity(Mine_GengDuo_Activity.this);
				}
			}
		}
	}

}
