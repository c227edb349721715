package com.melderen.hanfeizi.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.melderen.hanfeizi.MainActivity;
import com.melderen.hanfeizi.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Instead of creating tables, onCreate copies a bundled raw database file into the app's databases
 * directory.
 */
@SuppressLint("SdCardPath")
public class DBHelper extends SQLiteOpenHelper {

	public static final int DB_VERSION = 1;
	public static final String DB_NAME = "DB_DICT.db";
	private SQLiteDatabase myDataBase = null;
	private Context myContext;
	private String DATABASE_PATH;
	/** Set once onCreate has copied the bundled file over the one that the helper holds open. */
	private boolean copied;

	public DBHelper(Context context, String name, int version) {
		super(context, name, null, version);
		myContext = context;
	}

	@Override
	public synchronized void close() {
		if (myDataBase != null) {
			myDataBase.close();
		}
		super.close();
	}

	/**
	 * After onCreate's copy the helper's handle still reads the replaced, empty file, so it is closed
	 * and the copied file opened in its place.
	 */
	@Override
	public synchronized SQLiteDatabase getWritableDatabase() {
		SQLiteDatabase db = super.getWritableDatabase();
		if (copied) {
			copied = false;
			super.close();
			db = super.getWritableDatabase();
		}
		return db;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			// The folder that holds the app's databases, wherever the system puts it.
			DATABASE_PATH = myContext.getDatabasePath(DB_NAME).getParent();
			File file = new File(DATABASE_PATH + File.separator + DB_NAME);
			Log.e("ok", "file.exists():" + file.exists());
			Log.e("ok", "file.length():" + file.length());
			// A file of at least 1,000,000 bytes is taken as an already copied database, so the
			// copy is skipped; anything smaller is replaced.
			if (file.exists() && file.length() >= 1000000) {
				return;
			}
			// These messages tell MainActivity when the copy starts and ends.
			// MainActivity.handler must already exist, or the NullPointerException fails the open
			// through the catch below.
			MainActivity.handler.sendEmptyMessage(MainActivity.START_LOADING);
			initialDatabase();
			copied = true;
			MainActivity.handler.sendEmptyMessage(MainActivity.LOADING_SUCCESS);
		} catch (Exception e) {
			e.printStackTrace();
			// A failed copy fails the open instead of handing back a database without the book.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Overwrites the database file with the raw resource in 1 KB chunks. The streams are not
	 * closed if a read or write throws.
	 */
	private void copyDataBase() throws IOException {

		final String outFileName = DATABASE_PATH + File.separator + DBHelper.DB_NAME;
		File file = new File(outFileName);

		if (file.exists()) {
			file.delete();
		}
		file.createNewFile();
		FileOutputStream fos = new FileOutputStream(file);

		byte[] buffer = new byte[1024];
		int len = 0;
		InputStream is = myContext.getResources().openRawResource(R.raw.sunzibingfa);

		while ((len = is.read(buffer)) > 0) {
			fos.write(buffer, 0, len);
			fos.flush();
		}
		is.close();
		fos.flush();
		fos.close();

	}

	private void initialDatabase() throws IOException {
		File file = new File(DATABASE_PATH);
		if (!file.exists()) {
			file.mkdir();
		}
		copyDataBase();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	
}
