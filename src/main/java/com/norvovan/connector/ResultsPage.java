/*
 * One page of store results, with the total count across all pages and the limit the store
 * applied, which can be smaller than the one asked for.
 */
package com.norvovan.connector;

import java.util.List;

/** A page of results of an ErrorLogStore. */
public class ResultsPage<T> {
	private final List<T> items;

	private final long totalCount;

	private final int limit;

	public ResultsPage(List<T> items, int firstPosition, long totalCount, int limit, boolean offsetPaging) {
		this.items = items;
		this.totalCount = totalCount;
		this.limit = limit;
	}

	public List<T> getItems() {
		return items;
	}

	public long getTotalCount() {
		return totalCount;
	}

	public int getLimit() {
		return limit;
	}
}
