/*
 * Shows the text passed in the "poem" extra as a grid of single characters, six per row. onCreate
 * squeezes out spaces and blank lines, then turns each line break into space padding so every
 * paragraph starts at the beginning of a row. The result goes to ArticleGridViewAdapter. Tapping
 * the title closes the screen, and the read-mode override also recolors the page background.
 */
package com.melderen.hanfeizi;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.melderen.hanfeizi.adapter.ArticleGridViewAdapter;
import com.melderen.hanfeizi.db.MySPEdit;

public class ArticleGridViewActivity extends BaseFragmentActivity implements View.OnClickListener {
	public static final int COL_NUM = 6;
	private String poem;
	private GridView articleGridView;
	private ArticleGridViewAdapter adapter;
	private RelativeLayout wrapLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article_gridview);
		poem = getIntent().getExtras().getString("poem");
		// The longer runs are replaced first, so a run of up to four line breaks becomes one. All
		// spaces are then removed, so the only spaces in the final string are the padding added
		// below.
		poem = poem.replaceAll("\n\n\n\n", "\n").replaceAll("\n\n\n", "\n").replaceAll("\n\n", "\n").replaceAll(" ", "").trim();
		StringBuffer sb = new StringBuffer();
		char temp;
		for (int i = 0; i < poem.length(); i++) {
			temp = poem.charAt(i);
			if (temp  == '\n') {
				// 换行处补一整行空格，再补足到整行，使下一段从新的一行开始
				for (int col = 0; col < COL_NUM; col++) {
					sb.append(" ");
				}
				// The outer modulo makes this zero when the row is already full. For example, 8
				// characters plus 6 spaces gives 14, 14 % 6 = 2, so 4 more spaces are added,
				// reaching 18.
				int needAddSpace = (COL_NUM - sb.length() % COL_NUM) % COL_NUM;
				for (int col = 0; col < needAddSpace; col++) {
					sb.append(" ");
				}
			} else {
				sb.append(temp);
			}
		}
		poem = sb.toString();
		articleGridView = (GridView) findViewById(R.id.articleGridView);
		adapter = new ArticleGridViewAdapter(this, poem);
		articleGridView.setAdapter(adapter);
		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setOnClickListener(this);
		wrapLayout = (RelativeLayout) findViewById(R.id.wrapLayout);
		mAdView = (AdView) findViewById(R.id.adView);
		// Nulling mAdView makes the base class skip pause, resume and destroy for the hidden ad.
		if (MySPEdit.getInstance(this).getProState()) {
			mAdView.setVisibility(View.GONE);
			mAdView = null;
		} else {
			mAdView.loadAd(new AdRequest.Builder().build());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleText:
			finish();
			break;
		}
	}

	@Override
	protected void checkReadMode() {
		super.checkReadMode();
		if (MySPEdit.getInstance(this).getIsDayMode()) {
			wrapLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.title_bg));
		} else {
			wrapLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_color_black));
		}
	}

}
