// Stand-in for repackaged ORMLite: ORMLite's JdbcPooledConnectionSource.
package ld.repackaged;

import com.j256.ormlite.jdbc.JdbcPooledConnectionSource;

import java.sql.SQLException;

public class bp extends JdbcPooledConnectionSource implements ci {
	public bp(String url, aa databaseType) throws SQLException {
		super(url, databaseType == null ? null : databaseType.type);
	}

	public void a(long maxConnectionAgeMillis) {
		setMaxConnectionAgeMillis(maxConnectionAgeMillis);
	}

	public void b(long checkConnectionsEveryMillis) {
		setCheckConnectionsEveryMillis(checkConnectionsEveryMillis);
	}

	public void a(boolean testBeforeGet) {
		setTestBeforeGet(testBeforeGet);
	}
}
