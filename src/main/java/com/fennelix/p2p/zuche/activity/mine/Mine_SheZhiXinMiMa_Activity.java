/*
 * Sets a new password after code verification. It sends the yanzhengma extra, the phone number
 * from ma and a hashed new password as an updatePWD request. The confirm button checks the phone
 * number and both fields first, showing the first problem in cuowutishi. A successful reply clears
 * the stored token and name, opens the login screen and closes this one; any other status shows
 * the server's message.
 */
package com.fennelix.p2p.zuche.activity.mine;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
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
 * 设置新密码
 */
public class Mine_SheZhiXinMiMa_Activity extends BaseActivity implements View.OnClickListener, HttpResutlCallback {
    private Button   back, confirm;
    private TextView cuowutishi;
    /**
     * This is taken from the launching intent and stays null if the extra is missing.
     */
    private String   yanzhengma;
    private EditText xinmima, querenxinmima;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must precede setContentView, because Android throws if a window feature is
        // requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            if (bundle.containsKey("yanzhengma")) {
                yanzhengma = bundle.getString("yanzhengma");
            }
        }
        setContentView(R.layout.mine_shezhixinmima_activity);
        init();
    }

    public void init() {
        xinmima = (EditText) findViewById(R.id.xinmima);
        querenxinmima = (EditText) findViewById(R.id.querenxinmima);
        cuowutishi = (TextView) findViewById(R.id.cuowutishi);
        confirm = (Button) findViewById(R.id.confirm);
        back = (Button) findViewById(R.id.back);
        back.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            this.finish();
            Publicmethod.showAnimaForActivity(this);
            break;
        case R.id.confirm:
            // TextUtils.isEmpty covers both null and "", so a missing number stops the request
            // before any field is checked.
            if (TextUtils.isEmpty(ma.getPhonenumber())) {
                cuowutishi.setText("未能获取到手机号码,请返回到找回密码第一个界面重新操作");
            } else if (Publicmethod.edittextContentWeiKong(xinmima)) {
                cuowutishi.setText("内容不能为空");
            } else if (Publicmethod.edittextContentWeiKong(querenxinmima)) {
                cuowutishi.setText("内容不能为空");
            } else if (!xinmima.getText().toString().trim().equals(querenxinmima.getText().toString().trim())) {
                cuowutishi.setText("两次新密码不相同");
            } else if (xinmima.getText().toString().trim().length() < 6) {
                cuowutishi.setText("新密码长度不能低于6位");
            } else if (xinmima.getText().toString().trim().length() > 12) {
                cuowutishi.setText("新密码长度不能大于12位");
            } else {
                cuowutishi.setText("");
                //请求接口修改密码
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("phone", ma.getPhonenumber());
                map.put("act", "1");
                map.put("msgcode", yanzhengma);
                // The new password is hashed through getMyMD5Pwd with the phone number first, the
                // same call and argument order registration uses.
                map.put("newpwd", Publicmethod.getMyMD5Pwd(ma.getPhonenumber(), xinmima.getText().toString().trim()));
                Publicmethod.sendHttp(this, "updatePWD", map, null);
            }
            break;
        }
    }

    @Override
    public void dealResult(int responseForActivity, final String result) {
        if (responseForActivity == 2) {
            Publicmethod.showToast(Mine_SheZhiXinMiMa_Activity.this, result);
        } else {
            final BaseJsonResponseData baseData = MyJsonUtils.getBaseJsonResponseData(result);
            int status = Publicmethod.dealBaseJsonResponseData(Mine_SheZhiXinMiMa_Activity.this, baseData, false);
            if (status == 1) {
                if (baseData.getActionName().equals("updatePWD")) {
                    Publicmethod.showToast(Mine_SheZhiXinMiMa_Activity.this, "密码修改成功，请使用新密码重新登录");
                    ma.deleteUserData();
                    SharedPreferences.Editor editor = thePreference.edit();
                    // Only token and name are removed; the phonenumber key written at registration
                    // stays in the preferences.
                    editor.remove("token");
                    editor.remove("name");
                    editor.commit();
                    // The login screen is started before this one finishes, so the user lands
                    // there.
                    Intent intent = new Intent(Mine_SheZhiXinMiMa_Activity.this, Mine_DengLu_Activity.class);
                    startActivity(intent);
                    Mine_SheZhiXinMiMa_Activity.this.finish();
                    Publicmethod.showAnimaForActivity(Mine_SheZhiXinMiMa_Activity.this);
                }
            } else {
                // Every non-1 status for updatePWD shows the server's message, posted to the main
                // thread because it touches a view.
                if (baseData.getActionName().equals("updatePWD")) {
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
