/*
 * Holds what a new version of a document needs besides its content: the document id and object
 * store, the new MIME type and file name, a folder path, property values to change and whether the
 * version is major. The accessors do no checks, so each field stays as it was set, null included.
 */
package com.welnozo.jsonpojo;

import java.util.HashMap;

/**
 * Request body for adding a version of a document. majorVersion is false until set.
 */
public class CSVersionDocumentJSON {
	private String osName;
	private String docId;
	private String contentType;
	private String fileName;
	private String folderPath;
	/**
	 * The caller's map is stored as it is, not copied, and it may be null, as CSTest passes when
	 * it changes no properties.
	 */
	private HashMap<String, String> updatePropertyValues;
	/**
	 * As a primitive it cannot be null, so leaving it unset means a minor version.
	 */
	private boolean majorVersion;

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

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFolderPath() {
		return folderPath;
	}

	public void setFolderPath(String folderPath) {
		this.folderPath = folderPath;
	}

	public HashMap<String, String> getUpdatePropertyValues() {
		return updatePropertyValues;
	}

	public void setUpdatePropertyValues(HashMap<String, String> updatePropertyValues) {
		this.updatePropertyValues = updatePropertyValues;
	}

	public boolean isMajorVersion() {
		return majorVersion;
	}

	public void setMajorVersion(boolean majorVersion) {
		this.majorVersion = majorVersion;
	}
}
