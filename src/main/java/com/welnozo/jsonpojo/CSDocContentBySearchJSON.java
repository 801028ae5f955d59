/*
 * Holds the object store, document class, search criteria map and location of a content lookup,
 * plus three boolean flags. The accessors only read and write fields, with no checks, so a null
 * class or criteria map passes through as it is.
 */
package com.welnozo.jsonpojo;

import java.util.HashMap;

/**
 * Request body for fetching document content found by search. The three flags are false until
 * set.
 */
public class CSDocContentBySearchJSON {
	private String osName;
	private String documentClass;
	/**
	 * The setter stores the caller's map itself, not a copy, so the caller's later changes to it
	 * show up here.
	 */
	private HashMap<String, String> searchCriteria;
	private String location;
	/**
	 * Being primitives, the flags can never be null, so unlike the String fields they always carry
	 * a value.
	 */
	private boolean downloadFlag;
	private boolean servletCall;
	private boolean editAnnotations;

	public String getOsName() {
		return osName;
	}

	public void setOsName(String osName) {
		this.osName = osName;
	}

	public String getDocumentClass() {
		return documentClass;
	}

	public void setDocumentClass(String documentClass) {
		this.documentClass = documentClass;
	}

	public HashMap<String, String> getSearchCriteria() {
		return searchCriteria;
	}

	public void setSearchCriteria(HashMap<String, String> searchCriteria) {
		this.searchCriteria = searchCriteria;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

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
}
