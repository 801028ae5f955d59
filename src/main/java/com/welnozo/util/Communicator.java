/*
 * Sends OAuth 1.0 signed HTTP requests to a remote service and returns one named parameter of the
 * reply, usually "resultJson". Each public method follows the same path. It builds a consumer and
 * accessor from the caller's secret and token, puts the caller's JSON text in "jsonString" with a
 * fresh nonce from generateNonce, and sends it with GET or POST through this instance's
 * OAuthClient. It then checks the reply for the required names and reads the result. Failures
 * become CSException; a status-666 reply supplies its message through "errorJson", parsed by Gson.
 */
package com.welnozo.util;

import com.google.gson.Gson;
import com.welnozo.exception.CSException;
import com.welnozo.jsonpojo.CSErrorJSON;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Map;

import net.oauth.OAuth;
import net.oauth.OAuth.Parameter;
import net.oauth.OAuthAccessor;
import net.oauth.OAuthConsumer;
import net.oauth.OAuthMessage;
import net.oauth.OAuthProblemException;
import net.oauth.client.OAuthClient;
import net.oauth.client.httpclient3.HttpClient3;

import org.apache.log4j.Logger;

public class Communicator {

	/**
	 * One Gson per instance, used only to parse the "errorJson" text of a status-666 failure into
	 * CSErrorJSON.
	 */
	private Gson gson = new Gson();
	// HTTP status with which the server returns an "errorJson" parameter
	private static final int CS_ERROR_STATUS_CODE = 666; 
	/**
	 * Static and mutable, but it is read only when an instance's field initializers run. Setting
	 * it therefore affects only Communicators created afterwards; left unset it is 0.
	 */
	public static int MAX_HOST_CONNECTIONS;
	
	/**
	 * Created before any constructor body runs, from the current MAX_HOST_CONNECTIONS. Every
	 * method of this instance sends through this one client, so the timeouts put by the
	 * two-argument constructor apply to all of them.
	 */
	private final OAuthClient oAuthClient =  new OAuthClient(new HttpClient3(new CSHTTPClientPool(MAX_HOST_CONNECTIONS)));

	private static final Logger logger = Logger.getLogger(Communicator.class);

	/**
	 * Leaves the client's HTTP parameters as the library sets them; no timeouts are added.
	 */
	public Communicator() {
		
	}
	
	/**
	 * Stores both timeouts in the client's HTTP parameter map under "connectTimeout" and
	 * "readTimeout", which OAuthClient passes to its HTTP layer with each request. The client
	 * already exists when this body runs, so the values apply to every later call on this
	 * instance.
	 */
	public Communicator(int connectionTimeOut,int readTimeOut) {
		oAuthClient.getHttpParameters().put("connectTimeout", connectionTimeOut);
		oAuthClient.getHttpParameters().put("readTimeout", readTimeOut);
	}

	/**
	 * The only request made without a token: the consumer key cKey and secret cSec alone sign a
	 * POST whose "jsonString" carries the caller's request. The value of "resultJson" is returned,
	 * which is null if the server omitted it and the caller did not list it in requiredParameters.
	 */
	public String signIn(String cKey,String cSec,String parameter, String[] requiredParameters, String url) throws CSException {
		// The empty first argument is the callback URL, which none of these requests use.
		OAuthConsumer consumer = new OAuthConsumer("", cKey, cSec, null);
		OAuthAccessor accessor = new OAuthAccessor(consumer);
		Collection<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new OAuth.Parameter("jsonString", parameter));
		// Every call gets its own nonce, built from the current time, this label and a random
		// number.
		parameters.add(new OAuth.Parameter("oauth_nonce",generateNonce("signIn")));
		// This empty start value is never returned: either the call succeeds and it is
		// overwritten, or a CSException leaves the method.
		String resultJson = new String();
		try {
			// invoke signs the message with the accessor's secrets and throws
			// OAuthProblemException when the server answers with an error status, which the first
			// catch handles.
			OAuthMessage response = oAuthClient.invoke(accessor, "POST", url, parameters);
			// Throws OAuthProblemException when any listed name is absent from the reply, which
			// sends control to the first catch as well.
			response.requireParameters(requiredParameters);
			resultJson = response.getParameter("resultJson");
		} catch (OAuthProblemException e) {
			logger.error("signIn#OAuthProblemException: "+e);
			// Status 666 marks a structured error from the server; any other problem keeps the
			// library's own message text.
			if(e.getHttpStatusCode() == CS_ERROR_STATUS_CODE){
				@SuppressWarnings("unchecked")
				Map<String,Object> errorMap = e.getParameters();
				// e.getParameters holds the parameters read from the error reply, so "errorJson"
				// is the server's JSON error text, decoded here to reach its message.
				CSErrorJSON cseJson = gson.fromJson((String)errorMap.get("errorJson"),CSErrorJSON.class);
				// Thrown from inside a catch block, so the sibling catch (Exception) of the same
				// try does not intercept it and it reaches the caller as is.
				throw new CSException(cseJson.getErrorMessage());
			}
			throw new CSException(e.getMessage());	
			
		} catch (Exception e) {
			// Any other failure, such as an I/O error or timeout inside invoke, is printed, logged
			// and rethrown as CSException with only its message; the original exception is not
			// passed on as a cause.
			e.printStackTrace();
			logger.error("signIn#Exception: "+e);
			throw new CSException(e.getMessage());
			
		}
		return resultJson;
	}

	/**
	 * Signs with the caller's token instead of a consumer key: the key stays empty and cSec
	 * together with the token secret forms the signing key. Sent as GET, so every parameter,
	 * including the whole jsonString, travels in the query string.
	 */
	public String getDocumentsList(String reqToken,String tokenSecret,String cSec,String parameter, String[] requiredParameters, String url) throws CSException {
		OAuthConsumer consumer = new OAuthConsumer("", "", cSec, null);
		OAuthAccessor accessor = new OAuthAccessor(consumer);
		// Only the token and its secret are set on the accessor; the secret feeds the signature,
		// and the token itself is added below as an explicit oauth_token parameter.
		accessor.requestToken = reqToken;
		accessor.tokenSecret = tokenSecret;
		Collection<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new OAuth.Parameter("jsonString", parameter));
		// Sent explicitly so the request names the token whose secret signed it.
		parameters.add(new OAuth.Parameter("oauth_token",reqToken));
		parameters.add(new OAuth.Parameter("oauth_nonce",generateNonce("getDocumentsList")));
		String resultJson = new String();
		try {
			OAuthMessage response = oAuthClient.invoke(accessor, "GET", url, parameters);
			// A reply that lacks any required name fails here rather than returning null to the
			// caller.
			response.requireParameters(requiredParameters);
			resultJson = response.getParameter("resultJson");
		} catch (OAuthProblemException e) {
			logger.error("getDocumentsList#OAuthProblemException: "+e);
			if(e.getHttpStatusCode() == CS_ERROR_STATUS_CODE){
				@SuppressWarnings("unchecked")
				Map<String,Object> errorMap = e.getParameters();
				CSErrorJSON cseJson = gson.fromJson((String)errorMap.get("errorJson"),CSErrorJSON.class);
				throw new CSException(cseJson.getErrorMessage());
			}
			throw new CSException(e.getMessage());	
		} catch (Exception e) {
			logger.error("getDocumentsList#Exception: "+e);
			throw new CSException(e.getMessage());
			
		}
		return resultJson;
	}

	/**
	 * Same parameters as getDocumentsList but sent as POST, so jsonString goes in the request body
	 * instead of the URL.
	 */
	public String getDocumentsListFromQuery(String reqToken,String tokenSecret,String cSec,String parameter, String[] requiredParameters, String url) throws CSException {
		OAuthConsumer consumer = new OAuthConsumer("", "", cSec, null);
		OAuthAccessor accessor = new OAuthAccessor(consumer);
		accessor.requestToken = reqToken;
		accessor.tokenSecret = tokenSecret;
		Collection<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new OAuth.Parameter("jsonString", parameter));
		parameters.add(new OAuth.Parameter("oauth_token",reqToken));
		parameters.add(new OAuth.Parameter("oauth_nonce",generateNonce("getDocumentsListFromQuery")));
		String resultJson = new String();
		try {
			OAuthMessage response = oAuthClient.invoke(accessor, "POST", url, parameters);
			response.requireParameters(requiredParameters);
			resultJson = response.getParameter("resultJson");
		} catch (OAuthProblemException e) {
			logger.error("getDocumentsListFromQuery#OAuthProblemException: "+e);
			if(e.getHttpStatusCode() == CS_ERROR_STATUS_CODE){
				@SuppressWarnings("unchecked")
				Map<String,Object> errorMap = e.getParameters();
				CSErrorJSON cseJson = gson.fromJson((String)errorMap.get("errorJson"),CSErrorJSON.class);
				throw new CSException(cseJson.getErrorMessage());
			}
			throw new CSException(e.getMessage());	
			
		} catch (Exception e) {
			logger.error("getDocumentsListFromQuery#Exception: "+e);
			throw new CSException(e.getMessage());
			
		}
		return resultJson;
	}
		
	/**
	 * Returns the "url" parameter of the reply rather than "resultJson". requireParameters is
	 * never called, so requiredParameters has no effect and a reply without "url" yields null
	 * instead of an error.
	 */
	public String getDocumentContent(String reqToken,String tokenSecret,String cSec,String parameter, String[] requiredParameters, String url) throws CSException {
		OAuthConsumer consumer = new OAuthConsumer("", "", cSec, null);
		OAuthAccessor accessor = new OAuthAccessor(consumer);
		accessor.requestToken = reqToken;
		accessor.tokenSecret = tokenSecret;
		Collection<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new OAuth.Parameter("jsonString", parameter));
		parameters.add(new OAuth.Parameter("oauth_token",reqToken));
		parameters.add(new OAuth.Parameter("oauth_nonce",generateNonce("getDocumentContent")));
		String resultJson = new String();
		try {
			OAuthMessage response = oAuthClient.invoke(accessor, "GET", url, parameters);
			// Only the "url" value is read; any other reply parameters are dropped.
			resultJson = response.getParameter("url");
		} catch (OAuthProblemException e) {
			logger.error("getDocumentContent#OAuthProblemException: "+e);
			if(e.getHttpStatusCode() == CS_ERROR_STATUS_CODE){
				@SuppressWarnings("unchecked")
				Map<String,Object> errorMap = e.getParameters();
				CSErrorJSON cseJson = gson.fromJson((String)errorMap.get("errorJson"),CSErrorJSON.class);
				throw new CSException(cseJson.getErrorMessage());
			}
			throw new CSException(e.getMessage());	
			
		} catch (Exception e) {
			logger.error("getDocumentContent#Exception: "+e);
			throw new CSException(e.getMessage());
		}
		return resultJson;
	}
	
	/**
	 * POST counterpart of getDocumentContent: the result is again the unchecked "url" parameter,
	 * and requiredParameters is not consulted.
	 */
	public String getDocContentBySearch(String reqToken,String tokenSecret,String cSec,String parameter, String[] requiredParameters, String url) throws CSException {
		OAuthConsumer consumer = new OAuthConsumer("", "", cSec, null);
		OAuthAccessor accessor = new OAuthAccessor(consumer);
		accessor.requestToken = reqToken;
		accessor.tokenSecret = tokenSecret;
		Collection<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new OAuth.Parameter("jsonString", parameter));
		parameters.add(new OAuth.Parameter("oauth_token",reqToken));
		parameters.add(new OAuth.Parameter("oauth_nonce",generateNonce("getDocContentBySearch")));
		String resultJson = new String();
		try {
			OAuthMessage response = oAuthClient.invoke(accessor, "POST", url, parameters);
			resultJson = response.getParameter("url");
		} catch (OAuthProblemException e) {
			logger.error("getDocContentBySearch#OAuthProblemException: "+e);
			if(e.getHttpStatusCode() == CS_ERROR_STATUS_CODE){
				@SuppressWarnings("unchecked")
				Map<String,Object> errorMap = e.getParameters();
				CSErrorJSON cseJson = gson.fromJson((String)errorMap.get("errorJson"),CSErrorJSON.class);
				throw new CSException(cseJson.getErrorMessage());
			}
			throw new CSException(e.getMessage());	
			
		} catch (Exception e) {
			logger.error("getDocContentBySearch#Exception: "+e);
			throw new CSException(e.getMessage());
		}
		return resultJson;
	}
	
	/**
	 * GET request whose reply must hold every name in requiredParameters; the "resultJson" value
	 * is returned.
	 */
	public String getDocumentProperties(String reqToken,String tokenSecret,String cSec,String parameter, String[] requiredParameters, String url) throws CSException {
		OAuthConsumer consumer = new OAuthConsumer("", "", cSec, null);
		OAuthAccessor accessor = new OAuthAccessor(consumer);
		accessor.requestToken = reqToken;
		accessor.tokenSecret = tokenSecret;
		Collection<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new OAuth.Parameter("jsonString", parameter));
		parameters.add(new OAuth.Parameter("oauth_token",reqToken));
		parameters.add(new OAuth.Parameter("oauth_nonce",generateNonce("getDocumentProperties")));
		String resultJson = new String();
		try {
			OAuthMessage response = oAuthClient.invoke(accessor, "GET", url, parameters);
			response.requireParameters(requiredParameters);
			resultJson = response.getParameter("resultJson");
		} catch (OAuthProblemException e) {
			logger.error("getDocumentProperties#OAuthProblemException: "+e);
			if(e.getHttpStatusCode() == CS_ERROR_STATUS_CODE){
				@SuppressWarnings("unchecked")
				Map<String,Object> errorMap = e.getParameters();
				CSErrorJSON cseJson = gson.fromJson((String)errorMap.get("errorJson"),CSErrorJSON.class);
				throw new CSException(cseJson.getErrorMessage());
			}
			throw new CSException(e.getMessage());	
			
		} catch (Exception e) {
			logger.error("getDocumentProperties#Exception: "+e);
			throw new CSException(e.getMessage());
			
		}
		return resultJson;
	}
		
	/**
	 * Uploads a whole stream inside one signed POST. The stream is read fully into memory, checked
	 * against maxsize in kilobytes, Base64-encoded and sent as "docContent" beside "jsonString". A
	 * maxsize of 0 turns the limit off. Reading consumes the caller's stream, so a retry needs a
	 * new one.
	 */
	public String addDocument(String requestToken,String tokenSecret,String consumerSecret,String parameter,
			String[] requiredParameters, InputStream stream, String url,int maxsize)
			throws CSException {
		OAuthConsumer consumer = new OAuthConsumer("", "", consumerSecret, null);
		OAuthAccessor accessor = new OAuthAccessor(consumer);
		accessor.requestToken = requestToken;
		accessor.tokenSecret = tokenSecret;
		// Starts at 1 KB and grows as needed, so the full document and then its Base64 text, about
		// a third larger, are in memory together.
		ByteArrayOutputStream out =  new ByteArrayOutputStream(1024);
		byte[] buffer = new byte[1024];
		int len;
		String resultJson = new String();
		try {
			// read returns -1 only at the end of the stream; a read of 0 bytes just loops again.
			while ( (len = stream.read(buffer)) >= 0) {
				out.write(buffer, 0, len);
			}
			int size = out.size();
			// Closing a ByteArrayOutputStream has no effect, so toByteArray below still returns
			// the collected bytes.
			out.close();
			stream.close();
			// Compares whole kilobytes rounded down. With maxsize 100, a 103,423-byte document
			// gives 103423/1024 = 100 and passes, while 103,424 bytes gives 101 and is rejected.
			// The check runs only after the entire stream has been read.
			if(maxsize != 0 && (size/1024) > maxsize){
				logger.error("Exception in addDocument :Content SizeLimitExceededException.");
				throw new CSException("The request was rejected because content size ("+(size/1024)+"KB)"+"exceeds the configured "+"maximum ("+maxsize+"KB)");
			}
			// The MIME encoder splits output into lines of at most 76 characters joined by CRLF;
			// 3,000 bytes become 4,000 characters plus 52 line breaks.
			String docContent = Base64.getMimeEncoder().encodeToString(out.toByteArray());
			// The parameters are built inside the try because docContent exists only after the
			// stream has been read and encoded.
			Collection<Parameter> parameters = new ArrayList<Parameter>();
			parameters.add(new OAuth.Parameter("docContent",docContent));
			parameters.add(new OAuth.Parameter("jsonString",parameter));
			parameters.add(new OAuth.Parameter("oauth_token",requestToken));
			parameters.add(new OAuth.Parameter("oauth_nonce",generateNonce("addDocument")));
			OAuthMessage response = oAuthClient.invoke(accessor, "POST", url,parameters);
			response.requireParameters(requiredParameters);
			resultJson = response.getParameter("resultJson");
			
		} catch (OAuthProblemException e) {
			logger.error("addDocument#OAuthProblemException: "+e);
			if(e.getHttpStatusCode() == CS_ERROR_STATUS_CODE){
				@SuppressWarnings("unchecked")
				Map<String,Object> errorMap = e.getParameters();
				CSErrorJSON cseJson = gson.fromJson((String)errorMap.get("errorJson"),CSErrorJSON.class);
				throw new CSException(cseJson.getErrorMessage());
			}
			throw new CSException(e.getMessage());	
			
		} catch (Exception e) {
			logger.error("addDocument#Exception: "+e);
			throw new CSException(e.getMessage());
		}
		return resultJson;
	}
	
	/**
	 * Same upload path as addDocument but with no size check, so a stream of any length is read
	 * and encoded. Only the order in which jsonString and docContent are added differs.
	 */
	public String versionDocument(String requestToken,String tokenSecret,String consumerSecret,String parameter,
			String[] requiredParameters, InputStream stream, String url)
			throws CSException {
		OAuthConsumer consumer = new OAuthConsumer("", "", consumerSecret, null);
		OAuthAccessor accessor = new OAuthAccessor(consumer);
		accessor.requestToken = requestToken;
		accessor.tokenSecret = tokenSecret;
		ByteArrayOutputStream out =  new ByteArrayOutputStream(1024);
		byte[] buffer = new byte[1024];
		int len;
		String resultJson = new String();
		try {
			while ( (len = stream.read(buffer)) >= 0) {
				out.write(buffer, 0, len);
			}
			out.close();
			stream.close();
			String docContent = Base64.getMimeEncoder().encodeToString(out.toByteArray());
			Collection<Parameter> parameters = new ArrayList<Parameter>();
			parameters.add(new OAuth.Parameter("jsonString",parameter));
			parameters.add(new OAuth.Parameter("docContent",docContent));
			parameters.add(new OAuth.Parameter("oauth_token",requestToken));
			parameters.add(new OAuth.Parameter("oauth_nonce",generateNonce("versionDocument")));
			OAuthMessage response = oAuthClient.invoke(accessor, "POST", url,parameters);
			response.requireParameters(requiredParameters);
			resultJson = response.getParameter("resultJson");
			
		} catch (OAuthProblemException e) {
			logger.error("versionDocument#OAuthProblemException: "+e);
			if(e.getHttpStatusCode() == CS_ERROR_STATUS_CODE){
				@SuppressWarnings("unchecked")
				Map<String,Object> errorMap = e.getParameters();
				CSErrorJSON cseJson = gson.fromJson((String)errorMap.get("errorJson"),CSErrorJSON.class);
				throw new CSException(cseJson.getErrorMessage());
			}
			throw new CSException(e.getMessage());	
			
		} catch (Exception e) {
			logger.error("versionDocument#Exception: "+e);
			throw new CSException(e.getMessage());
		}
		return resultJson;
	}
	
	/**
	 * POST with the token-signed jsonString; after requiredParameters are confirmed, "resultJson"
	 * is returned.
	 */
	public String updateDocument(String requestToken,String tokenSecret,String consumerSecret,String parameter, String[] requiredParameters, String url) throws CSException{
		OAuthConsumer consumer = new OAuthConsumer("", "", consumerSecret, null);
		OAuthAccessor accessor = new OAuthAccessor(consumer);
		accessor.requestToken = requestToken;
		accessor.tokenSecret = tokenSecret;
		Collection<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new OAuth.Parameter("jsonString", parameter));
		parameters.add(new OAuth.Parameter("oauth_token",requestToken));
		parameters.add(new OAuth.Parameter("oauth_nonce",generateNonce("updateDocument")));
		String resultJson = new String();
		try {
			OAuthMessage response = oAuthClient.invoke(accessor, "POST", url, parameters);
			response.requireParameters(requiredParameters);
			resultJson = response.getParameter("resultJson");
		} catch (OAuthProblemException e) {
			logger.error("updateDocument#OAuthProblemException: "+e);
			if(e.getHttpStatusCode() == CS_ERROR_STATUS_CODE){
				@SuppressWarnings("unchecked")
				Map<String,Object> errorMap = e.getParameters();
				CSErrorJSON cseJson = gson.fromJson((String)errorMap.get("errorJson"),CSErrorJSON.class);
				throw new CSException(cseJson.getErrorMessage());
			}
			throw new CSException(e.getMessage());	
			
		} catch (Exception e) {
			logger.error("updateDocument#Exception: "+e);
			throw new CSException(e.getMessage());
			
		}
		return resultJson;
	}
	/**
	 * Built exactly like updateDocument, differing only in the nonce label and log prefix.
	 */
	public String updateCustomObject(String requestToken,String tokenSecret,String consumerSecret,String parameter, String[] requiredParameters, String url) throws CSException{
		OAuthConsumer consumer = new OAuthConsumer("", "", consumerSecret, null);
		OAuthAccessor accessor = new OAuthAccessor(consumer);
		accessor.requestToken = requestToken;
		accessor.tokenSecret = tokenSecret;
		Collection<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new OAuth.Parameter("jsonString", parameter));
		parameters.add(new OAuth.Parameter("oauth_token",requestToken));
		parameters.add(new OAuth.Parameter("oauth_nonce",generateNonce("updateCustomObject")));
		String resultJson = new String();
		try {
			OAuthMessage response = oAuthClient.invoke(accessor, "POST", url, parameters);
			response.requireParameters(requiredParameters);
			resultJson = response.getParameter("resultJson");
		} catch (OAuthProblemException e) {
			logger.error("updateCustomObject#OAuthProblemException: "+e);
			if(e.getHttpStatusCode() == CS_ERROR_STATUS_CODE){
				@SuppressWarnings("unchecked")
				Map<String,Object> errorMap = e.getParameters();
				CSErrorJSON cseJson = gson.fromJson((String)errorMap.get("errorJson"),CSErrorJSON.class);
				throw new CSException(cseJson.getErrorMessage());
			}
			throw new CSException(e.getMessage());	
			
		} catch (Exception e) {
			logger.error("updateCustomObject#Exception: "+e);
			throw new CSException(e.getMessage());
			
		}
		return resultJson;
	}
	
	/**
	 * Sent as GET, so the jsonString naming what to delete travels in the URL. On an OAuth problem
	 * the stack trace is printed to standard error as well as logged.
	 */
	public String deleteDocument(String requestToken,String tokenSecret,String consumerSecret,String parameter, String[] requiredParameters, String url) throws CSException{
		OAuthConsumer consumer = new OAuthConsumer("", "", consumerSecret, null);
		OAuthAccessor accessor = new OAuthAccessor(consumer);
		accessor.requestToken = requestToken;
		accessor.tokenSecret = tokenSecret;
		Collection<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new OAuth.Parameter("jsonString", parameter));
		parameters.add(new OAuth.Parameter("oauth_token",requestToken));
		parameters.add(new OAuth.Parameter("oauth_nonce",generateNonce("deleteDocument")));
		String resultJson = new String();
		try {
			OAuthMessage response = oAuthClient.invoke(accessor, "GET", url, parameters);
			response.requireParameters(requiredParameters);
			resultJson = response.getParameter("resultJson");
		} catch (OAuthProblemException e) {
			e.printStackTrace();
			logger.error("deleteDocument#OAuthProblemException: "+e);
			if(e.getHttpStatusCode() == CS_ERROR_STATUS_CODE){
				@SuppressWarnings("unchecked")
				Map<String,Object> errorMap = e.getParameters();
				CSErrorJSON cseJson = gson.fromJson((String)errorMap.get("errorJson"),CSErrorJSON.class);
				throw new CSException(cseJson.getErrorMessage());
			}
			throw new CSException(e.getMessage());	
			
		} catch (Exception e) {
			logger.error("deleteDocument#Exception: "+e);
			throw new CSException(e.getMessage());
			
		}
		return resultJson;
	}
	
	/**
	 * POST request; the whole reply message is written to the info log before its parameters are
	 * checked. A reply missing a required name can therefore be inspected from that log line.
	 */
	public String getCache(String reqToken,String tokenSecret,String cSec,String parameter, String[] requiredParameters, String url) throws CSException{
		OAuthConsumer consumer = new OAuthConsumer("", "", cSec, null);
		OAuthAccessor accessor = new OAuthAccessor(consumer);
		accessor.requestToken = reqToken;
		accessor.tokenSecret = tokenSecret;
		Collection<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new OAuth.Parameter("jsonString", parameter));
		parameters.add(new OAuth.Parameter("oauth_token",reqToken));
		parameters.add(new OAuth.Parameter("oauth_nonce",generateNonce("getCache")));
		String resultJson = new String();
		try {
			OAuthMessage response = oAuthClient.invoke(accessor, "POST", url, parameters);
			// Logged before requireParameters, so the line appears even when the check then fails.
			logger.info("getCache#response = "+response);
			response.requireParameters(requiredParameters);
			resultJson = response.getParameter("resultJson");
		} catch (OAuthProblemException e) {
			logger.error("getCache#OAuthProblemException: "+e);
			if(e.getHttpStatusCode() == CS_ERROR_STATUS_CODE){
				@SuppressWarnings("unchecked")
				Map<String,Object> errorMap = e.getParameters();
				CSErrorJSON cseJson = gson.fromJson((String)errorMap.get("errorJson"),CSErrorJSON.class);
				throw new CSException(cseJson.getErrorMessage());
			}
			throw new CSException(e.getMessage());	
			
		} catch (Exception e) {
			e.printStackTrace();
			logger.error("getCache#Exception: "+e);
			throw new CSException(e.getMessage());
			
		}
		return resultJson;
	}

	/**
	 * GET variant of getCache. Its log lines carry the "getCache#" prefix, the same as getCache's
	 * own.
	 */
	public String getCacheWithStreamer(String reqToken,String tokenSecret,String cSec,String parameter, String[] requiredParameters, String url) throws CSException{
		OAuthConsumer consumer = new OAuthConsumer("", "", cSec, null);
		OAuthAccessor accessor = new OAuthAccessor(consumer);
		accessor.requestToken = reqToken;
		accessor.tokenSecret = tokenSecret;
		Collection<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new OAuth.Parameter("jsonString", parameter));
		parameters.add(new OAuth.Parameter("oauth_token",reqToken));
		parameters.add(new OAuth.Parameter("oauth_nonce",generateNonce("getCacheWithStreamer")));
		String resultJson = new String();
		try {
			OAuthMessage response = oAuthClient.invoke(accessor, "GET", url, parameters);
			logger.info("getCache#response = "+response);
			response.requireParameters(requiredParameters);
			resultJson = response.getParameter("resultJson");
		} catch (OAuthProblemException e) {
			logger.error("getCache#OAuthProblemException: "+e);
			if(e.getHttpStatusCode() == CS_ERROR_STATUS_CODE){
				@SuppressWarnings("unchecked")
				Map<String,Object> errorMap = e.getParameters();
				CSErrorJSON cseJson = gson.fromJson((String)errorMap.get("errorJson"),CSErrorJSON.class);
				throw new CSException(cseJson.getErrorMessage());
			}
			throw new CSException(e.getMessage());	
			
		} catch (Exception e) {
			logger.error("getCache#Exception: "+e);
			throw new CSException(e.getMessage());
			
		}
		return resultJson;
	}

	/**
	 * POST variant of getCache that also prints the target URL to standard output before sending.
	 */
	public String getCacheWithUpload(String reqToken, String tokenSecret,
			String cSec, String parameter, String[] requiredParameters,
			String url) throws CSException {
		OAuthConsumer consumer = new OAuthConsumer("", "", cSec, null);
		OAuthAccessor accessor = new OAuthAccessor(consumer);
		accessor.requestToken = reqToken;
		accessor.tokenSecret = tokenSecret;
		Collection<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new OAuth.Parameter("jsonString", parameter));
		parameters.add(new OAuth.Parameter("oauth_token",reqToken));
		parameters.add(new OAuth.Parameter("oauth_nonce",generateNonce("getCacheWithUpload")));
		String resultJson = new String();
		try {	
			// Goes to standard output, not the logger, so it appears wherever the process's
			// console is sent.
			System.out.println(url);
			OAuthMessage response = oAuthClient.invoke(accessor, "POST", url, parameters);
			logger.info("getCacheWithUpload#response = "+response);
			response.requireParameters(requiredParameters);
			resultJson = response.getParameter("resultJson");
		} catch (OAuthProblemException e) {
			logger.error("getCacheWithUpload#OAuthProblemException: "+e);
			if(e.getHttpStatusCode() == CS_ERROR_STATUS_CODE){
				@SuppressWarnings("unchecked")
				Map<String,Object> errorMap = e.getParameters();
				CSErrorJSON cseJson = gson.fromJson((String)errorMap.get("errorJson"),CSErrorJSON.class);
				throw new CSException(cseJson.getErrorMessage());
			}
			throw new CSException(e.getMessage());	
			
		} catch (Exception e) {
			logger.error("getCacheWithUpload#Exception: "+e);
			throw new CSException(e.getMessage());
			
		}
		return resultJson;
	}

	/**
	 * POST with the token-signed jsonString; returns "resultJson" once requiredParameters are
	 * present.
	 */
	public String requestCopyDocument(String reqToken, String tokenSecret,
			String cSec, String parameter, String[] requiredParameters,
			String url) throws CSException {
		OAuthConsumer consumer = new OAuthConsumer("", "", cSec, null);
		OAuthAccessor accessor = new OAuthAccessor(consumer);
		accessor.requestToken = reqToken;
		accessor.tokenSecret = tokenSecret;
		Collection<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new OAuth.Parameter("jsonString", parameter));
		parameters.add(new OAuth.Parameter("oauth_token",reqToken));
		parameters.add(new OAuth.Parameter("oauth_nonce",generateNonce("requestCopyDocument")));
		String resultJson = new String();
		try {
			OAuthMessage response = oAuthClient.invoke(accessor, "POST", url, parameters);
			response.requireParameters(requiredParameters);
			resultJson = response.getParameter("resultJson");
		} catch (OAuthProblemException e) {
			logger.error("requestCopyDocument#OAuthProblemException: "+e);
			if(e.getHttpStatusCode() == CS_ERROR_STATUS_CODE){
				@SuppressWarnings("unchecked")
				Map<String,Object> errorMap = e.getParameters();
				CSErrorJSON cseJson = gson.fromJson((String)errorMap.get("errorJson"),CSErrorJSON.class);
				throw new CSException(cseJson.getErrorMessage());
			}
			throw new CSException(e.getMessage());	
			
		} catch (Exception e) {
			logger.error("requestCopyDocument#Exception: "+e);
			throw new CSException(e.getMessage());
			
		}
		return resultJson;
	}

	/**
	 * GET request; its log lines are prefixed "getCopyDocumentStatus#" rather than with this
	 * method's name.
	 */
	public String enquiryCopyDocument(String reqToken, String tokenSecret,
			String cSec, String parameter, String[] requiredParameters,
			String url) throws CSException {
		OAuthConsumer consumer = new OAuthConsumer("", "", cSec, null);
		OAuthAccessor accessor = new OAuthAccessor(consumer);
		accessor.requestToken = reqToken;
		accessor.tokenSecret = tokenSecret;
		Collection<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new OAuth.Parameter("jsonString", parameter));
		parameters.add(new OAuth.Parameter("oauth_token",reqToken));
		parameters.add(new OAuth.Parameter("oauth_nonce",generateNonce("enquiryCopyDocument")));
		String resultJson = new String();
		try {
			OAuthMessage response = oAuthClient.invoke(accessor, "GET", url, parameters);
			response.requireParameters(requiredParameters);
			resultJson = response.getParameter("resultJson");
		} catch (OAuthProblemException e) {
			logger.error("getCopyDocumentStatus#OAuthProblemException: "+e);
			if(e.getHttpStatusCode() == CS_ERROR_STATUS_CODE){
				@SuppressWarnings("unchecked")
				Map<String,Object> errorMap = e.getParameters();
				CSErrorJSON cseJson = gson.fromJson((String)errorMap.get("errorJson"),CSErrorJSON.class);
				throw new CSException(cseJson.getErrorMessage());
			}
			throw new CSException(e.getMessage());	
			
		} catch (Exception e) {
			logger.error("getCopyDocumentStatus#Exception: "+e);
			throw new CSException(e.getMessage());
			
		}
		return resultJson;
	}

	/**
	 * POST that builds its parameters inside the try block. The nonce label it passes is
	 * "enquiryCopyDocument", which only changes the nonce text, not the request.
	 */
	public String addCustomObject(String requestToken, String tokenSecret,
			String consumerSecret, String parameter,
			String[] requiredParameters, String url) throws CSException {
		OAuthConsumer consumer = new OAuthConsumer("", "", consumerSecret, null);
		OAuthAccessor accessor = new OAuthAccessor(consumer);
		accessor.requestToken = requestToken;
		accessor.tokenSecret = tokenSecret;
		String resultJson = new String();
		try {
			Collection<Parameter> parameters = new ArrayList<Parameter>();
			parameters.add(new OAuth.Parameter("jsonString", parameter));
			parameters.add(new OAuth.Parameter("oauth_token",requestToken));
			parameters.add(new OAuth.Parameter("oauth_nonce",generateNonce("enquiryCopyDocument")));
			OAuthMessage response = oAuthClient.invoke(accessor, "POST", url, parameters);
			response.requireParameters(requiredParameters);
			resultJson = response.getParameter("resultJson");
		} catch (OAuthProblemException e) {
			logger.error("addCustomObject#OAuthProblemException: "+e);
			if(e.getHttpStatusCode() == CS_ERROR_STATUS_CODE){
				@SuppressWarnings("unchecked")
				Map<String,Object> errorMap = e.getParameters();
				CSErrorJSON cseJson = gson.fromJson((String)errorMap.get("errorJson"),CSErrorJSON.class);
				throw new CSException(cseJson.getErrorMessage());
			}
			throw new CSException(e.getMessage());	
			
		} catch (Exception e) {
			logger.error("addCustomObject#Exception: "+e);
			throw new CSException(e.getMessage());
			
		}
		return resultJson;
	}
	
	/**
	 * GET request, otherwise built like addCustomObject, including the same nonce label.
	 */
	public String getNextBPFCaseID(String requestToken, String tokenSecret,String consumerSecret, String parameter,
			String[] requiredParameters, String url) throws CSException {
		OAuthConsumer consumer = new OAuthConsumer("", "", consumerSecret, null);
		OAuthAccessor accessor = new OAuthAccessor(consumer);
		accessor.requestToken = requestToken;
		accessor.tokenSecret = tokenSecret;
		String resultJson = new String();
		try {
			Collection<Parameter> parameters = new ArrayList<Parameter>();
			parameters.add(new OAuth.Parameter("jsonString", parameter));
			parameters.add(new OAuth.Parameter("oauth_token",requestToken));
			parameters.add(new OAuth.Parameter("oauth_nonce",generateNonce("enquiryCopyDocument")));
			OAuthMessage response = oAuthClient.invoke(accessor, "GET", url, parameters);
			response.requireParameters(requiredParameters);
			resultJson = response.getParameter("resultJson");
		} catch (OAuthProblemException e) {
			logger.error("getNextBPFCaseID#OAuthProblemException: "+e);
			if(e.getHttpStatusCode() == CS_ERROR_STATUS_CODE){
				@SuppressWarnings("unchecked")
				Map<String,Object> errorMap = e.getParameters();
				CSErrorJSON cseJson = gson.fromJson((String)errorMap.get("errorJson"),CSErrorJSON.class);
				throw new CSException(cseJson.getErrorMessage());
			}
			throw new CSException(e.getMessage());	
			
		} catch (Exception e) {
			logger.error("getNextBPFCaseID#Exception: "+e);
			throw new CSException(e.getMessage());
			
		}
		return resultJson;
	}
	
/**
 * Joins System.nanoTime, the label and Math.random into one string, such as
 * "8412345678901addDocument0.5731". Two calls in the same nanosecond with the same label would
 * still almost certainly differ in the random part. The result is sent as oauth_nonce.
 */
private String generateNonce(String methodName)
	{
		return System.nanoTime()+methodName+Math.random();
	}

/**
 * POST request; on an OAuth problem other than status 666 the stack trace is printed before the
 * CSException is thrown.
 */
public String getDocumentVersions(String reqToken,String tokenSecret, String cSec, String parameter,
		String[] requiredParameters, String url) throws CSException {
	OAuthConsumer consumer = new OAuthConsumer("", "", cSec, null);
	OAuthAccessor accessor = new OAuthAccessor(consumer);
	accessor.requestToken = reqToken;
	accessor.tokenSecret = tokenSecret;
	Collection<Parameter> parameters = new ArrayList<Parameter>();
	parameters.add(new OAuth.Parameter("jsonString", parameter));
	parameters.add(new OAuth.Parameter("oauth_token",reqToken));
	parameters.add(new OAuth.Parameter("oauth_nonce",generateNonce("getDocumentVersions")));
	String resultJson = new String();
	try {
		OAuthMessage response = oAuthClient.invoke(accessor, "POST", url, parameters);
		response.requireParameters(requiredParameters);
		resultJson = response.getParameter("resultJson");
	} catch (OAuthProblemException e) {
		logger.error("getDocumentVersions#OAuthProblemException: "+e);
		if(e.getHttpStatusCode() == CS_ERROR_STATUS_CODE){
			@SuppressWarnings("unchecked")
			Map<String,Object> errorMap = e.getParameters();
			CSErrorJSON cseJson = gson.fromJson((String)errorMap.get("errorJson"),CSErrorJSON.class);
			throw new CSException(cseJson.getErrorMessage());
		}
		e.printStackTrace();
		throw new CSException(e.getMessage());
		
	} catch (Exception e) {
		logger.error("getDocumentVersions#Exception: "+e);
		throw new CSException(e.getMessage());
		
	}
	return resultJson;
}
}
