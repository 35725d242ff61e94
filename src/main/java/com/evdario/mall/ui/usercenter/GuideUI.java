package com.evdario.mall.ui.usercenter;

import android.os.Bundle;
import android.view.KeyEvent;

import com.evdario.mall.R;
import com.evdario.mall.base.BaseActivity;
import com.evdario.mall.util.PrefUtils;

/**
 * Guide screen whose key presses are all swallowed by onKeyDown below.
 */
public class GuideUI extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acivity_main_guide);

		// Runs on every creation, including recreation after rotation, so "APPfirstuser" is passed
		// with "1" again each time.
		PrefUtils.put(this, "APPfirstuser", "1");

	}

	// Consumes every key, including back, so the guide cannot be left this way
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
	}
}
