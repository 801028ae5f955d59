package com.welnozo.jsonpojo;

/**
 * Request body for signing in. All three fields stay null until set.
 */
public class CSSignInJSON {
	private String consumerKey;
	private String consumerSecret;
	private String bankId;

	public String getConsumerKey() {
		return consumerKey;
	}

	public void setConsumerKey(String consumerKey) {
		this.consumerKey = consumerKey;
	}

	public String getConsumerSecret() {
		return consumerSecret;
	}

	public void setConsumerSecret(String consumerSecret) {
		this.consumerSecret = consumerSecret;
	}

	public String getBankId() {
		return bankId;
	}

	public void setBankId(String bankId) {
		this.bankId = bankId;
	}
}
