/*
 * Reads and writes the app's settings in one private SharedPreferences file through a single
 * shared instance; the first getInstance call creates it, and the Context of each later call is
 * ignored. Each setter commits at once on the calling thread, and each getter supplies its own
 * default for a key never written.
 */
package com.melderen.hanfeizi.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class MySPEdit {

	private SharedPreferences sPreferences;
	private SharedPreferences.Editor editor;
	private static MySPEdit instance;

	@SuppressLint({ "WorldWriteableFiles", "CommitPrefEdits" })
	private MySPEdit(Context context) {
		sPreferences = context.getSharedPreferences("MySharedPreferencesEdit", Context.MODE_PRIVATE);
		// One editor is kept and reused by every setter.
		editor = sPreferences.edit();
	}

	public static MySPEdit getInstance(Context context) {
		if (instance == null) {
			instance = new MySPEdit(context);
		}
		return instance;
	}

	/**
	 * True until setIsFirstUse(false) is called.
	 */
	public boolean getIsFirstUse() {
		return sPreferences.getBoolean("IsFirstUse", true);
	}

	public void setIsFirstUse(boolean value) {
		editor.putBoolean("IsFirstUse", value).commit();
	}

	public boolean getIsDayMode() {
		return sPreferences.getBoolean("IsDayMode", true);
	}

	public void setIsDayMode(boolean value) {
		editor.putBoolean("IsDayMode", value).commit();
	}
	
	public int getFontSize(){
		// Gives FONT_MIDDLE, 22, when no size was saved.
		return sPreferences.getInt("FontSize", AppConstants.FONT_MIDDLE);
	}
	
	public void setFontSize(int value){
		editor.putInt("FontSize", value).commit();
	}
	
	public boolean getProState() {
		return sPreferences.getBoolean("ProState", false);
	}

	public void setProState(boolean value) {
		editor.putBoolean("ProState", value).commit();
	}
	
	//  zhuti zhong de font hei / song and so on
	public boolean isAppFont() {
		return sPreferences.getBoolean("isAppFont", true);
	}

	public void setIsAppFont(boolean value) {
		editor.putBoolean("isAppFont", value).commit();
	}

}
