/*
 * Typed ORMLite DAO for error log entities, keyed by a string id.
 */
package com.norvovan.jdbc;

import com.norvovan.jdbc.entity.ErrorLogEntity;

import com.j256.ormlite.dao.Dao;

public interface ErrorLogDao extends Dao<ErrorLogEntity, String> {
}
