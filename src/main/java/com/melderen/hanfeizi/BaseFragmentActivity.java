/*
 * Base for the app's screens: it builds a shared progress dialog and reapplies the day or night
 * colors on every resume and whenever the font-size broadcast arrives. Subclasses assign titleText
 * and mAdView in their own onCreate after calling super. They extend checkReadMode to color their
 * own layouts. The receiver registered in onCreate is removed in onDestroy, and the ad view is
 * paused, resumed and destroyed in step with the activity.
 */
package com.melderen.hanfeizi;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.melderen.hanfeizi.db.MySPEdit;

public class BaseFragmentActivity extends FragmentActivity {
	protected ProgressDialog pDialog;
	protected TextView titleText;
	private Receiver receiver;
	protected AdView mAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		receiver = new Receiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.melderen.change.font.size");
		// The receiver lives from here until onDestroy, so read-mode changes reach screens that
		// are already open.
		registerReceiver(receiver, filter);
		pDialog = new ProgressDialog(this);
		pDialog.setTitle(R.string.hint);
		pDialog.setMessage(getString(R.string.loading));
	}

	protected void checkReadMode() {
		// Subclasses that never assign titleText are skipped here.
		if (titleText != null) {
			if (MySPEdit.getInstance(this).getIsDayMode()) {
				titleText.setTextColor(ContextCompat.getColor(this, R.color.black));
			} else {
				titleText.setTextColor(ContextCompat.getColor(this, R.color.zongse));
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		checkReadMode();
		if (mAdView != null) {
			mAdView.resume();
			if (MySPEdit.getInstance(this).getProState()) {
				mAdView.setVisibility(View.GONE);
			} else {
				mAdView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onPause() {
		if (mAdView != null) {
			mAdView.pause();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The exception is caught so that a failed unregister still lets the ad cleanup and
		// super.onDestroy run.
		try {
			unregisterReceiver(receiver);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		if (mAdView != null) {
			mAdView.destroy();
		}
		super.onDestroy();
	}

	/**
	 * Reacts only to the font-size action and reapplies the colors through whichever checkReadMode
	 * override the activity has.
	 */
	private class Receiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.melderen.change.font.size".equals(intent.getAction())) {
				checkReadMode();
			}
		}
	}
}
