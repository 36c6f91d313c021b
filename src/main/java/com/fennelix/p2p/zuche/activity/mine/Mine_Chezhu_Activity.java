/*
 * Serves as the car-owner menu, routing each tapped entry to another screen or to a tab. The "add
 * car" entry starts the submission screen for a result under request code 1003. onActivityResult
 * turns a successful result carrying a nonzero car id into car-owner state: it sets the static
 * CarOwner_Activity.carid, calls ma.setCarownerShowIndex(3), checks main_tab4 and finishes.
 * Request code 1022 applies the same state with RESULT_OK but leaves this activity open.
 */
package com.fennelix.p2p.zuche.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.BaseActivity;
import com.fennelix.p2p.zuche.activity.WebViewActivity;
import com.fennelix.p2p.zuche.activity.carowner.CarOwner_Activity;
import com.fennelix.p2p.zuche.activity.carowner.CarOwner_TiJiaoCheMessage_Activity;
import com.fennelix.p2p.zuche.util.Publicmethod;

public class Mine_Chezhu_Activity extends BaseActivity implements View.OnClickListener {

    private ImageView guangao;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_chezhu_activity);
        initView();
    }
    private void initView(){
        guangao=(ImageView)this.findViewById(R.id.guanggao);
        // The banner image is set in code and not taken from the layout.
        guangao.setBackgroundResource(R.drawable.vkecheyou);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.addCars).setOnClickListener(this);
        findViewById(R.id.wdck).setOnClickListener(this);
        findViewById(R.id.wodecaiwu).setOnClickListener(this);
        findViewById(R.id.wdcz).setOnClickListener(this);
        findViewById(R.id.wdpl).setOnClickListener(this);
        // Every entry shares this activity as its listener, and onClick tells them apart by view
        // id.
        findViewById(R.id.czxz).setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        int id=v.getId();
        Intent intent;
        switch(id){
            case R.id.back:
                    finish();
                break;
            case R.id.wdpl:
                intent=new Intent(Mine_Chezhu_Activity.this, Mine_Pingjiaguanli_Activity.class);
                startActivity(intent);
                Publicmethod.showAnimaForActivity(Mine_Chezhu_Activity.this);
                break;
            case R.id.addCars:
                this.gotoTiJiaoCheMessage();
                break;

            case R.id.wdck:
                // Checking main_tab4 on ma's radio group switches the tab before this screen
                // closes.
                ma.getRadioGroup().check(R.id.main_tab4);
                finish();
                break;
            case R.id.wodecaiwu:
                intent=new Intent(Mine_Chezhu_Activity.this, Mine_ShouZhiMingXi_Activity.class);
                // The statement screen gets the int extra "type" with the value 1, and that
                // activity decides what the value means.
                intent.putExtra("type", 1);
                startActivity(intent);
                Publicmethod.showAnimaForActivity(Mine_Chezhu_Activity.this);
                break;
            case R.id.wdcz:
                intent=new Intent(Mine_Chezhu_Activity.this, Mine_WoDeChuZu_Activity.class);
                startActivity(intent);
                Publicmethod.showAnimaForActivity(Mine_Chezhu_Activity.this);
                break;
            case R.id.czxz:
                intent=new Intent(Mine_Chezhu_Activity.this, WebViewActivity.class);
                intent.putExtra("url", "http://www.rentexample.example/mobile/czxy.html ");
                startActivity(intent);
                Publicmethod.showAnimaForActivity(Mine_Chezhu_Activity.this);
                break;
        }
    }
    public void gotoTiJiaoCheMessage(){
        Intent intent=new Intent(Mine_Chezhu_Activity.this, CarOwner_TiJiaoCheMessage_Activity.class);
        // The request code 1003 links this launch to the matching branch in onActivityResult.
        startActivityForResult(intent, 1003);
        Publicmethod.showAnimaForActivity(Mine_Chezhu_Activity.this);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1003:
                // A null result intent returns at once, which also skips the
                // super.onActivityResult call at the end.
                if(data==null){
                    return;
                }
                // A missing "carid" extra reads as 0, so only RESULT_OK with a real id acts. For
                // example, carid 57 sets CarOwner_Activity.carid to 57, sets the show index to 3,
                // selects main_tab4 and closes this screen.
                if(resultCode==Activity.RESULT_OK&&data.getIntExtra("carid",0)!=0){
                    ma.setCarownerShowIndex(3);
                    CarOwner_Activity.carid=data.getIntExtra("carid",0);
                    ma.getRadioGroup().check(R.id.main_tab4);
                    finish();
                }
                break;
            case 1022:
                // For 1022 only RESULT_OK is tested, and the carid read follows without the zero
                // check used for 1003.
                if(resultCode==Activity.RESULT_OK)
                {
                    Publicmethod.showLogForI("XIAOXITIXING");
                    ma.setCarownerShowIndex(3);
                    CarOwner_Activity.carid=data.getIntExtra("carid",0);
                    ma.getRadioGroup().check(R.id.main_tab4);
                }
                break;
        }
        // super is called for every request code except the early return on null data in the 1003
        // branch.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
