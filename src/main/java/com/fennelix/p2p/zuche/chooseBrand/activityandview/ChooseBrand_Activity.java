/*
 * Lets the user pick a car in four levels held in type (brand, series, model, style) and returns
 * the picks in a ChooseCarbrand. Level 1 uses view1, a list sorted with pinyinComparator plus a
 * letter side bar and a text filter; levels 2 to 4 share view2, a single-choice list. getData
 * loads level 1 from the cached carbrand file or a getBrand request, and deeper levels by sending
 * getBrand with a parent id and the level. dealResult handles each reply. Back steps lower type
 * and re-request that level using the pid saved in pidMap.
 */
package com.fennelix.p2p.zuche.chooseBrand.activityandview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.fennelix.p2p.zuche.bean.ChooseCarbrand;
import com.fennelix.p2p.zuche.bean.YanZhengMaData;
import com.fennelix.p2p.zuche.callback.HttpResutlCallback;
import com.fennelix.p2p.zuche.util.FileCache;
import com.fennelix.p2p.zuche.util.MyJsonUtils;
import com.fennelix.p2p.zuche.util.Publicmethod;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@SuppressLint({ "UseSparseArrays", "InflateParams" })
public class ChooseBrand_Activity extends BaseActivity implements View.OnClickListener, HttpResutlCallback {
    private ListView sortListView;
    private SideBar sideBar;
    private TextView dialog;
    private CarBrandSortAdapter sortadapter;
    private LayoutInflater inflater;

    private View view1;
    private View view2;

    private Button back1;
    private Button back2;

    private TextView title2;

    private ListView seriesListView;
    private ChooseSeriesListViewAdapter seriesadapter;

    // Items of the level on screen. getData and dealResult replace it with new list objects
    // instead of clearing it, and both adapters receive it at construction.
    private List<CarBrandBean> sourceDateList;
    private ClearEditText mClearEditText;

    private CharacterParser characterParser;
    private CarBrandPinyinComparator pinyinComparator;

    // Collects the id and name picked at each level; it goes back to the caller as the result
    // extra.
    private ChooseCarbrand chooseBrand;

    private FileCache fileCache;
    private int type = 1;//1为品牌，2为系列，3为型号，4为款式
    private Animation animation;

    // Maps a level to the pid of the item last picked at that level; the back steps read it to
    // re-request that level.
    private HashMap<Integer, Integer> pidMap;

    private int pid;
    // The value getData sends as pid for levels 2 to 4: the picked item's id when going deeper, or
    // a pidMap entry when going back.
    private int uploadid;

    // Level of the last getBrand request sent.
    private int requestType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        init();
        // type starts at 1, so the first load is the brand list.
        getData();
    }

    @SuppressLint("InflateParams")
    public void init() {
        pidMap = new HashMap<Integer, Integer>();
        inflater = getLayoutInflater();
        // Both layouts are inflated once and swapped with setContentView, so each keeps its views
        // and adapter between level changes.
        view1 = inflater.inflate(R.layout.choosebrand_activity, null);
        view2 = inflater.inflate(R.layout.chooseitem_activity, null);
        animation = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
        sourceDateList = new ArrayList<CarBrandBean>();
        Bundle bundle = getIntent().getExtras();
        // The caller may pass a starting ChooseCarbrand under "chooseBrand". A missing bundle, a
        // missing key or a null value each fall back to an empty one.
        if (bundle == null) {
            chooseBrand = new ChooseCarbrand();
        } else if (bundle.containsKey("chooseBrand")) {
            chooseBrand = bundle.getParcelable("chooseBrand");
            if (chooseBrand == null) {
                chooseBrand = new ChooseCarbrand();
            }
        } else {
            chooseBrand = new ChooseCarbrand();
        }
        initView1();
        initView2();
    }

    public void showView01() {
        setContentView(view1);
        view1.startAnimation(animation);
    }

    public void showView02() {
        // type must already be set to the level being shown; for any other value the title keeps
        // its previous text.
        if (type == 2) {
            title2.setText(getResources().getString(R.string.cheliangxilie));
        } else if (type == 3) {
            title2.setText(getResources().getString(R.string.cheliangxinghao));
        } else if (type == 4) {
            title2.setText(getResources().getString(R.string.cheliangkuanshi));
        }
        setContentView(view2);
        view2.startAnimation(animation);
    }

    public void initView1() {
        back1 = (Button) view1.findViewById(R.id.back);

        characterParser = CharacterParser.getInstance();
        pinyinComparator = new CarBrandPinyinComparator();

        sideBar = (SideBar) view1.findViewById(R.id.sidrbar);

        dialog = (TextView) view1.findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        sortListView = (ListView) view1.findViewById(R.id.country_lvcountry);

        sortadapter = new CarBrandSortAdapter(this, sourceDateList);
        sortListView.setAdapter(sortadapter);

        mClearEditText = (ClearEditText) view1.findViewById(R.id.filter_edit);

        back1.setOnClickListener(this);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // getPositionForSection returns -1 when no entry matches the letter; in that case
                // the list stays where it is.
                int position = sortadapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }

            }
        });

        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Picking a brand moves to level 2 and requests its series with the brand id as
                // pid. pidMap entry 2 first gets the brand's pid and is overwritten when a series
                // is picked.
                CarBrandBean carbrand = sortadapter.getItem(position);
                uploadid = carbrand.getId();
                pid = carbrand.getPid();
                type = 2;
                pidMap.put(type, pid);
                chooseBrand.setCarPinPaiId(carbrand.getId());
                chooseBrand.setCarPinPaiName(carbrand.getName());
                getData();
            }
        });
        mClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every keystroke; an empty box restores the full list.
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void initView2() {
        back2 = (Button) view2.findViewById(R.id.back);
        title2 = (TextView) view2.findViewById(R.id.title);
        seriesListView = (ListView) view2.findViewById(R.id.pricelistview);
        // getCheckId always returns -1, which the adapter receives as its default check id.
        int defaultCheckid = getCheckId();
        seriesadapter = new ChooseSeriesListViewAdapter(this, sourceDateList, defaultCheckid);
        seriesListView.setAdapter(seriesadapter);
        seriesListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        seriesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // getChildAt indexes only the rows on screen, so adding getFirstVisiblePosition
                // maps a child to its adapter position: with first visible 10, child 3 is position
                // 13. The clicked row shows its check mark and every other visible row hides it.
                for (int i = 0; i < adapterView.getChildCount(); i++) {
                    if (adapterView.getFirstVisiblePosition() + i == position) {
                        ImageView image = (ImageView) view.findViewById(R.id.chooseimage);
                        image.setVisibility(View.VISIBLE);
                    } else {
                        ImageView image = (ImageView) adapterView.getChildAt(i).findViewById(R.id.chooseimage);
                        image.setVisibility(View.INVISIBLE);
                    }
                }
                CarBrandBean carBrand = seriesadapter.getItem(position);
                uploadid = carBrand.getId();
                pid = carBrand.getPid();
                Publicmethod.showLogForI("type=" + type + "pid" + pid);
                // Saved before type advances, so the pidMap entry for this level holds the pid
                // needed to reload it when backing out of the next level.
                pidMap.put(type, pid);
                // Levels 2 and 3 advance and request the next level with the picked id. Level 4 is
                // the last pick and ends the activity.
                if (type == 2) {
                    type = 3;
                    chooseBrand.setCarXiLieId(uploadid);
                    chooseBrand.setCarXiLieName(carBrand.getName());
                    getData();
                } else if (type == 3) {
                    type = 4;
                    chooseBrand.setCarXingHaoId(uploadid);
                    chooseBrand.setCarXingHaoName(carBrand.getName());
                    getData();
                } else if (type == 4) {
                    chooseBrand.setCarKuanShiId(uploadid);
                    chooseBrand.setCarKuanShiName(carBrand.getName());
                    // Marks the selection as complete before it is returned under "result" with
                    // RESULT_OK.
                    chooseBrand.setDone(1);
                    Intent intent = new Intent();
                    intent.putExtra("result", chooseBrand);
                    setResult(RESULT_OK, intent);
                    finish();
                    Publicmethod.showAnimaForActivity(ChooseBrand_Activity.this);
                }
            }

        });
        back2.setOnClickListener(this);
    }

    private void filterData(String filterStr) {
        List<CarBrandBean> filterDateList = new ArrayList<CarBrandBean>();

        // With no filter, sourceDateList itself is used, so the sort below reorders that list in
        // place.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = sourceDateList;
        } else {
            filterDateList.clear();
            for (CarBrandBean sortModel : sourceDateList) {
                String name = sortModel.getName();
                // An item matches if its name contains the text or if characterParser.getSelling
                // of the name starts with it.
                if (name.indexOf(filterStr.toString()) != -1
                        || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }

        Collections.sort(filterDateList, pinyinComparator);
        sortadapter.updateListView(filterDateList);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                // Steps up one level. From 4 or 3 it restores uploadid from pidMap before
                // reloading; from 2 it reloads the brand list; from 1 it closes the activity. The
                // entry read is always present, since entry 2 is set before type reaches 3 and
                // entry 3 before type reaches 4.
                switch (type) {
                    case 4:
                        type = 3;
                        uploadid = pidMap.get(type);
                        getData();
                        break;
                    case 3:
                        type = 2;
                        uploadid = pidMap.get(type);
                        getData();
                        break;
                    case 2:
                        type = 1;
                        getData();
                        break;
                    case 1:
                        finish();
                        Publicmethod.showAnimaForActivity(this);
                        break;
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Repeats onClick's back steps for the hardware back key; the method returns false for
            // every key.
            switch (type) {
                case 4:
                    type = 3;
                    uploadid = pidMap.get(type);
                    getData();
                    break;
                case 3:
                    type = 2;
                    uploadid = pidMap.get(type);
                    getData();
                    break;
                case 2:
                    type = 1;
                    getData();
                    break;
                case 1:
                    finish();
                    Publicmethod.showAnimaForActivity(this);
                    break;
            }
        }
        return false;
    }

    public void getData() {
        // Level 1 reads from the file cache when the file exists and sends a request only
        // otherwise.
        if (type == 1) {
            sourceDateList = new ArrayList<CarBrandBean>();
            fileCache = FileCache.getInstance(this);
            if (fileCache.panduanCunzaiFile("carbrand", "txt")) {
                Publicmethod.showLogForI("文件中获取");
                try {
                    StringBuffer sb = new StringBuffer();
                    InputStreamReader read = new InputStreamReader(new FileInputStream(fileCache.getFile("carbrand", "txt")));
                    Log.i("VKE", "file =" + fileCache.getFile("carbrand", "txt").getPath());
                    BufferedReader bufferedReader = new BufferedReader(read);
                    String lineTxt = null;
                    // Lines are joined without separators, so the cached text is parsed as one
                    // string.
                    while ((lineTxt = bufferedReader.readLine()) != null) {
                        sb.append(lineTxt);
                    }
                    read.close();
                    String stringData = sb.toString();
                    if (stringData != null && !stringData.equals("")) {

                        YanZhengMaData yanzhengdata = MyJsonUtils.getCarBrandList(stringData);
                        if (yanzhengdata == null) {
                            Publicmethod.showToast(ChooseBrand_Activity.this, "获取信息失败");
                        } else if (yanzhengdata.getStatus() != 1) {
                            Publicmethod.showToast(ChooseBrand_Activity.this, yanzhengdata.getMsgs());
                        } else {
                            sourceDateList = yanzhengdata.getCarBrandList();
                            Collections.sort(sourceDateList, pinyinComparator);
                            sortadapter.updateListView(sourceDateList);
                        }

                    } else {
                        Publicmethod.showToast(ChooseBrand_Activity.this, "获取信息失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Publicmethod.showToast(ChooseBrand_Activity.this, "获取信息失败");
                }
                // view1 is shown after a cache read whether or not the read succeeded, so a
                // failure leaves the adapter's earlier contents on screen.
                showView01();

            } else {
                // Recorded so that dealResult can drop a reply for a level the user has already
                // left.
                requestType = type;
                Publicmethod.sendHttp(this, "getBrand", null, null);
            }
        } else {
            sourceDateList = new ArrayList<CarBrandBean>();
            // Levels 2 to 4 send the parent id as pid and the level as type, so uploadid must
            // already hold the right value.
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("pid", uploadid);
            map.put("type", type);
            requestType = type;
            Publicmethod.sendHttpDaiWhere(this, "getBrand", null, map, null);
        }
    }

    public int getCheckId() {
        return -1;
    }

    @Override
    public void dealResult(int resultCode, String result) {
        // resultCode 2 is treated as a message to show, and result is toasted unchanged.
        if (resultCode == 2) {
            Publicmethod.showToast(this, result);
        } else {
            BaseJsonResponseData baseData = MyJsonUtils.getBaseJsonResponseData(result);
            // A reply is handled only if dealBaseJsonResponseData rates it 1 and its action is
            // getBrand.
            if (Publicmethod.dealBaseJsonResponseData(ChooseBrand_Activity.this, baseData, false) == 1) {
                if (baseData.getActionName().equals("getBrand")) {
                    // The list and view updates are posted to the UI thread, where Android
                    // requires view changes to run.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Drops stale replies. If a level-3 request is in flight and the user
                            // backs to level 2, type is 2 when the level-3 reply arrives, so that
                            // reply is ignored.
                            if (requestType != type) {
                                return;
                            }
                            if (type == 1) {
                                File file = fileCache.getFile("carbrand", "txt");
                                FileOutputStream out = null;
                                try {
                                    // Append mode. The network path for level 1 runs only when the
                                    // cache file was reported absent, so this normally writes a
                                    // new file holding the raw reply.
                                    out = new FileOutputStream(file, true);
                                    out.write(result.getBytes());
                                    out.flush();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // A failed write deletes the partial file, so the next level-1
                                    // load asks the server again.
                                    fileCache.deleteOneFile("carbrand", "txt");
                                } finally {
                                    try {
                                        if (out != null) {
                                            out.close();
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }

                                YanZhengMaData yanzhengdata = MyJsonUtils.getCarBrandList(result);
                                if (yanzhengdata == null) {
                                    Publicmethod.showToast(ChooseBrand_Activity.this, "获取信息失败");
                                    // A reply that fails to parse is not kept in the cache either.
                                    fileCache.deleteOneFile("carbrand", "txt");
                                    return;
                                }
                                sourceDateList = yanzhengdata.getCarBrandList();
                                Collections.sort(sourceDateList, pinyinComparator);

                                showView01();
                                sortadapter.updateListView(sourceDateList);
                            } else {
                                YanZhengMaData yanzhengdata = MyJsonUtils.getCarBrandList(result);
                                if (yanzhengdata == null) {
                                    Publicmethod.showToast(ChooseBrand_Activity.this, "获取信息失败");
                                    return;
                                }
                                sourceDateList = yanzhengdata.getCarBrandList();
                                // The size check keeps the log call's get(0) from running on an
                                // empty list.
                                if (sourceDateList.size() > 0) {
                                    Publicmethod.showLogForI("type ==" + type + "  diyitiao==" + sourceDateList.get(0).getName());
                                }
                                // showView02 reads type for the title; after the check above, type
                                // is the level this reply belongs to.
                                showView02();
                                seriesadapter.updateListView(sourceDateList);
                            }
                        }
                    });
                }
            }
        }
    }

}
