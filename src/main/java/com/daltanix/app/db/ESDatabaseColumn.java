/*
 * Base for table descriptions. Each subclass gives a table name and a column map, and
 * getTableCreateor builds the CREATE TABLE statement from them. getSubClasses loads the listed
 * table classes by name, so the helper can create or drop each table in turn.
 */
package com.daltanix.app.db;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class ESDatabaseColumn implements BaseColumns {
	public final static String AUTHORITY = "com.sy.app.provider";
	
	public final static int DATABASE_VERSION = 1;
	
	public final static String DATABASE_NAME = "51sy.db"; 
	
	public final static String[] SUBCLASSES = {"com.sy.app.db.ESCatalogColumn",
		"com.sy.app.db.ESImageCacheColumn","com.sy.app.db.ESGiftColumn"}; 
	/**
	 * 根据类名获取类
	 * @return Class[] List of Database Table Class
	 */
	public static final Class[] getSubClasses() {
		// Names that fail to load are logged and left out, so the result can be shorter than
		// SUBCLASSES.
		List classes = new ArrayList();
		for (int i = 0; i < SUBCLASSES.length; i++) {
			try {
				Class clazz = Class.forName(SUBCLASSES[i]);
				classes.add(clazz);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		return (Class[]) classes.toArray(new Class[0]); 
	}

	/**
	 * Produces "CREATE TABLE name( col type,col type)", with a comma after every column but the
	 * last; an empty map gives "CREATE TABLE name( )".
	 */
	private static final String getTableCreator(String table, Map columnMap) {
		String[] columns = (String[]) columnMap.keySet().toArray(new String[0]);

		StringBuilder creator = new StringBuilder();
		creator.append("CREATE TABLE ").append(table).append("( ");
		for (int i = 0, length = columns.length, last = length - 1; i < length; i++) {
			String column = columns[i];
			String value = (String) columnMap.get(column);
			creator.append(column).append(" ");
			creator.append(value);
			if (i < last) {
				creator.append(",");
			}
		}
		creator.append(")");

		return creator.toString();
	}

	public abstract String getTableName();

	protected abstract Map getTableMap();

	public String getTableCreateor() {
		return getTableCreator(getTableName(), getTableMap());
	}

	public abstract Uri getTableContent();
}
