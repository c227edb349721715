/*
 * Presets three radio groups from the values held in MySPEdit, then writes each later choice back
 * through the same setters and sends one broadcast per change. The checks in onCreate run before
 * any listener is attached, so opening the screen neither rewrites a value nor broadcasts.
 * checkReadMode, overridden from the base class, lays this screen's own background over whatever
 * the base applies.
 */
package com.melderen.hanfeizi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melderen.hanfeizi.db.AppConstants;
import com.melderen.hanfeizi.db.MySPEdit;

/**
 * 阅读设置界面: font size, day or night mode and the app font. Each change is saved and
 * broadcast so that open screens re-apply it at once.
 */
public class SettingActivity extends BaseFragmentActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	/**
	 * Shared settings store, obtained in onCreate; checkReadMode also reads day mode from it.
	 */
	private MySPEdit mySPEdit;
	private RelativeLayout wrapLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		mySPEdit = MySPEdit.getInstance(this);
		wrapLayout = (RelativeLayout) findViewById(R.id.wrapLayout);
		// titleText is inherited from the base class; tapping it closes the screen through
		// onClick.
		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setOnClickListener(this);

		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		switch (mySPEdit.getFontSize()) {
		case AppConstants.FONT_BIG:
			radioGroup.check(R.id.radio1);
			break;
		case AppConstants.FONT_SMALL:
			radioGroup.check(R.id.radio3);
			break;
		// Any stored size other than big or small, middle included, selects the middle button.
		default:
			radioGroup.check(R.id.radio2);
			break;
		}
		radioGroup.setOnCheckedChangeListener(this);
		RadioGroup modeRadioGroup = (RadioGroup) findViewById(R.id.modeRadioGroup);
		modeRadioGroup.check(mySPEdit.getIsDayMode() ? R.id.modeRadio1 : R.id.modeRadio2);
		modeRadioGroup.setOnCheckedChangeListener(this);
		RadioGroup fontRadioGroup = (RadioGroup) findViewById(R.id.fontRadioGroup);
		fontRadioGroup.check(mySPEdit.isAppFont() ? R.id.fontRadio1 : R.id.fontRadio2);
		fontRadioGroup.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// One handler serves all three groups because their button ids are distinct; the broadcast
		// below goes out for every change, whichever group it came from.
		switch (checkedId) {
		case R.id.radio1:
			mySPEdit.setFontSize(AppConstants.FONT_BIG);
			break;
		case R.id.radio2:
			mySPEdit.setFontSize(AppConstants.FONT_MIDDLE);
			break;
		case R.id.radio3:
			mySPEdit.setFontSize(AppConstants.FONT_SMALL);
			break;
		case R.id.modeRadio1:
			mySPEdit.setIsDayMode(true);
			break;
		case R.id.modeRadio2:
			mySPEdit.setIsDayMode(false);
			break;
		case R.id.fontRadio1:
			mySPEdit.setIsAppFont(true);
			break;
		case R.id.fontRadio2:
			mySPEdit.setIsAppFont(false);
			break;
		}
		// BaseFragmentActivity and BaseFragment listen for this action and re-apply the settings.
		sendBroadcast(new Intent("com.melderen.change.font.size"));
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
		// Day mode paints the wrapper with the title color, night mode with black.
		if (mySPEdit.getIsDayMode()) {
			wrapLayout.setBackgroundColor(getResources().getColor(
					R.color.title_bg));
		} else {
			wrapLayout.setBackgroundColor(getResources().getColor(
					R.color.bg_color_black));
		}
	}

}
