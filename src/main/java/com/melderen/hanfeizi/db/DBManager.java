/*
 * Reads and updates the sunzibingfa table through one connection shared in
 * MainActivity.sqliteDatabase, which each method opens through DBHelper while it is still null.
 * The list queries build light PoemBeans with shortened text and no jiedu, while getOnePoemByID
 * loads a full entry and turns its stored jiedu into plain text with unscramble and then
 * Html.fromHtml. updateRead and updateCollect change the isRead and reserved flags that
 * PoemAdapter shows.
 */
package com.melderen.hanfeizi.db;

import android.content.Context;
import android.database.Cursor;
import android.text.Html;

import com.melderen.hanfeizi.MainActivity;
import com.melderen.hanfeizi.bean.PoemBean;

import java.util.ArrayList;

public class DBManager {

	/**
	 * The amount unscramble subtracts from each char of the stored jiedu column.
	 */
	private static final int SHIFT = 1235;

	public static void updateRead(Context context, int id) {
		String Sql = "UPDATE sunzibingfa SET isRead=1 WHERE id=" + id;

		if (MainActivity.sqliteDatabase == null)
			MainActivity.sqliteDatabase = new DBHelper(context, DBHelper.DB_NAME, DBHelper.DB_VERSION).getWritableDatabase();
		MainActivity.sqliteDatabase.execSQL(Sql);
	}

	public static void updateCollect(Context context, int id, int isCollect) {
		// isCollect is written to reserved as a number; the collect query and PoemAdapter treat
		// only 1 as collected.
		String Sql = "UPDATE sunzibingfa SET reserved=" + isCollect + " WHERE id=" + id;

		if (MainActivity.sqliteDatabase == null)
			MainActivity.sqliteDatabase = new DBHelper(context, DBHelper.DB_NAME, DBHelper.DB_VERSION).getWritableDatabase();
		MainActivity.sqliteDatabase.execSQL(Sql);
	}

	private static String unscramble(String oldStr) {
		// Builds the result char by char: a unit of 1300 becomes 65, and a unit of 100 wraps to
		// 100 - 1235 + 65536 = 64401.
		StringBuffer newStr = new StringBuffer();
		char[] chars = oldStr.toCharArray();

		for (int i = 0; i < chars.length; i++) {
			// Subtracts SHIFT from every UTF-16 unit; the cast wraps modulo 65536 if a unit is below
			// SHIFT.
			newStr.append((char) (chars[i] - SHIFT));
		}
		return newStr.toString();
	}

	public static PoemBean getOnePoemByID(Context context, int id) {

		PoemBean bean = new PoemBean();
		Cursor cursor = null;

		if (MainActivity.sqliteDatabase == null)
			MainActivity.sqliteDatabase = new DBHelper(context, DBHelper.DB_NAME, DBHelper.DB_VERSION).getWritableDatabase();

		// select * is read by index, so the columns must come in the order id, title, content,
		// jiedu, isRead, reserved.
		cursor = MainActivity.sqliteDatabase.rawQuery("select * from sunzibingfa where Id = '" + id + "'", null);
		cursor.moveToFirst();
		// If several rows matched, each would overwrite the bean and the last would win.
		while (!cursor.isAfterLast()) {

			bean.setId(cursor.getInt(0));
			bean.setTitle(cursor.getString(1));
			bean.setGushi(cursor.getString(2));
			bean.setJiedu(Html.fromHtml(unscramble(cursor.getString(3))).toString());
			bean.setRead(cursor.getInt(4) > 0 ? true : false);
			bean.setReserved(cursor.getString(5));

			cursor.moveToNext();
		}

		cursor.close();
		// An unmatched id leaves the title null, so the result is null; a row whose title is blank
		// is reported as null too.
		if (bean.getTitle() != null && bean.getTitle().trim().length() != 0) {
			return bean;
		} else {
			return null;
		}
	}

	public static ArrayList<PoemBean> getListByCollect(Context context) {

		ArrayList<PoemBean> list = new ArrayList<PoemBean>();

		if (MainActivity.sqliteDatabase == null)
			MainActivity.sqliteDatabase = new DBHelper(context, DBHelper.DB_NAME, DBHelper.DB_VERSION).getWritableDatabase();

		String sql = "select id,title,content,isRead,reserved FROM sunzibingfa where reserved=1";

		Cursor cursor = MainActivity.sqliteDatabase.rawQuery(sql, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {

			PoemBean bean = new PoemBean();
			bean.setId(cursor.getInt(0));
			bean.setTitle(cursor.getString(1));
			// Text longer than 20 chars is cut to its first 19 plus an ellipsis, so a 25-char text
			// becomes 20 chars; the content column must be non-null, since trim is called on it.
			String content = cursor.getString(2).trim();
			if (content != null && content.length() > 20) {
				content = content.substring(0, 19) + "\u2026";
			}
			bean.setGushi(content);
			bean.setRead(cursor.getInt(3) > 0 ? true : false);
			bean.setReserved(cursor.getString(4));

			list.add(bean);
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

	public static ArrayList<PoemBean> getPoemList(Context context) {

		ArrayList<PoemBean> list = new ArrayList<PoemBean>();

		Cursor cursor = null;

		try {

			if (MainActivity.sqliteDatabase == null) {
				MainActivity.sqliteDatabase = new DBHelper(context, DBHelper.DB_NAME, DBHelper.DB_VERSION).getWritableDatabase();
			}

			// Reads only the five columns a list row needs and leaves jiedu out.
			String sql = "SELECT id,title,content,isRead,reserved FROM sunzibingfa";
			cursor = MainActivity.sqliteDatabase.rawQuery(sql, null);

		} catch (Exception e) {

			// On failure the shared connection is closed and reopened once; if that also fails,
			// its error is thrown.
			try {
				if (null != MainActivity.sqliteDatabase) {
					MainActivity.sqliteDatabase.close();
				}
				MainActivity.sqliteDatabase = null;

				if (MainActivity.sqliteDatabase == null) {
					MainActivity.sqliteDatabase = new DBHelper(context, DBHelper.DB_NAME, DBHelper.DB_VERSION).getWritableDatabase();
				}

				String sql = "SELECT id,title,content,isRead,reserved FROM sunzibingfa";
				cursor = MainActivity.sqliteDatabase.rawQuery(sql, null);
			} catch (Exception e1) {
				e1.printStackTrace();
				throw new RuntimeException(e1);
			}

		}

		// An empty table gives an empty list, since the cursor is past the last row at once.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {

			PoemBean bean = new PoemBean();
			bean.setId(cursor.getInt(0));
			bean.setTitle(cursor.getString(1));
			String content = cursor.getString(2).trim();
			if (content != null && content.length() > 20) {
				content = content.substring(0, 19) + "\u2026";
			}
			bean.setGushi(content);
			bean.setRead(cursor.getInt(3) > 0 ? true : false);
			bean.setReserved(cursor.getString(4));

			list.add(bean);
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

}
