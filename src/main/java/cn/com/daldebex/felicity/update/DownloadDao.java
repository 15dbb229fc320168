/*
 * Stores resumable download progress in SQLite, one row per download path and thread, holding the
 * bytes that thread has written. A download seeds its rows with insertProgress and advances them
 * with updateProgress. It reads them back with getProgress to resume and clears them with
 * deleteProgress. Every accessor is synchronized on the instance, so threads sharing one
 * DownloadDao run these calls one at a time.
 */
package cn.com.daldebex.felicity.update;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

public class DownloadDao extends SQLiteOpenHelper {

	public DownloadDao(Context context) {
		super(context, "download.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS filedownlog (id integer primary key autoincrement, downpath varchar(100), threadid INTEGER, downlength INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade discards all saved progress, so interrupted downloads start again from zero.
		db.execSQL("DROP TABLE IF EXISTS filedownlog");
		onCreate(db);
	}

	public synchronized Map<Integer, Integer> getProgress(String path) {
		// An empty map means there are no saved rows for this path. A duplicate thread id keeps
		// the last row read.
		Map<Integer, Integer> data = new HashMap<Integer, Integer>();
		Cursor cursor = getReadableDatabase().rawQuery(
				"select threadid, downlength from filedownlog where downpath=?", new String[] { path });
		while (cursor.moveToNext())
			data.put(cursor.getInt(0), cursor.getInt(1));
		cursor.close();
		return data;
	}

	public synchronized void insertProgress(String path, Map<Integer, Integer> map) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			for (Map.Entry<Integer, Integer> entry : map.entrySet())
				db.execSQL("insert into filedownlog(downpath, threadid, downlength) values(?,?,?)",
						new Object[] { path, entry.getKey(), entry.getValue() });
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public synchronized void updateProgress(String path, int threadId, int pos) {
		getWritableDatabase().execSQL("update filedownlog set downlength=? where downpath=? and threadid=?",
				new Object[] { pos, path, threadId });
	}

	public synchronized void deleteProgress(String path) {
		getWritableDatabase().execSQL("delete from filedownlog where downpath=?", new Object[] { path });
	}
}
