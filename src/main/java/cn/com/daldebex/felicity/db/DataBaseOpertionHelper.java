/*
 * Helper for the local freind database, which holds one t_question table of text content keyed by
 * create_date. getInstance lazily builds a single shared helper. updateQuestion and queryQuestion
 * work through that static instance rather than this, so getInstance must have run first.
 */
package cn.com.daldebex.felicity.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseOpertionHelper extends SQLiteOpenHelper {
    private static DataBaseOpertionHelper baseOpertionHelper;
	private static String DBNAME = "freind";
	private static String QUESTION_TABLE = "t_question";
	private static String QUESTION_DATA = "question_data";
	private static String CREATE_DATE = "create_date";
	private static int VERSION = 1;
	
	/**构造函数**/
    private DataBaseOpertionHelper(Context context) {
    	super(context, DBNAME, null, VERSION);
    }
    
    /**提供DataBaseOpertionHelper的实例对象**/
    public static DataBaseOpertionHelper getInstance(Context context) {
        if (baseOpertionHelper == null) {
        	baseOpertionHelper = new DataBaseOpertionHelper(context);
        }
        return baseOpertionHelper;
    }
    
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table " +QUESTION_TABLE+ "(_id integer primary key autoincrement,"
				+QUESTION_DATA+" text,"+CREATE_DATE+" text)");  
	}

	/**
	 * Drops and recreates t_question, discarding stored rows; SQLiteOpenHelper calls this only
	 * when VERSION is higher than the installed version.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE "+QUESTION_TABLE);
		onCreate(db);
	}
	
	/**
	 * Inserts only when no row has this createDate; an existing row keeps its old content. For
	 * example, two calls with the same date store only the first call's content.
	 */
	public void updateQuestion(String createDate,String content){
		SQLiteDatabase db = baseOpertionHelper.getWritableDatabase();
		Cursor c = db.query(QUESTION_TABLE , new String[]{"_id"}, 	CREATE_DATE+"=?",new String[]{createDate}, null, null, null);
		boolean isNew = c == null || c.getCount()<=0;
		if(c != null) c.close();
		if(isNew){
			ContentValues contentValues = new ContentValues();
			contentValues.put(QUESTION_DATA, content);
			contentValues.put(CREATE_DATE, createDate);
			db.insert(QUESTION_TABLE, null, contentValues);
		}
	}
	
	public boolean queryQuestion(String createDate){
		SQLiteDatabase db = baseOpertionHelper.getReadableDatabase();
		Cursor c = db.query(QUESTION_TABLE , new String[]{"_id"}, 	CREATE_DATE+"=?",new String[]{createDate}, null, null, null);
		// A null cursor counts as not found.
		boolean found = c != null && c.getCount()>0;
		if(c != null) c.close();
		if(found){
			return true;
		}else{
			return false;
		}
	}
	

}
