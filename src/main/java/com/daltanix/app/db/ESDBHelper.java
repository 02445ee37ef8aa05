/*
 * Keeps one shared SQLiteOpenHelper and reads and writes the catalog table through it. getInstance
 * builds the single helper and opens a writable database at once, so table creation runs on first
 * use. insertCatalogs stores a two-level catalog tree: top entries get parent id -1, and each
 * child gets its top entry's catalog id. queryCatalogInfos reads back one level by that parent id.
 * The write and query methods are synchronized on the helper and close the database when they
 * finish.
 */
package com.daltanix.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.daltanix.app.objects.TTCatalogInfo;

import java.util.ArrayList;
import java.util.List;

public class ESDBHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "51sy";
	
	private static final int DB_VERSION = 1;

	/**
	 * volatile so the double-checked locking in getInstance hands other threads a fully built
	 * helper.
	 */
	private static volatile ESDBHelper s_dbHelper = null;
	
	private ESDBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}
	
	public static ESDBHelper getInstance(Context context) {
		if(s_dbHelper == null) {
			synchronized(ESDBHelper.class) {
				if(s_dbHelper == null) {
					s_dbHelper = new ESDBHelper(context);
					// Opening here makes onCreate or onUpgrade run now rather than on the first
					// insert or query.
					s_dbHelper.getWritableDatabase();
				}
			}
		}
		return s_dbHelper;
	}
	
	public synchronized long insert(String table, ContentValues values) {
		SQLiteDatabase database = getWritableDatabase();
		long id = database.insert(table, null, values);
		database.close();
		return id;
	}
	
	/**
	 * All inserts run in one transaction. Any exception skips setTransactionSuccessful, so
	 * endTransaction rolls back every row from this call. Elements must be TTCatalogInfo; any
	 * other type fails the cast inside the try.
	 */
	public synchronized void insertCatalogs(List catalogList) {
		SQLiteDatabase database = getWritableDatabase();
		try {
			database.beginTransaction();
			for(Object obj: catalogList) {
				TTCatalogInfo catalogInfo = (TTCatalogInfo)obj;
				ContentValues values = new ContentValues();
				values.put(ESCatalogColumn.CATALOG_ID, catalogInfo.getCatalogId());
				values.put(ESCatalogColumn.CATALOG_NAME, catalogInfo.getCatalogName());
				// -1 marks a top-level entry; queryCatalogInfos(-1) returns these.
				values.put(ESCatalogColumn.CATALOG_PARENT_ID, -1);
				database.insert(ESCatalogColumn.TABLE_NAME, null, values);
				List subCatalogList = catalogInfo.getCatelogList();
				if(subCatalogList != null) {
					for(Object subObj: subCatalogList) {
						TTCatalogInfo subInfo = (TTCatalogInfo) subObj;
						ContentValues subValues = new ContentValues();
						subValues.put(ESCatalogColumn.CATALOG_ID, subInfo.getCatalogId());
						subValues.put(ESCatalogColumn.CATALOG_NAME, subInfo.getCatalogName());
						subValues.put(ESCatalogColumn.CATALOG_PARENT_ID, catalogInfo.getCatalogId());
						database.insert(ESCatalogColumn.TABLE_NAME, null, subValues);
					}
				}
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			
		} finally {
			database.endTransaction();
			database.close();
		}
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		operateTable(db, "");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops every table the helper knows of and recreates it, so stored rows are lost on any
		// version change.
		if(oldVersion != newVersion) {
			operateTable(db, "DROP TABLE IF EXISTS ");
			onCreate(db);
		}
	}

	/**
	 * An empty or null operation runs each table's CREATE statement. Any other string is put
	 * before the table name, as in "DROP TABLE IF EXISTS catalog". A table that throws is logged
	 * and skipped, and the rest still run.
	 */
	public void operateTable(SQLiteDatabase db, String operation) {
		Class[] classArray = ESDatabaseColumn.getSubClasses();
		for(int i = 0;i < classArray.length;i++) {
			try {
				ESDatabaseColumn column = (ESDatabaseColumn)classArray[i].newInstance();
				if("".equals(operation) || null == operation)
					db.execSQL(column.getTableCreateor());
				else
					db.execSQL(operation + column.getTableName());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns the entries with the given parent id, sorted by catalog id; only the id and name are
	 * filled in.
	 */
	public synchronized List queryCatalogInfos(int parentId) {
		List<TTCatalogInfo> catalogInfoList = new ArrayList<TTCatalogInfo>();
		SQLiteDatabase database = getReadableDatabase();
		Cursor cursor = database.rawQuery("SELECT * FROM " + ESCatalogColumn.TABLE_NAME 
				+ " WHERE " + ESCatalogColumn.CATALOG_PARENT_ID + " = ? ORDER BY " + ESCatalogColumn.CATALOG_ID
				, new String[]{String.valueOf(parentId)});
		if(cursor == null)
			return null;
		while(cursor.moveToNext()) {
			TTCatalogInfo catalogInfo = new TTCatalogInfo();
			catalogInfo.setCatalogId(cursor.getInt(cursor.getColumnIndex(ESCatalogColumn.CATALOG_ID)));
			catalogInfo.setCatalogName(cursor.getString(cursor.getColumnIndex(ESCatalogColumn.CATALOG_NAME)));
			catalogInfoList.add(catalogInfo);
		}
		cursor.close();
		database.close();
		return catalogInfoList;
	}
}
