// Stand-in for repackaged ORMLite: ORMLite's BaseDaoImpl as a Q.
package ld.repackaged;

import com.j256.ormlite.dao.BaseDaoImpl;

import java.sql.SQLException;

public class K<T, ID> extends BaseDaoImpl<T, ID> implements Q<T, ID> {
	public K(ci connectionSource, Class<T> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	@Override
	public bE<T, ID> queryBuilder() {
		return new bE<>(databaseType, tableInfo, this);
	}

	@Override
	public bK<T, ID> updateBuilder() {
		return new bK<>(databaseType, tableInfo, this);
	}

	@Override
	public int update(bD<T> preparedUpdate) throws SQLException {
		return update(preparedUpdate.update);
	}
}
