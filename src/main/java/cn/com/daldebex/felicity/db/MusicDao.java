/*
 * Maps Sound objects to rows of the MUSIC table for greenDAO, which calls these overrides when it
 * inserts, loads and keys entities. Properties gives each field an ordinal and a column name. The
 * ordinal is the column's position in createTable, bindValues binds it at ordinal plus one, and
 * readEntity reads it at offset plus ordinal, so all three must change together. The autoincrement
 * _id is the row key and is filled in after insert, while soundId is an ordinary column that
 * MusicDBHelper queries with raw SQL. The downloaded flag is kept as the text form of a boolean.
 */
package cn.com.daldebex.felicity.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import cn.com.daldebex.felicity.model.Sound;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table MUSIC. */
public class MusicDao extends AbstractDao<Sound, Number> {

	/**
	 * Must match the name written out in createTable; dropTable quotes this constant.
	 */
	public static final String TABLENAME = "MUSIC";

	/**
	 * Properties of entity Sound.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * Arguments are ordinal, Java type, property name, primary-key flag and column name;
		 * MusicDBHelper.initEntities looks columns up by columnName.
		 */
		public final static Property id = new Property(0, Integer.class, "id", true, "_id");
		public final static Property shareURL = new Property(1, String.class, "shareURL", false, "shareURL");
		public final static Property picPath = new Property(2, String.class, "picPath", false, "picPath");
		public final static Property title = new Property(3, String.class, "title", false, "title");
		public final static Property filePath = new Property(4, String.class, "filePath", false, "filePath");
		public final static Property professor = new Property(5, String.class, "professor", false, "professor");
		public final static Property musicDes = new Property(6, String.class, "musicDes", false, "musicDes");
		public final static Property musicTypeName = new Property(7, String.class, "musicTypeName", false, "musicTypeName");
		public final static Property playTimes = new Property(8, Integer.class, "playTimes", false, "playTimes");
		public final static Property commentTimes = new Property(9, Integer.class, "commentTimes", true, "commentTimes");
		public final static Property type = new Property(10, Integer.class, "type", false, "type");
		public final static Property musicType = new Property(11, Integer.class, "musicType", false, "musicType");
		public final static Property property = new Property(12, Integer.class, "property", true, "property");
		public final static Property avg = new Property(13, Float.class, "avg", true, "avg");
		public final static Property memberLevel = new Property(14, Integer.class, "memberLevel", true, "memberLevel");
		public final static Property playDate = new Property(15, Long.class, "playDate", true, "playDate");
		public final static Property isDowloaded = new Property(16, String.class, "isDowloaded", true, "isDowloaded");
		public final static Property professorId = new Property(17, Integer.class, "professorId", true, "professorId");
		public final static Property soundId = new Property(18, Integer.class, "soundId", true, "soundId");
	}

	public MusicDao(DaoConfig config) {
		super(config);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		// With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS 'MUSIC' (...), so
		// it can run on a file that already has the table.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// Column order here fixes the cursor positions in readEntity and the binding slots in
		// bindValues; AUTOINCREMENT keeps SQLite from reusing the _id of deleted rows.
		db.execSQL("CREATE TABLE " + constraint + "'MUSIC' (" + //
				"'_id' INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
				"'shareURL' TEXT," + // 1: shareURL
				"'picPath' TEXT," + // 2: picPath
				"'title' TEXT," + // 3: title
				"'filePath' TEXT," + // 4: filePath
				"'professor' TEXT," + // 5: professor
				"'musicDes' TEXT ," + // 6: musicDes
				"'musicTypeName' TEXT," + // 7: musicTypeName
				"'playTimes' INTEGER," + // 8: playTimes
				"'commentTimes' INTEGER," + // 9: commentTimes
				"'type' INTEGER," + // 10: type
				"'musicType' INTEGER," + // 11: musicType
				"'property' INTEGER," + // 12: property
				"'avg' REAL," + // 13: avg
				"'memberLevel' INTEGER," + // 14: memberLevel
				"'playDate' INTEGER," + // 15: playDate
				"'isDowloaded' TEXT," + // 16: isDowloaded
				"'professorId' INTEGER," + // 17: professorId
				"'soundId' INTEGER);"); // 18: soundId
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		// With ifExists true this gives DROP TABLE IF EXISTS 'MUSIC'.
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
		db.execSQL(sql);
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, Sound entity) {
		// Clearing first matters because the insert statement is reused across entities: slot 1 is
		// skipped when id is 0, and a previous entity's id would otherwise stay bound.
		stmt.clearBindings();

		int id = entity.getId();
		// An id of 0 leaves slot 1 NULL, so SQLite assigns the next _id; a nonzero id is written
		// as given.
		if (id != 0) {
			stmt.bindLong(1, id);
		}

		// Slots are the Properties ordinals plus one. These string getters must not return null,
		// because SQLiteStatement.bindString rejects null values.
		stmt.bindString(2, entity.getShareURL());
		stmt.bindString(3, entity.getPicPath());
		stmt.bindString(4, entity.getTitle());
		stmt.bindString(5, entity.getFilePath());
		stmt.bindString(6, entity.getProfessor());
		stmt.bindString(7, entity.getMusicDes());
		stmt.bindString(8, entity.getMusicTypeName());

		stmt.bindLong(9, entity.getPlayTimes());
		stmt.bindLong(10, entity.getCommentTimes());
		stmt.bindLong(11, entity.getType());
		stmt.bindLong(12, entity.getMusicType());
		stmt.bindLong(13, entity.getProperty());
		// avg is a float widened to double for the REAL column.
		stmt.bindDouble(14, entity.getAvg());
		stmt.bindLong(15, entity.getMemberLevel());
		stmt.bindLong(16, entity.getPlayDate());

		// Stores "true" or "false", the text that MusicDBHelper's download query matches.
		stmt.bindString(17, entity.isDownloaded()+"");

		stmt.bindLong(18, entity.getProfessorId());
		stmt.bindLong(19, entity.getSoundId());

	}

	/** @inheritdoc */
	@Override
	protected Integer getKey(Sound entity) {
		// Returns the _id that updateKeyAfterInsert wrote back; the result is null only for a null
		// entity.
		if (entity != null) {
			return entity.getId();
		} else {
			return null;
		}
	}

	/** @inheritdoc */
	@Override
	protected boolean isEntityUpdateable() {
		// Returning true makes greenDAO call updateKeyAfterInsert after each insert, so an
		// inserted Sound gets its new _id.
		return true;
	}

	@Override
	protected Sound readEntity(Cursor cursor, int offset) {
		// Reads columns by position from offset in createTable order. Text columns map NULL to
		// null, numeric columns are read without a null check, and avg goes from double to float
		// through its decimal string, e.g. 4.5 becomes 4.5f.
		Sound entity = new Sound(//
				cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0),
				// id
				cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // shareURL
				cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // picPath
				cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
				cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // filePath
				cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // professor
				cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // musicDes
				cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // musicTypeName
				cursor.getInt(offset + 8), // playTimes
				cursor.getInt(offset + 9), // commentTimes
				cursor.getInt(offset + 10), // type
				cursor.getInt(offset + 11), // musicType
				cursor.getInt(offset + 12), // property
				Float.parseFloat(cursor.getDouble(offset + 13) + ""), // avg
				cursor.getInt(offset + 14), // memberLevel
				cursor.getLong(offset + 15), // playDate
				Boolean.parseBoolean(cursor.getString( offset + 16)), // isDowloaded
				
				cursor.getInt(offset + 17), // professorId
				cursor.getInt(offset + 18) // soundId
				);
		return entity;
	}

	/** @inheritdoc */
	@Override
	protected void readEntity(Cursor cursor, Sound entity, int offset) {
		// Refreshes an existing Sound in place, reading the same positions as the constructor form
		// above.
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0));
		entity.setShareURL(cursor.getString(offset + 1));
		entity.setPicPath(cursor.getString(offset + 2));
		entity.setTitle(cursor.getString(offset + 3));
		entity.setFilePath(cursor.getString(offset + 4));
		entity.setProfessor(cursor.getString(offset + 5));
		entity.setMusicDes(cursor.getString(offset + 6));
		entity.setMusicTypeName(cursor.getString(offset + 7));
		entity.setPlayTimes(cursor.getInt(offset + 8));
		entity.setCommentTimes(cursor.getInt(offset + 9));
		entity.setType(cursor.getInt(offset + 10));
		entity.setMusicType(cursor.getInt(offset + 11));
		entity.setProperty(cursor.getInt(offset + 12));
		entity.setAvg(Float.parseFloat(cursor.getDouble(offset + 13) + ""));
		entity.setMemberLevel(cursor.getInt(offset + 14));
		entity.setPlayDate(cursor.getLong(offset + 15));
		// Any text other than "true" in any case, including NULL, reads as not downloaded.
		entity.setDownloaded(Boolean.parseBoolean(cursor.getString(offset + 16)));
		entity.setProfessorId(cursor.getInt(offset + 17));
		entity.setSoundId(cursor.getInt(offset + 18));
	}

	/** @inheritdoc */
	@Override
	protected Number updateKeyAfterInsert(Sound entity, long rowId) {
		// Writes the SQLite row id back as the int id, e.g. rowId 7 sets id 7; a row id above
		// Integer.MAX_VALUE makes parseInt throw NumberFormatException.
		entity.setId(Integer.parseInt(rowId + ""));
		return rowId;
	}

	/** @inheritdoc */
	@Override
	protected Integer readKey(Cursor cursor, int offset) {
		// The key is the _id column at the row's offset, or null when that column is NULL.
		return cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0);
	}

}
