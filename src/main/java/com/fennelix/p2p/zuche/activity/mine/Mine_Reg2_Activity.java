/*
 * Second registration step: it collects a name and a password typed twice, checks them locally,
 * then sends a regUser request with the phone number, a hashed password, the name and the code
 * from the yanzhengma extra. dealResult branches on the reply's action name. A successful regUser
 * stores the returned token and then calls Publicmethod.getUserMessage. A successful getUserInfo
 * reply saves the login data and closes the screen. Local validation errors and server messages
 * both appear in cuowutishi.
 */
package com.fennelix.p2p.zuche.activity.mine;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.BaseActivity;
import com.fennelix.p2p.zuche.bean.BaseJsonResponseData;
import com.fennelix.p2p.zuche.bean.LoginUserMessage;
import com.fennelix.p2p.zuche.bean.ZhuCeXinXi;
import com.fennelix.p2p.zuche.callback.HttpResutlCallback;
import com.fennelix.p2p.zuche.util.MyJsonUtils;
import com.fennelix.p2p.zuche.util.Publicmethod;

import java.util.HashMap;

/**
 * 注册页  密码姓名设置
 */
public class Mine_Reg2_Activity extends BaseActivity implements View.OnClickListener, HttpResutlCallback {
    private Button            back, wancheng;
    private EditText          mima, mimaqueren, xingming;
    private TextView          cuowutishi;
    /**
     * yanzhengma comes from the launching intent and stays null if that extra is absent;
     * phonenumber is read once in init and reused for the request, the hash and the saved
     * preferences.
     */
    private String            yanzhengma, phonenumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView below, because Android throws if a window feature is
        // requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            if (bundle.containsKey("yanzhengma")) {
                yanzhengma = bundle.getString("yanzhengma");
            }
        }
        setContentView(R.layout.mine_reg2_activity);
        init();
        showView();
    }

    public void init() {
        phonenumber = ma.getPhonenumber();
        mima = (EditText) findViewById(R.id.mima);
        cuowutishi = (TextView) findViewById(R.id.cuowutishi);
        back = (Button) findViewById(R.id.back);
        wancheng = (Button) findViewById(R.id.wancheng);
        mimaqueren = (EditText) findViewById(R.id.mimaqueren);
        xingming = (EditText) findViewById(R.id.xingming);
        back.setOnClickListener(this);
        wancheng.setOnClickListener(this);
    }

    public void showView() {}

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
        case R.id.back:
            // Back reopens the code-entry screen with operation 1 and finishes this one.
            intent = new Intent(Mine_Reg2_Activity.this, Mine_DuanXinYanZheng_Activity.class);
            intent.putExtra("operation", 1);
            startActivity(intent);
            this.finish();
            Publicmethod.showAnimaForActivity(this);
            break;
        case R.id.wancheng:
            // Checks run in order and stop at the first failure, so only one message shows: empty
            // name, empty password, empty confirmation, mismatch, length, then the name's
            // characters.
            if (Publicmethod.edittextContentWeiKong(xingming)) {
                cuowutishi.setText("内容不能为空");
            } else if (Publicmethod.edittextContentWeiKong(mima)) {
                cuowutishi.setText("内容不能为空");
            } else if (Publicmethod.edittextContentWeiKong(mimaqueren)) {
                cuowutishi.setText("内容不能为空");
            } else if (!(mima.getText().toString()).equals(mimaqueren.getText().toString())) {
                cuowutishi.setText("两次密码不一致");
            } else if ((mima.getText().toString().trim()).length() < 6) {
                cuowutishi.setText("密码长度不能低于6位");
            } else if ((mima.getText().toString().trim()).length() > 12) {
                cuowutishi.setText("密码长度不能大于12位");
            } else if (!Publicmethod.isHanZi(xingming.getText().toString())) {
                cuowutishi.setText("姓名中含有非汉字");
            } else {
                //请求注册接口，返回token
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("phone", phonenumber);
                // Only the getMyMD5Pwd result, built from the phone number and the trimmed
                // password, is put in the map, not the plain password.
                map.put("pwdstr", Publicmethod.getMyMD5Pwd(phonenumber, mima.getText().toString().trim()));
                map.put("uname", xingming.getText().toString().trim());
                map.put("msgcode", yanzhengma);
                Publicmethod.sendHttp(this, "regUser", map, null);
            }
            break;
        }
    }

    @Override
    public void dealResult(int responseForActivity, final String result) {
        // A responseForActivity of 2 has its result toasted as-is, without any JSON parsing.
        if (responseForActivity == 2) {
            Publicmethod.showToast(Mine_Reg2_Activity.this, result);
        } else {
            final BaseJsonResponseData baseData = MyJsonUtils.getBaseJsonResponseData(result);
            // Status 1 takes the success path and -10 gives regUser a fixed failure text; any
            // other status shows the server's message, and non-success replies for other actions
            // are ignored.
            int status = Publicmethod.dealBaseJsonResponseData(Mine_Reg2_Activity.this, baseData, false);
            if (status == 1) {
                if (baseData.getActionName().equals("getUserInfo")) {
                    //保存用户数据
                    LoginUserMessage loginUserMessage = MyJsonUtils.getLoginUsermessage(result);
                    ma.setLoginusermessage(loginUserMessage);
                    ma.setIsdenglu(true);
                    finish();
                    Publicmethod.showAnimaForActivity(Mine_Reg2_Activity.this);
                } else if (baseData.getActionName().equals("regUser")) {
                    // View and toast work is posted with runOnUiThread, so it runs on the main
                    // thread whichever thread called dealResult.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ZhuCeXinXi zhucexinxi = MyJsonUtils.getZhuCeXinXi(result);//注册信息拉取成功
                            cuowutishi.setText("");
                            Toast.makeText(Mine_Reg2_Activity.this, zhucexinxi.getMsgs(), Toast.LENGTH_SHORT).show();
                            // commit writes token, trimmed name and phone number synchronously,
                            // before ma is updated and getUserMessage is called.
                            SharedPreferences.Editor editor = thePreference.edit();
                            editor.putString("token", zhucexinxi.getToken());
                            editor.putString("name", xingming.getText().toString().trim());
                            editor.putString("phonenumber", phonenumber);
                            editor.commit();
                            ma.setToken(zhucexinxi.getToken());
                            ma.setPhonenumber(phonenumber);
                            Publicmethod.getUserMessage(Mine_Reg2_Activity.this, ma);
                        }
                    });

                }

            } else if (status == -10) {
                if (baseData.getActionName().equals("regUser")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cuowutishi.setText("注册失败");
                        }
                    });
                }
            } else {
                if (baseData.getActionName().equals("regUser")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cuowutishi.setText(baseData.getMsgs());
                        }
                    });
                }
            }
        }
    }
}
