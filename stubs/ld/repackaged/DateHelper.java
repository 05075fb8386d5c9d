// Stand-in for the product's repackaged date helpers.
package ld.repackaged;

import java.time.ZoneId;
import java.util.Date;

public class DateHelper {
	/** The start of the next day. */
	public static Date startOfNextDay(Date date) {
		ZoneId zone = ZoneId.systemDefault();
		return Date.from(date.toInstant().atZone(zone).toLocalDate().plusDays(1).atStartOfDay(zone).toInstant());
	}

	/** A fixed-width string that sorts as the times do. */
	public static String toSortableString(long time) {
		return String.format("%019d", time);
	}
}
