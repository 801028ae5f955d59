/*
 * Mutable bean carrying the inputs for adding a folder: osName, a folder class name, the parent
 * folder, the new folder name, a subFolder flag and a string map of property values, all exposed
 * through plain getters and setters with no validation.
 */
package com.welnozo.jsonpojo;

import java.util.HashMap;

public class CSAddFolderJSON {
	private String osName;
	private String folderClassName;
	private String parentFolder;
	/**
	 * Stored by reference, so the caller's map is shared, not copied.
	 */
	private HashMap<String, String> propertiesValues;
	private String folderName;
	/**
	 * Defaults to false until setSubFolder is called, and its accessor is isSubFolder, following
	 * the boolean bean naming.
	 */
	private boolean subFolder;

	public boolean isSubFolder() {
		return subFolder;
	}

	public void setSubFolder(boolean subFolder) {
		this.subFolder = subFolder;
	}

	public String getOsName() {
		return osName;
	}

	public void setOsName(String osName) {
		this.osName = osName;
	}

	public String getFolderClassName() {
		return folderClassName;
	}

	public void setFolderClassName(String folderClassName) {
		this.folderClassName = folderClassName;
	}

	public String getParentFolder() {
		return parentFolder;
	}

	public void setParentFolder(String parentFolder) {
		this.parentFolder = parentFolder;
	}

	public HashMap<String, String> getPropertiesValues() {
		return propertiesValues;
	}

	public void setPropertiesValues(HashMap<String, String> propertiesValues) {
		this.propertiesValues = propertiesValues;
	}

	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}
}
