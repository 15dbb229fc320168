/*
 * Maps MsgRecord objects to the CHAT table for the greenDAO framework. The Properties indexes 0 to
 * 4 follow the column order in createTable, which is also the order of the bind positions 1 to 5
 * in bindValues and of the cursor offsets in both readEntity forms. The framework calls bindValues
 * to fill insert and update statements, readEntity to build or refill entities from rows, and
 * updateKeyAfterInsert to write the new row id back into the record. ChatDBHelper reads TABLENAME
 * and the property column names when it builds its raw SQL.
 */
package cn.com.daldebex.felicity.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import cn.com.daldebex.felicity.model.MsgRecord;
import cn.com.daldebex.felicity.utils.Logger;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class ChatDao extends AbstractDao<MsgRecord, Number> {

    public static final String TABLENAME = "CHAT";

    /**
     * Properties of entity MsgRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property id = new Property(0, Integer.class, "id", true, "_id");
        public final static Property cid = new Property(1, Integer.class, "cid", false, "cid");
        public final static Property msgid = new Property(2, String.class, "msgid", false, "msgid");
        /**
         * The column has TEXT affinity, so SQLite stores the long bound in bindValues as text, and
         * getLong converts it back on reading.
         */
        public final static Property sendtime = new Property(3, String.class, "sendtime", false, "sendtime");
        public final static Property uid = new Property(4, Integer.class, "uid", false, "uid");

    }

    public ChatDao(DaoConfig config) {
        super(config);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
    	
    	Logger.logVerbose("ChatDao", TABLENAME + ifNotExists);
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is INTEGER PRIMARY KEY AUTOINCREMENT, SQLite assigns ids itself and does not
        // reuse ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "'CHAT' " +
                "(" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT," +// 0: id
                "'cid' INTEGER," + // 1: cid
                "'msgid' TEXT," + // 2: msgid
                "'sendtime' TEXT," + // 3: sendtime
                "'uid' INTEGER" + // 4: uid
                ");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MsgRecord entity) {
        // The statement is reused across inserts, so clearing is needed: otherwise a record with
        // id 0 would inherit the previous record's id at position 1.
        stmt.clearBindings();
        int id = entity.getId();
 
        // An id of 0 counts as unset: position 1 stays NULL and SQLite picks the next
        // autoincrement id.
        if (id != 0) {
            stmt.bindLong(1, id);
        }

        stmt.bindLong(2, entity.getCid());
        stmt.bindString(3, entity.getMsgId());
        stmt.bindLong(4, entity.getSendTime());
        stmt.bindLong(5, entity.getUid());

    }

    /** @inheritdoc */
    @Override
    protected Integer readKey(Cursor cursor, int offset) {
        // Offset 0 from the start of this entity's columns is the _id column.
        return cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    protected MsgRecord readEntity(Cursor cursor, int offset) {
    	MsgRecord entity = new MsgRecord( //
    			cursor.isNull(offset + 0) ? null : Integer.valueOf(cursor.getInt(offset + 0)), // id
                cursor.getInt(offset + 1), // cid
                cursor.getString(offset + 2), // msgid
                cursor.getLong(offset + 3), // sendtime
                cursor.getInt(offset + 4) // uid

        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    protected void readEntity(Cursor cursor, MsgRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0));//id
        entity.setCid(cursor.getInt(offset + 1));//cid
        entity.setMsgId(cursor.getString(offset + 2));//msgid
        entity.setSendTime(cursor.getLong(offset + 3));//sendtime
        entity.setUid(cursor.getInt(offset + 4));//uid
    }

    /** @inheritdoc */
    @Override
    protected Number updateKeyAfterInsert(MsgRecord entity, long rowId) {
        // The row id goes through a string to an int; an id above Integer.MAX_VALUE would throw
        // NumberFormatException here.
        entity.setId(Integer.parseInt(rowId+""));
        return rowId;
    }
    
        
    /** @inheritdoc */
    @Override
    protected Integer getKey(MsgRecord entity) {
        if(entity != null) {
            return entity.getId(); 
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the framework run updates on entities that already have a key.
        return true;
    }
}
