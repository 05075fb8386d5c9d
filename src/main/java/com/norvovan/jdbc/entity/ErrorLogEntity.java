/*
 * Maps an ErrorLog onto an ORMLite row of error_log, with its own fields shadowing the base ones
 * and five fixed signature columns, cs0 to cs4. The store builds a row from any ErrorLog through
 * the copying constructor, and ORMLite fills rows read back through the no-argument one. The
 * overridden getters read these column fields.
 */
package com.norvovan.jdbc.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.norvovan.connector.ErrorLog;
import com.norvovan.jdbc.ErrorLogDaoImpl;

import java.util.Date;

/** A row of the error_log table; "wh" is its sorting mark. */
@DatabaseTable(tableName = "error_log", daoClass = ErrorLogDaoImpl.class)
public class ErrorLogEntity extends ErrorLog {
	@DatabaseField(id = true)
	private String id;

	@DatabaseField
	private Date time;

	@DatabaseField(columnName = "wh", index = true)
	private String when;

	@DatabaseField
	private String project;

	@DatabaseField
	private String cs0;

	@DatabaseField
	private String cs1;

	@DatabaseField
	private String cs2;

	@DatabaseField
	private String cs3;

	@DatabaseField
	private String cs4;

	/**
	 * ORMLite creates instances through this constructor when it maps query results.
	 */
	ErrorLogEntity() {
	}

	/**
	 * Copies only signatures 0 to 4, and wh stays null until setWhen is called.
	 */
	public ErrorLogEntity(ErrorLog errorLog) {
		id = errorLog.getId();
		time = errorLog.getTime();
		project = errorLog.getProject();
		cs0 = errorLog.getCategorySignature(0);
		cs1 = errorLog.getCategorySignature(1);
		cs2 = errorLog.getCategorySignature(2);
		cs3 = errorLog.getCategorySignature(3);
		cs4 = errorLog.getCategorySignature(4);
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	@Override
	public Date getTime() {
		return time;
	}

	@Override
	public String getProject() {
		return project;
	}

	@Override
	public String getCategorySignature(int index) {
		// Valid indexes are 0 to 4; any other index throws ArrayIndexOutOfBoundsException.
		return new String[] {cs0, cs1, cs2, cs3, cs4}[index];
	}

	public String getWhen() {
		return when;
	}

	public void setWhen(String when) {
		this.when = when;
	}
}
