/*
 * Lets the user pick a city from an ExpandableListView of provinces that ProvinceAdapter fills,
 * then saves it as the account address. A child tap sends "updateUserInfo" with the city name.
 * dealResult copies the name into the logged-in user's data only after the server accepts it, then
 * returns -1 to the caller and closes.
 */
package com.fennelix.p2p.zuche.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;

import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.BaseActivity;
import com.fennelix.p2p.zuche.adapter.ProvinceAdapter;
import com.fennelix.p2p.zuche.bean.BaseJsonResponseData;
import com.fennelix.p2p.zuche.util.MyJsonUtils;
import com.fennelix.p2p.zuche.util.Publicmethod;

import java.util.HashMap;

public class Mine_Province_Activity extends BaseActivity implements OnClickListener,OnChildClickListener {
	
	private Button back;
	private ExpandableListView province; 
	private ProvinceAdapter adapter;
    /**
     * Kept from the click until the reply, so dealResult stores the same city name that was sent.
     */
    private String address;
	
    @Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_province_activity);
        initView();
    }

	private void initView() {
		back=(Button)findViewById(R.id.back);
		province=(ExpandableListView)findViewById(R.id.province);
		
		back.setOnClickListener(this);
		
		adapter = new ProvinceAdapter(this);
		// null hides the group expand/collapse indicator.
		province.setGroupIndicator(null);
		province.setAdapter(adapter);
		
		province.setOnChildClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		
		// The city under the tapped child becomes the new address.
		address=adapter.getCityname(groupPosition, childPosition);
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("phone", ma.getPhonenumber());
		map.put("token", ma.getToken());
		
		HashMap<String, Object> updatemap=new HashMap<String, Object>();
		updatemap.put("address", address);
		
		// Credentials go in one map and the changed fields in the other; the reply comes back to
		// dealResult.
		Publicmethod.sendHttpUpdate(Mine_Province_Activity.this, "updateUserInfo", map,updatemap, null);
		
		// false leaves the click unconsumed by this listener.
		return false;
	}

	@Override
	public void dealResult(int resultCode, String result) {
		// Code 2 carries a message to show; nothing is saved.
		if (resultCode == 2) {
			Publicmethod.showToast(this, result);
		} else {
			BaseJsonResponseData baseData = MyJsonUtils
					.getBaseJsonResponseData(result);
			int status = Publicmethod.dealBaseJsonResponseData(
					Mine_Province_Activity.this, baseData, true);
			if (status == 1) {
				if (baseData.getActionName().equals("updateUserInfo")) {
					// The local copy changes only after status 1, so a failed update keeps the old
					// address.
					ma.getLoginusermessage().setAddress(address);
					// -1 is Activity.RESULT_OK, telling the caller the address changed.
					setResult(-1);
					finish();
					Publicmethod.showAnimaForActivity(this);
				}
			}
		}
	}
}
