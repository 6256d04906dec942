package com.gp.alava.sand.glavan.gallerylocksafe;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.DateFormat;
import java.util.Date;

/**
 * The app's SQLite store. Callers read the tables with "select *" and take columns by index, so
 * the column order below is fixed.
 */
class GL_DBCom {
	SQLiteOpenHelper dbhelper;

	public GL_DBCom(Context context) {
		dbhelper = new SQLiteOpenHelper(context, "gallerylocksafe.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("create table logininfo(password text, datetxt text)");
				db.execSQL("create table passwordrecovery(question text, answer text)");
				db.execSQL("create table lockedfiles(fileid text, filepath text, filename text, thumbnailpath text)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public void insertvalues(ContentValues cv, String table) {
		SQLiteDatabase db = dbhelper.getWritableDatabase();
		db.insert(table, null, cv);
		db.close();
	}

	/**
	 * Stores the password with the time it was set. The old row is deleted first so logininfo
	 * holds one row, the one the screens read.
	 */
	public void savePassword(String password) {
		deleteTable("logininfo");
		ContentValues cv = new ContentValues();
		cv.put("password", password);
		cv.put("datetxt", DateFormat.getDateTimeInstance().format(new Date()));
		insertvalues(cv, "logininfo");
	}

	/**
	 * Empties the table.
	 */
	public void deleteTable(String table) {
		SQLiteDatabase db = dbhelper.getWritableDatabase();
		db.delete(table, null, null);
		db.close();
	}

	public void deleteTableRow(String table, String fileid) {
		SQLiteDatabase db = dbhelper.getWritableDatabase();
		db.delete(table, "fileid=?", new String[] { fileid });
		db.close();
	}
}
