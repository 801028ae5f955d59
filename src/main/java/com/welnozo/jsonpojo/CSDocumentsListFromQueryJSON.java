package com.welnozo.jsonpojo;

/**
 * Request body for listing documents found by a query. All fields stay null until set.
 */
public class CSDocumentsListFromQueryJSON {
	private String osName;
	private String searchQuery;
	private String location;

	public String getOsName() {
		return osName;
	}

	public void setOsName(String osName) {
		this.osName = osName;
	}

	public String getSearchQuery() {
		return searchQuery;
	}

	public void setSearchQuery(String searchQuery) {
		this.searchQuery = searchQuery;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}
}
