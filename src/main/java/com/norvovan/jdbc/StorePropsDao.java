/*
 * Typed ORMLite DAO for store property entities, keyed by their string name.
 */
package com.norvovan.jdbc;

import com.norvovan.jdbc.entity.StorePropsEntity;

import com.j256.ormlite.dao.Dao;

public interface StorePropsDao extends Dao<StorePropsEntity, String> {
}
