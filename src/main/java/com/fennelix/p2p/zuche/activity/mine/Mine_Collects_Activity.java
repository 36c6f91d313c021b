/*
 * Lists the user's collected cars in a pull-to-refresh list that is paged by "npage", and lets a
 * long press delete a collection. Pulling down or resuming the screen loads page 1, and pulling up
 * loads the next page. Both "getAllCollect" and "delcollect" are sent through
 * Publicmethod.sendHttp, and the replies come back to dealResult, which branches on the action
 * name and changes views only inside runOnUiThread. pagenum and deletePosition are shared between
 * the request side and dealResult. An empty first page swaps the list for the kulianlayout
 * placeholder.
 */
package com.fennelix.p2p.zuche.activity.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.BaseActivity;
import com.fennelix.p2p.zuche.activity.searchcar.SearchCar_CarDetailMessageChuShou_Activity;
import com.fennelix.p2p.zuche.activity.searchcar.SearchCar_CarDetailMessage_Activity;
import com.fennelix.p2p.zuche.adapter.ZuiXinCarAdapter;
import com.fennelix.p2p.zuche.bean.AllCarMessageList;
import com.fennelix.p2p.zuche.bean.BaseJsonResponseData;
import com.fennelix.p2p.zuche.bean.CarDetailMessage;
import com.fennelix.p2p.zuche.callback.HttpResutlCallback;
import com.fennelix.p2p.zuche.util.MyJsonUtils;
import com.fennelix.p2p.zuche.util.Publicmethod;

import java.util.ArrayList;
import java.util.HashMap;

public class Mine_Collects_Activity extends BaseActivity implements AdapterView.OnItemClickListener,
        View.OnClickListener, HttpResutlCallback, AdapterView.OnItemLongClickListener {
    private Button back;
    private ZuiXinCarAdapter carAdapter;
    private ArrayList<BaseJsonResponseData> carMessageList;
    /**
     * Holds the last page requested. It is 0 before the first load, 1 after any refresh, and it is
     * rolled back when a further page comes back empty or a pull-up fails.
     */
    private int pagenum = 0;
    public PullToRefreshListView refreshListView;
    private ListView carListView;
    /**
     * This placeholder takes the list's place when page 1 comes back empty.
     */
    LinearLayout kulianlayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Publicmethod.showLogForI("CarOwner_FeiYongJieSuan_Activity onCreate");
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mine_collects_activity);
        init();
        // carMessageList is created in init, so init has to run before the adapter is built.
        carAdapter = new ZuiXinCarAdapter(this, carMessageList);
        carListView.setAdapter(carAdapter);
        carListView.setOnItemClickListener(this);
        carListView.setOnItemLongClickListener(this);
    }
    private void init() {

        refreshListView = (PullToRefreshListView) findViewById(R.id.searchcarlistview);
        kulianlayout=getKuLianView();
        back = (Button) findViewById(R.id.back);
        carMessageList = new ArrayList<BaseJsonResponseData>();
        // Mode.BOTH turns on pull-down and pull-up, and the listener below uses isHeaderShown to
        // tell the two apart.
        refreshListView.setMode(Mode.BOTH);
        // The two true flags pause image loading in ImageLoader while the list scrolls or flings.
        refreshListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        refreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (refreshListView.isHeaderShown()) {
                    loadCarData(true);

                } else {
                    loadCarData(false);
                }
            }
        });
        // The inner ListView is the one that gets the adapter and the item listeners in onCreate.
        carListView = refreshListView.getRefreshableView();
        back.setOnClickListener(this);
    }
    private void loadCarData(boolean refreshflag) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // "field" names the columns requested for each car, which CarDetailMessage then carries,
        // including rentsell and id used below.
        map.put("field", "id,cartype,seriesstr,gearbox,fetchaddress,brandstr,rentalbalance,rentsell,displacement,grade,vkrentalbalance,qxcheck,favorable,seats,img1,img2,img3,img4,img5,img6,img7,carnumber");
        map.put("phone", ma.getPhonenumber());
        map.put("token", ma.getToken());
        // A refresh always resets to page 1, and a pull-up increments first. For example, with
        // pagenum 3, a pull-up asks for page 4 and a pull-down asks for page 1.
        if (refreshflag) {
            pagenum = 1;
            map.put("npage",1);
        } else {
            pagenum = pagenum + 1;
            map.put("npage", pagenum);
        }
        // This activity is the first argument and implements HttpResutlCallback, and dealResult
        // handles the "getAllCollect" reply.
        Publicmethod.sendHttp(this, "getAllCollect", map, null);

    }
    public LinearLayout getKuLianView() {

        LinearLayout kulianlayout = (LinearLayout) findViewById(R.id.kulianlayout);
        TextView desctext = (TextView) kulianlayout.findViewById(R.id.desctext);
        Button operatebutton = (Button) kulianlayout.findViewById(R.id.operatebutton);
        // The shared empty-state layout is reused with the empty-collection text, and its action
        // button is hidden.
        desctext.setText(getResources().getString(R.string.shoucangjiaweikong));
        operatebutton.setVisibility(View.GONE);
        return kulianlayout;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Positions from the refreshable ListView include the header row that the pull-to-refresh
        // list adds, so one is subtracted to index the adapter.
        BaseJsonResponseData baseData = carAdapter.getItem(position - 1);
        try {
            CarDetailMessage detailMessage = (CarDetailMessage) baseData;
            // A rentsell value of 2 opens the ChuShou detail screen, and any other value opens the
            // regular detail screen. Both get the car id as "carid".
            if(detailMessage.getRentsell()==2){
                Intent intent = new Intent(Mine_Collects_Activity.this, SearchCar_CarDetailMessageChuShou_Activity.class);
                intent.putExtra("carid", detailMessage.getId());
                startActivity(intent);
                Publicmethod.showAnimaForActivity(Mine_Collects_Activity.this);
            }else{
                Intent intent = new Intent(Mine_Collects_Activity.this, SearchCar_CarDetailMessage_Activity.class);
                intent.putExtra("carid", detailMessage.getId());
                startActivity(intent);
                Publicmethod.showAnimaForActivity(Mine_Collects_Activity.this);
            }
        } catch (Exception e) { }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否删除该车辆信息")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // position is final so this dialog callback can use it, and one is
                        // subtracted for the header row, as in onItemClick.
                        BaseJsonResponseData baseData = carAdapter.getItem(position - 1);
                        try {
                            // Only one index is kept, so the "delcollect" reply removes whichever
                            // row was confirmed most recently.
                            deletePosition=position-1;
                            CarDetailMessage detailMessage = (CarDetailMessage) baseData;
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put("phone", ma.getPhonenumber());
                            map.put("token", ma.getToken());
                            map.put("carid", detailMessage.getId());
                            Publicmethod.sendHttp(Mine_Collects_Activity.this, "delcollect", map, "请求提交中...");
                        } catch (Exception e) { }
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
        // Returning true consumes the long press, so onItemClick does not also fire for it.
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                Publicmethod.showAnimaForActivity(Mine_Collects_Activity.this);
                break;
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reloads page 1, so the list is fetched on first display and again after
        // returning from a detail screen.
        loadCarData(true);
    }
    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    protected void onRestart() {
        super.onRestart();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onStop() {
        super.onStop();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    private int deletePosition;
    @Override
    public void dealResult(int resultCode, String result) {
        // A resultCode of 2 shows the result text as a toast and treats the call as a failed load.
        if (resultCode == 2) {
            Publicmethod.showToast(Mine_Collects_Activity.this, result);
            endLoadAfterFailure();
        } else {
            BaseJsonResponseData baseData = MyJsonUtils.getBaseJsonResponseData(result);
            // Only a return value of 1 goes on to the action branches, and any other value ends
            // the load as a failure.
            if (Publicmethod.dealBaseJsonResponseData(Mine_Collects_Activity.this, baseData, false) == 1) {
                if (baseData.getActionName().equals("getAllCollect")) {
                    final AllCarMessageList allmessage = MyJsonUtils.getCarMessageList(result, false);
                    // View and adapter changes are posted to the UI thread because Android views
                    // may only be touched there.
                    this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Page 1 replaces the whole list. An empty page hides the list and
                            // shows the placeholder without updating the adapter.
                            if (pagenum == 1) {
                                carMessageList = allmessage.getCarMessageList();
                                if(carMessageList.size()>0){
                                    carAdapter.updateView(carMessageList);
                                    refreshListView.setVisibility(View.VISIBLE);
                                    kulianlayout.setVisibility(View.GONE);
                                }else{
                                    refreshListView.setVisibility(View.GONE);
                                    kulianlayout.setVisibility(View.VISIBLE);
                                }

                            } else {
                                ArrayList<BaseJsonResponseData> newlist = allmessage.getCarMessageList();
                                if (newlist.size() > 0) {
                                    carMessageList.addAll(newlist);
                                    carAdapter.updateView(carMessageList);
                                } else {
                                    // An empty further page rolls pagenum back, so the next
                                    // pull-up asks for the same page again. For example, an empty
                                    // page 4 leaves pagenum at 3, and the next pull-up requests 4
                                    // again.
                                    pagenum = pagenum - 1;
                                    Publicmethod.showToast(Mine_Collects_Activity.this, "没有更多收藏信息了");
                                }
                            }
                            // The refresh indicator is cleared after every outcome of a
                            // "getAllCollect" reply.
                            refreshListView.onRefreshComplete();
                        }
                    });
                }else if(baseData.getActionName().equals("delcollect")){
                    // The toast is shown with the reply's message before the row removal is
                    // posted.
                    Publicmethod.showToast(this, baseData.getMsgs());
                    this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BaseJsonResponseData baseData = carMessageList.get(deletePosition);
                            try {
                                CarDetailMessage detailMessage=(CarDetailMessage)baseData;
                                if(ma.getCollectCarIdList().contains(detailMessage.getId())){
                                    // Removing by int index goes through List.remove(int), so the
                                    // call drops the found position instead of an element equal to
                                    // the id.
                                    int index=ma.getCollectCarIdList().indexOf(detailMessage.getId());
                                    ma.getCollectCarIdList().remove(index);
                                }
                                // The row is taken out of the local list and the adapter is
                                // refreshed, with no request to reload the page.
                                carMessageList.remove(deletePosition);
                                carAdapter.updateView(carMessageList);
                            } catch (Exception e) {}
                        }
                    });
                }
            } else {
                endLoadAfterFailure();
            }
        }
    }

    private void endLoadAfterFailure() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only a failed pull-up past page 1 rolls back. For example, a failure while
                // loading page 3 leaves pagenum at 2, and a failed refresh keeps it at 1.
                if (refreshListView.isRefreshing() && pagenum > 1) {
                    pagenum = pagenum - 1;
                }
                // onRefreshComplete runs on every failure so the pull indicator does not stay
                // visible.
                refreshListView.onRefreshComplete();
            }
        });
    }
}
