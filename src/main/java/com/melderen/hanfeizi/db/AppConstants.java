/*
 * Font sizes to choose from; MySPEdit defaults to FONT_MIDDLE.
 */
package com.melderen.hanfeizi.db;

public class AppConstants {
	public static final int FONT_BIG = 26;
	public static final int FONT_MIDDLE = 22;
	public static final int FONT_SMALL = 18;
}
