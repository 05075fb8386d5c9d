// Stand-in for repackaged ORMLite: ORMLite's UpdateBuilder.
package ld.repackaged;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.db.DatabaseType;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.table.TableInfo;

import java.sql.SQLException;

public class bK<T, ID> extends UpdateBuilder<T, ID> {
	public bK(DatabaseType databaseType, TableInfo<T, ID> tableInfo, Dao<T, ID> dao) {
		super(databaseType, tableInfo, dao);
	}

	public void a(String columnName, Object value) throws SQLException {
		updateColumnValue(columnName, value);
	}

	public bL<T, ID> e() {
		where = new bL<>(tableInfo, this, databaseType);
		return (bL<T, ID>)where;
	}

	public bD<T> a() throws SQLException {
		return new bD<>(prepare());
	}
}
