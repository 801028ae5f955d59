/*
 * Mutable bean describing one document: its ids, class name and id, osName and osId, content
 * metadata held as strings, a property map, version details and a scan user. Every field is set
 * and read through plain accessors with no checks or conversions.
 */
package com.welnozo.jsonpojo;

import java.util.HashMap;

// Represents a document with its properties and version information.
public class CSDocument {
	private String documentTitle;

	private String id;
	
	private String versionSeriesId;

	private String docClassName;
	
	private String docClassId;

	private String osName;
	
	private String osId;

	private String mimeType;

	/**
	 * Held as a String, so any formatting of the creation date happens before setDateCreated is
	 * called.
	 */
	private String dateCreated;

	/**
	 * Also a String, so callers that need a number must parse it themselves.
	 */
	private String contentSize;

	private String contentLink;
	
	/**
	 * Null until set, and the setter keeps the caller's map rather than a copy.
	 */
	private HashMap<String,String> propertyValues ;
	
	private String versionNumber;
	
	private String versionStatus;
	
	/**
	 * The accessor is get_isCurrentVersion while the setter is setCurrentVersion, so JavaBeans
	 * introspection sees two different property names and will not pair them as one read-write
	 * property.
	 */
	private boolean isCurrentVersion;
	
	private String scanUser;
	
	public String getScanUser() {
		return scanUser;
	}

	public void setScanUser(String scanUser) {
		this.scanUser = scanUser;
	}

	public String getVersionNumber() {
		return versionNumber;
	}

	public void setVersionNumber(String versionNumber) {
		this.versionNumber = versionNumber;
	}

	public String getVersionStatus() {
		return versionStatus;
	}

	public void setVersionStatus(String versionStatus) {
		this.versionStatus = versionStatus;
	}

	public boolean get_isCurrentVersion() {
		return isCurrentVersion;
	}

	public void setCurrentVersion(boolean isCurrentVersion) {
		this.isCurrentVersion = isCurrentVersion;
	}

	public String getDocumentTitle() {
		return documentTitle;
	}

	public void setDocumentTitle(String documentTitle) {
		this.documentTitle = documentTitle;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDocClassName() {
		return docClassName;
	}

	public void setDocClassName(String docClassName) {
		this.docClassName = docClassName;
	}

	public String getContentSize() {
		return contentSize;
	}

	public void setContentSize(String contentSize) {
		this.contentSize = contentSize;
	}

	public String getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(String dateCreated) {
		this.dateCreated = dateCreated;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public String getContentLink() {
		return contentLink;
	}

	public void setContentLink(String contentLink) {
		this.contentLink = contentLink;
	}

	public HashMap<String,String> getPropertyValues() {
		return propertyValues;
	}

	public void setPropertyValues(HashMap<String,String> propertyValues) {
		this.propertyValues = propertyValues;
	}

	public String getVersionSeriesId() {
		return versionSeriesId;
	}

	public void setVersionSeriesId(String versionSeriesId) {
		this.versionSeriesId = versionSeriesId;
	}

	public String getDocClassId() {
		return docClassId;
	}

	public void setDocClassId(String docClassId) {
		this.docClassId = docClassId;
	}

	public String getOsName() {
		return osName;
	}

	public void setOsName(String osName) {
		this.osName = osName;
	}

	public String getOsId() {
		return osId;
	}

	public void setOsId(String osId) {
		this.osId = osId;
	}	
}
