/*
 * Lists the entries of the help_array string resource through AboutAdapter. The back button closes
 * the screen with the shared activity animation.
 */
package com.fennelix.p2p.zuche.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.BaseActivity;
import com.fennelix.p2p.zuche.adapter.AboutAdapter;
import com.fennelix.p2p.zuche.util.Publicmethod;

import java.util.ArrayList;

/*
 * 帮助
 */
public class Mine_Help_Activity extends BaseActivity implements OnClickListener{

	private ListView listView;
	private Button back;
	ArrayList<Object[]> dataList;
	private AboutAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mine_help_activity);
		init();
		showView();
		
	}
	public void init(){
		dataList=new ArrayList<Object[]>();
		listView=(ListView) findViewById(R.id.helplistview);
		back=(Button) findViewById(R.id.back);
		
		back.setOnClickListener(this);
		loadData();
	}
	public void loadData(){
		String[] strarray = getResources().getStringArray(R.array.help_array);
		
		// Each row is a two-slot array with only index 1 set to the text, so index 0 stays null.
		// An empty resource array gives an empty list.
		for(int i=0;i<strarray.length;i++){
			Object[] object=new Object[2];
			object[1]=strarray[i];
			dataList.add(object);
		}
		// The adapter is only built here. showView attaches it, so init must run first.
		adapter=new AboutAdapter(this, dataList,2);
	}
	public void showView(){
		listView.setAdapter(adapter);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			Publicmethod.showAnimaForActivity(this);
			break;
		}
		
	}

}
