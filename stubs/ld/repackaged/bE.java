// Stand-in for repackaged ORMLite: ORMLite's QueryBuilder.
package ld.repackaged;

import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.db.DatabaseType;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableInfo;

import java.sql.SQLException;

public class bE<T, ID> extends QueryBuilder<T, ID> {
	public bE(DatabaseType databaseType, TableInfo<T, ID> tableInfo, Dao<T, ID> dao) {
		super(databaseType, tableInfo, dao);
	}

	public bL<T, ID> e() {
		where = new bL<>(tableInfo, this, databaseType);
		return (bL<T, ID>)where;
	}

	public bL<T, ID> d() {
		return (bL<T, ID>)where;
	}

	public CloseableIterator<T> c() throws SQLException {
		return iterator();
	}

	public void a(long maxRows) {
		limit(maxRows);
	}

	public void b(long startRow) throws SQLException {
		offset(startRow);
	}

	public void a(String columnName, boolean ascending) {
		orderBy(columnName, ascending);
	}

	public void a(boolean countOf) {
		setCountOf(countOf);
	}

	public PreparedQuery<T> a() throws SQLException {
		return prepare();
	}
}
