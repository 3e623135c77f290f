/*
 * Wraps an app-private SQLite database and reads its whole gameinfo table into Game objects. The
 * database is opened in the constructor and stays open until close(), so getAllGame must run while
 * isOpen() is true.
 */
package com.smart.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.smart.entity.Game;

import java.util.ArrayList;
import java.util.List;

public class GameDB {

	/**数据库名*/
	public static final String GAME_DB_NAME="game.db";
	/**游戏表名*/
	public static final String GAME_TABLE_NAME="gameinfo";
	private SQLiteDatabase database;
	
	/**
	 * openOrCreateDatabase creates the file if it is absent; MODE_PRIVATE limits access to this
	 * app.
	 */
	public GameDB(Context context,String dbName)
	{
		database=context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
	}
	
	public boolean isOpen()
	{
		return (database!=null&&database.isOpen());
	}
	
	public void close()
	{
		// Does nothing when the database is already closed.
		if(database!=null&&database.isOpen())
			database.close();
	}
	
	
	/**
	 * Reads every row in cursor order, finding each value by column name. An empty table yields an
	 * empty list, and each new Game starts with status GAME_UNEXIST.
	 */
	public List<Game> getAllGame()
	{
		List<Game> list=new ArrayList<Game>();
		Cursor cursor= database.rawQuery("SELECT * from "+GAME_TABLE_NAME,null);
		int id= -1;
		String name=null;
		int star=-1;
		int size=-1;
		long number=-1;
		String jointime;
		String icon;
		String downurl;
		String des;
		String packagename;
		while(cursor.moveToNext())
		{
			id= cursor.getInt(cursor.getColumnIndex("gameid"));
			name= cursor.getString(cursor.getColumnIndex("gamename"));
			star=cursor.getInt(cursor.getColumnIndex("gamestar"));
			size=cursor.getInt(cursor.getColumnIndex("gamesize"));
			number=cursor.getLong(cursor.getColumnIndex("gamedownnumber"));
			jointime=cursor.getString(cursor.getColumnIndex("gamejointime"));
			icon=cursor.getString(cursor.getColumnIndex("gameicon"));
			downurl=cursor.getString(cursor.getColumnIndex("gamedownurl"));
			des=cursor.getString(cursor.getColumnIndex("gamedes"));
			packagename=cursor.getString(cursor.getColumnIndex("gamepackagename"));
			
			// Argument order must match the Game constructor, which takes the columns in this
			// sequence.
			list.add(new Game(id, name, star, size, number, jointime, icon, downurl, des,packagename));
				
		}
			return list;
	}
	
}
