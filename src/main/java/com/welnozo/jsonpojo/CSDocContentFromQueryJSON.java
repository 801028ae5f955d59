/*
 * Bean carrying a search query, a location and an osName together with three boolean flags,
 * downloadFlag, servletCall and editAnnotations, all read and written through plain accessors.
 */
package com.welnozo.jsonpojo;

public class CSDocContentFromQueryJSON {
	private String osName;
	private String searchQuery;
	private String location;
	/**
	 * All three boolean flags default to false until their setters run, and each is read through
	 * an is-prefixed accessor.
	 */
	private boolean downloadFlag;
	private boolean servletCall;
	private boolean editAnnotations;

	public boolean isDownloadFlag() {
		return downloadFlag;
	}

	public void setDownloadFlag(boolean downloadFlag) {
		this.downloadFlag = downloadFlag;
	}

	public boolean isServletCall() {
		return servletCall;
	}

	public void setServletCall(boolean servletCall) {
		this.servletCall = servletCall;
	}

	public boolean isEditAnnotations() {
		return editAnnotations;
	}

	public void setEditAnnotations(boolean editAnnotations) {
		this.editAnnotations = editAnnotations;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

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

}
