package com.welnozo.jsonpojo;

/**
 * Request body for fetching a document's properties. The id travels in the URL.
 */
public class CSDocumentPropertiesJSON {
	private String osName;
	private String location;

	public String getOsName() {
		return osName;
	}

	public void setOsName(String osName) {
		this.osName = osName;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}
}
