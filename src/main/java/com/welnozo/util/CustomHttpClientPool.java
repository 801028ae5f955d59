/*
 * OAuth HttpClientPool that builds one HttpClient backed by its own multi-threaded connection
 * manager and hands that same client back for every server URL.
 */
package com.welnozo.util;

import java.net.URL;

import net.oauth.client.httpclient3.HttpClientPool;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.params.HttpConnectionManagerParams;

public class CustomHttpClientPool implements HttpClientPool {

	private final HttpClient client = new HttpClient();

	CustomHttpClientPool() {
		MultiThreadedHttpConnectionManager connectionManager = 
				new MultiThreadedHttpConnectionManager();
		HttpConnectionManagerParams params = new HttpConnectionManagerParams();
		// Caps connections per host at 10; each new pool gets a separate manager, so the cap
		// applies per instance.
		params.setDefaultMaxConnectionsPerHost(10);
		connectionManager.setParams(params);
		client.setHttpConnectionManager(connectionManager);
	}

	@Override
	public HttpClient getHttpClient(URL server) {
		// The server argument is ignored.
		return client;
	}


}
