/*
 * Lets the user rebind a phone number: it checks the entered number, requests an SMS code while a
 * 60-second countdown locks the request label, and then submits the six-digit code. Each step
 * sends a named request through Publicmethod, and dealResult receives every reply and branches on
 * its action name. A successful checkMsgCode chains into an updateUserInfo request that sets
 * helpertel. When that succeeds, the number is stored locally, result 1023 is set and the screen
 * closes. The phoneNumber field and the shared timer carry state between clicks, replies and
 * teardown.
 */
package com.fennelix.p2p.zuche.activity.mine;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.BaseActivity;
import com.fennelix.p2p.zuche.bean.BaseJsonResponseData;
import com.fennelix.p2p.zuche.callback.HttpResutlCallback;
import com.fennelix.p2p.zuche.util.MyJsonUtils;
import com.fennelix.p2p.zuche.util.Publicmethod;

import java.util.HashMap;

/**
 * 我的页面 - 换绑电话界面
 */
public class Mine_Userinfo_ChangPhone_Activity extends BaseActivity implements
        View.OnClickListener, HttpResutlCallback {

    private EditText phone;// 手机号码输入框
    private TextView daojishi; // 获取验证码
    private EditText yanzhengma;// 验证码输入框
    private Button commit;
    private Button back;
    private TimeCount time; // 获取验证码倒计时
    private String code; // 验证码
    private String phoneNumber; // 手机号码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_userinfo__chang_phone_activity);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Stopping the countdown here keeps its tick and finish callbacks from writing to the
        // label after the screen is destroyed.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    /**
     * UI初始化方法
     */
    private void initView() {
        phone = (EditText) findViewById(R.id.phonenumber);
        daojishi = (TextView) findViewById(R.id.getcode);
        yanzhengma = (EditText) findViewById(R.id.et_code);
        commit = (Button) findViewById(R.id.commit);
        back = (Button) findViewById(R.id.back);
        back.setOnClickListener(this);
        daojishi.setOnClickListener(this);
        commit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // This is read on every click, including back, so phoneNumber holds the field's text as of
        // the latest click; the commit branch sends this value, not necessarily the one the code
        // was requested for.
        phoneNumber = phone.getText().toString().trim();
        switch (v.getId()) {
            case R.id.back:
                finish();
                Publicmethod.showAnimaForActivity(this);
                break;
            case R.id.getcode:
                if (phoneNumber == null || phoneNumber.equals("")) {
                    Publicmethod.showDialog(this, "手机号码不能为空");
                } else if (!Publicmethod.checkPhone(phoneNumber)) {
                    Publicmethod.showDialog(this, "不是有效的手机号码");
                } else {
                    // 发送验证码给服务器
                    sendYanZhengMa(phoneNumber);
                }
                break;
            case R.id.commit:
                if (Publicmethod.edittextContentWeiKong(yanzhengma)) {
                    Publicmethod.showDialog(this, "验证码不能为空");
                } else if (yanzhengma.getText().toString().trim().length() != 6) {
                    Publicmethod.showDialog(this, "验证码不正确");
                } else {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("phone", phoneNumber);
                    map.put("msgcode", yanzhengma.getText().toString().trim());
                    // A successful checkMsgCode reply is routed by dealResult to
                    // updataPhoneNumber.
                    Publicmethod.sendHttp(this, "checkMsgCode", map, null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 发送验证码给服务器
     */
    public void sendYanZhengMa(String mobile) {
        // Any earlier countdown is cancelled first so that two timers never write the label at
        // once.
        if (time != null)
            time.cancel();
        // This runs 60000 ms in steps of 1000 ms. It starts before the request goes out; a -1
        // status for sendMsgCode cancels it and unlocks the label.
        time = new TimeCount(60000, 1000);
        time.start();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("phone", mobile);
        map.put("tokenphone", ma.getPhonenumber());
        map.put("token", ma.getToken());
        Publicmethod.sendHttp(this, "sendMsgCode", map, null);
    }

    /**
     * 服务器返回信息处理
     */
    @Override
    public void dealResult(int resultCode, String result) {
        // A result code of 2 skips JSON parsing and shows the raw result text as a toast.
        if (resultCode == 2) {
            Publicmethod.showToast(this, result);
        } else {
            BaseJsonResponseData baseData = MyJsonUtils
                    .getBaseJsonResponseData(result);
            // Only statuses -1 and 1 are acted on; any other value falls through the switch
            // unhandled.
            int status = Publicmethod.dealBaseJsonResponseData(this, baseData, false);
            switch (status) {
                case -1:
                    if (baseData.getActionName().equals("sendMsgCode")) {
                        if (time != null) {
                            time.cancel();
                        }
                        // The label reset is posted with runOnUiThread because the view must be
                        // changed on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                daojishi.setText("获取验证码");
                                daojishi.setClickable(true);
                            }
                        });
                    }
                    break;
                case 1 :
                    if (baseData.getActionName().equals("sendMsgCode")) {
                        Publicmethod.showLogForI(result);
                    }
                    else if (baseData.getActionName().equals("checkMsgCode")) {
                        updataPhoneNumber();
                    }
                    else {
                        ma.getLoginusermessage().setHelpertel(phoneNumber);
                        setResult(1023);
                        finish();
                        Publicmethod.showAnimaForActivity(this);
                    }
                    break;
            }
        }
    }

    /**
     * 修改号码
     */
    private void updataPhoneNumber() {
        final HashMap<String, Object> updatemap = new HashMap<String, Object>();
        // Only helpertel is put in the update map, so no other user field is sent for change.
        updatemap.put("helpertel", phoneNumber);
        updateUserInfo(updatemap);
    }

    /**
     * 修改用户信息
     */
    public void updateUserInfo(HashMap<String, Object> updatemap) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // The account is identified by the phone number and token taken from ma, not by the new
        // number being saved.
        map.put("phone", ma.getPhonenumber());
        map.put("token", ma.getToken());
        Publicmethod.sendHttpUpdate(this, "updateUserInfo", map, updatemap,
                null);
    }

    // 倒计时时间和倒计时动作
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            // When the full 60 seconds have passed, the label reads resend and becomes clickable
            // again.
            daojishi.setText("重新发送");
            daojishi.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            daojishi.setClickable(false);
            // Integer division gives whole seconds, for example 59400 ms left becomes "59秒". Each
            // tick also disables clicks on the label again.
            daojishi.setText(millisUntilFinished / 1000 + "秒");
        }
    }

}
