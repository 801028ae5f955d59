package com.welnozo.util;

import java.net.URL;

import net.oauth.client.httpclient3.HttpClientPool;

import org.apache.commons.httpclient.HostConfiguration;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.params.HttpConnectionManagerParams;

/**
 * HTTP client pool for CS OAuth
 */
public class CSHTTPClientPool implements HttpClientPool {

	/** Shared HTTP client */
	private final HttpClient client = new HttpClient();

	/** Create the connectionManager for the HTTP server connections */
	private static MultiThreadedHttpConnectionManager connectionManager = new MultiThreadedHttpConnectionManager();

	/**
	 * CSHTTPClientPool Constructor
	 * 
	 * @param maxHostConnections maximum connections per host; 0 keeps the current setting
	 */
	CSHTTPClientPool(int maxHostConnections) {
		// 0 leaves the shared per-host limit unchanged.
		if (maxHostConnections != 0) {
			HttpConnectionManagerParams connMgrParams = connectionManager
					.getParams();
			// Maximum number of connections per host
			connMgrParams.setMaxConnectionsPerHost(
					HostConfiguration.ANY_HOST_CONFIGURATION, maxHostConnections);
			// The manager is static, so this limit applies to every instance built so far or
			// later.
			connectionManager.setParams(connMgrParams);
		}
		// Every instance's client draws connections from the same static manager.
		client.setHttpConnectionManager(connectionManager);
	}

	/**
	 * Return a client for the specified server.
	 */
	public HttpClient getHttpClient(URL server) {
		// The server argument is ignored, and every URL gets this one client.
		return client;
	}

}
