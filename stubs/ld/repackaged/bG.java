// Stand-in for repackaged ORMLite: ORMLite's SelectArg.
package ld.repackaged;

import com.j256.ormlite.stmt.SelectArg;

public class bG extends SelectArg {
	public bG(Object value) {
		super(value);
	}
}
