// Stand-in for repackaged ORMLite: ORMLite's JdbcConnectionSource.
package ld.repackaged;

import com.j256.ormlite.jdbc.JdbcConnectionSource;

import java.sql.SQLException;

public class bm extends JdbcConnectionSource implements ci {
	public bm(String url) throws SQLException {
		super(url);
	}
}
