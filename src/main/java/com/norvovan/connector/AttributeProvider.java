package com.norvovan.connector;

/** The connector's settings, as an ErrorLogStore reads them. */
public interface AttributeProvider {
	/**
	 * The tests pass Map::get, so an unset name gives null there.
	 */
	Object getAttribute(String name);
}
