/*
 * Wraps a caller-supplied SQLiteDatabase with chat-record insert, lookup and rename, a user
 * insert, and close. Values are bound to ? placeholders from the arguments.
 */
package cn.com.daldebex.felicity.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Map;
import java.util.TreeMap;

public class DataBase {
	private SQLiteDatabase db;

	public DataBase(SQLiteDatabase db) {
		this.db = db;
	}

	// 聊天记录插入
	public synchronized void insertRecord(String name, String time, String msg,
			String who) {
		// Any exception is caught and printed, so a failed insert returns normally and the caller
		// cannot tell it failed.
		try {
			System.out.println("insertRecord");
			String sql = "insert into message(name,time,msg,who) values(?,?,?,?)";

			db.execSQL(sql, new Object[] { name, time, msg, who });
		} catch (Exception e) {
			System.out.println("inserRecord:" + e.toString());
		}
	}

	// 查找聊天记录
	public Map<String, String> getRecords(String username) {
		// Each key is a field name plus the row index: row 0 gives time0, msg0 and who0. TreeMap
		// sorts the keys as text, so with 11 rows time10 comes before time2. No matching rows
		// gives an empty map.
		Map<String, String> msgMap = new TreeMap<String, String>();
		Cursor cursor = db.rawQuery("select *from message where name=?",
				new String[] { username });// 查询并获得游标
		int i = 0;
		while (cursor.moveToNext()) {
			msgMap.put("time" + i,
					cursor.getString(cursor.getColumnIndex("time")));
			msgMap.put("msg" + i, cursor.getString(cursor.getColumnIndex("msg")));
			msgMap.put("who" + i, cursor.getString(cursor.getColumnIndex("who")));
			i++;
			// Runs after i++, so row 0 is logged with index 1.
			System.out.println("DataBase::::"+"who"+i+":"+cursor.getString(cursor.getColumnIndex("who"))+" , time:"+cursor.getString(cursor.getColumnIndex("time"))+" , msg :"+cursor.getString(cursor.getColumnIndex("msg")));
		}
		cursor.close();
		return msgMap;
	}

	// 修改聊天记录
	public synchronized int updateMsg(String name, String newmsgname) {
		ContentValues cv = new ContentValues();
		cv.put("name", newmsgname);
		// Returns how many rows had their name changed to newmsgname.
		return db.update("message", cv, "name=?", new String[] { name });
	}

	// 添加注册信息
	public synchronized void addUser(String username, String userpswd) {

		String sql = "insert into users(username,userpswd) values(?,?)";

		// Unlike insertRecord, any error here propagates to the caller.
		db.execSQL(sql, new Object[] { username, userpswd });
	}

	public void closeDataBase() {
		db.close();
	}

}
