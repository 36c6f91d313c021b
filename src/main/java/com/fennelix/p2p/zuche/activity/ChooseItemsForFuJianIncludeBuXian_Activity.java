/*
 * Lets the user pick several vehicle configuration items from a list whose first row is a "不限" (no
 * limit) entry, and returns the chosen row positions to the caller. onCreate parses the
 * preselected positions from the "index" extra into checkidList, and the adapter shares that list
 * to draw check marks. loadListViewData fills the rows from ma.getCheliangpeizhiList(), or
 * requests "getCaraffix" when that list is null or empty and fills the rows in dealResult. Clicks
 * toggle positions in checkidList and keep the "no limit" row apart from the others. The confirm
 * button joins the positions with "#" into the "result" extra, the same format the "index" extra
 * is read in.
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
import com.fennelix.p2p.zuche.adapter.FuJian_DuoXuanListViewAdapter;
import com.fennelix.p2p.zuche.bean.AllCarFuJianList;
import com.fennelix.p2p.zuche.bean.BaseJsonResponseData;
import com.fennelix.p2p.zuche.bean.CarFuJianBean;
import com.fennelix.p2p.zuche.callback.HttpResutlCallback;
import com.fennelix.p2p.zuche.util.MyJsonUtils;
import com.fennelix.p2p.zuche.util.Publicmethod;

import java.util.ArrayList;
import java.util.HashMap;

public class ChooseItemsForFuJianIncludeBuXian_Activity extends BaseActivity implements View.OnClickListener, HttpResutlCallback {
    /**
     * Selected row positions, not item ids, with 0 standing for the "no limit" row. The same list
     * object is handed to the adapter, so changes here show on its next redraw.
     */
    private ArrayList<Integer> checkidList;
    /**
     * Rows shown; once loaded, index 0 holds the "no limit" entry.
     */
    private ArrayList<CarFuJianBean> dataList;

    private Button back, queding;
    /**
     * Request kind from the "qingqiu" extra; only "cheliangpeizhi" loads anything, and any other
     * value leaves the list empty.
     */
    private String qingqiu;
    private ListView listView;
    private FuJian_DuoXuanListViewAdapter adapter;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.chooseitems_activity);

        checkidList = new ArrayList<Integer>();

        Bundle bundle = this.getIntent().getExtras();
        String[] strarray;
        // "-1" means nothing is preselected; otherwise positions are joined by "#", so "2#5" gives
        // [2, 5]. The extra must be present, because a null value fails on the equals call, and
        // each part must parse as an integer.
        String defaultCheckid = bundle.getString("index");
        if (!defaultCheckid.equals("-1")) {
            strarray = defaultCheckid.split("#");
            for (int i = 0; i < strarray.length; i++) {
                checkidList.add(Integer.parseInt(strarray[i]));
            }
        }
        qingqiu = bundle.getString("qingqiu");
        // init must run before the adapter is set and before loadListViewData, since both use the
        // views it looks up.
        init();
        dataList = new ArrayList<>();
        adapter = new FuJian_DuoXuanListViewAdapter(this, dataList,
                R.layout.chooselist_item, R.id.pricaecontent, R.id.chooseimage, checkidList);
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Row 0 is the "no limit" entry: selecting it clears every other selection
                if (position == 0) {
                    // Shows the check mark only on the "no limit" row, and hides it on every other
                    // visible row. The selection is emptied first, so rows scrolled out of sight
                    // are dropped too (the adapter draws them from it).
                    checkidList.clear();
                    for (int i = 0; i < parent.getChildCount(); i++) {
                        if (i == 0) {
                            ImageView image = (ImageView) view.findViewById(R.id.chooseimage);
                            image.setVisibility(View.VISIBLE);
                            if (!checkidList.contains(0)) {
                                checkidList.add(0);
                            }
                        } else {
                            ImageView image = (ImageView) parent.getChildAt(i).findViewById(R.id.chooseimage);
                            image.setVisibility(View.INVISIBLE);
                            if (checkidList.contains(i)) {
                                checkidList.remove((Integer) i);
                            }
                        }
                    }
                } else {
                    if (checkidList.contains(0)) {
                        checkidList.remove((Integer)0);
                        ImageView image0 = (ImageView) parent.getChildAt(0).findViewById(R.id.chooseimage);
                        image0.setVisibility(View.INVISIBLE);
                    }
                    // Toggles this row: a position already in checkidList is removed and its mark
                    // hidden, otherwise it is added and shown. The (Integer) cast makes remove
                    // drop that value rather than the element at that index.
                    ImageView image = (ImageView) view.findViewById(R.id.chooseimage);
                    if (checkidList.contains(position)) {
                        image.setVisibility(View.INVISIBLE);
                        checkidList.remove((Integer) position);
                    } else {
                        image.setVisibility(View.VISIBLE);
                        checkidList.add(position);
                    }
                }
            }
        });
        // Runs last, so the adapter and click handler exist before any data arrives.
        loadListViewData();
    }

    public void init() {
        back = (Button) findViewById(R.id.back);
        listView = (ListView) findViewById(R.id.pricelistview);
        queding = (Button) findViewById(R.id.queding);
        title = (TextView) findViewById(R.id.title);

        back.setOnClickListener(this);
        queding.setOnClickListener(this);
    }

    /**
     * Handles only "cheliangpeizhi". It reuses the list from ma when that list has entries, and
     * that list already holds the "no limit" row at index 0. Otherwise it sends "getCaraffix" with
     * type 1, and the reply arrives in dealResult.
     */
    public void loadListViewData() {
        if (qingqiu.equals("cheliangpeizhi")) {
            title.setText(getResources().getString(R.string.cheliangpeizhi));
            if (ma.getCheliangpeizhiList() == null || ma.getCheliangpeizhiList().size() == 0) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("type", 1);
                Publicmethod.sendHttp(this, "getCaraffix",
                        map, null);
            } else {
                // dataList is replaced by the list ma returns, and updateView passes that list to
                // the adapter, which was built with the earlier empty list.
                dataList = ma.getCheliangpeizhiList();
                adapter.updateView(dataList);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                Publicmethod.showAnimaForActivity(this);
                break;
            case R.id.queding:
                // Joins positions in selection order with "#": [0] gives "0", [3, 1] gives "3#1",
                // and no selection gives "". The single-item branch yields the same string the
                // loop would.
                StringBuffer sb = new StringBuffer("");
                if (checkidList.size() > 0) {
                    if (checkidList.size() == 1) {
                        sb.append("" + String.valueOf(checkidList.get(0)));
                    } else {
                        for (int i = 0; i < checkidList.size(); i++) {
                            if (i == checkidList.size() - 1) {
                                sb.append("" +String.valueOf(checkidList.get(i)));
                            } else {
                                sb.append(String.valueOf(checkidList.get(i)) + "#");
                            }
                        }
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("result", sb.toString());
                setResult(RESULT_OK, intent);
                finish();
                Publicmethod.showAnimaForActivity(this);
                break;
            default:
                break;
        }

    }

    /**
     * The back key closes the screen with the same transition as the back button and is consumed;
     * other keys go to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            Publicmethod.showAnimaForActivity(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void dealResult(int resultCode, String result) {
        if (resultCode == 2) {
            Publicmethod.showToast(this, result);
        } else {
            BaseJsonResponseData baseData = MyJsonUtils
                    .getBaseJsonResponseData(result);
            int status = Publicmethod.dealBaseJsonResponseData(this, baseData,
                    false);
            if (status == 1) {
                if (baseData.getActionName().equals("getCaraffix")) {
                    AllCarFuJianList allCarFuJianList = MyJsonUtils.getCheLiangFuJianMessage(result);
                    if (allCarFuJianList != null) {
                        dataList = allCarFuJianList.getCarFuJianList();
                        // Prepends an id-0 "不限" row so that position 0 is the "no limit" entry.
                        // The list is then stored through ma, so later openings of this screen and
                        // ChooseItemsForFuJian_Activity find it and skip the request.
                        CarFuJianBean carfujian = new CarFuJianBean();
                        carfujian.setId(0);
                        carfujian.setTitle("不限");
                        dataList.add(0, carfujian);
                        ma.setCheliangpeizhiList(dataList);
                        // The adapter update is posted with runOnUiThread, so it runs on the UI
                        // thread whichever thread calls dealResult.
                        this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.updateView(dataList);
                            }
                        });
                    }
                }
            }
        }
    }
}
