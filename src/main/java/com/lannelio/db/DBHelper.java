/*
 * Keeps a local SQLite database with two tables: one records news ids and the other records news
 * ids together with a click time string. A lazily built singleton opens the writable database once
 * and stores it in a static field that every query and insert method reads, so getInstance must
 * run before isExistNews, isClick, addNews or addClick. The existence checks report whether any
 * row matches the id, and the inserts report success from the returned row id. Closing clears both
 * static fields, so the next getInstance builds a fresh helper and reopens the database.
 */
package com.lannelio.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.smart.app.MyApplication;

public class DBHelper extends SQLiteOpenHelper {
	private static SQLiteDatabase db;
	private static DBHelper mInstance;
	/**
	 * 单例
	 */
	public static DBHelper getInstance(){
		// Double-checked locking: the outer test skips the lock once the helper exists, and the
		// inner test stops a thread that waited on the lock from building a second helper.
		if (mInstance == null){
			synchronized (DBHelper.class) {
				if (mInstance == null){
					mInstance = new DBHelper(MyApplication.getApp());
					// The writable database is opened only here and shared through the static db
					// by all query and insert methods.
					db = mInstance.getWritableDatabase();
				}
			}
		}
		return mInstance;
	}
	

	
	private static final String DATABASE_NAME = "zjk.db";
	private static final int DATABASE_VERSION = 1;
	private static final String _ID = "_id";

	private static final String NEWS_TABLE_NAME = "news_table";
	private static final String NEWS_ID = "news_id";
	
	private static final String CLICK_TABLE_NAME = "click_table";
	private static final String CLICK_TIME = "click_time";

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String CREATE_GOODS_TABLE = "CREATE TABLE IF NOT EXISTS " + NEWS_TABLE_NAME
				+ " (" + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "+ NEWS_ID + " INTEGER)";
		db.execSQL(CREATE_GOODS_TABLE);
		
		String CREATE_M_TABLE = "CREATE TABLE IF NOT EXISTS " + CLICK_TABLE_NAME
				+ " (" + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "+ NEWS_ID + " INTEGER,"+CLICK_TIME+" NVARCHAR(100))";
		db.execSQL(CREATE_M_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + NEWS_TABLE_NAME);
	}
	
	public boolean isExistNews(int news_id){
		Cursor c = null;
		try {
			c = db.rawQuery("SELECT * FROM "+NEWS_TABLE_NAME+" WHERE "+NEWS_ID+"="+news_id, null);
			// One or more matching rows count as present, so duplicate rows for an id still give
			// true; if rawQuery throws, c stays null and the method falls through to false.
			if (c.getCount() >= 1){
				c.close();
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (c != null){
			c.close();
		}
		return false;
	}
	
	public boolean isClick(int news_id){
		Cursor c = null;
		try {
			c = db.rawQuery("SELECT * FROM "+CLICK_TABLE_NAME+" WHERE "+NEWS_ID+"="+news_id, null);
			if (c.getCount() >= 1){
				c.close();
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (c != null){
			c.close();
		}
		return false;
	}
	
	public boolean addNews(int news_id){
		ContentValues values = new ContentValues();
		values.put(NEWS_ID, news_id);
		// insert returns -1 on failure, while _ID autoincrements from 1, so a positive row id
		// means the row was stored.
		long row_id = db.insert(NEWS_TABLE_NAME, _ID, values);
		if (row_id > 0)
			return true;
		else
			return false;
	}
	
	public boolean addClick(int news_id,String time){
		ContentValues values = new ContentValues();
		values.put(NEWS_ID, news_id);
		values.put(CLICK_TIME, time);
		long row_id = db.insert(CLICK_TABLE_NAME, _ID, values);
		if (row_id > 0)
			return true;
		else
			return false;
	}
	
	@Override
	public void close() {
		if (db != null && db.isOpen()){
			db.close();
			db =null;
		}
		// The instance is cleared even when db was already closed, so the next getInstance always
		// builds a new helper.
		mInstance = null;
	}
}
