/*
 * Main screen that hosts PoemListFragment. On the first run it opens the database on a worker
 * thread with DBHelper before the list is shown. A public static Handler takes START_LOADING and
 * LOADING_SUCCESS messages: the first shows a blocking progress dialog, the second closes the
 * shared database and swaps in the list. The font, the handler and the database are static so
 * other code can reach them, and they are cleared in onDestroy. Each launch also counts toward the
 * rate prompt.
 */
package com.melderen.hanfeizi;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.melderen.hanfeizi.db.DBHelper;
import com.melderen.hanfeizi.db.MySPEdit;
import com.melderen.hanfeizi.fragment.PoemListFragment;

/**
 * 主界面类，里面有列表
 */
public class MainActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	public static final int START_LOADING = 0, LOADING_SUCCESS = 1;
	public static Typeface typeface;
	public static Handler handler;
	private MySPEdit mySPEdit;
	public static SQLiteDatabase sqliteDatabase;
	/**
	 * This field hides the base pDialog and holds the non-cancelable loading dialog used by the
	 * handler.
	 */
	private ProgressDialog pDialog;
	private RelativeLayout wrapLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The handler and typeface are set before super.onCreate, so they exist before any
		// fragment or other code can use them.
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case LOADING_SUCCESS:
					mySPEdit.setIsFirstUse(false);
					// The database opened for setup is released before the list fragment loads its
					// own data.
					if (sqliteDatabase != null) {
						sqliteDatabase.close();
					}
					sqliteDatabase = null;
					FragmentManager manager = getSupportFragmentManager();
					FragmentTransaction transaction = manager
							.beginTransaction();
					transaction.replace(R.id.contentLayout,
							new PoemListFragment());
					// This commit variant does not throw if the message arrives after the
					// activity's state was saved.
					transaction.commitAllowingStateLoss();
					pDialog.dismiss();
					break;
				case START_LOADING:
					pDialog.show();
					break;
				}
				return false;
			}
		});
		typeface = Typeface.createFromAsset(getAssets(), "melderen.ttf");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		pDialog = new ProgressDialog(this);
		pDialog.setMessage(getString(R.string.loading_hint));
		pDialog.setCancelable(false);
		mySPEdit = MySPEdit.getInstance(this);
		wrapLayout = (RelativeLayout) findViewById(R.id.wrapLayout);
		// The first-use flag is cleared at once, so a launch after an interrupted setup takes the
		// normal path.
		if (!mySPEdit.getIsFirstUse()) {
			FragmentManager manager = getSupportFragmentManager();
			FragmentTransaction transaction = manager.beginTransaction();
			transaction.replace(R.id.contentLayout, new PoemListFragment());
			transaction.commitAllowingStateLoss();
		} else {
			mySPEdit.setIsFirstUse(false);
			new Thread(new Runnable() {
				@Override
				public void run() {
					DBHelper helper = new DBHelper(MainActivity.this,
							DBHelper.DB_NAME, DBHelper.DB_VERSION);
					try {
						// Getting a writable database makes the helper run any create or upgrade
						// work. A failure is retried once, and a second failure is not caught.
						sqliteDatabase = helper.getWritableDatabase();
					} catch (Exception e) {
						sqliteDatabase = helper.getWritableDatabase();
					}
				}
			}).start();
		}
		mAdView = (AdView) findViewById(R.id.adView);
		if (MySPEdit.getInstance(this).getProState()) {
			mAdView.setVisibility(View.GONE);
			mAdView = null;
		} else {
			mAdView.loadAd(new AdRequest.Builder().build());
		}
		wrapLayout = (RelativeLayout) findViewById(R.id.wrapLayout);
		ImageButton collectButton = (ImageButton) findViewById(R.id.collectButton);
		collectButton.setOnClickListener(this);
		ImageButton moreButton = (ImageButton) findViewById(R.id.moreButton);
		moreButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.titleText);
		SharedPreferences sp = getSharedPreferences("rate", Context.MODE_PRIVATE);
		int count = sp.getInt("usecount", 0);
		// The prompt fires when the stored count is 3. The count is then bumped twice, so 3
		// becomes 5 and the prompt does not repeat until the prompt screen resets the counter.
		if (count == 3) {
			startActivity(new Intent(this, InviteAppraiseActivity.class));
			count++;
		}
		sp.edit().putInt("usecount", ++count).commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.collectButton:
			startActivity(new Intent(this, CollectActivity.class));
			break;
		case R.id.moreButton:
			startActivity(new Intent(this, SettingActivity.class));
			break;
		}
	}

	@Override
	protected void checkReadMode() {
		super.checkReadMode();
		if (MySPEdit.getInstance(this).getIsDayMode()) {
			wrapLayout.setBackgroundColor(getResources().getColor(
					R.color.title_bg));
		} else {
			wrapLayout.setBackgroundColor(getResources().getColor(
					R.color.bg_color_black));
		}
	}

	@Override
	public void onDestroy() {
		// Clearing the statics releases the font, the handler and the open database when this
		// screen goes away.
		if (typeface != null) {
			typeface = null;
		}
		if (handler != null) {
			handler = null;
		}
		if (sqliteDatabase != null) {
			sqliteDatabase.close();
			sqliteDatabase = null;
		}
		super.onDestroy();
	}

}
