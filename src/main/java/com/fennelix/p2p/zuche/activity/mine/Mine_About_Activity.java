/*
 * Shows a fixed "about" list of five contact rows in a ListView through AboutAdapter, and closes
 * on the back button. onCreate runs init, which wires the views and calls loadData to fill
 * dataList and build the adapter, then showView binds that adapter. showView depends on init
 * having run first, because the adapter only exists after loadData.
 */
package com.fennelix.p2p.zuche.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.fennelix.p2p.zuche.GlobalData;
import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.BaseActivity;
import com.fennelix.p2p.zuche.adapter.AboutAdapter;
import com.fennelix.p2p.zuche.util.Publicmethod;

import java.util.ArrayList;

public class Mine_About_Activity extends BaseActivity implements View.OnClickListener{

    private Button back;
    private ListView listView;
    ArrayList<Object[]>dataList;
    private AboutAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, because Android refuses
        // window features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mine_about_activity);
        init();
        showView();
    }
    public void  init()
    {
        // The list is created here, before loadData, which appends to it.
        dataList=new ArrayList<Object[]>();

        listView=(ListView)findViewById(R.id.aboutlistview);
        back=(Button)findViewById(R.id.back);
        back.setOnClickListener(this);
        loadData();
    }
    public void loadData(){
        // Each row is an Object[] of drawable resource id, localized label and value text, in the
        // order AboutAdapter receives it.
        Object[]object1=
                {
                        R.drawable.icon_xinlaing,getResources().getString(R.string.guanfangweibo),"Example Rental"
                };
            Object[]object2=
                    {
                            R.drawable.icon_weixin,getResources().getString(R.string.gongzhongweixin),"Example Rental"
                    };
        Object[]object3=
                {
                        R.drawable.icon_guanwang,getResources().getString(R.string.guanfangwangzhi),"www.rentexample.example"
                };
        Object[]object4=
                {
                        R.drawable.icon_dianh,getResources().getString(R.string.kefurexian),GlobalData.KEFUPHONE
                };
        Object[]object5=
                {
                        R.drawable.icon_youxiang,getResources().getString(R.string.kefuyouxiang),"service@rentexample.example"
                };
            // Rows are added in display order, so the list shows object1 to object5 from top to
            // bottom.
            dataList.add(object1);
            dataList.add(object2);
            dataList.add(object3);
            dataList.add(object4);
            dataList.add(object5);
            // The adapter is only created here, so calling showView before init would bind a null
            // adapter.
            adapter=new AboutAdapter(Mine_About_Activity.this,dataList,1);
    }
    public void showView(){

        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {

            case R.id.back:
                finish();
                // Publicmethod.showAnimaForActivity follows finish(), the same pairing these
                // screens use after startActivity.
                Publicmethod.showAnimaForActivity(Mine_About_Activity.this);
                break;
        }
    }

}
