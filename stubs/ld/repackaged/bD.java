// Stand-in for repackaged ORMLite: holds ORMLite's PreparedUpdate.
package ld.repackaged;

import com.j256.ormlite.stmt.PreparedUpdate;

public class bD<T> {
	final PreparedUpdate<T> update;

	bD(PreparedUpdate<T> update) {
		this.update = update;
	}
}
