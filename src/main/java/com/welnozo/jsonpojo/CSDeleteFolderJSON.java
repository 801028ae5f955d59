/*
 * Bean holding the osName and folder name for a folder delete, with plain getters and setters and
 * no checks.
 */
package com.welnozo.jsonpojo;

public class CSDeleteFolderJSON {
	private String osName;
	private String folderName;

	public String getOsName() {
		return osName;
	}

	public void setOsName(String osName) {
		this.osName = osName;
	}

	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

}
