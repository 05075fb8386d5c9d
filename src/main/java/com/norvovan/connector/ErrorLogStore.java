/*
 * Declares what a connector uses to keep and query error logs: init with settings, then save, list
 * pages, search and look up by id, then destroy. Each listing takes a limit and a PageSelector and
 * returns a ResultsPage. isAvailable tells whether the optional searches named in Feature can be
 * used. getLastStoreError reports a failure the store holds.
 */
package com.norvovan.connector;

import java.util.Date;

/** Where the connector keeps its error logs. */
public interface ErrorLogStore {
	/**
	 * One value for each optional search, findSimilar and findInDateRange, as asked of
	 * isAvailable.
	 */
	enum Feature {
		FIND_SIMILAR, FIND_IN_DATE_RANGE
	}

	/** A page by offset, or by sorting mark: direction 1 older, -1 newer. */
	class PageSelector {
		private final int offset;

		private final int direction;

		/**
		 * The wh value of the row to page from; when null, the offset is used instead.
		 */
		private final String sortingMark;

		public PageSelector(int offset, int direction, String sortingMark) {
			this.offset = offset;
			this.direction = direction;
			this.sortingMark = sortingMark;
		}

		public int getOffset() {
			return offset;
		}

		public int getDirection() {
			return direction;
		}

		public String getSortingMark() {
			return sortingMark;
		}
	}

	class LastStoreError {
		private final String message;

		public LastStoreError(String message) {
			this.message = message;
		}

		public String getMessage() {
			return message;
		}
	}

	int getMaxCategories();

	void init(AttributeProvider attributeProvider);

	void destroy();

	String getStoreDescription();

	String save(ErrorLog errorLog);

	boolean isAvailable(Feature feature);

	ResultsPage<ErrorLog> getErrorLogs(int limit, PageSelector pageSelector);

	ResultsPage<ErrorLog> findSimilar(ErrorLog sample, int limit, PageSelector pageSelector);

	ResultsPage<ErrorLog> findInDateRange(Date fromDate, Date toDate, int limit, PageSelector pageSelector);

	ErrorLog getErrorLogById(String id);

	LastStoreError getLastStoreError();
}
