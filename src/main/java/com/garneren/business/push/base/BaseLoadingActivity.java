/*
 * Tracks whether the activity has been destroyed: isActivityDestroy() turns true in onDestroy,
 * before super runs.
 */
package com.garneren.business.push.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public class BaseLoadingActivity extends AppCompatActivity {

	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		destroyed = false;
	}

	private boolean destroyed = false;

	public boolean isActivityDestroy() {
		return destroyed;
	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		super.onDestroy();
	}
}
