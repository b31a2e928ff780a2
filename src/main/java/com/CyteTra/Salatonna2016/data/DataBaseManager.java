/*
 * Provides raw-query access to an SQLite database shipped in the app's assets. The constructor
 * stores the name, copies the asset into DB_PATH when no openable file is there, then opens that
 * file read-write into myDataBase, which every query method uses. onCreate and onUpgrade are
 * empty, so the schema comes only from the asset.
 */
package com.CyteTra.Salatonna2016.data;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DataBaseManager extends SQLiteOpenHelper{
	static String DB_PATH = "/data/data/com.CyteTra.Salatonna2016/databases/";
	/**
	 * Static and reassigned by every constructor, so all instances build paths from the latest
	 * name.
	 */
	static String DB_NAME ; 
	public SQLiteDatabase myDataBase; 
	private final Context myContext;

	public DataBaseManager(Context context, String DBName) { 
		super(context, DBName , null, 1);        
		this.myContext = context;
		DB_NAME = DBName ;

		// The copy must come before opening; an open failure here is only printed, leaving
		// myDataBase null.
		createDataBase();
		openDataBase();

	} 

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}	

	public void createDataBase(){
		boolean dbExist = checkDataBase();
		if(!dbExist){
			getReadableDatabase();
			copyDataBase();
		}
	}

	/**
	 * True when DB_PATH + DB_NAME opens read-only; an SQLiteException, such as for a missing file,
	 * is printed and gives false.
	 */
	private boolean checkDataBase(){
		SQLiteDatabase checkDB = null;

		try{
			String myPath = DB_PATH + DB_NAME;
			this.close();
			checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);

		}catch(SQLiteException e){
			e.printStackTrace();

		}

		if(checkDB != null){


			checkDB.close();

		}

		return checkDB != null;
	}


	// Copies the bundled database from the assets into the databases directory
	private void copyDataBase(){

		try {

			InputStream myInput = myContext.getAssets().open(DB_NAME);
			String outFileName = DB_PATH + DB_NAME;
			File f = new File(DB_PATH);
			if(!f.exists()){
				f.mkdirs();
			}

			OutputStream myOutput = new FileOutputStream(outFileName);
			byte[] buffer = new byte[myInput.available()];
			int length;
			while ((length = myInput.read(buffer))>0){
				myOutput.write(buffer, 0, length);
			}

			myOutput.flush();
			myOutput.close();
			myInput.close();
		} catch (IOException e) {
			// An incomplete copy is removed, so the next start copies again.
			new File(DB_PATH + DB_NAME).delete();
			// Unchecked, so the failure surfaces from the constructor.
			throw new RuntimeException("Error copying database " + DB_NAME, e);
		}

	}

	public void openDataBase() {

		this.close();

		String myPath = DB_PATH + DB_NAME;
		try{
			this.close();
			myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE); 
		}catch (SQLException e) {
			e.printStackTrace();
			System.out.print("");
		}

	}

	public Cursor selectAllRaw(String tableName , String colorderby)
	{ 
		String sql = "SELECT * FROM " + tableName ;

		// The caller owns the returned cursor and must close it.
		Cursor cursor = myDataBase.rawQuery(sql, new String [] {});
		return cursor;
	}

	public Cursor selectAllRawWithConditionAndOrdered(String tableName,String col_name, String val, String colorderby)
	{
		// val goes into the SQL as written, so text values must arrive quoted:
		// ("T","id","3","name") gives SELECT * FROM T WHERE id=3 order by name.
		String sql = "SELECT * FROM " + tableName + " WHERE " + col_name + "=" + val + " order by "+colorderby ; 

		Cursor cursor = myDataBase.rawQuery(sql, new String [] {});
		return cursor; 
	}

	public Cursor selectAllRawWithCondition(String tableName,String col_name, String val)
	{
		String sql = "SELECT * FROM " + tableName + " WHERE " + col_name + "=" + val ; 

		Cursor cursor = myDataBase.rawQuery(sql, new String [] {});
		return cursor;  
	}

	public Cursor selectAllRawWithAutoComplete(String tableName,String txt)
	{
		String sql = "SELECT * FROM " + tableName + " WHERE " + "Herb_name" + " LIKE ?" ; 

		// txt is bound, not spliced into the SQL: "ab" becomes "ab%", matching Herb_name values
		// that start with ab.
		Cursor cursor = myDataBase.rawQuery(sql, new String [] {txt + "%"});
		return cursor;  
	}

	/**
	 * Closes the handle opened by openDataBase as well as the helper's own database.
	 */
	public synchronized void close() {

		if(myDataBase != null)
			myDataBase.close();

		super.close();

	}
}
