/*
 * Shows a searchable, letter-indexed list of car brands and returns the tapped brand to the
 * calling screen. getData loads brand JSON from the cached carbrand txt file when it exists, and
 * otherwise sends a getBrand request whose reply dealResult appends to that file before parsing
 * it. Both paths replace sourceDateList, sort it with pinyinComparator and push it to sortadapter.
 * filterData builds the visible subset from sourceDateList. init must run before getData, because
 * getData uses the adapter and comparator that initView creates.
 */
package com.fennelix.p2p.zuche.activity.searchcar;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.BaseActivity;
import com.fennelix.p2p.zuche.bean.BaseJsonResponseData;
import com.fennelix.p2p.zuche.bean.CarBrandBean;
import com.fennelix.p2p.zuche.bean.ShaiXuanBean;
import com.fennelix.p2p.zuche.bean.YanZhengMaData;
import com.fennelix.p2p.zuche.callback.HttpResutlCallback;
import com.fennelix.p2p.zuche.chooseBrand.activityandview.CarBrandPinyinComparator;
import com.fennelix.p2p.zuche.chooseBrand.activityandview.CarBrandSortAdapter;
import com.fennelix.p2p.zuche.chooseBrand.activityandview.CharacterParser;
import com.fennelix.p2p.zuche.chooseBrand.activityandview.ClearEditText;
import com.fennelix.p2p.zuche.chooseBrand.activityandview.SideBar;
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
import java.util.List;

@SuppressLint({"UseSparseArrays", "InflateParams"})
public class SearchCar_ChooseBrand_Activity extends BaseActivity implements View.OnClickListener, HttpResutlCallback {

    private Button back1;
    private CharacterParser characterParser;
    // Holds the full brand list. getData and dealResult replace it; filterData reads it and, for
    // an empty query, sorts it in place.
    private List<CarBrandBean> sourceDateList;
    private CarBrandPinyinComparator pinyinComparator;
    private SideBar sideBar;
    private TextView dialog;
    private CarBrandSortAdapter sortadapter;
    private ListView sortListView;
    private ClearEditText mClearEditText;
    // Id of the most recently tapped brand; it is sent back in the result.
    private int uploadid;
    // Set in getData and reused in dealResult's Runnable to write or delete the cache file, so
    // getData must run before a reply is handled.
    private FileCache fileCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        init();
        // Runs after init so that sortadapter and pinyinComparator already exist when the list is
        // loaded.
        getData();
    }

    @SuppressLint("InflateParams")
    public void init() {
        setContentView(R.layout.choosebrand_activity);
        sourceDateList = new ArrayList<>();
        initView();
    }

    public void initView() {
        this.back1 = (Button) this.findViewById(R.id.back);
        // Requesting focus on the back button keeps it off the filter box when the screen opens.
        back1.requestFocus();
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new CarBrandPinyinComparator();
        sideBar = (SideBar) this.findViewById(R.id.sidrbar);
        dialog = (TextView) this.findViewById(R.id.dialog);
        // The side bar is given the dialog TextView, presumably to show the touched letter.
        sideBar.setTextView(dialog);
        sortListView = (ListView) this.findViewById(R.id.country_lvcountry);
        // The adapter starts with the empty list from init; later data reaches it only through
        // updateListView.
        sortadapter = new CarBrandSortAdapter(this, sourceDateList);
        sortListView.setAdapter(sortadapter);
        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
        back1.setOnClickListener(this);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // Only the first character of the touched letter is used. A result of -1 means no
                // section matched, and the list is then not scrolled.
                int position = sortadapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }

            }
        });
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CarBrandBean carbrand = sortadapter.getItem(position);
                uploadid = carbrand.getId();
                String brandName = carbrand.getName();
                Intent intent = new Intent();
                ShaiXuanBean shaxuanbean = new ShaiXuanBean();
                shaxuanbean.setShaiXuanName("brandid");
                shaxuanbean.setValue(uploadid);
                intent.putExtra("shaxuanbean", shaxuanbean);
                intent.putExtra("brandname", brandName);
                // -1 equals Activity.RESULT_OK. The caller reads the filter under shaxuanbean
                // (name brandid, value the id) and the display name under brandname.
                setResult(-1, intent);
                finish();
                Publicmethod.showAnimaForActivity(SearchCar_ChooseBrand_Activity.this);
            }
        });

        mClearEditText.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs on every keystroke, including deletions back to empty, which
                // restores the full list.
                filterData(s.toString());
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        List<CarBrandBean> filterDateList = new ArrayList<>();

        if (TextUtils.isEmpty(filterStr)) {
            // With no query the source list itself is used, so the sort below reorders
            // sourceDateList in place instead of a copy.
            filterDateList = sourceDateList;
        } else {
            filterDateList.clear();
            for (CarBrandBean sortModel : sourceDateList) {
                String name = sortModel.getName();
                // A brand matches when its name contains the query anywhere, or when
                // characterParser.getSelling of the name starts with it. For example, the query
                // "b" keeps a name containing "b" or one whose getSelling form begins with "b".
                // Matching is case-sensitive.
                if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        // Whatever the filter result, the adapter is re-fed a sorted list, so section positions
        // for the side bar stay consistent.
        sortadapter.updateListView(filterDateList);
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
        // Returns false for every key. No key is reported as handled, and super.onKeyDown is never
        // called.
        return false;
    }

    /**
     * 获取品牌数据
     */
    public void getData() {
        // Replaced again below on success; on any failure the list stays empty and the adapter
        // keeps its earlier contents.
        sourceDateList = new ArrayList<CarBrandBean>();
        fileCache = FileCache.getInstance(this);
        // The cache file is used as a whole. Its presence alone decides between reading the file
        // and calling the network, with no expiry check.
        if (fileCache.panduanCunzaiFile("carbrand", "txt")) {
            Publicmethod.showLogForI("文件中获取");
            try {
                StringBuffer sb = new StringBuffer();
                InputStreamReader read = new InputStreamReader(new FileInputStream(fileCache.getFile("carbrand", "txt")));
                Log.i("VKE", "file =" + fileCache.getFile("carbrand", "txt").getPath());
                BufferedReader bufferedReader = new BufferedReader(read);
                String lineTxt = null;
                // Lines are joined with no separator, so line breaks in the file are dropped; the
                // JSON parse must not depend on them.
                while ((lineTxt = bufferedReader.readLine()) != null) {
                    sb.append(lineTxt);
                }
                // Closing the InputStreamReader also closes the underlying FileInputStream.
                read.close();
                String stringData = sb.toString();
                if (null != stringData && !stringData.equals("")) {
                    YanZhengMaData yanzhengdata = MyJsonUtils.getCarBrandList(stringData);
                    if (null == yanzhengdata) {
                        Publicmethod.showToast(this, "获取信息失败");
                        return;
                    }
                    int state = yanzhengdata.getStatus();
                    // Only status 1 is treated as success; any other status shows the message text
                    // from the response.
                    if (state != 1) {
                        Publicmethod.showToast(this, yanzhengdata.getMsgs());
                        return;
                    }
                    sourceDateList = yanzhengdata.getCarBrandList();
                    // 根据a-z进行排序源数据
                    Collections.sort(sourceDateList, pinyinComparator);
                    sortadapter.updateListView(sourceDateList);
                } else {
                    Publicmethod.showToast(this, "获取信息失败");
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Publicmethod.showToast(this, "获取信息失败");
            }
        } else {
            // The reply comes back through dealResult, which filters on the getBrand action name.
            Publicmethod.sendHttp(this, "getBrand", null, null);
        }
    }

    @Override
    public void dealResult(int resultCode, String result) {
        // resultCode 2 carries a message in result rather than JSON, so it is shown directly.
        if (resultCode == 2) {
            Publicmethod.showToast(this, result);
        } else {
            BaseJsonResponseData baseData = MyJsonUtils.getBaseJsonResponseData(result);
            // Any return value other than 1 leaves the list untouched. The false argument's
            // meaning lies inside dealBaseJsonResponseData.
            int http_result = Publicmethod.dealBaseJsonResponseData(this, baseData, false);
            if (http_result == 1) {
                if (baseData.getActionName().equals("getBrand")) {
                    // Work is posted to the UI thread because the Runnable updates sortadapter.
                    // The file write also runs on that thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 进行数据文件写入
                            //获取文件
                            File file = fileCache.getFile("carbrand", "txt");
                            FileOutputStream fileOut = null;
                            try {
                                // The file is opened in append mode. This path is reached when
                                // getData found no cache file, so the written text is normally the
                                // whole file.
                                fileOut = new FileOutputStream(file, true);
                                // The raw response text is stored unchanged, so the cache branch
                                // in getData later parses exactly the same JSON.
                                fileOut.write(result.getBytes());
                                // 写入完成
                                fileOut.flush();
                            } catch (Exception e) {
                                e.printStackTrace();
                                // 如果写入有异常，则删除本地文件
                                fileCache.deleteOneFile("carbrand", "txt");
                            } finally {
                                try {
                                    if (fileOut != null) {
                                        fileOut.close();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            YanZhengMaData yanzhengdata = MyJsonUtils.getCarBrandList(result);
                            if (yanzhengdata == null) {
                                Publicmethod.showToast(SearchCar_ChooseBrand_Activity.this, "获取信息失败");
                                // A response that cannot be parsed is also removed from the cache,
                                // so it is not reread on the next launch.
                                fileCache.deleteOneFile("carbrand", "txt");
                                return;
                            }
                            sourceDateList = yanzhengdata.getCarBrandList();
                            // 根据a-z进行排序源数据
                            Collections.sort(sourceDateList, pinyinComparator);
                            sortadapter.updateListView(sourceDateList);
                        }
                    });
                }
            }
        }
    }
}
