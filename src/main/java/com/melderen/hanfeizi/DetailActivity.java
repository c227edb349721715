/*
 * Shows one poem, received as the serializable "bean" extra, as tabbed pages built by
 * DetailFragmentAdapter and linked to a TabPageIndicator. A collect button toggles the poem's
 * reserved flag between "1" and "0" in the database and in the local bean. Its icon is kept in
 * step with the flag. A share button sends the text of the visible page through the system
 * chooser, and a more button opens settings.
 */
package com.melderen.hanfeizi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.melderen.hanfeizi.adapter.DetailFragmentAdapter;
import com.melderen.hanfeizi.bean.PoemBean;
import com.melderen.hanfeizi.db.DBManager;
import com.melderen.hanfeizi.db.MySPEdit;
import com.viewpagerindicator.TabPageIndicator;

public class DetailActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private ViewPager pager;
	private PoemBean bean;
	private ImageButton collectButton;
	private FragmentPagerAdapter adapter;
	private RelativeLayout wrapLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		wrapLayout = (RelativeLayout) findViewById(R.id.wrapLayout);
		Bundle bundle = getIntent().getExtras();
		bean = (PoemBean) bundle.getSerializable("bean");
		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText(bean.getTitle());
		titleText.setOnClickListener(this);
		adapter = new DetailFragmentAdapter(getSupportFragmentManager(), this,bean);
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);
		TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		mAdView = (AdView) findViewById(R.id.adView);
		if (MySPEdit.getInstance(this).getProState()) {
			mAdView.setVisibility(View.GONE);
			mAdView = null;
		} else {
			mAdView.loadAd(new AdRequest.Builder().build());
		}
		wrapLayout = (RelativeLayout) findViewById(R.id.wrapLayout);
		ImageButton shareButton = (ImageButton) findViewById(R.id.shareButton);
		shareButton.setOnClickListener(this);
		ImageButton moreButton = (ImageButton) findViewById(R.id.moreButton);
		moreButton.setOnClickListener(this);
		collectButton = (ImageButton) findViewById(R.id.collectButton);
		collectButton.setOnClickListener(this);
		// A reserved value of "1" means the poem is collected; any other value, null included,
		// shows it as not collected.
		if ("1".equals(bean.getReserved())) {
			collectButton.setImageResource(R.drawable.collect_xml);
		} else {
			collectButton.setImageResource(R.drawable.decollect_xml);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleText:
			finish();
			break;
		case R.id.collectButton:
			// The bean is updated along with the database so that later taps toggle from the new
			// state.
			if ("1".equals(bean.getReserved())) {
				collectButton.setImageResource(R.drawable.decollect_xml);
				DBManager.updateCollect(this, bean.getId(), 0);
				bean.setReserved("0");
				Toast.makeText(this, R.string.decollect_success,
						Toast.LENGTH_SHORT).show();
			} else {
				collectButton.setImageResource(R.drawable.collect_xml);
				DBManager.updateCollect(this, bean.getId(), 1);
				bean.setReserved("1");
				Toast.makeText(this, R.string.collect_success,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.shareButton:
			int position = pager.getCurrentItem();
			String shareStr = null;
			// Page 0 holds the poem itself, so the interpretation sections start at page 1.
			if (position == 0) {
				shareStr = bean.getTitle() + "\n" + bean.getGushi();
			} else {
				// Sections are separated by "=&=&=&", and inside each one the text after "=&=&" is
				// the body. For "A=&=&x=&=&=&B=&=&y" on page 2, the section is "B=&=&y" and the
				// body is "y".
				shareStr = bean.getJiedu().split("=&=&=&")[position - 1]
						.split("=&=&")[1];
				// The reference tail is cut off only when both markers appear.
				if (shareStr.contains("參考資料：") && shareStr.contains("返回▲")) {
					shareStr = shareStr.substring(0, shareStr.indexOf("參考資料："));
				}
				if (shareStr.contains("作者：佚名")) {
					shareStr = shareStr.replace("作者：佚名", "");
				}
			}
			shareToFriends(shareStr.trim());
			break;
		case R.id.moreButton:
			Intent intent = new Intent(this, SettingActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void shareToFriends(String shareStr) {
		Log.d("ok", "shareStr:" + shareStr);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, shareStr);
		startActivity(Intent.createChooser(intent,
				getResources().getString(R.string.share)));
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

}
