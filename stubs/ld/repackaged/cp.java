// Stand-in for repackaged ORMLite: ORMLite's TableUtils.
package ld.repackaged;

import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class cp {
	public static <T> int a(ci connectionSource, Class<T> dataClass) throws SQLException {
		return TableUtils.createTable(connectionSource, dataClass);
	}
}
