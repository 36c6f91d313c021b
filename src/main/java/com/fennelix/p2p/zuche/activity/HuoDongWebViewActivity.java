/*
 * Reuses all of WebViewActivity's behaviour and only swaps in the huodongwebview layout through
 * layoutId.
 */
package com.fennelix.p2p.zuche.activity;

import com.fennelix.p2p.zuche.R;

/*
 * 活动页：首页广告图点开的活动网页（extra "url"），标题取网页自己的标题
 */
public class HuoDongWebViewActivity extends WebViewActivity {

	@Override
	protected int layoutId() {
		return R.layout.huodongwebview;
	}
}
