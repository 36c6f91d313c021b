/*
 * Drops a leading zero once the text has more than one character, so a lone "0" stays.
 */
package com.fennelix.p2p.zuche.listener;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 价格（整元）输入：不以0开头的多位数
 */
public class PriceTextWatcher implements TextWatcher {

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Deleting changes the Editable and runs this watcher again, so "005" becomes "05" and
		// then "5".
		if (s.length() > 1 && s.charAt(0) == '0') {
			s.delete(0, 1);
		}
	}
}
