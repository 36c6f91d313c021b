/*
 * Shows price_array as a single-choice list with the row at the caller's "index" extra
 * pre-checked. A tap returns that row's position under "result" and closes the screen.
 * SearchCar_SeniorSearch_Activity opens this screen with its current choice and reads the position
 * back, so both sides must index the same array.
 */
package com.fennelix.p2p.zuche.activity.searchcar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.BaseActivity;
import com.fennelix.p2p.zuche.adapter.DanXuanListViewAdapter;
import com.fennelix.p2p.zuche.util.Publicmethod;

import java.util.ArrayList;
import java.util.Collections;

public class SearchCar_SeniorSearchForPrice_Activity extends BaseActivity
        implements View.OnClickListener {
    private Button back;
    private DanXuanListViewAdapter adapter;

    private String[] priceArray;
    private ListView listView;

    private ArrayList<String> dataList;

    /**
     * This is overwritten in onCreate from the "index" extra, which is read without a presence
     * check, so callers must always supply it.
     */
    private int defaultCheckid = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.searchcar_seniorsearchforprice_activity);
        defaultCheckid = getIntent().getExtras().getInt("index");
        // init must run first, because it creates dataList and loads priceArray, which
        // loadListViewData combines.
        init();
        loadListViewData();
        adapter = new DanXuanListViewAdapter(this, dataList,
                R.layout.chooselist_item, R.id.pricaecontent, R.id.chooseimage,
                defaultCheckid);
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The check image is shown on the tapped row and hidden on the other rows before
                // the screen closes.
                for (int i = 0; i < parent.getCount(); i++) {
                    if (i == position) {
                        ((ImageView) view.findViewById(R.id.chooseimage))
                                .setVisibility(View.VISIBLE);
                    } else {
                        ((ImageView) parent.getChildAt(i)
                                .findViewById(R.id.chooseimage))
                                .setVisibility(View.INVISIBLE);
                    }
                }
                Intent intent = new Intent();
                // The position is a direct index into price_array, because this list adds no extra
                // row, unlike the fee list.
                intent.putExtra("result", position);
                setResult(RESULT_OK, intent);
                finish();
                Publicmethod.showAnimaForActivity(SearchCar_SeniorSearchForPrice_Activity.this);
            }
        });
    }

    public void init() {
        back = (Button) findViewById(R.id.back);
        listView = (ListView) findViewById(R.id.pricelistview);

        priceArray = getResources().getStringArray(R.array.price_array);
        dataList = new ArrayList<String>();

        back.setOnClickListener(this);
    }

    public void loadListViewData() {
        // Appends every preset in resource order, so list positions and array indexes match one to
        // one.
        Collections.addAll(dataList, priceArray);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                // The back button finishes without setResult, so the caller receives no data.
                Publicmethod.showAnimaForActivity(SearchCar_SeniorSearchForPrice_Activity.this);
                break;
        }
    }

}
