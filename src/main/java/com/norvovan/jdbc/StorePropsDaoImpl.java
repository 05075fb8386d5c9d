package com.norvovan.jdbc;

import com.norvovan.jdbc.entity.StorePropsEntity;

import java.sql.SQLException;

import ld.repackaged.K;
import ld.repackaged.ci;

public class StorePropsDaoImpl extends K<StorePropsEntity, String> implements StorePropsDao {
	/**
	 * Construct a Dao for the store properties entity.
	 * 
	 * @param connectionSource wrapper around a database connection.
	 * @throws SQLException
	 *           upon database access failures.
	 */
	public StorePropsDaoImpl(ci connectionSource) throws SQLException {
		super(connectionSource, StorePropsEntity.class);
	}
}
