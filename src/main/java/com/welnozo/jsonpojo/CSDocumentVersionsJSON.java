/*
 * Holds the object store, document id, optional property filter and location of a version listing,
 * with plain accessors and no checks.
 */
package com.welnozo.jsonpojo;

/**
 * Request body for listing the versions of a document. propertyFilter may stay null.
 */
public class CSDocumentVersionsJSON {
	private String osName;
	private String docId;
	/**
	 * The setter stores the caller's array itself, so changing its elements afterwards changes
	 * this request too.
	 */
	private String[] propertyFilter;
	private String location;

	public String getOsName() {
		return osName;
	}

	public void setOsName(String osName) {
		this.osName = osName;
	}

	public String getDocId() {
		return docId;
	}

	public void setDocId(String docId) {
		this.docId = docId;
	}

	public String[] getPropertyFilter() {
		return propertyFilter;
	}

	public void setPropertyFilter(String[] propertyFilter) {
		this.propertyFilter = propertyFilter;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}
}
