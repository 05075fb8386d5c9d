// Stand-in for repackaged ORMLite: a Dao with this package's builders.
package ld.repackaged;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public interface Q<T, ID> extends Dao<T, ID> {
	bE<T, ID> queryBuilder();

	bK<T, ID> updateBuilder();

	int update(bD<T> preparedUpdate) throws SQLException;
}
