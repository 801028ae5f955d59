package com.welnozo.jsonpojo;

/**
 * Request body for the cache servlet URL calls.
 */
public class CSGetCacheJSON {
	private String location;

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}
}
