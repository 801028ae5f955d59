/*
 * Client for a remote content service that turns each operation into one request: check the
 * required strings, fill a request object from com.welnozo.jsonpojo, serialize it with Gson, and
 * pass it to a Communicator with the caller's token, token secret, consumer secret and the
 * endpoint URL. Endpoint URLs are built once, at construction, from the CSClientConnection
 * resource bundle. Every transport call builds a fresh Communicator from that bundle's
 * per-operation timeout key and the MaxHostConnections key. Several operations come in pairs: a
 * ...JSON method returns the raw response text, and a companion parses it with Gson. The
 * copy-document calls exchange XML through XMLUtil instead of JSON.
 */
package com.welnozo.cs.client;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welnozo.exception.CSException;
import com.welnozo.jsonpojo.CSAddCustomObjJSON;
import com.welnozo.jsonpojo.CSAddDocumentJSON;
import com.welnozo.jsonpojo.CSDeleteDocumentJSON;
import com.welnozo.jsonpojo.CSDocContentBySearchJSON;
import com.welnozo.jsonpojo.CSDocContentFromQueryJSON;
import com.welnozo.jsonpojo.CSDocument;
import com.welnozo.jsonpojo.CSDocumentContentJSON;
import com.welnozo.jsonpojo.CSDocumentPropertiesJSON;
import com.welnozo.jsonpojo.CSDocumentVersionsJSON;
import com.welnozo.jsonpojo.CSDocumentsListFromQueryJSON;
import com.welnozo.jsonpojo.CSDocumentsListJSON;
import com.welnozo.jsonpojo.CSGetCacheJSON;
import com.welnozo.jsonpojo.CSGetNextBPFCaseIdJSON;
import com.welnozo.jsonpojo.CSSignInJSON;
import com.welnozo.jsonpojo.CSUpdatePropertiesJSON;
import com.welnozo.jsonpojo.CSVersionDocumentJSON;
import com.welnozo.util.Communicator;
import com.welnozo.util.XMLUtil;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Class which has exposed methods implementation. These methods will be used
 * by User .
 * 
 */

public class CS {

	//Gson used to convert object to JSON string and vice versa	
	private Gson gson=new Gson();

	//String containing URL of SignIn Service	
	private String csSignInURL;

	//String containing URL of getDocumetsList Service	
	private String csGetDocumentsURL;

	//String containing URL of getDocContentBySearch Service	
	private String csDocContentBySearchURL;

	//String containing URL of addDocument Service	
	private String csAddDocumentURL;

	//String containing URL of getDocumentProperties Service	
	private String csGetDocumentPropertiesURL;

	//String containing URL of updateDocumentProperties Service	
	private String csUpdateDocumentPropertiesURL;

	//String containing URL of  getDocumentsListFromQuery Service	
	private String csGetDocumentsFromQueryURL;

	//String containing URL of getDocContentFromQuery Service	
	private String csDocContentFromQueryURL;	

	//String containing URL of deleteDocumet Service	
	private String csDeleteDocumetURL;	

	//String containing URL of CS.
	private String baseURL;	

	private Properties properties;

	//String containing URL of getCache Service
	private String csGetCacheURL;

	//String containing URL of getCacheWithStreamer Service
	private String csGetCacheWithStreamerURL;

	/**
	 * Full URL of the copy request service: baseURL followed by the CSRequestCopyDocumentURL
	 * value, set in loadURLs and used by requestCopyDocument.
	 */
	private String csRequestCopyDocumentURL;	

	/**
	 * Full URL of the copy enquiry service: baseURL plus CSEnquiryCopyDocumentURL, used by
	 * enquireCopyDocumentJSON.
	 */
	private String csEnquiryCopyDocumentURL;


	/**
	 * Full URL of the version service: baseURL plus CSVersionDocumentURL, used by versionDocument.
	 */
	private String csVersionDocumentURL;	

	/**
	 * Full URL used by addcustomObject: baseURL plus CSAddCustomObjectURL.
	 */
	private String csAddCustomObjectURL;	

	/**
	 * Full URL used by getNextBPFCaseID: baseURL plus CSGetNextBPFCaseIDURL.
	 */
	private String csGetNextBPFCaseIDURL;

	/**
	 * Base of the update URL for custom objects; updateCustomObjectProperties appends "/" and the
	 * object id to it for each call.
	 */
	private String csUpdateCustomObjectURL;	

	/**
	 * Full URL used by getCacheWithUploadJSON: baseURL plus CSCacheWithUploadURL.
	 */
	private String csGetCacheWithUploadURL;	

	/**
	 * Full URL used by getDocumentVersions: baseURL plus CSGetDocumentVersionsURL.
	 */
	private String csGetDocumentVersionsURL;

	//Resource bundle of the CSClientConnection property file.
	//URL of CS will be constituted by valueOf CSBseURL in CSClientConnection property file and 
	//CS<Op-name>URL in CSClientConnection property file
	private ResourceBundle bundle;

	/**
	 * Order matters: the bundle must load before any key is read, and baseURL must be set before
	 * loadURLs, which prefixes it to every path. If the bundle fails to load, the exception is
	 * printed and thrown on, so no instance is built without its URLs.
	 */
	public CS() throws CSException {
		try {						
			loadConnectionProperties();
			// ResourceBundle.getString throws the unchecked MissingResourceException if CSBaseURL
			// is absent. That exception is not a CSException, so it passes the catch below
			// unprinted and goes straight to the caller.
			this.baseURL=getPropertyValueFromFile("CSBaseURL");
			loadURLs(); 
			logger.info("baseURL#" + baseURL);

		} catch (CSException e) {
			// Only CSException is caught here, so only a bundle load failure reaches this
			// stack-trace print before being thrown on.
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Uses the caller's baseURL in place of the CSBaseURL key, but still loads the bundle first,
	 * because loadURLs reads every path key and getCommunicator later reads timeout keys from it.
	 */
	public CS(String baseURL) throws CSException {
		try {						
			loadConnectionProperties();
			this.baseURL=baseURL;
			loadURLs(); 
			logger.info("baseURL#" + baseURL);
		} catch (CSException e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Loads the bundle into the shared bundle field, which every later key lookup depends on. Any
	 * failure is reduced to a CSException with a fixed message; the cause is visible only in the
	 * printed stack trace.
	 */
	private Properties loadConnectionProperties () throws CSException {
		try {
			// ResourceBundle looks the base name up on the classpath for the default locale, e.g.
			// a CSClientConnection.properties file.
			bundle= ResourceBundle.getBundle("CSClientConnection");
		} catch (Exception e) {
			e.printStackTrace();			
			throw new CSException( "Unable to load property file ");
		} 				
		return properties;
	}

	/**
	 * Every URL, timeout and size setting goes through here. An absent key throws
	 * MissingResourceException, which callers in this class do not catch, so a missing key fails
	 * the call that needs it.
	 */
	private String getPropertyValueFromFile(String key){		
		return bundle.getString(key);			 
	}


	/**
	 * Plain string concatenation with no separator added. For example, a base of "B" and a
	 * CSSignInURL value of "/signin" give "B/signin", so the slash must sit in one of the two
	 * values. Each URL is fixed after construction; later bundle changes are not picked up.
	 */
	private void loadURLs(){		
		csSignInURL=baseURL+getPropertyValueFromFile("CSSignInURL");
		csGetDocumentsURL=baseURL+getPropertyValueFromFile("CSGetDocumentsURL");
		csDocContentBySearchURL=baseURL+getPropertyValueFromFile("CSDocContentBySearchURL");
		csAddDocumentURL=baseURL+getPropertyValueFromFile("CSAddDocumentURL");
		csGetDocumentPropertiesURL=baseURL+getPropertyValueFromFile("CSGetDocumentPropertiesURL");
		csUpdateDocumentPropertiesURL=baseURL+getPropertyValueFromFile("CSUpdateDocumentPropertiesURL");
		csGetDocumentsFromQueryURL=baseURL+getPropertyValueFromFile("CSGetDocumentsFromQueryURL");
		csDeleteDocumetURL=baseURL+getPropertyValueFromFile("CSDeleteDocumetURL");
		// The bundle key names do not always match the field names, e.g. CSCacheURL feeds
		// csGetCacheURL, so a renamed key must be changed here.
		csGetCacheURL=baseURL+getPropertyValueFromFile("CSCacheURL");		
		csGetCacheWithStreamerURL=baseURL+getPropertyValueFromFile("CSCacheWithStreamerURL");
		csDocContentFromQueryURL=baseURL+getPropertyValueFromFile("CSDocContentFromQueryURL");		
		csRequestCopyDocumentURL=baseURL+getPropertyValueFromFile("CSRequestCopyDocumentURL");		
		csEnquiryCopyDocumentURL=baseURL + getPropertyValueFromFile("CSEnquiryCopyDocumentURL");		
		csVersionDocumentURL=baseURL+getPropertyValueFromFile("CSVersionDocumentURL");	
		csAddCustomObjectURL=baseURL+getPropertyValueFromFile("CSAddCustomObjectURL");	
		csGetNextBPFCaseIDURL=baseURL+getPropertyValueFromFile("CSGetNextBPFCaseIDURL");
		csGetCacheWithUploadURL=baseURL+getPropertyValueFromFile("CSCacheWithUploadURL");
		csUpdateCustomObjectURL=baseURL+getPropertyValueFromFile("CSUpdateCustomObjectURL");
		csGetDocumentVersionsURL=baseURL+getPropertyValueFromFile("CSGetDocumentVersionsURL");
	}

	//returns Communicator used to hit CS service     	
	private Communicator getCommunicator(String configName) throws CSException{
		// configName is the per-operation key whose value is "connectTimeout|readTimeout". For
		// example, "5000|30000" gives timeouts of 5000 and 30000. An empty value yields a
		// Communicator built with its no-argument constructor.
		String configData = getPropertyValueFromFile(configName);	
		// Read on every call, so a change to MaxHostConnections only takes effect if the bundle
		// itself reloads.
		String maxHostConnectionsStr = getPropertyValueFromFile("MaxHostConnections");						
		try{
			int maxHostConnections = Integer.parseInt(maxHostConnectionsStr);
			// Zero or a negative count is rejected. The CSException thrown here is caught by the
			// catch below and replaced with one carrying the same message.
			if(maxHostConnections<1){
				throw new CSException("getCommunicator#Invalid MaxHostConnections configuration");
			}
			logger.info("MaxConnectionsPerHost configured value "+maxHostConnections);
			// This is a static field on Communicator, so the value is shared by all CS instances
			// and threads; the last call to get here sets it for everyone.
			Communicator.MAX_HOST_CONNECTIONS = maxHostConnections;
		}catch(Exception e){
			// Catches both a non-numeric value, such as "ten", which makes parseInt throw
			// NumberFormatException, and the range check above.
			logger.error("MaxHostConnections configured wrongly");
			throw new CSException("getCommunicator#Invalid MaxHostConnections configuration");
		}
		// A non-empty value must hold at least two pipe-separated integers. Anything after the
		// second field is ignored.
		if (configData == null || configData.equals("")) {
			return new Communicator();
		} else{
			// The pipe is escaped because split takes a regular expression, in which a bare "|"
			// would mean alternation.
			String[] configArray = configData.split("\\|");
			int connectionTimeout=0;
			int readTimeout=0;
			try{
				// A value with one field, such as "5000", makes configArray[1] throw
				// ArrayIndexOutOfBoundsException. Like a non-numeric field, it is turned into the
				// CSException below.
				connectionTimeout = Integer.parseInt(configArray[0]);
				readTimeout = Integer.parseInt(configArray[1]);
			}catch(Exception e){
				logger.error("getCommunicator#Invalid Config Params");
				throw new CSException("getCommunicator#Invalid Config Params");
			}
			// No range check is made on the two timeouts; they are passed to Communicator as
			// parsed, including zero or negative values.
			return new Communicator(connectionTimeout,readTimeout);
		}
	}

	/**
	 * Static, so all instances log to the same CS category.
	 */
	private static final Logger logger = Logger.getLogger(CS.class);

	//logs into CS.      
	public HashMap<String, String> requestToken(String consumerKey, String consumerSecret, String bankId) throws CSException{
		logger.info("Start of requestToken");
		String resultJson = requestTokenJSON(consumerKey, consumerSecret, bankId);		
		// Gson needs a TypeToken to keep the generic key and value types, which erasure would
		// otherwise lose. The response object's fields become String entries in the returned map.
		Type type = new TypeToken<HashMap<String, String>>(){}.getType();		
		HashMap<String, String> resultMap = gson.fromJson(resultJson, type);		
		logger.info("End of requestToken");
		return resultMap;
	}

	//returns logged in CS user details in JSON format. 
	public String requestTokenJSON(String consumerKey, String consumerSecret, String bankId) throws CSException{	
		logger.info("Start of requestTokenJSON");
		// All three arguments are required. The consumer key and secret are also passed to signIn
		// as separate arguments, besides being placed in the JSON body.
		if (consumerKey == null || consumerKey.equals("") || consumerSecret == null || consumerSecret.equals("") || 
				bankId == null || bankId.equals("")) {
			logger.error("requestToken#emptyValues");
			throw new CSException("requestToken#emptyValues");
		}			
		CSSignInJSON signInJson = new CSSignInJSON();
		signInJson.setConsumerKey(consumerKey);
		signInJson.setConsumerSecret(consumerSecret);
		signInJson.setBankId(bankId);
		Communicator comm = getCommunicator("CSSignInConfig");
		// The String array names the response field the Communicator returns; here it is
		// resultJson, while the content methods use "url".
		String resultJson =comm.signIn(consumerKey, consumerSecret, gson.toJson(signInJson), new String[]{"resultJson"},csSignInURL);
		logger.info("End of requestTokenJSON");
		return resultJson;
	}

	//gets documents available in CS
	public LinkedList<CSDocument> getDocumentsList(String requestToken, String tokenSecret,
			String consumerSecret, String osName, String[] documentClass,String[] propertyFilter,
			HashMap<String, String> searchCriteria, String location) throws CSException { 
		logger.info("Start of getDocumentsList");
		String resultJson = getDocumentsListJSON(requestToken,tokenSecret,consumerSecret,osName,
				documentClass,propertyFilter,searchCriteria,location);
		// Parses the raw JSON array from getDocumentsListJSON into CSDocument objects; an empty
		// array gives an empty list.
		Type type = new TypeToken<LinkedList<CSDocument>>(){}.getType();		
		LinkedList<CSDocument> resultList = gson.fromJson(resultJson, type);
		logger.info("End of getDocumentsList");
		return resultList;
	}

	//gets documents available in CS
	@SuppressWarnings("unchecked")
	public String getDocumentsListJSON(String requestToken, String tokenSecret,
			String consumerSecret, String osName,String[] documentClass, String[] propertyFilter,
			HashMap<String, String> searchCriteria,String location) throws CSException {
		logger.info("Start of getDocumentsListJSON");
		// documentClass and searchCriteria are dereferenced rather than null-checked, so passing
		// null throws NullPointerException instead of CSException. Empty ones are rejected.
		// propertyFilter is not checked and may be null or empty.
		if (requestToken == null || requestToken.equals("") || tokenSecret == null || tokenSecret.equals("") ||
				consumerSecret == null || consumerSecret.equals("") ||
				osName == null || osName.equals("") || 
				documentClass.length == 0 || searchCriteria.size()==0 || 
				location==null || location.equals("")) {
			logger.error("getDocumentsList#emptyValues");
			throw new CSException("getDocumentsList#emptyValues");
		}			
		CSDocumentsListJSON documentsListJSON=new CSDocumentsListJSON();
		documentsListJSON.setOsName(osName);
		documentsListJSON.setDocumentClass(documentClass);
		documentsListJSON.setPropertyFilter(propertyFilter);
		documentsListJSON.setSearchCriteria(searchCriteria);
		documentsListJSON.setLocation(location);
		Communicator comm = getCommunicator("CSGetDocumentsConfig");
		// The tokens and consumer secret travel as separate arguments; only the filled
		// CSDocumentsListJSON goes into the JSON body.
		String resultJson =comm.getDocumentsList(requestToken,tokenSecret,consumerSecret,
				gson.toJson(documentsListJSON), new String[]{"resultJson"},csGetDocumentsURL);
		logger.info("End of getDocumentsListJSON");
		return resultJson;
	}

	//gets documents from CS using query
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public LinkedList<CSDocument> getDocumentsListFromQuery(String requestToken, String tokenSecret,
			String consumerSecret, String osName, String searchQuery, String location) throws CSException {        
		logger.info("Start of getDocumentsListFromQuery");
		@SuppressWarnings("rawtypes")
		LinkedList<CSDocument> resultDocList= null;
		String resultJson = getDocumentsListFromQueryJSON(requestToken, tokenSecret,consumerSecret,
				osName,searchQuery,location);
		// The response is parsed with an ArrayList type token and copied into a LinkedList below,
		// so callers get the same list type as getDocumentsList.
		Type type = new TypeToken<ArrayList<CSDocument>>(){}.getType();	
		// A JSON null response makes fromJson return null, which fails both instanceof tests. That
		// case ends in the "not a valid list" CSException rather than a null return.
		if(gson.fromJson(resultJson, type) instanceof ArrayList){
			ArrayList<CSDocument> resultList=gson.fromJson(resultJson, type);
			resultDocList=new LinkedList(resultList);
			logger.info("getDocumentsListFromQuery#2.2.4#");
		}
		else if(gson.fromJson(resultJson, type) instanceof LinkedList){
			resultDocList=gson.fromJson(resultJson, type);
			logger.info("getDocumentsListFromQuery#1.3#");
		}
		else{
			// Reached for a null or empty response body, since Gson returns null for those.
			throw new CSException( "getDocumentsListFromQuery#result is not a valid list");
		}
		logger.info("End of getDocumentsListFromQuery");
		return resultDocList;

	}

	//gets documents from CS using query
	public String getDocumentsListFromQueryJSON(String requestToken, String tokenSecret,
			String consumerSecret, String osName, String searchQuery, String location) throws CSException {        
		logger.info("Start of getDocumentsListFromQueryJSON");
		// Unlike getDocumentsListJSON, the search criteria here are a single query string, which
		// is required and must be non-empty.
		if (requestToken == null || requestToken.equals("") || tokenSecret == null || tokenSecret.equals("") ||
				consumerSecret == null || consumerSecret.equals("") ||
				osName == null || osName.equals("") || 
				searchQuery == null || searchQuery.equals("") || 
				location==null || location.equals("")) {
			logger.error("getDocumentsListFromQuery#emptyValues");
			throw new CSException("getDocumentsListFromQuery#emptyValues");
		}			
		CSDocumentsListFromQueryJSON documentsListFromQueryJSON=new CSDocumentsListFromQueryJSON();
		documentsListFromQueryJSON.setOsName(osName);
		documentsListFromQueryJSON.setSearchQuery(searchQuery);
		documentsListFromQueryJSON.setLocation(location);
		Communicator comm=getCommunicator("CSGetDocumentsFromQueryConfig");
		// The body carries osName, searchQuery and location; the URL is fixed at construction and
		// takes no per-call path segment.
		String resultJson =comm.getDocumentsListFromQuery(requestToken, tokenSecret,
				consumerSecret,gson.toJson(documentsListFromQueryJSON), new String[]{"resultJson"},csGetDocumentsFromQueryURL);
		logger.info("End of getDocumentsListJSON");
		return resultJson;

	}

	//returns IS URL (through servlet) containing requested document 
	public String getDocumentContent(String requestToken, String tokenSecret,
			String consumerSecret, String osName, boolean downloadFlag,boolean editAnnotations,String contentLink) throws CSException {
		logger.info("Start of getDocumentContent");
		// consumerSecret is not checked here, unlike most other methods, and is passed on as
		// given.
		if(requestToken==null || requestToken.equals("") || tokenSecret==null ||
				tokenSecret.equals("") || osName==null || osName.equals("") || 
				contentLink==null || contentLink.equals("")){
			logger.error("getDocumentContent#emptyValues");
			throw new CSException("getDocumentContent#emptyValues");
		}
		CSDocumentContentJSON documentJSON = new CSDocumentContentJSON();
		documentJSON.setDownloadFlag(downloadFlag);
		documentJSON.setOsName(osName);
		// servletCall is always set true here, as in the other content methods, and the
		// Communicator is asked for the "url" field of the response.
		documentJSON.setServletCall(true);
		documentJSON.setEditAnnotations(editAnnotations);
		Communicator comm=getCommunicator("CSGetDocumentContentConfig");
		// contentLink is the request URL itself, not a configured one. Brace characters are
		// replaced with their percent-encoded forms before use; for example, ".../{ABC}" becomes
		// ".../%7BABC%7D".
		contentLink = contentLink.replace("{", "%7B");
		contentLink = contentLink.replace("}", "%7D");
		// Returns the URL string from the response rather than the document bytes;
		// getDocContentStreamBySearch shows how such a URL is then opened.
		String url = comm.getDocumentContent(requestToken,tokenSecret,  consumerSecret, gson.toJson(documentJSON), new String[]{"url"}, contentLink);			
		logger.info("End of getDocumentContent");
		return url;
	}


	//returns IS URL (through servlet) containing requested document through search value
	@Deprecated
	public String getDocContentBySearch(String requestToken,  String tokenSecret, String cSec, String osName, 
			String documentClass,boolean downloadFlag, HashMap<String, String> searchCriteria, String location) throws  CSException {
		// Delegates with editAnnotations set to false, so callers of this older form can never
		// request annotation editing.
		return getDocContentBySearch(requestToken,  tokenSecret, cSec, osName,documentClass, downloadFlag, false, searchCriteria, location);
		}

	public String getDocContentFromQuery(String requestToken, String tokenSecret, String cSec, String osName, 
			String searchQuery,boolean downloadFlag,boolean editAnnotations, String location) throws  CSException {
		logger.info("Start of getDocContentFromQuery");
		// searchQuery is not validated, so a null or empty query is sent to the service as given.
		if(requestToken==null || requestToken.equals("") || tokenSecret==null || tokenSecret.equals("") || cSec==null || 
				cSec.equals("") ||osName==null || osName.equals("") || 
				location==null || location.equals("")){
			logger.error("getDocContentFromQuery#emptyValues");
			throw new CSException("getDocContentFromQuery#emptyValues");
		}
		CSDocContentFromQueryJSON docContentFromQueryJSON=new CSDocContentFromQueryJSON();
		docContentFromQueryJSON.setDownloadFlag(downloadFlag);
		docContentFromQueryJSON.setLocation(location);
		docContentFromQueryJSON.setOsName(osName);
		docContentFromQueryJSON.setServletCall(true);		
		docContentFromQueryJSON.setSearchQuery(searchQuery);
		docContentFromQueryJSON.setEditAnnotations(editAnnotations);
		Communicator comm=getCommunicator("CSDocContentFromQueryConfig");

		// Reuses the Communicator's getDocContentBySearch transport; only the body type and the
		// query URL distinguish it from a criteria search.
		String url=comm.getDocContentBySearch(requestToken,tokenSecret, cSec,gson.toJson(docContentFromQueryJSON), new String[]{"url"},csDocContentFromQueryURL);
		logger.info("End of getDocContentFromQuery");
		return url;
	}

	public String getDocContentBySearch(String requestToken,  String tokenSecret, String cSec, String osName, 
			String documentClass,boolean downloadFlag,boolean editAnnotations, HashMap<String, String> searchCriteria, String location) throws  CSException {
		logger.info("Start of getDocContentBySearch");
		// searchCriteria is dereferenced, so null gives NullPointerException and an empty map
		// gives CSException.
		if(requestToken==null || requestToken.equals("") || tokenSecret==null || tokenSecret.equals("") || cSec==null || 
				cSec.equals("") ||osName==null || osName.equals("") || documentClass==null || 
				documentClass.equals("") || searchCriteria.size()==0 || 
				location==null || location.equals("")){
			logger.error("getDocContentBySearch#emptyValues");
			throw new CSException("getDocContentBySearch#emptyValues");
		}		
		CSDocContentBySearchJSON docContentBySearchJSON=new CSDocContentBySearchJSON();
		docContentBySearchJSON.setDocumentClass(documentClass);
		docContentBySearchJSON.setDownloadFlag(downloadFlag);
		docContentBySearchJSON.setLocation(location);
		docContentBySearchJSON.setOsName(osName);
		docContentBySearchJSON.setSearchCriteria(searchCriteria);
		// servletCall true asks the service for a servlet URL, which this method returns as-is.
		docContentBySearchJSON.setServletCall(true);
		docContentBySearchJSON.setEditAnnotations(editAnnotations);
		Communicator comm=getCommunicator("CSDocContentBySearchConfig");
		String url=comm.getDocContentBySearch(requestToken,tokenSecret, cSec,gson.toJson(docContentBySearchJSON), new String[]{"url"},csDocContentBySearchURL);
		logger.info("End of getDocContentBySearch");
		return url;
	}

	//returns requested document  
	public InputStream getDocContentStreamBySearch(String requestToken,  String tokenSecret, String cSec, String osName, 
			String documentClass, HashMap<String, String> searchCriteria, String location) throws  CSException {
		logger.info("Start of getDocContentStreamBySearch");
		// These checks match those in getDocContentBySearch, so invalid input is rejected here,
		// before any request is made.
		if(requestToken==null || requestToken.equals("") || tokenSecret==null || tokenSecret.equals("") || cSec==null || 
				cSec.equals("") ||osName==null || osName.equals("") || documentClass==null || 
				documentClass.equals("") || searchCriteria.size()==0 || 
				location==null || location.equals("")){
			logger.error("getDocContentStreamBySearch#emptyValues");
			throw new CSException("getDocContentStreamBySearch#emptyValues");
		}		
		// Download is forced on and annotation editing off, because the URL is opened directly
		// below to read the content.
		String contentUrl = getDocContentBySearch( requestToken,  tokenSecret,  cSec,  osName, 
				documentClass, true,false, searchCriteria, location);
		InputStream stream = null;
		try{
		// A malformed URL from the service throws MalformedURLException here; it is caught below
		// like any other failure.
		URL url = new URL(contentUrl);
		URLConnection conn = url.openConnection();
		// Setting doOutput does not send a body here; the connection is only read from through
		// getInputStream.
		conn.setDoOutput(true);
		stream = conn.getInputStream();
		
		}
		catch(Exception e){
			// Only the cause's message survives; its type and stack trace are dropped. On success
			// the open stream belongs to the caller, who must close it.
			throw new CSException(e.getMessage());
		}
		logger.info("End of getDocContentStreamBySearch");
		return stream;
	}

	//returns requested document object 
	public CSDocument getDocumentProperties(String requestToken, String tokenSecret, String consumerSecret, String osName, String docId, String location) throws  CSException{
		logger.info("Start of getDocumentProperties");
		String resultJson=getDocumentPropertiesJSON(requestToken,tokenSecret,consumerSecret, osName, docId, location);
		// The response must be a single JSON object; its fields map onto CSDocument by name.
		CSDocument document=gson.fromJson(resultJson, CSDocument.class);
		logger.info("End of getDocumentProperties");
		return document;
	}

	//returns requested document object in JSON format
	public String getDocumentPropertiesJSON(String requestToken, String tokenSecret, String consumerSecret, String osName, String docId, String location) throws  CSException {
		logger.info("Start of getDocumentPropertiesJSON");
		// docId is required because it becomes the last segment of the request URL.
		if(requestToken==null || requestToken.equals("") || tokenSecret==null || 
				tokenSecret.equals("") || consumerSecret==null || consumerSecret.equals("") ||
				osName==null || osName.equals("") || docId==null || docId.equals("") ||
				location==null || location.equals("")){
			logger.error("getDocumentProperties#emptyValues");
			throw new CSException("getDocumentProperties#emptyValues");
		}		
		CSDocumentPropertiesJSON getDocumentPropertiesJSON = new CSDocumentPropertiesJSON();
		getDocumentPropertiesJSON.setOsName(osName);
		getDocumentPropertiesJSON.setLocation(location);
		// The id is appended to the configured URL, e.g. a base of ".../props" and a docId of
		// "{ABC}" give ".../props/{ABC}" before the braces are encoded.
		String url = csGetDocumentPropertiesURL +"/"+docId;
		Communicator comm=getCommunicator("CSGetDocumentPropertiesConfig");
		// Encoding runs after the id is appended, so braces inside docId are covered too.
		url = url.replace("{", "%7B");
		url = url.replace("}", "%7D");
		// osName and location travel in the JSON body, while the document id travels in the URL
		// path.
		String resultJson=comm.getDocumentProperties(requestToken,tokenSecret, consumerSecret, gson.toJson(getDocumentPropertiesJSON), new String[]{"resultJson"},url);
		logger.info("End of getDocumentPropertiesJSON");
		return resultJson;
	}

	/**
	 * Kept for callers that do not pass a file name. The body's fileName is simply never set, so
	 * it is whatever CSAddDocumentJSON defaults to.
	 */
	@Deprecated
	//adds document to CS and returns document id
	public String addDocument(String requestToken, String tokenSecret,
			String consumerSecret, HashMap<String, String> propertiesValues,
			InputStream stream, String contentType, String osName,
			String docClassName, String folderPath) throws  CSException {
		logger.info("Start of addDocument");
		if(requestToken==null || requestToken.equals("") || tokenSecret==null || tokenSecret.equals("") || 
				consumerSecret==null || consumerSecret.equals("") ||
				propertiesValues.size()==0 || stream==null || contentType==null ||
				contentType.equals("") || osName==null || osName.equals("") ||
				docClassName==null || docClassName.equals("")){
			logger.error("addDocument#emptyValues");
			throw new CSException("addDocument#emptyValues");
		}
		// maxsize stays 0 when MaXContentSize is empty. A non-numeric value makes parseInt throw
		// NumberFormatException, which is not wrapped in CSException. A missing key throws
		// MissingResourceException before the null test is reached.
		int maxsize=0;
		if(getPropertyValueFromFile("MaXContentSize")!=null && !"".equalsIgnoreCase(getPropertyValueFromFile("MaXContentSize")))
		  maxsize =Integer.parseInt(getPropertyValueFromFile("MaXContentSize"));
		CSAddDocumentJSON addDocumentJSON=new CSAddDocumentJSON();
		addDocumentJSON.setDocClassName(docClassName);
		addDocumentJSON.setFolderPath(folderPath);
		addDocumentJSON.setOsName(osName);
		addDocumentJSON.setPropertiesValues(propertiesValues);
		addDocumentJSON.setContentType(contentType);
		Communicator comm=getCommunicator("CSAddDocumentConfig");
		// The stream is passed to the Communicator separately from the JSON metadata, along with
		// maxsize; folderPath is not validated and may be null.
		String resultJson=comm.addDocument(requestToken, tokenSecret,consumerSecret,gson.toJson(addDocumentJSON), new String[]{"resultJson"},stream,csAddDocumentURL,maxsize);
		logger.info("End of addDocument");
		return resultJson;
	}
	
	//adds document to CS and returns document id
	public String addDocument(String requestToken, String tokenSecret,
			String consumerSecret, HashMap<String, String> propertiesValues,
			InputStream stream, String fileName, String contentType, String osName,
			String docClassName, String folderPath) throws  CSException {
		// Same checks and flow as the older addDocument; fileName is optional here and is not
		// validated.
		logger.info("Start of addDocument");
		if(requestToken==null || requestToken.equals("") || tokenSecret==null || tokenSecret.equals("") || 
				consumerSecret==null || consumerSecret.equals("") ||
				propertiesValues.size()==0 || stream==null || contentType==null ||
				contentType.equals("") || osName==null || osName.equals("") ||
				docClassName==null || docClassName.equals("")){
			logger.error("addDocument#emptyValues");
			throw new CSException("addDocument#emptyValues");
		}
		int maxsize=0;
		if(getPropertyValueFromFile("MaXContentSize")!=null && !"".equalsIgnoreCase(getPropertyValueFromFile("MaXContentSize")))
		  maxsize =Integer.parseInt(getPropertyValueFromFile("MaXContentSize"));
		CSAddDocumentJSON addDocumentJSON=new CSAddDocumentJSON();
		addDocumentJSON.setDocClassName(docClassName);
		addDocumentJSON.setFolderPath(folderPath);
		addDocumentJSON.setOsName(osName);
		addDocumentJSON.setPropertiesValues(propertiesValues);
		addDocumentJSON.setContentType(contentType);
		// The only difference from the deprecated overload: the file name is sent in the request
		// body.
		addDocumentJSON.setFileName(fileName);
		Communicator comm=getCommunicator("CSAddDocumentConfig");
		String resultJson=comm.addDocument(requestToken, tokenSecret,consumerSecret,gson.toJson(addDocumentJSON), new String[]{"resultJson"},stream,csAddDocumentURL,maxsize);
		logger.info("End of addDocument");
		return resultJson;
	}

	//updates document properties
	public boolean updateDocumentProperties(String requestToken, String tokenSecret, String consumerSecret, String osName, String docId, HashMap<String, String> propertiesValues) throws  CSException{		        
		logger.info("Start of updateDocumentProperties");
		// propertiesValues is dereferenced, so null gives NullPointerException; an empty map gives
		// CSException.
		if(requestToken==null || requestToken.equals("") || 
				tokenSecret==null || tokenSecret.equals("") ||
				consumerSecret==null || consumerSecret.equals("") ||
				osName==null || osName.equals("") || docId==null || docId.equals("") ||
				propertiesValues.size()==0 ){
			logger.error("updateDocumentProperties#emptyValues");
			throw new CSException("updateDocumentProperties#emptyValues");
		}		
		CSUpdatePropertiesJSON updatePropertiesJSON = new CSUpdatePropertiesJSON();
		updatePropertiesJSON.setOsName(osName);
		updatePropertiesJSON.setPropertiesValues(propertiesValues);		
		// The document id is appended as a path segment, then braces are percent-encoded as in
		// getDocumentPropertiesJSON.
		String url = csUpdateDocumentPropertiesURL + "/" + docId;
		Communicator comm=getCommunicator("CSUpdateDocumentPropertiesConfig");
		url = url.replace("{", "%7B");
		url = url.replace("}", "%7D");
		String resultJson=comm.updateDocument(requestToken,tokenSecret,consumerSecret,  gson.toJson(updatePropertiesJSON), new String[]{"resultJson"}, url);
		// The response body must be a JSON boolean; for example, the text true yields true.
		boolean resultFlag = gson.fromJson(resultJson, boolean.class);	
		logger.info("End of updateDocumentProperties");
		return resultFlag;
	}

	//deletes document	
	public boolean deleteDocument(String requestToken, String tokenSecret, String consumerSecret, String osName, String docId) throws  CSException{		    
		logger.info("Start of deleteDocument");
		// Only the id and osName are needed; osName goes in the body and the id in the URL.
		if(requestToken==null || requestToken.equals("") ||
				tokenSecret==null || tokenSecret.equals("") ||
				consumerSecret==null || consumerSecret.equals("") ||
				osName==null || osName.equals("") || docId==null || docId.equals("")  ){
			logger.error("deleteDocument#emptyValues");
			throw new CSException("deleteDocument#emptyValues");
		}		
		CSDeleteDocumentJSON deleteDocumentJSON = new CSDeleteDocumentJSON();
		deleteDocumentJSON.setOsName(osName);		
		// For example, a docId of "{X}" gives a URL ending in "/%7BX%7D" after the two
		// replacements below.
		String url = csDeleteDocumetURL+"/"+docId;
		Communicator comm=getCommunicator("CSDeleteDocumetConfig");
		url = url.replace("{", "%7B");
		url = url.replace("}", "%7D");
		String resultJson=comm.deleteDocument(requestToken,tokenSecret,consumerSecret,  gson.toJson(deleteDocumentJSON), new String[]{"resultJson"}, url);
		// The service's true or false result is returned as-is; a failed transport call surfaces
		// as the Communicator's CSException instead.
		boolean resultFlag = gson.fromJson(resultJson, boolean.class);
		logger.info("End of deleteDocument");
		return resultFlag;
	}

	//get servlet URL 
	public String getCache(String requestToken, String tokenSecret, String consumerSecret, String location) throws  CSException{
		logger.info("Start of getCache");
		// The raw response is a JSON string literal, so Gson strips its quotes and unescapes it; a
		// body of "abc" in quotes becomes abc.
		String cache = getCacheJSON(requestToken, tokenSecret, consumerSecret, location);
		// A JSON null response gives a null return here rather than an exception.
		String cacheUrl = gson.fromJson(cache, String.class);
		logger.info("End of getCache");
		return cacheUrl;
	}

	//get servlet URL JSON
	public String getCacheJSON(String requestToken, String tokenSecret, String consumerSecret, String location) throws  CSException{
		logger.info("Start of getCacheJSON");
		if(requestToken==null || requestToken.equals("") ||
				tokenSecret==null || tokenSecret.equals("") ||
				consumerSecret==null || consumerSecret.equals("") ||
				location==null || location.equals("")){
			logger.error("getCache#emptyValues");
			throw new CSException("getCache#emptyValues");
		}
		CSGetCacheJSON getCacheJson = new CSGetCacheJSON();
		getCacheJson.setLocation(location);
		Communicator comm=getCommunicator("CSCacheConfig");
		String resultJson=comm.getCache(requestToken,tokenSecret,consumerSecret, gson.toJson(getCacheJson), new String[]{"resultJson"}, csGetCacheURL);
		logger.info("End of getCacheJSON");
		return resultJson;
	}

	//get servlet URL 
	public String getCacheWithStreamer(String requestToken, String tokenSecret, String consumerSecret, String location) throws  CSException{
		logger.info("Start of getCache");
		// Same parsing as getCache; only the configured URL and the timeout key differ.
		String cache = getCacheWithStreamerJSON(requestToken, tokenSecret, consumerSecret, location);
		String cacheUrl = gson.fromJson(cache, String.class);
		logger.info("End of getCache");
		return cacheUrl;
	}

	//get servlet URL JSON
	public String getCacheWithStreamerJSON(String requestToken, String tokenSecret, String consumerSecret, String location) throws  CSException{
		logger.info("Start of getCacheJSON");
		if(requestToken==null || requestToken.equals("") ||
				tokenSecret==null || tokenSecret.equals("") ||
				consumerSecret==null || consumerSecret.equals("") ||
				location==null || location.equals("")){
			logger.error("getCache#emptyValues");
			throw new CSException("getCache#emptyValues");
		}
		CSGetCacheJSON getCacheJson = new CSGetCacheJSON();
		getCacheJson.setLocation(location);
		Communicator comm=getCommunicator("CSCacheWithStreamerConfig");
		// Uses the CSCacheWithStreamerConfig timeouts and the streamer URL, but the same
		// CSGetCacheJSON body as getCacheJSON.
		String resultJson=comm.getCacheWithStreamer(requestToken,tokenSecret,consumerSecret, gson.toJson(getCacheJson), new String[]{"resultJson"}, csGetCacheWithStreamerURL);
		logger.info("End of getCacheJSON");
		return resultJson;
	}

	//get servlet URL 
	public String getCacheWithUpload(String requestToken, String tokenSecret, String consumerSecret, String location) throws  CSException{
		logger.info("Start of getCacheWithUpload");
		// Parses the JSON string response the same way as getCache.
		String cache = getCacheWithUploadJSON(requestToken, tokenSecret, consumerSecret, location);
		String cacheUrl = gson.fromJson(cache, String.class);
		logger.info("End of getCacheWithUpload");
		return cacheUrl;
	}

	//get servlet URL JSON
	public String getCacheWithUploadJSON(String requestToken, String tokenSecret, String consumerSecret, String location) throws  CSException{
		logger.info("Start of getCacheWithUploadJSON");
		if(requestToken==null || requestToken.equals("") ||
				tokenSecret==null || tokenSecret.equals("") ||
				consumerSecret==null || consumerSecret.equals("") ||
				location==null || location.equals("")){
			logger.error("getCacheWithUploadJSON#emptyValues");
			throw new CSException("getCacheWithUploadJSON#emptyValues");
		}
		CSGetCacheJSON getCacheJson = new CSGetCacheJSON();
		getCacheJson.setLocation(location);
		Communicator comm=getCommunicator("CSCacheWithUploadConfig");
		// Third variant of the cache call; the body again carries only the location.
		String resultJson=comm.getCacheWithUpload(requestToken,tokenSecret,consumerSecret, gson.toJson(getCacheJson), new String[]{"resultJson"}, csGetCacheWithUploadURL);
		logger.info("End of getCacheWithUploadJSON");
		return resultJson;
	}

	/**
	 * Only the three credential strings are validated; xmlDocument is passed straight to
	 * XMLUtil.saveToString.
	 */
	public String requestCopyDocument(String requestToken, String tokenSecret, String consumerSecret, Document xmlDocument) throws CSException {
		logger.info("Start of requestCopyDocument");
		if(requestToken == null || requestToken.equals("") ||
				tokenSecret == null || tokenSecret.equals("") ||
				consumerSecret == null || consumerSecret.equals("")){
			logger.error("requestCopyDocument#emptyValues");
			throw new CSException("requestCopyDocument#emptyValues");
		}	
		Communicator comm = getCommunicator("CSRequestCopyDocumentConfig");
		// The body is the XML document serialized to text by XMLUtil, not Gson JSON; the response
		// text is returned unparsed.
		String resultJson = comm.requestCopyDocument(requestToken, tokenSecret, consumerSecret, XMLUtil.saveToString(xmlDocument), new String[]{"resultJson"} ,csRequestCopyDocumentURL);
		logger.info("End of requestCopyDocument");
		return resultJson;		
	}

	/**
	 * The service response is parsed as XML. A body that is not well-formed surfaces as
	 * SAXException.
	 */
	public Document enquireCopyDocument(String requestToken, String tokenSecret, String consumerSecret, String requestId) throws CSException, IOException, SAXException, ParserConfigurationException {	
		// The raw text from the enquiry call goes straight into the XML parser, so an empty or
		// JSON body fails parsing here.
		String resultXML=enquireCopyDocumentJSON(requestToken,tokenSecret,consumerSecret,requestId);
		Document resultXMLDocument=XMLUtil.getDocumentFromString(resultXML);
		return resultXMLDocument;
	}

	/**
	 * requestId is required and passed to the Communicator as its own argument; no request object
	 * is built for this call.
	 */
	public String enquireCopyDocumentJSON(String requestToken, String tokenSecret, String consumerSecret, String requestId) throws CSException {	
		logger.info("Start of getCopyDocEnquiryResultJSON");
		if(requestToken == null || requestToken.equals("") || tokenSecret == null || 
				tokenSecret.equals("") || consumerSecret == null || consumerSecret.equals("") || 
				requestId == null || requestId.equals("")){
			logger.error("getCopyDocEnquiryResultJSON#emptyValues");
			throw new CSException("getCopyDocEnquiryResultJSON#emptyValues");
		}			
		Communicator comm = getCommunicator("CSEnquiryCopyDocumentConfig");
		// The response field read is resultJson, as in the JSON methods, even though
		// enquireCopyDocument treats its content as XML.
		String resultJSON = comm.enquiryCopyDocument(requestToken, tokenSecret, consumerSecret, requestId, new String[]{"resultJson"} ,csEnquiryCopyDocumentURL);
		logger.info("End of getCopyDocEnquiryResultJSON");
		// Writes the entire response body to the info log.
		logger.info(resultJSON);		
		return resultJSON;
	}

	public String versionDocument(String requestToken, String tokenSecret,
			String consumerSecret, String osName, String docId,  InputStream stream, 
			String contentType, String fileName, String folderPath, HashMap<String, String> updatePropertyValues, boolean isMajorVersion) throws CSException {
		logger.info("Start of versionDocument");
		// folderPath and updatePropertyValues are not validated and may be null; the content
		// stream, content type, docId and fileName are required.
		if(requestToken==null || requestToken.equals("") || tokenSecret==null || tokenSecret.equals("") || 
				consumerSecret==null || consumerSecret.equals("") || stream==null || contentType==null ||
				contentType.equals("") || osName==null || osName.equals("") || docId==null || 
				docId.equals("") || fileName==null || fileName.equals("")){
			logger.error("versionDocument#emptyValues");
			throw new CSException("versionDocument#emptyValues");
		}
		CSVersionDocumentJSON versionDocumentJSON=new CSVersionDocumentJSON();
		versionDocumentJSON.setOsName(osName);
		versionDocumentJSON.setDocId(docId);
		versionDocumentJSON.setContentType(contentType);
		versionDocumentJSON.setFileName(fileName);
		versionDocumentJSON.setFolderPath(folderPath);
		versionDocumentJSON.setUpdatePropertyValues(updatePropertyValues);
		// The caller's flag decides between a major and a minor version on the service side; it is
		// sent in the JSON body.
		versionDocumentJSON.setMajorVersion(isMajorVersion);
		Communicator comm=getCommunicator("CSVersionDocumentConfig");
		// As with addDocument, the content stream goes separately from the JSON metadata, but no
		// size limit argument is passed.
		String resultJson=comm.versionDocument(requestToken,tokenSecret,consumerSecret, gson.toJson(versionDocumentJSON), new String[]{"resultJson"}, stream,csVersionDocumentURL);
		logger.info("End of versionDocument");
		return resultJson;
	}

	//adds custom object to CS
	public String addcustomObject(String requestToken, String tokenSecret,
			String consumerSecret, HashMap<String, String> propertiesValues,
			String osName, String custObjClassName, String folderPath) throws  CSException {
		logger.info("Start of addcustomObject");
		// custObjClassName and folderPath are not validated; propertiesValues must be non-null and
		// non-empty.
		if(requestToken==null || requestToken.equals("") || tokenSecret==null || tokenSecret.equals("") || 
				consumerSecret==null || consumerSecret.equals("") ||
				propertiesValues.size()==0 || osName==null || osName.equals("")){
			logger.error("addcustomObject#emptyValues");
			throw new CSException("addcustomObject#emptyValues");
		}
		CSAddCustomObjJSON addcustObjJSON=new CSAddCustomObjJSON();
		// Logs the class name, folder path, osName and target URL at info level before the call.
		logger.info("custObjClassName :: "+custObjClassName+" :: "+folderPath+" :: "+osName+" :: :: "+csAddCustomObjectURL);
		addcustObjJSON.setCustObjClassName(custObjClassName);
		addcustObjJSON.setFolderPath(folderPath);
		addcustObjJSON.setOsName(osName);
		addcustObjJSON.setPropertiesValues(propertiesValues);
		Communicator comm=getCommunicator("CSAddCustomObjectConfig");
		// The raw response string is returned without parsing.
		String resultJson=comm.addCustomObject(requestToken, tokenSecret,consumerSecret,gson.toJson(addcustObjJSON), new String[]{"resultJson"},csAddCustomObjectURL);
		logger.info("End of addcustomObject");
		return resultJson;
	}

	//returns the next BPF case id
	public String getNextBPFCaseID(String requestToken, String tokenSecret,
			String consumerSecret, String osName) throws  CSException {
		// The log lines and the exception message reuse the addcustomObject label, so output from
		// this method appears under that name.
		logger.info("Start of addcustomObject");
		if(requestToken==null || requestToken.equals("") || tokenSecret==null || tokenSecret.equals("") || 
				consumerSecret==null || consumerSecret.equals("") || osName==null || osName.equals("") ){
			logger.error("addcustomObject#emptyValues");
			throw new CSException("addcustomObject#emptyValues");
		}
		CSGetNextBPFCaseIdJSON getNextCaseIDJSON=new CSGetNextBPFCaseIdJSON();
		getNextCaseIDJSON.setOsName(osName);
		Communicator comm=getCommunicator("CSGetNextBPFCaseIDConfig");
		String resultJson=comm.getNextBPFCaseID(requestToken, tokenSecret,consumerSecret,gson.toJson(getNextCaseIDJSON), new String[]{"resultJson"},csGetNextBPFCaseIDURL);
		logger.info("End of addcustomObject");
		return resultJson;
	}

	//updates custom object properties
	public boolean updateCustomObjectProperties(String requestToken, String tokenSecret, String consumerSecret, String osName, String customObjId, HashMap<String, String> propertiesValues) throws  CSException{		        
		logger.info("Start of updateCustomObjectProperties");
		// Same checks as updateDocumentProperties, with customObjId in place of docId.
		if(requestToken==null || requestToken.equals("") || 
				tokenSecret==null || tokenSecret.equals("") ||
				consumerSecret==null || consumerSecret.equals("") ||
				osName==null || osName.equals("") || customObjId==null || customObjId.equals("") ||
				propertiesValues.size()==0 ){
			logger.error("updateCustomObjectProperties#emptyValues");
			throw new CSException("updateCustomObjectProperties#emptyValues");
		}		
		CSUpdatePropertiesJSON updatePropertiesJSON = new CSUpdatePropertiesJSON();
		updatePropertiesJSON.setOsName(osName);
		updatePropertiesJSON.setPropertiesValues(propertiesValues);		
		// The object id becomes a path segment and braces are then percent-encoded, as for
		// documents.
		String url = csUpdateCustomObjectURL + "/" + customObjId;
		Communicator comm=getCommunicator("CSUpdateCustomObjectConfig");
		url = url.replace("{", "%7B");
		url = url.replace("}", "%7D");
		String resultJson=comm.updateCustomObject(requestToken,tokenSecret,consumerSecret,  gson.toJson(updatePropertiesJSON), new String[]{"resultJson"}, url);
		// The response must be a JSON boolean, parsed as in updateDocumentProperties.
		boolean resultFlag = gson.fromJson(resultJson, boolean.class);	
		logger.info("End of updateCustomObjectProperties");
		return resultFlag;
	}

	/**
	 * Validates, sends and parses in one method, with no separate JSON-returning companion.
	 */
	public LinkedList<CSDocument> getDocumentVersions(String requestToken, String tokenSecret,
			String consumerSecret, String osName, String docId,String propertyFilter[], String location) throws CSException{		           
		logger.info("Start of getDocumentVersions");
		// propertyFilter is not checked and may be null or empty; docId travels in the JSON body
		// here, not in the URL.
		if(requestToken == null || requestToken.equals("") || tokenSecret == null || tokenSecret.equals("") ||
				consumerSecret == null || consumerSecret.equals("") ||
				osName == null || osName.equals("") || docId == null || docId.equals("") ||
				location == null || location.equals("")) {
			logger.error("getDocumentsList#emptyValues");
			throw new CSException("getDocumentVersions#emptyValues");
		}			
		CSDocumentVersionsJSON docVersionsJSON=new CSDocumentVersionsJSON();
		docVersionsJSON.setDocId(docId);
		docVersionsJSON.setOsName(osName);
		docVersionsJSON.setPropertyFilter(propertyFilter);
		docVersionsJSON.setLocation(location);
		Communicator comm=getCommunicator("CSGetDocumentVersionsConfig");
		String resultJson =comm.getDocumentVersions(requestToken,tokenSecret,consumerSecret,gson.toJson(docVersionsJSON), new String[]{"resultJson"},csGetDocumentVersionsURL);
		Type type = new TypeToken<LinkedList<CSDocument>>(){}.getType();		
		// A JSON array response becomes a LinkedList of CSDocument, one per version; an empty
		// array gives an empty list.
		LinkedList<CSDocument> resultList = gson.fromJson(resultJson, type);
		logger.info("End of getDocumentVersions");
		return resultList;
	}

}
