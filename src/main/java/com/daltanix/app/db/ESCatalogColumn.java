/*
 * Describes the catalog table: its name and a map from each column name to its SQLite type and
 * constraint text, from which the base class builds the CREATE TABLE statement.
 */
package com.daltanix.app.db;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class ESCatalogColumn extends ESDatabaseColumn {
	public static final String TABLE_NAME = "catalog";
	
	public static final String CATALOG_NAME = "catalog_name";
	
	public static final String CATALOG_ID = "catalog_id";
	
	public static final String CATALOG_PARENT_ID = "catalog_parent_id";
	
	/**
	 * HashMap keeps no fixed order, so the columns in the generated CREATE TABLE follow hash
	 * order, not the order of the puts below.
	 */
	private static final Map columnMap = new HashMap();
	
	static {
		columnMap.put(_ID, "integer primary key autoincrement");
		columnMap.put(CATALOG_NAME, "text not null");
		columnMap.put(CATALOG_ID, "integer");
		columnMap.put(CATALOG_PARENT_ID, "integer");
	}
	
	@Override
	public Uri getTableContent() {
		return null;
	}

	@Override
	protected Map getTableMap() {
		return columnMap;
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

}
