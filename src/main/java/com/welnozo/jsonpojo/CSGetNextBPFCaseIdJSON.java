/*
 * Bean holding an osName and a custom object class name, read and written through plain getters
 * and setters.
 */
package com.welnozo.jsonpojo;

public class CSGetNextBPFCaseIdJSON {
	private String osName;
	private String custObjClassName;

	public String getCustObjClassName() {
		return custObjClassName;
	}

	public void setCustObjClassName(String custObjClassName) {
		this.custObjClassName = custObjClassName;
	}

	public String getOsName() {
		return osName;
	}

	public void setOsName(String osName) {
		this.osName = osName;
	}
}
