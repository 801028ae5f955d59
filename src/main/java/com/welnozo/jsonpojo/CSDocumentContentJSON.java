/*
 * Bean with an osName and three boolean flags, downloadFlag, servletCall and editAnnotations, the
 * same flags CSDocContentFromQueryJSON carries but without a query or location.
 */
package com.welnozo.jsonpojo;

public class CSDocumentContentJSON {
	private String osName;
	/**
	 * Each flag is false unless its setter is called.
	 */
	private boolean downloadFlag;
	private boolean servletCall;
	private boolean editAnnotations;

	public boolean isDownloadFlag() {
		return downloadFlag;
	}

	public void setDownloadFlag(boolean downloadFlag) {
		this.downloadFlag = downloadFlag;
	}

	public String getOsName() {
		return osName;
	}

	public void setOsName(String osName) {
		this.osName = osName;
	}

	public boolean isServletCall() {
		return servletCall;
	}

	public void setServletCall(boolean servletCall) {
		this.servletCall = servletCall;
	}

	public boolean isEditAnnotations() {
		return editAnnotations;
	}

	public void setEditAnnotations(boolean editAnnotations) {
		this.editAnnotations = editAnnotations;
	}
}
