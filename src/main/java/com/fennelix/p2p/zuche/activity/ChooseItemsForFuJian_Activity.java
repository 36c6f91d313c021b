/*
 * Lets the user pick several vehicle configuration items, with no "no limit" row, and returns
 * their titles and ids. Data comes from the list stored through ma, whose index 0 holds the "不限"
 * entry added by ChooseItemsForFuJianIncludeBuXian_Activity and by this class's dealResult. That
 * list is copied into dataList without the entry, so position p here is index p+1 in the stored
 * list. loadListData turns the titles from the "content" extra into positions in checkidList,
 * which the adapter shares for drawing. The confirm button maps the positions back to titles and
 * ids.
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

public class ChooseItemsForFuJian_Activity extends BaseActivity implements View.OnClickListener, HttpResutlCallback {
    /**
     * Selected positions in dataList, in the order they were picked; the adapter shares this list.
     */
    private ArrayList<Integer> checkidList;
    private ArrayList<CarFuJianBean> dataList;

    private Button back, queding;
    private String qingqiu;
    /**
     * Titles to preselect, from the "content" extra; this may be null.
     */
    private String[] contentArray;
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
        contentArray = bundle.getStringArray("content");
        qingqiu = bundle.getString("qingqiu");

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
                // Toggles the clicked position, and no row here is exclusive. The (Integer) cast
                // makes remove drop the value rather than the element at that index.
                ImageView image = (ImageView) view.findViewById(R.id.chooseimage);
                if (checkidList.contains(position)) {
                    image.setVisibility(View.INVISIBLE);
                    checkidList.remove((Integer) position);
                } else {
                    image.setVisibility(View.VISIBLE);
                    checkidList.add(position);
                }
            }
        });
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

    public void loadListViewData() {
        if (qingqiu.equals("cheliangpeizhi")) {
            title.setText(getResources().getString(R.string.cheliangpeizhi));
            if (ma.getCheliangpeizhiList() == null || ma.getCheliangpeizhiList().size() == 0) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("type", 1);
                Publicmethod.sendHttp(this, "getCaraffix",
                        map, null);
            } else {
                // addAll copies into dataList, so removing index 0 drops the "no limit" entry from
                // this screen's copy only, and the stored list keeps it for the other screen.
                // loadListData then maps titles to positions before the adapter redraws.
                ArrayList<CarFuJianBean> dataList0 = ma.getCheliangpeizhiList();
                dataList.addAll(dataList0);
                // drop the leading "no limit" entry
                dataList.remove(0);
                loadListData();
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
                Intent intent = new Intent();
                intent.putExtra("result", getCheckString());
                intent.putExtra("resultID", getCheckID());
                setResult(RESULT_OK, intent);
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
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Adds the index of each dataList row whose title equals any entry of contentArray, and the
     * break adds each row at most once. For example, rows [A, B, C] with content {"C", "A"} give
     * [0, 2]. It only appends, so a second call on the same rows would add the same positions
     * again.
     */
    public void loadListData() {
        if (contentArray!=null && contentArray.length>0) {
            for (int i = 0; i < dataList.size(); i++) {
                CarFuJianBean fujian = dataList.get(i);
                for (int j = 0; j < contentArray.length; j++) {
                    if (contentArray[j].equals(fujian.getTitle())) {
                        checkidList.add(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns the titles of the selected rows in checkidList order, or null when nothing is
     * selected, in which case the "result" extra is null.
     */
    public String[] getCheckString() {
        if (checkidList.size()>0) {
            String[] ss = new String[checkidList.size()];
            for (int i = 0; i < checkidList.size(); i++) {
                ss[i] = dataList.get(checkidList.get(i)).getTitle();
            }
            return ss;
        }
        return null;
    }

    /**
     * Walks the selection the same way as getCheckString but returns ids; with nothing selected,
     * the "resultID" extra is null.
     */
    public int[] getCheckID() {
        if (checkidList.size()>0) {
            int[] is = new int[checkidList.size()];
            for (int i = 0; i < checkidList.size(); i++) {
                is[i] = dataList.get(checkidList.get(i)).getId();
            }
            return is;
        }
        return null;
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
                        // Declared final so the Runnable can read it. The id-0 "不限" entry is
                        // prepended before storing, so the stored list has the same shape as the
                        // one ChooseItemsForFuJianIncludeBuXian_Activity stores.
                        final ArrayList<CarFuJianBean> dataList0 = allCarFuJianList.getCarFuJianList();
                        CarFuJianBean carfujian = new CarFuJianBean();
                        carfujian.setId(0);
                        carfujian.setTitle("不限");
                        dataList0.add(0, carfujian);
                        ma.setCheliangpeizhiList(dataList0);
                        this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Repeats the copy-then-drop-first-entry steps of the cached
                                // branch of loadListViewData, and runs on the UI thread because it
                                // changes the adapter's list.
                                dataList.addAll(dataList0);
                                dataList.remove(0);
                                loadListData();
                                adapter.updateView(dataList);
                            }
                        });
                    }
                }
            }
        }
    }
}
