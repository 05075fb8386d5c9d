/*
 * Holds one error log in memory: an id, a time, a project and category signatures keyed by number,
 * each set one by one before a store saves it.
 */
package com.norvovan.connector;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/** An error log of the connector. */
public class ErrorLog {
	private String id;

	private Date time;

	private String project;

	/**
	 * Sparse by index: an index never set reads as null, and setting an index again keeps only the
	 * last signature.
	 */
	private final Map<Integer, String> categorySignatures = new HashMap<>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public String getProject() {
		return project;
	}

	public void setProject(String project) {
		this.project = project;
	}

	public String getCategorySignature(int index) {
		return categorySignatures.get(index);
	}

	public void setCategorySignature(int index, String signature) {
		categorySignatures.put(index, signature);
	}
}
