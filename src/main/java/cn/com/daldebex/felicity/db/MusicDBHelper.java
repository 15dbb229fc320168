/*
 * Keeps one greenDAO session over a per-user SQLite file of Sound rows and answers the app's
 * play-history and download queries against it. getInstance hands out a shared helper and rebuilds
 * it when the logged-in user id differs from the one it was opened for, so each user's history
 * lives in its own file. Inserts go through the generated MusicDao, while updates, deletes and
 * lookups use raw SQL on the same SQLiteDatabase, keyed by the soundid column rather than the _id
 * key. Download state is stored as the text "true" or "false", and queries and parsers compare it
 * as text.
 */
package cn.com.daldebex.felicity.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.daldebex.felicity.app.DaldebexApp;
import cn.com.daldebex.felicity.model.Sound;
import cn.com.daldebex.felicity.utils.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MusicDBHelper {

	private static MusicDBHelper instance;
	/**
	 * The same connection the DAO session wraps, so raw SQL here and DAO calls see the same data.
	 */
	private SQLiteDatabase db;
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private MusicDao musicDao;
	/**
	 * User id as a string at open time; getInstance compares it with the current user to decide
	 * whether this helper still fits.
	 */
	private String userKey;

	public MusicDBHelper(Context context) {
		// DaldebexApp.currentUser must be set before the first call. The file name takes the user id,
		// e.g. user 42 gives "42_bmdb.db"; getInstance opens a new one when the current user
		// changes.
		userKey = DaldebexApp.currentUser.getUserId() + "";
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DaldebexApp.currentUser.getUserId() + "_" + "bmdb.db", null);
		db = helper.getWritableDatabase();
		daoMaster = new DaoMaster(db);
		daoSession = daoMaster.newSession();
		musicDao = daoSession.getMusicDao();
	}

	// 单例模式
	public static synchronized MusicDBHelper getInstance(Context context) {
		// Rebuilds when no helper exists yet, or when a user is set whose id string differs from
		// userKey; if currentUser is null and an instance exists, the old helper is kept. Being
		// synchronized lets only one thread at a time check and replace the instance.
		if (instance == null || DaldebexApp.currentUser != null && !instance.userKey.equals(DaldebexApp.currentUser.getUserId() + "")) {
			instance = new MusicDBHelper(context);
		}
		return instance;
	}

	public MusicDao getMusicDao() {
		return musicDao;
	}

	public void insert(Sound sound,boolean willDownload) {
		Logger.logVerbose("MusicDBHelper", "soundID:" + sound.getSoundId());
		// A row counts as present if either its soundId or its title matches, so a sound with a
		// new id but a known title is not inserted again.
		if (!isMusicExist(sound.getSoundId()) && !isMusicExist(sound.getTitle())) {
			sound.setDownloaded(willDownload);
			// New rows get the current epoch milliseconds, which the list queries sort on, newest
			// first.
			sound.setPlayDate(new Date().getTime());
			musicDao.insert(sound);
		} else {
			Logger.logVerbose("MusicDBHelper", "exist");
			// Picks the stored row's soundid: the given id if it matches, else the first soundid
			// found under the title. Marking a download leaves playDate alone, and a plain play
			// only refreshes playDate.
			int storedId = isMusicExist(sound.getSoundId()) ? sound.getSoundId() : getSoundIdByTitle(sound.getTitle());
			if(willDownload){
				setIsDownload(storedId, true);
			}else{
				updatePlayDate(storedId);
			}
		}
	}

	private int getSoundIdByTitle(String title) {
		// Returns the first matching row's soundid, or 0 when no row has this title; the finally
		// block closes the cursor even if reading fails.
		Cursor cursor = db.rawQuery("select soundid from " + musicDao.getTablename() + " where title=?", new String[] { title });
		int id = 0;
		try {
			if (cursor.moveToFirst()) {
				id = cursor.getInt(0);
			}
		} finally {
			cursor.close();
		}
		return id;
	}
	public void removeAll(){
		// Clears every row in the current user's file only, since each user id opens its own
		// database.
		musicDao.deleteAll();
		
	}

	public List<Sound> getPlayedSounds() {
		Logger.logVerbose("MusicDBHelper", "getPlayedSounds");
		List<Sound> sounds = new ArrayList<Sound>();
		// Reads the whole table with the most recent playDate first; initEntities closes the
		// cursor.
		String sql = "select * from " + musicDao.getTablename() + " order by playdate desc";
		Cursor cursor = db.rawQuery(sql, null);
		initEntities(cursor, sounds);
		return sounds;
	}

	

	public List<Sound> getDownLoadSounds() {
		Logger.logVerbose("MusicDBHelper", "getDownLoadSounds");
		List<Sound> sounds = new ArrayList<Sound>();
		// Matches the text 'true' that setIsDownload and MusicDao.bindValues write from a
		// boolean's string form.
		String sql = "select * from " + musicDao.getTablename() + " where isdowloaded='true' order by playdate desc";
		Cursor cursor = db.rawQuery(sql, null);
		initEntities(cursor, sounds);
		return sounds;
	}

	public void setIsDownload(int soundId,Boolean isDowloaded) {
		String sql = "update " + musicDao.getTablename() + " set isdowloaded=? where soundid=?";
		// The flag is stored as its text, e.g. "true". Every row with this soundid is updated, and
		// nothing happens if none match.
		db.execSQL(sql, new Object[] { "" + isDowloaded, soundId});
	}

	public void updatePlayDate(int id) {
		String sql = "update " + musicDao.getTablename() + " set playdate=? where soundid=?";
		// Stamps the current time in epoch ms, which moves the sound to the top of
		// getPlayedSounds.
		db.execSQL(sql, new Object[] { new Date().getTime(), id });
	}

	public void delByMusicId(int soundID) {// 根据歌曲id删除数据
		String sql = "delete from " + musicDao.getTablename() + " where soundid=? ";
		db.execSQL(sql, new Object[] { soundID });
	}

	public boolean isMusicExist(int soundId) {// 查询数据库中是否存在该歌曲
		String sql = "select count(1) from " + musicDao.getTablename() + " where soundid=?";
		Cursor cursor = db.rawQuery(sql, new String[] { soundId + "" });
		int count = 0;
		// count(1) yields exactly one row, so the loop reads it once; any count above zero means
		// present.
		while (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		return count == 0 ? false : true;
	}

	public boolean isMusicExist(String title) {// 查询数据库中是否存在该歌曲
		String sql = "select count(1) from " + musicDao.getTablename() + " where title=?";
		Cursor cursor = db.rawQuery(sql, new String[] { title });
		int count = 0;
		while (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		return count == 0 ? false : true;
	}
	public boolean isDownloaded(int soundId){
		boolean isDownload=false;
		String sql = "select isDowloaded from " + musicDao.getTablename() + " where soundid=?";
		Cursor cursor = db.rawQuery(sql, new String[] { soundId + "" });
		try {
			if (cursor.moveToFirst()) {
				// parseBoolean is true only for "true" in any case; NULL or other text gives
				// false, as does a missing row.
				isDownload=Boolean.parseBoolean(cursor.getString(0));
			}
		} catch (Exception e) {
			isDownload=false;
			
		} finally {
			cursor.close();
		}
		return isDownload;
	}
	
	private void initEntities(Cursor c, List<Sound> sounds) {
		Sound sound;
		while (c.moveToNext()) {
			// Columns are found by name, so the select * column order does not matter; the _id
			// column feeds the first constructor argument and the soundId column the last.
			Integer soundId = c.isNull(c.getColumnIndex(MusicDao.Properties.id.columnName)) ? null : c.getInt(c
					.getColumnIndex(MusicDao.Properties.id.columnName));
			sound = new Sound(soundId
					.intValue(),//_id
					c.getString(c.getColumnIndex(MusicDao.Properties.shareURL.columnName)),
					c.getString(c.getColumnIndex(MusicDao.Properties.picPath.columnName)), 
					c.getString(c.getColumnIndex(MusicDao.Properties.title.columnName)),
					c.getString(c.getColumnIndex(MusicDao.Properties.filePath.columnName)), 
					c.getString(c.getColumnIndex(MusicDao.Properties.professor.columnName)), 
					c.getString(c.getColumnIndex(MusicDao.Properties.musicDes.columnName)),
					c.getString(c.getColumnIndex(MusicDao.Properties.musicTypeName.columnName)),//musicTypeName
					c.getInt(c.getColumnIndex(MusicDao.Properties.playTimes.columnName)),//playTimes
					c.getInt(c.getColumnIndex(MusicDao.Properties.commentTimes.columnName)),//commentTimes
					c.getInt(c.getColumnIndex(MusicDao.Properties.type.columnName)),
					c.getInt(c.getColumnIndex(MusicDao.Properties.musicType.columnName)),
					c.getInt(c.getColumnIndex(MusicDao.Properties.property.columnName)),
					Float.parseFloat(c.getDouble(c.getColumnIndex(MusicDao.Properties.avg.columnName)) + ""),
					c.getInt(c.getColumnIndex(MusicDao.Properties.memberLevel.columnName)),//memberLevel
					c.getLong(c.getColumnIndex(MusicDao.Properties.playDate.columnName)),
					Boolean.parseBoolean(c.getString(c.getColumnIndex(MusicDao.Properties.isDowloaded.columnName))),//isDowloaded
					c.getInt(c.getColumnIndex(MusicDao.Properties.professorId.columnName)),
					c.getInt(c.getColumnIndex(MusicDao.Properties.soundId.columnName))
					);
			sounds.add(sound);
		}
		// Closes the cursor its callers opened, so they must not use it afterwards.
		c.close();
	}

}
