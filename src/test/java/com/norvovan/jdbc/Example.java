/*
 * Runs a small demo of JdbcErrorLogStore on H2. It inits the store with a driver class and a
 * connection string, then saves four error logs parsed from a compact string. It prints the store
 * description, a first page of all logs, the logs similar to an NPE sample, the logs of one day
 * and the last saved log by id. It destroys the store at the end.
 */
package com.norvovan.jdbc;

import com.norvovan.connector.ErrorLog;
import com.norvovan.connector.ErrorLogStore;
import com.norvovan.connector.ErrorLogStore.PageSelector;
import com.norvovan.connector.ResultsPage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/** Plays the connector: saves a few error logs on H2 and reads them back. */
public class Example {
	private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public static void main(String[] args) throws Exception {
		ErrorLogStore store = new JdbcErrorLogStore();
		String url = args.length > 0 ? args[0] : "jdbc:h2:mem:";
		// Map.get serves as the AttributeProvider, so a setting name that is not in the map reads
		// as null.
		store.init(Map.of("driverClass", "org.h2.Driver", "connectionString", url)::get);
		String id = null;
		// Each entry is a project, a day of the month, a time and the first category signature.
		for (String log : "shop 01 10:00 NPE,shop 02 11:30 SQL,billing 02 16:45 NPE,billing 04 09:15 IO".split(",")) {
			String[] fields = log.split(" ");
			ErrorLog errorLog = new ErrorLog();
			errorLog.setProject(fields[0]);
			errorLog.setTime(FORMAT.parse("2026-12-" + fields[1] + " " + fields[2]));
			errorLog.setCategorySignature(0, fields[3]);
			// After the loop, id holds the id of the last saved log, billing on the 4th.
			id = store.save(errorLog);
		}
		System.out.println(store.getStoreDescription());
		PageSelector first = new PageSelector(0, 1, null);
		print("All error logs", store.getErrorLogs(10, first));
		ErrorLog sample = new ErrorLog();
		sample.setCategorySignature(0, "NPE");
		print("Similar to NPE", store.findSimilar(sample, 10, first));
		// With the same from and to date, the range covers all of December 2, so both the shop log
		// and the billing log of that day are printed.
		Date day = FORMAT.parse("2026-12-02 00:00");
		print("On 2026-12-02", store.findInDateRange(day, day, 10, first));
		System.out.println("By id " + id + ": " + format(store.getErrorLogById(id)));
		System.out.println("Last store error: " + store.getLastStoreError());
		store.destroy();
	}

	private static void print(String title, ResultsPage<ErrorLog> page) {
		System.out.println(title + ": " + page.getTotalCount());
		page.getItems().forEach(log -> System.out.println("  " + format(log)));
	}

	private static String format(ErrorLog log) {
		return FORMAT.format(log.getTime()) + " " + log.getProject() + " " + log.getCategorySignature(0);
	}
}
