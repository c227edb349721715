/*
 * Lists the poems the user has collected and opens one in DetailActivity when tapped. The list is
 * reloaded from DBManager on every resume, so poems collected or removed in the detail screen
 * appear when the user returns. Opening an item also marks it read, both in the database and in
 * the in-memory list.
 */
package com.melderen.hanfeizi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.melderen.hanfeizi.adapter.PoemAdapter;
import com.melderen.hanfeizi.bean.PoemBean;
import com.melderen.hanfeizi.db.DBManager;
import com.melderen.hanfeizi.db.MySPEdit;

import java.util.ArrayList;

/**
 *我的古韵界面
 */
public class CollectActivity extends BaseFragmentActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	private ArrayList<PoemBean> list;
	private PoemAdapter adapter;
	private ListView listView;
	private RelativeLayout wrapLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_result);
		mAdView = (AdView) findViewById(R.id.adView);
		if (MySPEdit.getInstance(this).getProState()) {
			mAdView.setVisibility(View.GONE);
			mAdView = null;
		} else {
			mAdView.loadAd(new AdRequest.Builder().build());
		}
		wrapLayout = (RelativeLayout) findViewById(R.id.wrapLayout);
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText(R.string.collect_list);
		titleText.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// list is filled in onResume, so this handler relies on a resume having run first. The
		// full record is fetched again by id before being handed to the detail screen.
		Intent intent = new Intent(this, DetailActivity.class);
		Bundle bundle = new Bundle();
		PoemBean bean = DBManager.getOnePoemByID(this, list.get(position)
				.getId());
		bundle.putSerializable("bean", bean);
		intent.putExtras(bundle);
		startActivity(intent);
		DBManager.updateRead(this, list.get(position).getId());
		// This keeps the current adapter's data in step with the database until the next reload.
		list.get(position).setRead(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleText:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		list = DBManager.getListByCollect(this);
		// Whether the query returns null or nothing, the user is told and an empty list is used,
		// so the adapter and onItemClick never see null.
		if (list == null || list.size() == 0) {
			Toast.makeText(this, R.string.no_collect_list, Toast.LENGTH_LONG)
					.show();
			list = new ArrayList<PoemBean>();
		}
		adapter = null;
		adapter = new PoemAdapter(this, list);
		listView.setAdapter(adapter);
	}

	@Override
	protected void checkReadMode() {
		// This is called from the base onResume, so wrapLayout must already be set in onCreate.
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
