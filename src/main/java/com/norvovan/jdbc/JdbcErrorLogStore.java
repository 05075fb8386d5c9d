/*
 * Stores error logs in a SQL database through ORMLite and pages through them. init loads any
 * listed JDBC drivers and opens a connection source from either a JNDI data source or a connection
 * string. It then fills a missing sort key in old rows, and the two lazily cached DAOs create
 * their tables on first use. All finders share one filter builder (project, up to five category
 * signatures, date range). They page either by SQL offset or, when the database lacks offset
 * support, by the sortable 'wh' key passed back as a sorting mark. save, the finders and
 * getErrorLogById clear lastError on success, and handleInternalError keeps only the first failure
 * after that.
 */
package com.norvovan.jdbc;

import com.norvovan.connector.AttributeProvider;
import com.norvovan.connector.ErrorLog;
import com.norvovan.connector.ErrorLogStore;
import com.norvovan.connector.ResultsPage;
import com.norvovan.jdbc.entity.ErrorLogEntity;
import com.norvovan.jdbc.entity.StorePropsEntity;

import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.db.DatabaseType;
import com.j256.ormlite.jdbc.DataSourceConnectionSource;
import com.j256.ormlite.jdbc.JdbcConnectionSource;
import com.j256.ormlite.jdbc.JdbcPooledConnectionSource;
import com.j256.ormlite.jdbc.db.DatabaseTypeUtils;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.StatementBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import ld.repackaged.DateHelper;

public class JdbcErrorLogStore implements ErrorLogStore {
	private static Logger logger = Logger.getLogger(JdbcErrorLogStore.class.toString());

	/**
	 * Set by setDataSource or setDatabaseUrl during init and shared by both DAOs. It stays null if
	 * neither set of attributes is supplied.
	 */
	protected ConnectionSource connectionSource;

	private ErrorLogDao errorLogDao;

	private StorePropsDao storePropsDao;

	private String storeDescription;

	/**
	 * First failure since the last successful operation; null means no failure is pending.
	 */
	private LastStoreError lastError;

	/**
	 * Decided once in init from the database type; find uses it to choose between offset paging
	 * and 'wh' mark paging.
	 */
	private boolean supportsOffset = false;

	@Override
	public int getMaxCategories() {
		// createBaseQuery filters on columns cs0 to cs4 using this count.
		return 5; // hardcoded for SQL now
	}

	@Override
	public void init(AttributeProvider attributeProvider) {
		try {
			// Comma-separated list of driver class names. Each class is loaded and instantiated so
			// the driver can register itself, and the first failure aborts init.
			String driverClassNames = (String)attributeProvider.getAttribute("driverClass");
			if (driverClassNames != null) {
				String[] names = driverClassNames.split(",");
				for(int i=0;i<names.length;i++) {
					try {
						Class driverClass = Class.forName(names[i]);
						driverClass.newInstance();
						logger.info("Loaded driver " + names[i]);
					} catch (Exception e) {
						throw new RuntimeException("Failed to load driver " + names[i], e);
					}
				}
			}

			String ds = (String)attributeProvider.getAttribute("dataSource");
			String dsType = (String)attributeProvider.getAttribute("dataSourceType");
			// A JNDI data source needs both its name and its type. Otherwise the connection string
			// is used, and with neither no connection source is set.
			if (ds != null && dsType != null) {
				setDataSource(ds, dsType);
			}
			else {
				String cs = (String)attributeProvider.getAttribute("connectionString");
				if (cs != null) {
					setDatabaseUrl(cs);
				}
			}
			// Failures in this block are recorded as the last store error rather than thrown, so
			// init still returns and getLastStoreError exposes the message.
			try {
				checkAndUpdateDatabaseVersion();
				getErrorLogDao();
				// If an earlier step in this block throws, this line is skipped and supportsOffset
				// stays false.
				this.supportsOffset = connectionSource.getDatabaseType().isOffsetSqlSupported(); // see if limit and offset are supported
			} catch (Exception e) {
				handleInternalError("Error initializing database connection layer.", e);
			}
		} catch (Exception e) {
			// Driver load failures and connection source setup errors end up here and are
			// rethrown, wrapped again.
			e.printStackTrace();
			throw new RuntimeException("Error", e);
		}
	}

	/**
	 * Fills the 'wh' sort key for rows stored without one, then stamps DatabaseVersion as 30200.
	 * The scan therefore runs only while the stored version is missing or lower.
	 */
	private void checkAndUpdateDatabaseVersion() throws SQLException {
		StorePropsDao propsDao = getStorePropsDao();
		StorePropsEntity props = propsDao.queryForId("DatabaseVersion");
		if (props == null || props.getNumValue() < 30200L) {
			logger.warning("NorvoVan data needs an upgrade. Current: " + props);
			ErrorLogDao errorDao = getErrorLogDao();
			QueryBuilder<ErrorLogEntity, String> queryBuilder = errorDao.queryBuilder();
			// Only rows lacking the key are loaded, and each one gets its own UPDATE by id.
			queryBuilder.where().isNull("wh");
			Iterator<ErrorLogEntity> it = queryBuilder.iterator();
			logger.warning("Upgrading NorvoVan data...");
			while (it.hasNext()) {
				ErrorLogEntity el = it.next();
				if (el.getWhen() == null) {
					// Same key format as save: the sortable time string followed by the id.
					String wh = DateHelper.toSortableString(el.getTime().getTime()) + el.getId();
					UpdateBuilder<ErrorLogEntity, String> updateBuilder = errorDao.updateBuilder();
					updateBuilder.updateColumnValue("wh", wh);
					updateBuilder.where().idEq(el.getId());
					errorDao.update(updateBuilder.prepare());
				}
			}
			// On the first run there is no props row yet, so one is created under the
			// DatabaseVersion name.
			if (props == null) {
				props = new StorePropsEntity();
				props.setName("DatabaseVersion");
			}
			props.setNumValue(30200L);
			propsDao.createOrUpdate(props);
		}
	}

	@Override
	public void destroy() {
		try {
			// Null when init never set a connection source; close errors are printed, not thrown.
			if (connectionSource != null) {
				connectionSource.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Synchronized lazy creation, so concurrent first callers share one DAO; the table is created
	 * only if it does not exist yet.
	 */
	protected synchronized StorePropsDao getStorePropsDao() throws SQLException {
		if (storePropsDao == null) {
			storePropsDao = DaoManager.createDao(connectionSource, StorePropsEntity.class);
			if (!storePropsDao.isTableExists()) {
				TableUtils.createTable(connectionSource, StorePropsEntity.class);
			}
		}
		return storePropsDao;
	}

	@Override
	public String getStoreDescription() {
		return storeDescription;
	}

	protected void setDataSource(String ds, String dsType) throws Exception {
		Context initialContext = new InitialContext();
		DataSource datasource = (DataSource)initialContext.lookup(ds);

		// The database type is inferred from a URL prefix, so dsType must be a JDBC subprotocol
		// name; for example 'mysql' gives 'jdbc:mysql:'.
		DatabaseType dbType = DatabaseTypeUtils.createDatabaseType("jdbc:" + dsType + ":");
		connectionSource = new DataSourceConnectionSource(datasource, dbType);

		storeDescription = "NorvoVan Connector is using a JDBC store connected to " + dsType +
				" data source \"" + ds + "\"";
	}

	protected void setDatabaseUrl(String url) throws SQLException {
		// special handling for log4jdbc
		DatabaseType dbType = null;
		// Strips 'jdbc:log4' so the type comes from the wrapped URL; for example
		// 'jdbc:log4jdbc:h2:mem:x' yields 'jdbc:h2:mem:x'. For other URLs dbType stays null.
		if (url.startsWith("jdbc:log4jdbc:")) {
			dbType = DatabaseTypeUtils.createDatabaseType(url.substring(9));
		}
		// URLs containing ':mem:' get a single unpooled connection. All others use a pool that
		// retires connections after five minutes, checks pooled ones every minute and tests each
		// one before handing it out.
		if (url.contains(":mem:")) {
			connectionSource = new JdbcConnectionSource(url);
		}
		else {
			JdbcPooledConnectionSource source = new JdbcPooledConnectionSource(url, dbType);
			source.setMaxConnectionAgeMillis(5 * 60 * 1000);
			source.setCheckConnectionsEveryMillis(60 * 1000);
			source.setTestBeforeGet(true);
			connectionSource = source;
		}

		logger.fine("Using connection source: " + connectionSource);
		// The description shows at most 40 characters, and anything after 'password' plus one
		// character is cut; for example '...;password=abc' becomes '...;password=...'.
		String displayUrl = url;
		if (displayUrl.length() > 40) {
			displayUrl = displayUrl.substring(0, 40) + "...";
		}
		// hide password
		int pwInd = displayUrl.indexOf("password");
		if (pwInd != -1) {
			displayUrl = displayUrl.substring(0, pwInd + 9) + "...";
		}
		storeDescription = "NorvoVan Connector is using a JDBC store with connection to " + displayUrl;
	}

	/**
	 * Same lazy, synchronized pattern as getStorePropsDao.
	 */
	protected synchronized ErrorLogDao getErrorLogDao() throws SQLException {
		if (errorLogDao == null) {
			errorLogDao = DaoManager.createDao(connectionSource, ErrorLogEntity.class);
			if (!errorLogDao.isTableExists()) {
				TableUtils.createTable(connectionSource, ErrorLogEntity.class);
			}
		}
		return errorLogDao;
	}

	/**
	 * Always logs, but builds the stored message only when no earlier error is pending, so the
	 * first failure stays until a success clears it.
	 */
	protected void handleInternalError(String msg, Throwable t) {
		logger.log(Level.SEVERE, msg, t);
		if (lastError == null) {
			StringBuilder msgBuf = new StringBuilder(msg);
			// Appends each message along the cause chain unless the text already contains it. For
			// example, 'Error saving error log.' with cause messages 'X' and 'X' becomes 'Error
			// saving error log. X'.
			while(t != null) {
				String tMsg = t.getMessage();
				if (tMsg != null && msgBuf.indexOf(tMsg) == -1) {
					msgBuf.append(' ').append(tMsg);
				}
				t = t.getCause();
			}
			lastError = new LastStoreError(msgBuf.toString());
		}
	}

	@Override
	public String save(ErrorLog errorLog) {
		try {
			ErrorLogEntity ent = new ErrorLogEntity(errorLog);
			// The 'wh' key is the creation time followed by this random id, which keeps keys
			// distinct when two logs share a time.
			ent.setId(UUID.randomUUID().toString());
			String wh = DateHelper.toSortableString(ent.getTime().getTime()) + ent.getId();
			ent.setWhen(wh);
			getErrorLogDao().create(ent);
			lastError = null;
			return ent.getId();
		} catch (Exception e) {
			handleInternalError("Error saving error log.", e);
			// Null signals failure; the details are available through getLastStoreError.
			return null;
		}
	}

	@Override
	public boolean isAvailable(Feature feature) {
		// all features are available
		return true;
	}

	@Override
	public ResultsPage<ErrorLog> getErrorLogs(int limit, PageSelector pageSelector) {
		// A null sample adds no filter, so this pages through all logs.
		return findSimilar(null, limit, pageSelector);
	}

	private ResultsPage<ErrorLog> find(ErrorLog sample, Date fromDate, Date toDate, int limit,
		PageSelector pageSelector) {
		logger.info("Get error logs from db...");
		List<ErrorLog> resList = null;
		long count = 0;
		try {
			// Caps the page at 1000 rows; the capped value is also the limit reported in the
			// result page.
			if (limit > 1000) {
				limit = 1000;
			}
			boolean asc = false;
			boolean reverse = false;
			ErrorLogDao dao = getErrorLogDao();
			QueryBuilder<ErrorLogEntity, String> qb = createBaseQuery(dao, sample, fromDate, toDate);
			qb.limit((long)limit);
			// Offset paging lists the newest logs first by time.
			if (supportsOffset) {
				qb.offset((long)pageSelector.getOffset());
				qb.orderBy("time", asc);
			}
			else {
				// A negative direction fetches rows after the mark in ascending 'wh' order. Any
				// other direction fetches rows before the mark in descending order, so either way
				// the rows nearest the mark come back.
				reverse = pageSelector.getDirection() < 0;
				if (pageSelector.getSortingMark() != null) {
					if (reverse) {
						Where<ErrorLogEntity, String> where = prepareWhere(qb, getWhere(qb), true);
						where.gt("wh", pageSelector.getSortingMark()); // reverse
					}
					else {
						Where<ErrorLogEntity, String> where = prepareWhere(qb, getWhere(qb), true);
						where.lt("wh", pageSelector.getSortingMark());
					}
				}
				qb.orderBy("wh", reverse); // ascending direction
			}
			List<ErrorLogEntity> list = dao.query(qb.prepare());
			// The count ignores limit, offset and mark, so it gives the total number of matches
			// for the filters.
			qb = createBaseQuery(dao, sample, fromDate, toDate); // fresh builder for the count query
			qb.setCountOf(true); // count
			count = dao.countOf(qb.prepare());
			// Rows from a backward page arrive ascending and are flipped so every page lists the
			// highest 'wh' first.
			if (!supportsOffset && reverse) { // reverse
				Collections.reverse(list);
			}
			// hack for javac
			resList = (List)list;

			lastError = null;
		} catch (Exception e) {
			handleInternalError("Error fetching error logs.", e);
		}
		// On failure the list is null and the count 0; the reported start position is the
		// selector's offset plus one.
		return new ResultsPage<ErrorLog>(resList, pageSelector.getOffset() + 1, count, limit, supportsOffset);
	}

	@Override
	public ResultsPage<ErrorLog> findSimilar(ErrorLog sample, int limit, PageSelector pageSelector) {
		return find(sample, null, null, limit, pageSelector);
	}

	@Override
	public ResultsPage<ErrorLog> findInDateRange(Date fromDate, Date toDate, int limit, PageSelector pageSelector) {
		return find(null, fromDate, toDate, limit, pageSelector);
	}

	protected QueryBuilder<ErrorLogEntity, String> createBaseQuery(ErrorLogDao dao, ErrorLog sample, Date fromDate, Date toDate) throws SQLException {
		QueryBuilder<ErrorLogEntity, String> qb = dao.queryBuilder();
		Where<ErrorLogEntity, String> where = null; // initially unprepared
		// Each condition is joined with AND, and values go through SelectArg so they are bound as
		// parameters.
		if (sample != null) {
			if (sample.getProject() != null) {
				where = addWhereClause(qb, where, "project", new SelectArg(sample.getProject()), true);
			}
			// Only non-empty signatures filter, on columns cs0 to cs4.
			for (int i = 0; i < getMaxCategories(); i++) {
				String signature = sample.getCategorySignature(i);
				if (signature != null && signature.length() > 0) {
					where = addWhereClause(qb, where, "cs" + i, new SelectArg(signature), true);
				}
			}
		}
		// fromDate is inclusive as given, and toDate covers its whole day because the bound is
		// strictly before the start of the following day.
		if (fromDate != null && toDate != null) {
			where = prepareWhere(qb, where, true);
			where.ge("time", fromDate);
			where.and();
			where.lt("time", DateHelper.startOfNextDay(toDate));
		}
		else if (fromDate != null) {
			where = prepareWhere(qb, where, true);
			where.ge("time", fromDate);
		}
		else if (toDate != null) {
			where = prepareWhere(qb, where, true);
			where.lt("time", DateHelper.startOfNextDay(toDate));
		}
		return qb;
	}

	@Override
	public ErrorLog getErrorLogById(String id) {
		try {
			ErrorLogDao dao = getErrorLogDao();
			// Returns null both when no row has this id and on failure; only a failure sets
			// lastError.
			ErrorLog log = dao.queryForId(id);
			lastError = null;
			return log;
		} catch (Exception e) {
			handleInternalError("Error fetching error log " + id, e);
			return null;
		}
	}

	/** The where that the builder holds so far, or null: ORMLite has no getter for it. */
	@SuppressWarnings("unchecked")
	private static <T, ID> Where<T, ID> getWhere(QueryBuilder<T, ID> qb) throws ReflectiveOperationException {
		// Reads the builder's private field, which is null until a condition has been started.
		Field field = StatementBuilder.class.getDeclaredField("where");
		field.setAccessible(true);
		return (Where<T, ID>)field.get(qb);
	}

	private static <T, ID> Where<T, ID> prepareWhere(QueryBuilder<T, ID> qb, Where<T, ID> where,
		boolean andClause) throws SQLException {
		boolean newClause = false;
		// The first condition opens the clause; later ones are joined with AND or OR before the
		// caller adds its own.
		if (where == null) {
			where = qb.where();
			newClause = true;
		}
		if (!newClause) {
			if (andClause) {
				where.and();
			}
			else {
				where.or();
			}
		}
		return where;
	}

	private static <T, ID> Where<T, ID> addWhereClause(QueryBuilder<T, ID> qb, Where<T, ID> where, String column,
		SelectArg value, boolean andClause) throws SQLException {

		where = prepareWhere(qb, where, andClause);
		where.eq(column, value);
		// Returned so the caller passes the same Where into the next condition.
		return where;
	}

	@Override
	public LastStoreError getLastStoreError() {
		// Null unless an operation has failed since the most recent successful one.
		return lastError;
	}
}
