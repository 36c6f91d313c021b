/*
 * Shows fixed rule text from its layout, with a back button that closes the screen using the
 * shared exit animation.
 */
package com.fennelix.p2p.zuche.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.BaseActivity;
import com.fennelix.p2p.zuche.util.Publicmethod;

/*
 * 平台规则：用户帮助中“平台规则”一项打开的页面，规则为布局中的固定文字
 */
public class Mine_PingTaiGuiZe_Activity extends BaseActivity implements OnClickListener {

	private Button back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_pingtaiguize_activity);
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// The exit animation is applied right after finish, as on the other screens.
			finish();
			Publicmethod.showAnimaForActivity(this);
			break;
		}
	}
}
