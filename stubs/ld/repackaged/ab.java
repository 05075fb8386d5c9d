// Stand-in for repackaged ORMLite: ORMLite's DatabaseTypeUtils.
package ld.repackaged;

import com.j256.ormlite.jdbc.db.DatabaseTypeUtils;

public class ab {
	public static aa a(String url) {
		return new aa(DatabaseTypeUtils.createDatabaseType(url));
	}
}
