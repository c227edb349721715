/*
 * Asks the user to rate the app, offering three buttons. Like opens the store page, dislike opens
 * an email composer for feedback, and ignore resets the launch counter. Every button closes the
 * screen. Back also resets the counter, which pushes the next prompt many launches away.
 */
package com.melderen.hanfeizi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 邀请评价应用对话框
 */
public class InviteAppraiseActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_appraise);

		// This local variable hides the inherited titleText field, which stays null, so the base
		// read-mode coloring leaves this title alone.
		TextView titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText(getString(R.string.invite_appraise,
				getString(R.string.app_name)));
		Button likeButton = (Button) findViewById(R.id.likeButton);
		likeButton.setOnClickListener(this);
		Button notLikeButton = (Button) findViewById(R.id.notLikeButton);
		notLikeButton.setOnClickListener(this);
		Button ignoreButton = (Button) findViewById(R.id.ignoreButton);
		ignoreButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.likeButton:
			goMarketRateMe();
			break;
		case R.id.notLikeButton:
			sendMail();
			break;
		case R.id.ignoreButton:
			SharedPreferences sp = getSharedPreferences("rate",
					Context.MODE_PRIVATE);
			// MainActivity adds one per launch and shows this prompt when it reads 3. Starting
			// from -10, it reads 3 again on the 14th launch.
			sp.edit().putInt("usecount", -10).apply();
			break;
		default:
			break;
		}
		finish();
	}

	private void goMarketRateMe() {
		String packageName = this.getPackageName();
		try {
			// Any exception, such as having no app for market links, falls through to a toast.
			Uri uri = Uri.parse("market://details?id=" + packageName);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(this, R.string.toast_nomarket, Toast.LENGTH_SHORT)
					.show();
			e.printStackTrace();
		}
	}

	/**
	 * 发送电邮
	 */
	private void sendMail() {
		// If no app can take the chooser intent, the user sees a no-email toast instead of a
		// crash.
		try {
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("message/rfc822");
			i.putExtra(Intent.EXTRA_EMAIL,
					new String[] { "feedback@mail.example" });
			i.putExtra(Intent.EXTRA_SUBJECT,
					getString(R.string.feedback, getString(R.string.app_name)));
			startActivity(Intent.createChooser(i, getString(R.string.select_email)));
		} catch (Exception ex) {
			ex.printStackTrace();
			Toast.makeText(this, R.string.no_email, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onBackPressed() {
		SharedPreferences sp = getSharedPreferences("rate", Context.MODE_PRIVATE);
		sp.edit().putInt("usecount", -10).apply();
		super.onBackPressed();
	}

}
