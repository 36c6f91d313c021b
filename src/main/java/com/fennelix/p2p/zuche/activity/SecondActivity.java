/*
 * Base activity whose back key asks for a second press before closing: the first press shows a
 * custom toast, and the activity finishes only when Publicmethod.isFastDoubleClick reports the
 * press as a quick repeat.
 */
package com.fennelix.p2p.zuche.activity;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.util.Publicmethod;

@SuppressLint("InflateParams")
public class SecondActivity extends BaseActivity {
	protected Toast toast;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {//返回键点击事件
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			boolean isJiShi = Publicmethod.isFastDoubleClick();
			if (isJiShi) {
				if(toast!=null)
				toast.cancel();
				// The hint toast is cancelled first so it does not stay on screen after the
				// activity finishes.
				finish();
			}else{
				showToast();
			}  
			// Back is always reported as handled, so the default back behaviour never runs.
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	public void showToast(){
		LayoutInflater inflater=LayoutInflater.from(this);
		View toastRoot=inflater.inflate(R.layout.common_toast, null);
		((TextView)toastRoot.findViewById(R.id.toast_text)).setText("再次点击退出程序");
		 toast = new Toast(this);
		// Lifts the toast one tenth of the screen height above the bottom edge, using the metrics
		// dm from BaseActivity; a 1920-pixel-high screen gives 192.
		int y=dm.heightPixels/10;
		toast.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, y);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(toastRoot);
		toast.show();
	}
}
