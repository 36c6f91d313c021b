/*
 * Starting screen with two paths, chosen by the "firstrun" flag in thePreference, which only the
 * enter button sets to false. On the first run it shows four swipeable guide images with matching
 * dots, and tapping the enter button opens Main_Activity. On later runs it shows a splash that
 * after 2.5 seconds either opens Main_Activity at once or first restores the saved "phonenumber"
 * and "token" and requests the user info. dealResult handles that request: a getUserInfo reply
 * with status 1 stores the user data and marks the user logged in, and one with another status
 * clears the saved login. Result code 2 drops the token. Each of these three cases ends by opening
 * Main_Activity.
 */
package com.fennelix.p2p.zuche.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.igexin.sdk.PushManager;
import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.bean.BaseJsonResponseData;
import com.fennelix.p2p.zuche.bean.LoginUserMessage;
import com.fennelix.p2p.zuche.callback.HttpResutlCallback;
import com.fennelix.p2p.zuche.util.MyJsonUtils;
import com.fennelix.p2p.zuche.util.Publicmethod;

import java.util.ArrayList;
import java.util.List;

public class Loading_Activity extends BaseActivity implements
        HttpResutlCallback {
    private ViewPager viewPager;
    private ArrayList<ImageView> viewpagerimageViews;
    private ArrayList<ImageView> pointimageViews;
    private LinearLayout pointlayout;
    private Button jinru;
    /**
     * Runs the delayed splash step; onKeyDown clears it so that back does not open Main_Activity
     * after this screen has finished.
     */
    private Handler loadingHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Publicmethod.showLogForI("Loading_Activity  onCreate");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Defaults to true, so a launch with no stored flag shows the guide.
        boolean firstrun = thePreference.getBoolean("firstrun", true);
        PushManager.getInstance().initialize(
                this.getApplicationContext());
        if (firstrun) {
            showLeadingView();
        } else {
            showLoadingView();
        }
    }

    public void showLeadingView() {
        setContentView(R.layout.leading_activity);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        pointlayout = (LinearLayout) findViewById(R.id.ll_point);
        jinru = (Button) findViewById(R.id.jinru);
        // The enter button's bottom margin scales with dm.widthPixels against a base of 1280: a
        // width of 720 gives 720 * 170 / 1280 = 95, since integer division drops the .625.
        int bottom = dm.widthPixels * 170 / 1280;
        FrameLayout.LayoutParams lp = (android.widget.FrameLayout.LayoutParams) jinru
                .getLayoutParams();
        lp.bottomMargin = bottom;
        jinru.setLayoutParams(lp);
        // initPagerChild also builds the dot views, so it must run before draw_Point(0), which
        // reads pointimageViews.
        initPagerChild();
        viewPager.setAdapter(new ViewPagerAdapter(viewpagerimageViews));
        draw_Point(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                draw_Point(arg0);
                // Index 3 is the last of the four pages built in initPagerChild, and the enter
                // button shows only on that page.
                if (arg0 == 3) {
                    jinru.setVisibility(View.VISIBLE);
                } else {
                    jinru.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        jinru.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving firstrun as false sends later launches to showLoadingView; commit writes
                // it before Main_Activity starts.
                SharedPreferences.Editor editor = thePreference.edit();
                editor.putBoolean("firstrun", false);
                editor.commit();
                Intent intent = new Intent(Loading_Activity.this,
                        Main_Activity.class);
                startActivity(intent);
                finish();
                Publicmethod.showAnimaForActivity(Loading_Activity.this);
            }
        });
    }

    /**
     * Adds one dot per guide page to pointlayout. The count of 4 must match the pages in
     * initPagerChild, because draw_Point indexes pointimageViews by page number.
     */
    void initPoint() {
        pointimageViews = new ArrayList<ImageView>();
        for (int i = 0; i < 4; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setBackgroundResource(R.drawable.icon_circle1);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            layoutParams.leftMargin = 10;
            layoutParams.rightMargin = 10;
            pointlayout.addView(imageView, layoutParams);
            pointimageViews.add(imageView);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    void initPagerChild() {
        viewpagerimageViews = new ArrayList<ImageView>();
        int[] resourceid = {R.drawable.lead_1, R.drawable.lead_2,
                R.drawable.lead_3, R.drawable.lead_4};
        for (int i = 0; i < 4; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(resourceid[i]);
            viewpagerimageViews.add(imageView);
        }
        initPoint();
    }

    /**
     * Resets every dot to icon_circle1 and then marks the dot at index with icon_circle2; an index
     * outside 0 to 3 throws.
     */
    private void draw_Point(int index) {
        for (int i = 0; i < pointimageViews.size(); i++) {
            pointimageViews.get(i).setImageResource(R.drawable.icon_circle1);
        }
        pointimageViews.get(index).setImageResource(R.drawable.icon_circle2);
    }

    public void showLoadingView() {
        setContentView(R.layout.loading_activity);
        // After 2500 ms, if either saved value is missing, the user goes on logged out. Otherwise
        // both values are set on ma and the user info is requested, and this screen stays open
        // until dealResult handles the reply.
        loadingHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String phonenumber = thePreference.getString("phonenumber", null);
                String token = thePreference.getString("token", null);
                if (phonenumber == null || token == null) {
                    Intent intent = new Intent(Loading_Activity.this,
                            Main_Activity.class);
                    startActivity(intent);
                    finish();
                    Publicmethod.showAnimaForActivity(Loading_Activity.this);
                } else {
                    ma.setPhonenumber(phonenumber);
                    ma.setToken(token);
                    Publicmethod.getUserMessage(Loading_Activity.this, ma);
                }
            }
        }, 2500);
    }

    /**
     * Back cancels the pending splash step and finishes the screen; every key returns false
     * without reaching super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            loadingHandler.removeCallbacksAndMessages(null);
            finish();
        }
        return false;
    }

    @Override
    public void dealResult(int resultCode, String result) {
        if (resultCode == 2) {
            Publicmethod.showToast(this, result);
            // The token is cleared, as BaseActivity does, so a later screen asks for the user info
            // again.
            ma.setToken(null);
            Intent intent = new Intent(this, Main_Activity.class);
            startActivity(intent);
            finish();
            Publicmethod.showAnimaForActivity(this);
        } else {
            BaseJsonResponseData baseData = MyJsonUtils
                    .getBaseJsonResponseData(result);
            int status = Publicmethod.dealBaseJsonResponseDataWithoutTokenInvalid(this,
                    baseData, false);
            if (status == 1) {
                if (baseData.getActionName().equals("getUserInfo")) {
                    LoginUserMessage loginUserMessage = MyJsonUtils
                            .getLoginUsermessage(result);
                    ma.setLoginusermessage(loginUserMessage);
                    // The name is saved only when none is stored yet, so an existing saved name is
                    // kept.
                    if (thePreference.getString("name", null) == null) {
                        SharedPreferences.Editor editor = thePreference.edit();
                        editor.putString("name", loginUserMessage.getRname());
                        editor.commit();
                    }
                    // Marks the user logged in before uploadCIDInReceiver runs and before
                    // Main_Activity opens.
                    ma.setIsdenglu(true);
                    Publicmethod.uploadCIDInReceiver(ma);
                    Intent intent = new Intent(Loading_Activity.this,
                            Main_Activity.class);
                    startActivity(intent);
                    finish();
                    Publicmethod.showAnimaForActivity(Loading_Activity.this);
                } else if (baseData.getActionName().equals("IsRenewal")) {

                }
            } else {
                // stored login is no longer valid: clear it and continue unlogged
                if (baseData.getActionName().equals("getUserInfo")) {
                    SharedPreferences.Editor editor = thePreference.edit();
                    // In SharedPreferences, putting a null string removes the key, so the next
                    // launch finds no token and skips the login request.
                    editor.putString("phonenumber", null);
                    editor.putString("token", null);
                    editor.commit();
                    ma.deleteUserData();
                    Intent intent = new Intent(this, Main_Activity.class);
                    startActivity(intent);
                    finish();
                    Publicmethod.showAnimaForActivity(this);
                }
            }
        }
    }

    /**
     * The pages are the prebuilt ImageViews, and each view serves as its own key object.
     */
    public class ViewPagerAdapter extends PagerAdapter {
        private List<ImageView> views;

        public ViewPagerAdapter(List<ImageView> views) {
            this.views = views;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @Override
        public int getCount() {
            // A null list gives zero pages.
            return (views != null) ? views.size() : 0;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position));
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

}
