/*
 * Exercises JdbcErrorLogStore on in-memory and file H2 databases. It covers saving and reading
 * back, newest-first offset paging, similarity and date-range searches, and paging by sorting mark
 * through a JNDI data source. It also covers the upgrade of rows that lack a mark, the held last
 * error and the masked description. Helpers build logs from compact strings of project, day and
 * signatures, so each test's data and the names it expects read side by side.
 */
package com.norvovan.jdbc;

import static org.junit.Assert.*;

import com.norvovan.connector.ErrorLog;
import com.norvovan.connector.ErrorLogStore.PageSelector;
import com.norvovan.connector.ResultsPage;
import com.norvovan.jdbc.entity.ErrorLogEntity;

import java.sql.DriverManager;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.stream.Collectors;

import javax.naming.InitialContext;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.Test;

public class JdbcErrorLogStoreTest {
	private static final PageSelector FIRST = new PageSelector(0, 1, null);

	/**
	 * Map.get serves as the AttributeProvider, and init runs before the store is returned.
	 */
	private static JdbcErrorLogStore store(Map<String, Object> attributes) {
		JdbcErrorLogStore store = new JdbcErrorLogStore();
		store.init(attributes::get);
		return store;
	}

	private static JdbcErrorLogStore store(String url) {
		return store(Map.of("connectionString", url));
	}

	/**
	 * A two-character day gets 10:00 appended, so 01 is December 1 at 10:00, while 02T23:30 is
	 * used as written.
	 */
	private static Date time(String day) throws Exception {
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm").parse("2026-12-" + (day.length() > 2 ? day : day + "T10:00"));
	}

	private static ErrorLog log(String project, String day, String... signatures) throws Exception {
		ErrorLog log = new ErrorLog();
		log.setProject(project);
		log.setTime(day == null ? null : time(day));
		for (int i = 0; i < signatures.length; i++) {
			log.setCategorySignature(i, signatures[i]);
		}
		return log;
	}

	/**
	 * Fields after the project and the day become signatures in order, so "day 01 01" has
	 * signature 0 equal to 01, and "first 01" has no signature.
	 */
	private static void save(JdbcErrorLogStore store, String... logs) throws Exception {
		for (String log : logs) {
			String[] fields = log.split(" ");
			store.save(log(fields[0], fields[1], Arrays.copyOfRange(fields, 2, fields.length)));
		}
	}

	/**
	 * A log without signature 0 shows as the project followed by null.
	 */
	private static String names(ResultsPage<ErrorLog> page) {
		return page.getItems().stream().map(log -> log.getProject() + " " + log.getCategorySignature(0))
			.collect(Collectors.joining(", "));
	}

	/**
	 * Casts each item to ErrorLogEntity to read its when, the sorting mark.
	 */
	private static String when(ResultsPage<ErrorLog> page, int index) {
		return ((ErrorLogEntity)page.getItems().get(index)).getWhen();
	}

	/**
	 * Reads the wh column of every row directly through the DAO.
	 */
	private static Set<String> marks(JdbcErrorLogStore store) throws Exception {
		return store.getErrorLogDao().queryForAll().stream().map(ErrorLogEntity::getWhen).collect(Collectors.toSet());
	}

	@Test
	public void savesAndReadsById() throws Exception {
		JdbcErrorLogStore store = store("jdbc:h2:mem:");
		ErrorLog read = store.getErrorLogById(store.save(log("shop", "01", "s0", "s1", "s2", "s3", "s4")));
		assertEquals("shop", read.getProject());
		assertEquals(time("01"), read.getTime());
		for (int i = 0; i < store.getMaxCategories(); i++) {
			assertEquals("s" + i, read.getCategorySignature(i));
		}
	}

	@Test
	public void listsNewestFirstByOffset() throws Exception {
		JdbcErrorLogStore store = store("jdbc:h2:mem:");
		save(store, "day 01 01", "day 03 03", "day 02 02");
		// The logs were saved out of order, yet they come back newest first, and the total counts
		// all three rows.
		ResultsPage<ErrorLog> page = store.getErrorLogs(2, FIRST);
		assertEquals("day 03, day 02", names(page));
		assertEquals(3, page.getTotalCount());
		assertEquals("day 01", names(store.getErrorLogs(2, new PageSelector(2, 1, null))));
		// A limit of 5000 comes back as 1000.
		assertEquals(1000, store.getErrorLogs(5000, FIRST).getLimit());
	}

	@Test
	public void findsSimilarByProjectAndSignature() throws Exception {
		JdbcErrorLogStore store = store("jdbc:h2:mem:");
		save(store, "shop 01 NPE", "shop 02 SQL", "billing 03 NPE");
		// An empty signature 0 with project shop matches both shop logs. Signature NPE alone
		// matches across projects. Giving both narrows the result to one log, and the total count
		// agrees.
		assertEquals("shop SQL, shop NPE", names(store.findSimilar(log("shop", null, ""), 10, FIRST)));
		assertEquals("billing NPE, shop NPE", names(store.findSimilar(log(null, null, "NPE"), 10, FIRST)));
		ResultsPage<ErrorLog> both = store.findSimilar(log("shop", null, "NPE"), 10, FIRST);
		assertEquals("shop NPE", names(both));
		assertEquals(1, both.getTotalCount());
	}

	@Test
	public void findsInDateRangeWithWholeLastDay() throws Exception {
		JdbcErrorLogStore store = store("jdbc:h2:mem:");
		// The times are December 1 at 10:00, December 2 at 23:30 and December 3 at 00:00.
		save(store, "first 01", "late 02T23:30", "midnight 03T00:00");
		Date day = time("02T00:00");
		// From December 2 with no end takes the last two logs. Up to December 2 includes 23:30 of
		// that day but not midnight of December 3. The same day as both bounds keeps only 23:30.
		assertEquals("midnight null, late null", names(store.findInDateRange(day, null, 10, FIRST)));
		assertEquals("late null, first null", names(store.findInDateRange(null, day, 10, FIRST)));
		assertEquals("late null", names(store.findInDateRange(day, day, 10, FIRST)));
	}

	@Test
	public void pagesBySortingMarkThroughJndiDataSource() throws Exception {
		JdbcDataSource dataSource = new JdbcDataSource();
		// DB_CLOSE_DELAY=-1 keeps the named in-memory database alive between connections, and
		// MODE=MSSQLServer makes H2 mimic SQL Server for the sqlserver type.
		dataSource.setURL("jdbc:h2:mem:jndi;MODE=MSSQLServer;DB_CLOSE_DELAY=-1");
		// The store finds this data source by the name errors, given as its dataSource setting.
		new InitialContext().rebind("errors", dataSource);
		JdbcErrorLogStore store = store(Map.of("dataSource", "errors", "dataSourceType", "sqlserver"));
		assertTrue(store.getStoreDescription().endsWith(" sqlserver data source \"errors\""));
		save(store, "day 01 1", "day 02 2", "day 03 3", "day 04 4", "day 05 5");
		ResultsPage<ErrorLog> first = store.getErrorLogs(2, FIRST);
		// Passing the mark of day 4, the last item of page one, with direction 1 yields the next
		// older page, day 3 and day 2, and the next call yields day 1.
		ResultsPage<ErrorLog> second = store.getErrorLogs(2, new PageSelector(0, 1, when(first, 1)));
		ResultsPage<ErrorLog> third = store.getErrorLogs(2, new PageSelector(0, 1, when(second, 1)));
		assertEquals("day 5, day 4 / day 3, day 2 / day 1", names(first) + " / " + names(second) + " / " + names(third));
		// Direction -1 from the mark of day 3 goes newer and returns page one again.
		assertEquals(names(first), names(store.getErrorLogs(2, new PageSelector(0, -1, when(second, 0)))));
		// The mark also bounds findSimilar, so only logs older than day 4 with signature 1 remain.
		assertEquals("day 1", names(store.findSimilar(log(null, null, "1"), 2, new PageSelector(0, 1, when(first, 1)))));
	}

	@Test
	public void initUpgradesRowsWithoutSortingMark() throws Exception {
		// The named database outlives each connection, so the second store sees the rows the first
		// one saved.
		String url = "jdbc:h2:mem:upgrade;DB_CLOSE_DELAY=-1";
		JdbcErrorLogStore old = store(url);
		save(old, "shop 01", "shop 02");
		Set<String> marks = marks(old);
		// Clearing every wh and all store properties makes the rows look as if they had been saved
		// without sorting marks.
		DriverManager.getConnection(url).createStatement().execute("UPDATE error_log SET wh = NULL; DELETE FROM store_props");
		JdbcErrorLogStore upgraded = store(url);
		// Init recomputes each mark to its value at save time and writes the DatabaseVersion row.
		assertEquals(marks, marks(upgraded));
		assertEquals(30200L, upgraded.getStorePropsDao().queryForId("DatabaseVersion").getNumValue());
	}

	@Test
	public void keepsFirstStoreErrorUntilNextSuccess() throws Exception {
		// With no settings at all, init fails and the store holds that error.
		JdbcErrorLogStore unconnected = store(Map.of());
		String prefix = "Error initializing database connection layer.";
		assertTrue(unconnected.getLastStoreError().getMessage().startsWith(prefix));
		// A save that fails leaves the init error in place rather than replacing it.
		assertNull(unconnected.save(log("shop", "01")));
		assertTrue(unconnected.getLastStoreError().getMessage().startsWith(prefix));
		JdbcErrorLogStore store = store("jdbc:h2:mem:");
		// A log without a time fails to save.
		assertNull(store.save(log("shop", null)));
		assertTrue(store.getLastStoreError().getMessage().startsWith("Error saving error log."));
		store.save(log("shop", "01"));
		// A single successful save clears the held error.
		assertNull(store.getLastStoreError());
	}

	@Test
	public void describesPooledStoreWithoutPassword() {
		// Uses a file database under target, which destroy releases at the end.
		JdbcErrorLogStore store = store("jdbc:h2:./target/desc;password=secret;user=sa");
		assertNull(store.getLastStoreError());
		// Everything from the password value onward, the user included, is replaced by three dots.
		assertEquals("NorvoVan Connector is using a JDBC store with connection to jdbc:h2:./target/desc;password=...",
			store.getStoreDescription());
		store.destroy();
	}
}
