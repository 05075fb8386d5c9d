// Stand-in for repackaged ORMLite: ORMLite's ConnectionSource.
package ld.repackaged;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public interface ci extends ConnectionSource {
	default aa e() {
		return new aa(getDatabaseType());
	}

	default void d() throws SQLException {
		try {
			close();
		} catch (Exception e) {
			throw new SQLException(e);
		}
	}
}
