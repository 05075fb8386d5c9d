/*
 * Maps one row of store_props: a name as the primary key and a long value. The store reads and
 * writes these rows through its DAO to keep properties such as DatabaseVersion.
 */
package com.norvovan.jdbc.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.norvovan.jdbc.StorePropsDaoImpl;

/** A named number of the store, such as its DatabaseVersion. */
@DatabaseTable(tableName = "store_props", daoClass = StorePropsDaoImpl.class)
public class StorePropsEntity {
	@DatabaseField(id = true)
	private String name;

	@DatabaseField
	private long numValue;

	public void setName(String name) {
		this.name = name;
	}

	public long getNumValue() {
		return numValue;
	}

	public void setNumValue(long numValue) {
		this.numValue = numValue;
	}
}
