/*
 * Bean pairing an osName with a string-to-string map of property values; the setter stores the
 * given map reference, so no copy is made.
 */
package com.welnozo.jsonpojo;

import java.util.HashMap;

public class CSUpdatePropertiesJSON {
	private String osName;
	private HashMap<String, String> propertiesValues;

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
