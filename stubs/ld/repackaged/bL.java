// Stand-in for repackaged ORMLite: ORMLite's Where.
package ld.repackaged;

import com.j256.ormlite.db.DatabaseType;
import com.j256.ormlite.stmt.StatementBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.TableInfo;

import java.sql.SQLException;

public class bL<T, ID> extends Where<T, ID> {
	bL(TableInfo<T, ID> tableInfo, StatementBuilder<T, ID> statementBuilder, DatabaseType databaseType) {
		super(tableInfo, statementBuilder, databaseType);
	}

	public void a() {
		and();
	}

	public void b() {
		or();
	}

	public void a(String columnName) throws SQLException {
		isNull(columnName);
	}

	@SuppressWarnings("unchecked")
	public void a(Object id) throws SQLException {
		idEq((ID)id);
	}

	public void a(String columnName, Object value) throws SQLException {
		eq(columnName, value);
	}

	public void b(String columnName, Object value) throws SQLException {
		ge(columnName, value);
	}

	public void c(String columnName, Object value) throws SQLException {
		gt(columnName, value);
	}

	public void d(String columnName, Object value) throws SQLException {
		lt(columnName, value);
	}
}
