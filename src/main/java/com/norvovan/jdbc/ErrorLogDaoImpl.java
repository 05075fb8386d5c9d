package com.norvovan.jdbc;

import com.norvovan.jdbc.entity.ErrorLogEntity;

import java.sql.SQLException;

import ld.repackaged.K;
import ld.repackaged.ci;

public class ErrorLogDaoImpl extends K<ErrorLogEntity, String> implements ErrorLogDao {
	/**
	 * Construct a Dao for the error log entity.
	 * 
	 * @param connectionSource wrapper around a database connection.
	 * @throws SQLException
	 *           upon database access failures.
	 */
	public ErrorLogDaoImpl(ci connectionSource) throws SQLException {
		super(connectionSource, ErrorLogEntity.class);
	}
}
