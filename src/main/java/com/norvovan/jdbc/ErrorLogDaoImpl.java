package com.norvovan.jdbc;

import com.norvovan.jdbc.entity.ErrorLogEntity;

import java.sql.SQLException;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

/**
 * Base ORMLite DAO bound to the error log entity class; it adds no behaviour of its own.
 */
public class ErrorLogDaoImpl extends BaseDaoImpl<ErrorLogEntity, String> implements ErrorLogDao {
	/**
	 * Construct a Dao for the error log entity.
	 * 
	 * @param connectionSource wrapper around a database connection.
	 * @throws SQLException
	 *           upon database access failures.
	 */
	public ErrorLogDaoImpl(ConnectionSource connectionSource) throws SQLException {
		super(connectionSource, ErrorLogEntity.class);
	}
}
