/*
 * Holds the object store, document class, folder path, property values, MIME type and file name of
 * a new document. It has no field for the content bytes, and its accessors only read and write
 * fields, with no checks, so every field stays null until set.
 */
package com.welnozo.jsonpojo;

import java.util.HashMap;

/**
 * Request body for adding a document. The content travels beside it, Base64-encoded.
 */
public class CSAddDocumentJSON {
	private String osName;
	private String docClassName;
	private String folderPath;
	/**
	 * The setter stores the caller's map itself rather than a copy, so later changes to that map
	 * show up in this object.
	 */
	private HashMap<String, String> propertiesValues;
	private String contentType;
	private String fileName;

	public String getOsName() {
		return osName;
	}

	public void setOsName(String osName) {
		this.osName = osName;
	}

	public String getDocClassName() {
		return docClassName;
	}

	public void setDocClassName(String docClassName) {
		this.docClassName = docClassName;
	}

	public String getFolderPath() {
		return folderPath;
	}

	public void setFolderPath(String folderPath) {
		this.folderPath = folderPath;
	}

	public HashMap<String, String> getPropertiesValues() {
		return propertiesValues;
	}

	public void setPropertiesValues(HashMap<String, String> propertiesValues) {
		this.propertiesValues = propertiesValues;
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
}
