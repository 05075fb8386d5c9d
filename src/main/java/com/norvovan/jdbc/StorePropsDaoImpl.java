package com.norvovan.jdbc;

import com.norvovan.jdbc.entity.StorePropsEntity;

import java.sql.SQLException;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

/**
 * Base ORMLite DAO bound to the store properties entity class; it adds no behaviour of its own.
 */
public class StorePropsDaoImpl extends BaseDaoImpl<StorePropsEntity, String> implements StorePropsDao {
	/**
	 * Construct a Dao for the store properties entity.
	 * 
	 * @param connectionSource wrapper around a database connection.
	 * @throws SQLException
	 *           upon database access failures.
	 */
	public StorePropsDaoImpl(ConnectionSource connectionSource) throws SQLException {
		super(connectionSource, StorePropsEntity.class);
	}
}
