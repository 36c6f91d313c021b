/*
 * Trims any text after the first dot to at most two digits, as the user types or pastes.
 */
package com.fennelix.p2p.zuche.listener;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 金额输入：最多两位小数
 */
public class MyTextWatcher implements TextWatcher {

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString();
		int dot = text.indexOf(".");
		// Example: "12.345" has dot at 2 and three digits after it, so characters from index 5 on
		// are deleted, leaving "12.34".
		if (dot >= 0 && text.length() - dot - 1 > 2) {
			s.delete(dot + 3, s.length());
		}
	}
}
