/*
 * Bean carrying list request inputs: osName, arrays of document class names and property filter
 * names, a string map of search criteria and a location, all stored as given.
 */
package com.welnozo.jsonpojo;

import java.util.HashMap;

public class CSDocumentsListJSON {

	private String osName;
	/**
	 * Both arrays and the map are kept by reference and stay null until set, so readers must
	 * handle null.
	 */
	private String[] documentClass;
	private String[] propertyFilter;
	private HashMap<String, String> searchCriteria;
	private String location;

	public String[] getDocumentClass() {
		return documentClass;
	}

	public void setDocumentClass(String[] documentClass) {
		this.documentClass = documentClass;
	}

	public String getOsName() {
		return osName;
	}

	public void setOsName(String osName) {
		this.osName = osName;
	}

	public String[] getPropertyFilter() {
		return propertyFilter;
	}

	public void setPropertyFilter(String[] propertyFilter) {
		this.propertyFilter = propertyFilter;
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
}
