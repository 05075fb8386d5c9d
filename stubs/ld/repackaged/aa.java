// Stand-in for repackaged ORMLite: holds ORMLite's DatabaseType.
package ld.repackaged;

import com.j256.ormlite.db.DatabaseType;

public class aa {
	final DatabaseType type;

	aa(DatabaseType type) {
		this.type = type;
	}

	public boolean g() {
		return type.isOffsetSqlSupported();
	}
}
