/*
 * Opens the local SQLite file Daldebex.db and creates two chat tables with identical columns: an
 * autoincrement _id plus name, time, msg and who.
 */
package cn.com.daldebex.felicity.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * One helper per process for Daldebex.db. The synchronized getter keeps concurrent first calls from
 * creating two helpers.
 */
public class DaldebexDataBase extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "Daldebex.db";
	private static final int DATABASE_VERSION = 1;
	private static DaldebexDataBase dataBase = null;
	public String createrecord = "create table client_msg(_id INTEGER PRIMARY KEY AUTOINCREMENT,name text,time text,msg  text,who  text)";
	public String createuser = "create table counselor_msg(_id INTEGER PRIMARY KEY AUTOINCREMENT,name text,time text,msg  text,who  text)";

	private DaldebexDataBase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * SQLiteOpenHelper calls this only when the file is first created, so editing the two
	 * statement strings later does not change an existing database at version 1.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(createrecord);
		db.execSQL(createuser);
	}

	public static synchronized DaldebexDataBase getSqliteDataBase(Context context) {
		if (dataBase == null) {
			dataBase = new DaldebexDataBase(context);
		}
		return dataBase;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Deletes the whole database file through the Context and returns false if no file was
	 * removed; the cached helper instance stays in place.
	 */
	public boolean deleteDataBase(Context context) {
		return context.deleteDatabase(DATABASE_NAME);
	}
}
