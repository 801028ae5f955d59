package com.welnozo.jsonpojo;

/**
 * Error body the service sends in errorJson with HTTP status 666.
 */
public class CSErrorJSON {
	private String errorMessage;

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
