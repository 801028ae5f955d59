/*
 * Bean with an osName and a delete flag; the flag's accessor is getDeleteflag rather than
 * isDeleteflag.
 */
package com.welnozo.jsonpojo;

public class CSDeleteDocumentJSON {
	private String osName;
	private boolean deleteflag;

	public String getOsName() {
		return osName;
	}

	public void setOsName(String osName) {
		this.osName = osName;
	}

	public boolean getDeleteflag() {
		return deleteflag;
	}

	public void setDeleteflag(boolean deleteflag) {
		this.deleteflag = deleteflag;
	}

}
