/*
 * Mutable bean carrying the inputs for adding a custom object: an osName, a custom object class
 * name, a folder path and a string-to-string map of property values, each read and written through
 * plain getters and setters.
 */
package com.welnozo.jsonpojo;

import java.util.HashMap;

public class CSAddCustomObjJSON {
	private String osName;
	private String custObjClassName;
	private String folderPath;
	/**
	 * The setter keeps the caller's map reference rather than a copy, so later changes by the
	 * caller show through the getter.
	 */
	private HashMap<String, String> propertiesValues;

	public String getCustObjClassName() {
		return custObjClassName;
	}

	public void setCustObjClassName(String custObjClassName) {
		this.custObjClassName = custObjClassName;
	}

	public String getFolderPath() {
		return folderPath;
	}

	public void setFolderPath(String folderPath) {
		this.folderPath = folderPath;
	}

	public String getOsName() {
		return osName;
	}

	public void setOsName(String osName) {
		this.osName = osName;
	}

	public HashMap<String, String> getPropertiesValues() {
		return propertiesValues;
	}

	public void setPropertiesValues(HashMap<String, String> propertiesValues) {
		this.propertiesValues = propertiesValues;
	}
}
