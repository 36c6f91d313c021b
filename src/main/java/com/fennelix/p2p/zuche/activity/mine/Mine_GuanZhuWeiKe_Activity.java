/*
 * Shows the mine_guanzhuweike layout and does nothing else.
 */
package com.fennelix.p2p.zuche.activity.mine;

import android.app.Activity;
import android.os.Bundle;

import com.fennelix.p2p.zuche.R;

public class Mine_GuanZhuWeiKe_Activity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.mine_guanzhuweike);
	}
}
