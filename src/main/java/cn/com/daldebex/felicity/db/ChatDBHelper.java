/*
 * Stores and reads chat message records for the logged-in user in a per-user SQLite file, mostly
 * through raw SQL on the CHAT table. The constructor opens that file, builds a DaoMaster and
 * session from it, and keeps the ChatDao; every query takes the table name and column names from
 * that DAO. getInstance caches one helper and replaces it when the current user id changes.
 * Inserts skip any record whose msgid is already stored, reads map rows with initEntities or
 * collect msgid values, and updates and deletes run through execSQL.
 */
package cn.com.daldebex.felicity.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.model.MsgRecord;
import cn.com.daldebex.felicity.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class ChatDBHelper {
	private static ChatDBHelper instance;
	private static String instanceUserId;
	private ChatDao chatDao;
	private SQLiteDatabase db;
	private DaoMaster daoMaster;
	private DaoSession daoSession;

	public ChatDBHelper(Context context) {
		/**
		 * 按当前用户ID生成数据库文件名
		 */
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context,  DaldebexApp.currentUser.getUserId() + "_" + "bmdb.db", null);
		// Opening for writing makes DevOpenHelper create the tables on a new file, or drop and
		// recreate them when the stored schema version is lower.
		db = helper.getWritableDatabase();
		daoMaster = new DaoMaster(db);
		daoSession = daoMaster.newSession();
		chatDao = daoSession.getChatDao();

	}

	/**
	 * The single instance keeps the database of the current user. A later user change reopens
	 * it for the new user.
	 */
	public synchronized static ChatDBHelper getInstance(Context context) {
		// With no current user the cached id is reused, so the existing helper is kept rather than
		// rebuilt.
		String userId = DaldebexApp.currentUser == null ? instanceUserId : String.valueOf(DaldebexApp.currentUser.getUserId());
		// The ids are compared as strings: switching from user 7 to user 8 builds a new helper on
		// "8_bmdb.db", while asking again as user 8 returns the cached one.
		if (instance == null || !userId.equals(instanceUserId)) {
			instance = new ChatDBHelper(context);
			instanceUserId = userId;
		}
		return instance;
	}
	
	public ChatDao getChatDao(){
		
		return chatDao;
	}

	/**
	 * 消息记录插入
	 * 
	 * @param state
	 */
	public void insert(MsgRecord state) {
		Logger.logWarning("ChatDBHelper", "insert");
		// The duplicate test runs one count query per record, so inserting a message with a stored
		// msgid leaves a single row.
		if (isMusicExist(state.getMsgId())) {

		} else {
			chatDao.insert(state);
		}

	}

	public void insert(List<MsgRecord> states) {
		Logger.logWarning("ChatDBHelper", "insert");
		// Each record is checked against rows already written, including earlier ones from this
		// list: of two entries sharing a msgid, only the first is inserted.
		for (MsgRecord state : states) {
			if (isMusicExist(state.getMsgId())) {

			} else {
				chatDao.insert(state);
			}
		}
	}

	/**
	 * 根据cid查询所有消息记录-升序
	 * 
	 * @return
	 */
	public List<MsgRecord> getMsgByCid(int cid) {
		Logger.logWarning("ChatDBHelper", "getMsgByCidDesc");
		List<MsgRecord> states = new ArrayList<MsgRecord>();
		String sql = "select * from " + chatDao.getTablename() + " where cid=? order by sendtime asc";
		Cursor cursor = db.rawQuery(sql,
				new String[] { cid +                
				"" });
		initEntities(cursor, states);
		return states;
	}


 
	public List<String> getMsgIDByCid(int cid, int page) {

		Logger.logWarning("ChatDBHelper", "getMsgIDByCid");
		List<String> states = new ArrayList<String>();
		// Pages start at 1 and hold 20 rows counted from the newest: page 3 gives "limit 40,20",
		// the 41st to 60th most recent messages.
		String sql = "select msgid from " + chatDao.getTablename() + " where cid=? order by sendtime desc limit "
				+ ((page - 1) * 20) + ",20";
		Cursor cursor = db.rawQuery(sql,
				new String[] { cid +                
				"" });
		// The rows arrive newest first, so the cursor is walked backward to return the page oldest
		// first; moveToNext steps past the end so the first moveToPrevious lands on the last row.
		if (cursor.moveToLast()) {
			cursor.moveToNext();
			while (cursor.moveToPrevious()) {
				states.add(cursor.getString(0));
				Logger.logWarning("ChatDBHelper", "getMsgIDByCid:" + cursor.getString(0));
			}
		} else {
			cursor.close();
			return states;
		}

		cursor.close();
		return states;
	}
	
	/**
	 * 查询某个聊天的消息记录ID
	 * 
	 * @return
	 */
	public List<String> getMsgIDByCid(int cid) {
		Logger.logWarning("ChatDBHelper", "getMsgIDByCid");
		List<String> states = new ArrayList<String>();
		String sql = "select msgid from " + chatDao.getTablename() + " where cid=? order by sendtime asc";
		Cursor cursor = db.rawQuery(sql,
				new String[] { cid +                
				"" });
		while (cursor.moveToNext()) {
			states.add(cursor.getString(0));
			Logger.logWarning("ChatDBHelper", "getMsgIDByCid:" + cursor.getString(0));
		}
		cursor.close();
		return states;
	}

	/**
	 * 根据cid查询所有消息记录-降序
	 * 
	 * @return
	 */
	public List<MsgRecord> getMsgByCidDesc(int cid) {
		Logger.logWarning("ChatDBHelper", "getMsgByCidDesc");
		List<MsgRecord> states = new ArrayList<MsgRecord>();
		String sql = "select * from " + chatDao.getTablename() + " where cid=? order by sendtime desc";
		Cursor cursor = db.rawQuery(sql,
				new String[] { cid +                
				"" });
		initEntities(cursor, states);
		return states;
	}

	/**
	 * 判断消息记录是否存在
	 * 
	 * @return
	 */
	public boolean isMusicExist(String sendtime) {
		// The argument is matched against the msgid column, whatever its name says.
		String sql = "select count(1) from " + chatDao.getTablename() + " where msgid=?";
		Cursor cursor = db.rawQuery(sql, new String[] { sendtime });
		int count = 0;
		// count(1) yields exactly one row, so the loop just reads it; any count above zero means
		// the id exists.
		while (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		if (count == 0) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 判联系人是否在聊天列表里
	 * 
	 * @return
	 */
	public boolean isChatExist(int userID) {
		String sql = "select count(0) from " + chatDao.getTablename() + " where cid=?";
		Cursor cursor = db.rawQuery(sql, new String[] { userID + "" });
		int count = 0;
		while (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		if (count == 0) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 更新消息记录
	 * 
	 * @param sendTime
	 * @param msgID
	 */
	public void updByCid(int sendTime, String msgID) {
		Logger.logWarning("ChatDBHelper", "updByCid");
		// Every row whose sendtime equals the given value gets the new msgid, so rows sharing a
		// send time all change.
		String sql = "update " + chatDao.getTablename() + " set msgid=? where sendtime=?";
		db.execSQL(sql, new Object[] { msgID, sendTime });


	}

	public void myUpdate(int column, String value, String oldValue) {
		// column indexes the DAO's property array (0 to 4), e.g. 2 picks msgid; every row holding
		// oldValue in that column is set to value, and an index outside 0 to 4 throws.
		String name = chatDao.getProperties()[column].columnName;
		db.execSQL("update " + chatDao.getTablename() + " set " + name + "=? where " + name + "=?", new Object[] { value, oldValue });
	}

	/**
	 * 删除数据
	 * 
	 * @param cid
	 */
	public void delByCid(int cid) {
		Logger.logWarning("ChatDBHelper", "delByCid");
		String sql = "delete from " + chatDao.getTablename() + " where cid=?";
		db.execSQL(sql, new Object[] { cid });


	}

	/**
	 * 初始化数据
	 * 
	 * @param cursor
	 * @param states
	 */
	private void initEntities(Cursor cursor, List<MsgRecord> states) {
		while (cursor.moveToNext()) {
			// Columns are found by name rather than position, so any column order from "select *"
			// maps correctly; sendtime is read as a long.
			MsgRecord state = new MsgRecord((cursor.isNull(cursor
					.getColumnIndex(ChatDao.Properties.id.columnName)) ? null
					: Integer.valueOf(cursor.getInt(cursor
							.getColumnIndex(ChatDao.Properties.id.columnName)))).intValue(),
					cursor.getInt(cursor
							.getColumnIndex(ChatDao.Properties.cid.columnName)),
							
							cursor.getString(cursor
									.getColumnIndex(ChatDao.Properties.msgid.columnName)),
									
					cursor.getLong(cursor
									.getColumnIndex(ChatDao.Properties.sendtime.columnName)),
								
					cursor.getInt(cursor
									.getColumnIndex(ChatDao.Properties.uid.columnName)));
					states.add(state);
		}

		cursor.close();
	}
}
