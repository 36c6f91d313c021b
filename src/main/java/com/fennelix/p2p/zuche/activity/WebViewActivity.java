/*
 * Shows one web page with JavaScript turned on, keeping navigation inside the WebView and copying
 * each page title into the header. Subclasses only swap the layout through layoutId, and that
 * layout must still contain the back, title and webview ids.
 */
package com.fennelix.p2p.zuche.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.util.Publicmethod;

/*
 * 网页：显示 extra "url" 指向的页面（协议、帮助、公告等），标题取网页自己的标题
 */
public class WebViewActivity extends BaseActivity implements OnClickListener {

	private Button back;
	private TextView title;
	private WebView webview;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// layoutId is read before any view lookup, so a subclass's layout decides which views
		// exist.
		setContentView(layoutId());
		back = (Button) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		webview = (WebView) findViewById(R.id.webview);
		back.setOnClickListener(this);

		webview.getSettings().setJavaScriptEnabled(true);
		// 页面内的链接仍在本页打开，不跳到浏览器
		webview.setWebViewClient(new WebViewClient());
		// Runs each time a loaded page reports its title, so following links updates the header
		// too.
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String str) {
				title.setText(str);
			}
		});
		webview.loadUrl(getIntent().getStringExtra("url"));
	}

	protected int layoutId() {
		return R.layout.webview;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			Publicmethod.showAnimaForActivity(this);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the WebView before the activity is torn down.
		webview.destroy();
		super.onDestroy();
	}
}
