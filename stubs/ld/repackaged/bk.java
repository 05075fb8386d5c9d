// Stand-in for repackaged ORMLite: ORMLite's DataSourceConnectionSource.
package ld.repackaged;

import com.j256.ormlite.jdbc.DataSourceConnectionSource;

import java.sql.SQLException;

import javax.sql.DataSource;

public class bk extends DataSourceConnectionSource implements ci {
	public bk(DataSource dataSource, aa databaseType) throws SQLException {
		super(dataSource, databaseType.type);
	}
}
