/*
 * Shows the car series that belong to one brand and returns the tapped series to the calling
 * screen. init reads brandid from the launching intent, and getData sends a getBrand request with
 * that brand as pid and type set to 2. dealResult parses the reply on the UI thread and hands the
 * list to seriesadapter. A tap marks the row, sets the result and finishes. Unlike brand
 * selection, nothing is cached.
 */
package com.fennelix.p2p.zuche.activity.searchcar;

import android.annotation.SuppressLint;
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
import com.fennelix.p2p.zuche.activity.BaseActivity;
import com.fennelix.p2p.zuche.adapter.ChooseSeriesListViewAdapter;
import com.fennelix.p2p.zuche.bean.BaseJsonResponseData;
import com.fennelix.p2p.zuche.bean.CarBrandBean;
import com.fennelix.p2p.zuche.bean.ShaiXuanBean;
import com.fennelix.p2p.zuche.bean.YanZhengMaData;
import com.fennelix.p2p.zuche.callback.HttpResutlCallback;
import com.fennelix.p2p.zuche.util.MyJsonUtils;
import com.fennelix.p2p.zuche.util.Publicmethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint({"UseSparseArrays", "InflateParams"})
public class SearchCar_ChooseXiLie_Activity extends BaseActivity implements View.OnClickListener, HttpResutlCallback {

    private Button back2;
    private List<CarBrandBean> sourceDateList;
    // Sent as the type parameter of the getBrand request. Together with pid, it distinguishes this
    // series query from the plain brand query.
    private int type = 2;
    private ChooseSeriesListViewAdapter seriesadapter;
    private ListView seriesListView;
    private TextView title2;
    // Stays 0 when the intent carries no brandid, and 0 is then sent as pid.
    private int brandid;
    // Id of the tapped series; it is sent back in the result.
    private int uploadid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.chooseitem_activity);
        init();
        getData();
    }

    @SuppressLint("InflateParams")
    public void init() {
        sourceDateList = new ArrayList<CarBrandBean>();
        Bundle bundle = getIntent().getExtras();
        // containsKey guards against a missing extra; getInt would otherwise return 0 anyway.
        if (bundle != null && bundle.containsKey("brandid")) {
            brandid = bundle.getInt("brandid");
        }
        initView();
    }

    public void initView() {
        this.back2 = (Button) this.findViewById(R.id.back);
        title2 = (TextView) this.findViewById(R.id.title);
        seriesListView = (ListView) this.findViewById(R.id.pricelistview);
        // The adapter starts with the empty list from init and is refilled only through
        // updateListView in dealResult.
        seriesadapter = new ChooseSeriesListViewAdapter(this, sourceDateList, -1);
        seriesListView.setAdapter(seriesadapter);
        seriesListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        title2.setText(getResources().getString(R.string.cheliangxilie));
        seriesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only visible rows exist as children. Child i therefore shows position
                // getFirstVisiblePosition() + i. For example, with first visible position 5 and a
                // tap on position 7, child 2 shows its chooseimage and the others hide theirs.
                for (int i = 0; i < parent.getChildCount(); i++) {
                    if (parent.getFirstVisiblePosition() + i == position) {
                        ((ImageView) view.findViewById(R.id.chooseimage)).setVisibility(View.VISIBLE);
                    } else {
                        ((ImageView) parent.getChildAt(i).findViewById(R.id.chooseimage)).setVisibility(View.INVISIBLE);
                    }
                }
                // The row is marked even though the screen finishes right after; the result
                // carries the series, not the mark.
                CarBrandBean carBrand = seriesadapter.getItem(position);
                uploadid = carBrand.getId();
                String xilieName = carBrand.getName();
                Intent intent = new Intent();
                ShaiXuanBean shaxuanbean = new ShaiXuanBean();
                shaxuanbean.setShaiXuanName("seriesid");
                shaxuanbean.setValue(uploadid);
                intent.putExtra("shaxuanbean", shaxuanbean);
                intent.putExtra("xiliename", xilieName);
                // -1 equals Activity.RESULT_OK. The caller receives the filter under shaxuanbean
                // (name seriesid, value the id) and the display name under xiliename.
                setResult(-1, intent);
                finish();
                Publicmethod.showAnimaForActivity(SearchCar_ChooseXiLie_Activity.this);
            }
        });
        back2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                Publicmethod.showAnimaForActivity(this);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            Publicmethod.showAnimaForActivity(this);
        }
        // Returns false for every key, and super.onKeyDown is not called, so keys other than back
        // get no default handling here.
        return false;
    }

    /**
     * 获取车系数据
     */
    public void getData() {
        // Replaced when the reply arrives; until then the adapter keeps showing its initial empty
        // list.
        sourceDateList = new ArrayList<CarBrandBean>();

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("pid", brandid);
        map.put("type", type);


		// The getBrand reply comes back through dealResult, which checks the action name before
		// parsing.
		Publicmethod.sendHttpDaiWhere(this, "getBrand", null, map, null);
    }

    @Override
    public void dealResult(int resultCode, String result) {
        // resultCode 2 carries a message in result rather than JSON, so it is shown as is.
        if (resultCode == 2) {
            Publicmethod.showToast(this, result);
        } else {
            BaseJsonResponseData baseData = MyJsonUtils.getBaseJsonResponseData(result);
            int http_result = Publicmethod.dealBaseJsonResponseData(this, baseData, false);
            if (http_result == 1) {
                if (baseData.getActionName().equals("getBrand")) {
                    // Posted to the UI thread because the Runnable updates seriesadapter.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            YanZhengMaData yanzhengdata = MyJsonUtils.getCarBrandList(result);
                            // Only a null parse result is treated as failure here. The status
                            // field is not inspected before the list is shown.
                            if (yanzhengdata == null) {
                                Publicmethod.showToast(SearchCar_ChooseXiLie_Activity.this, "获取信息失败");
                                return;
                            }
                            sourceDateList = yanzhengdata.getCarBrandList();
                            seriesadapter.updateListView(sourceDateList);
                        }
                    });
                }
            }
        }
    }
}
