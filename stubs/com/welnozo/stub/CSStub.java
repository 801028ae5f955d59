/*
 * Stand-in for the CS service, used only by the example and the tests: no real CS service can be
 * had here. It answers the calls that Communicator makes, checks their OAuth signatures, and
 * computes every answer from what it was sent and what it holds in memory.
 */
package com.welnozo.stub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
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
import com.welnozo.jsonpojo.CSErrorJSON;
import com.welnozo.jsonpojo.CSGetCacheJSON;
import com.welnozo.jsonpojo.CSGetNextBPFCaseIdJSON;
import com.welnozo.jsonpojo.CSSignInJSON;
import com.welnozo.jsonpojo.CSUpdatePropertiesJSON;
import com.welnozo.jsonpojo.CSVersionDocumentJSON;
import com.welnozo.util.CSUtil;
import com.welnozo.util.XMLUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import net.oauth.OAuth;
import net.oauth.OAuthAccessor;
import net.oauth.OAuthConsumer;
import net.oauth.OAuthMessage;
import net.oauth.SimpleOAuthValidator;

import org.apache.log4j.Logger;

public class CSStub {

	private static final Logger logger = Logger.getLogger(CSStub.class);

	private static final Pattern QUERY = Pattern.compile("(?is)SELECT\\s+.+?\\s+FROM\\s+(\\w+)(?:\\s+WHERE\\s+(.+))?");

	private static final Pattern CONDITION = Pattern.compile("(?s)\\s*(\\w+)\\s*=\\s*'([^']*)'\\s*");

	private final Gson gson = new Gson();

	private final HttpServer server;

	//path prefix of CSBaseURL, e.g. /cs
	private final String prefix;

	//sign-in sessions by request token: token secret, consumer secret, bankId
	private final Map<String, String[]> sessions = new HashMap<String, String[]>();

	//every stored version of every document, by id, oldest first
	private final Map<String, Stored> documents = new LinkedHashMap<String, Stored>();

	private final Map<String, CSAddCustomObjJSON> customObjects = new HashMap<String, CSAddCustomObjJSON>();

	private final Map<String, Integer> caseCounters = new HashMap<String, Integer>();

	//copy requests by request id, as the XML text of their root element
	private final Map<String, String> copyRequests = new HashMap<String, String>();

	//a document version with what CSDocument does not hold
	private static class Stored {
		CSDocument document;
		byte[] content;
		String folderPath;
	}

	//an answer the service sends with status 666
	private static class ServiceError extends Exception {
		private static final long serialVersionUID = 1L;

		ServiceError(String message) {
			super(message);
		}
	}

	//starts the stub on localhost at the given port (0: any free one) under the CSBaseURL path
	public CSStub(int port) throws IOException {
		prefix = new URL(ResourceBundle.getBundle("CSClientConnection").getString("CSBaseURL")).getPath();
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext(prefix + "/", exchange -> {
			try {
				handle(exchange);
			} catch (Exception e) {
				logger.error("CSStub#Exception: " + e);
				exchange.sendResponseHeaders(500, -1);
			} finally {
				exchange.close();
			}
		});
		server.start();
	}

	public String getBaseURL() {
		return "http://localhost:" + server.getAddress().getPort() + prefix;
	}

	public void stop() {
		server.stop(0);
	}

	//starts the stub on the port given, else on the port of CSBaseURL
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0])
				: new URL(ResourceBundle.getBundle("CSClientConnection").getString("CSBaseURL")).getPort();
		System.out.println("CS stub listening on " + new CSStub(port).getBaseURL());
	}

	private void handle(HttpExchange exchange) throws Exception {
		String path = exchange.getRequestURI().getRawPath().substring(prefix.length() + 1);
		String operation = path.split("/")[0];
		String id = path.contains("/") ? OAuth.decodePercent(path.substring(path.indexOf('/') + 1)) : null;
		String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
		String base = host + prefix;
		if (operation.equals("content")) {
			// the servlet that serves stored bytes, opened without OAuth
			Stored stored = documents.get(id);
			if (stored == null) {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			exchange.getResponseHeaders().set("Content-Type", stored.document.getMimeType());
			exchange.sendResponseHeaders(200, stored.content.length);
			exchange.getResponseBody().write(stored.content);
			return;
		}
		List<OAuth.Parameter> parameters = OAuth.decodeForm(exchange.getRequestURI().getRawQuery());
		if (exchange.getRequestMethod().equals("POST")) {
			parameters.addAll(OAuth.decodeForm(new String(exchange.getRequestBody().readAllBytes(), "UTF-8")));
		}
		OAuthMessage message = new OAuthMessage(exchange.getRequestMethod(),
				host + exchange.getRequestURI().getRawPath(), parameters);
		String name = "resultJson";
		String answer;
		int status = 200;
		try {
			String json = message.getParameter("jsonString");
			if (operation.equals("signIn")) {
				answer = signIn(message, gson.fromJson(json, CSSignInJSON.class));
			} else {
				verify(message);
				if (operation.equals("getDocumentContent") || operation.equals("docContentBySearch")
						|| operation.equals("docContentFromQuery")) {
					name = "url";
				}
				answer = answer(operation, id, json, message.getParameter("docContent"), base);
			}
		} catch (ServiceError e) {
			CSErrorJSON error = new CSErrorJSON();
			error.setErrorMessage(e.getMessage());
			name = "errorJson";
			answer = gson.toJson(error);
			status = 666;
		}
		byte[] body = OAuth.formEncode(Arrays.asList(new OAuth.Parameter(name, answer))).getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", OAuth.FORM_ENCODED);
		exchange.sendResponseHeaders(status, body.length);
		exchange.getResponseBody().write(body);
	}

	//checks the signature with the consumer secret sent and issues a new request token
	private String signIn(OAuthMessage message, CSSignInJSON signIn) throws Exception {
		validate(message, signIn.getConsumerSecret(), null);
		String token = UUID.randomUUID().toString();
		String tokenSecret = UUID.randomUUID().toString();
		sessions.put(token, new String[] { tokenSecret, signIn.getConsumerSecret(), signIn.getBankId() });
		Map<String, String> user = new LinkedHashMap<String, String>();
		user.put("requestToken", token);
		user.put("tokenSecret", tokenSecret);
		user.put("bankId", signIn.getBankId());
		return gson.toJson(user);
	}

	//checks the signature with the secrets kept at sign-in for the request's token
	private void verify(OAuthMessage message) throws Exception {
		String[] session = sessions.get(message.getParameter("oauth_token"));
		if (session == null) {
			throw new ServiceError("Unknown request token");
		}
		validate(message, session[1], session[0]);
	}

	private void validate(OAuthMessage message, String consumerSecret, String tokenSecret) throws Exception {
		OAuthAccessor accessor = new OAuthAccessor(new OAuthConsumer(null, message.getParameter("oauth_consumer_key"), consumerSecret, null));
		accessor.tokenSecret = tokenSecret;
		try {
			new SimpleOAuthValidator().validateMessage(message, accessor);
		} catch (Exception e) {
			throw new ServiceError("Invalid OAuth signature: " + e.getMessage());
		}
	}

	private String answer(String operation, String id, String json, String docContent, String base) throws Exception {
		switch (operation) {
		case "getDocuments": {
			CSDocumentsListJSON request = gson.fromJson(json, CSDocumentsListJSON.class);
			List<CSDocument> found = new ArrayList<CSDocument>();
			for (String docClass : request.getDocumentClass()) {
				for (Stored stored : search(request.getOsName(), docClass, request.getSearchCriteria())) {
					found.add(filtered(stored.document, request.getPropertyFilter()));
				}
			}
			return gson.toJson(found);
		}
		case "getDocumentsFromQuery": {
			CSDocumentsListFromQueryJSON request = gson.fromJson(json, CSDocumentsListFromQueryJSON.class);
			List<CSDocument> found = new ArrayList<CSDocument>();
			for (Stored stored : query(request.getOsName(), request.getSearchQuery())) {
				found.add(stored.document);
			}
			return gson.toJson(found);
		}
		case "getDocumentContent":
			return contentURL(base, find(gson.fromJson(json, CSDocumentContentJSON.class).getOsName(), id));
		case "docContentBySearch": {
			CSDocContentBySearchJSON request = gson.fromJson(json, CSDocContentBySearchJSON.class);
			return contentURL(base, first(search(request.getOsName(), request.getDocumentClass(), request.getSearchCriteria())));
		}
		case "docContentFromQuery": {
			CSDocContentFromQueryJSON request = gson.fromJson(json, CSDocContentFromQueryJSON.class);
			return contentURL(base, first(query(request.getOsName(), request.getSearchQuery())));
		}
		case "getDocumentProperties":
			return gson.toJson(find(gson.fromJson(json, CSDocumentPropertiesJSON.class).getOsName(), id).document);
		case "addDocument": {
			CSAddDocumentJSON request = gson.fromJson(json, CSAddDocumentJSON.class);
			Stored stored = new Stored();
			stored.document = new CSDocument();
			stored.document.setVersionSeriesId(newId());
			stored.document.setDocClassName(request.getDocClassName());
			stored.document.setOsName(request.getOsName());
			stored.document.setPropertyValues(request.getPropertiesValues());
			stored.document.setVersionNumber("1.0");
			stored.folderPath = request.getFolderPath();
			return store(stored, docContent, request.getContentType(), request.getFileName(), base);
		}
		case "updateDocumentProperties": {
			CSUpdatePropertiesJSON request = gson.fromJson(json, CSUpdatePropertiesJSON.class);
			find(request.getOsName(), id).document.getPropertyValues().putAll(request.getPropertiesValues());
			return "true";
		}
		case "deleteDocumet":
			documents.remove(find(gson.fromJson(json, CSDeleteDocumentJSON.class).getOsName(), id).document.getId());
			return "true";
		case "cache":
		case "cacheWithStreamer":
		case "cacheWithUpload":
			return gson.toJson(base + "/" + operation + "Servlet/"
					+ OAuth.percentEncode(gson.fromJson(json, CSGetCacheJSON.class).getLocation()));
		case "requestCopyDocument": {
			org.w3c.dom.Document xml;
			try {
				xml = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(json.getBytes("UTF-8")));
			} catch (Exception e) {
				throw new ServiceError("Malformed copy request: " + e.getMessage());
			}
			String requestId = "CR-" + UUID.randomUUID();
			copyRequests.put(requestId, XMLUtil.saveToString(xml).replaceFirst("^<\\?xml[^>]*\\?>", ""));
			return requestId;
		}
		case "enquiryCopyDocument": {
			String request = copyRequests.get(json);
			if (request == null) {
				throw new ServiceError("Unknown copy request " + json);
			}
			return "<copyRequestStatus><requestId>" + json + "</requestId><status>Queued</status>" + request
					+ "</copyRequestStatus>";
		}
		case "versionDocument": {
			CSVersionDocumentJSON request = gson.fromJson(json, CSVersionDocumentJSON.class);
			Stored current = series(find(request.getOsName(), request.getDocId())).get(0);
			String[] version = current.document.getVersionNumber().split("\\.");
			Stored stored = new Stored();
			stored.document = gson.fromJson(gson.toJson(current.document), CSDocument.class);
			if (request.getUpdatePropertyValues() != null) {
				stored.document.getPropertyValues().putAll(request.getUpdatePropertyValues());
			}
			stored.document.setVersionNumber(request.isMajorVersion() ? (Integer.parseInt(version[0]) + 1) + ".0"
					: version[0] + "." + (Integer.parseInt(version[1]) + 1));
			stored.folderPath = request.getFolderPath() != null ? request.getFolderPath() : current.folderPath;
			current.document.setCurrentVersion(false);
			current.document.setVersionStatus("Superseded");
			return store(stored, docContent, request.getContentType(), request.getFileName(), base);
		}
		case "getDocumentVersions": {
			CSDocumentVersionsJSON request = gson.fromJson(json, CSDocumentVersionsJSON.class);
			List<CSDocument> versions = new ArrayList<CSDocument>();
			for (Stored stored : series(find(request.getOsName(), request.getDocId()))) {
				versions.add(filtered(stored.document, request.getPropertyFilter()));
			}
			return gson.toJson(versions);
		}
		case "addCustomObject": {
			String objectId = newId();
			customObjects.put(objectId, gson.fromJson(json, CSAddCustomObjJSON.class));
			return objectId;
		}
		case "updateCustomObject": {
			CSUpdatePropertiesJSON request = gson.fromJson(json, CSUpdatePropertiesJSON.class);
			CSAddCustomObjJSON customObject = customObjects.get(id);
			if (customObject == null || !customObject.getOsName().equals(request.getOsName())) {
				throw new ServiceError("Custom object " + id + " not found");
			}
			customObject.getPropertiesValues().putAll(request.getPropertiesValues());
			return "true";
		}
		case "getNextBPFCaseID": {
			String osName = gson.fromJson(json, CSGetNextBPFCaseIdJSON.class).getOsName();
			Integer next = caseCounters.containsKey(osName) ? caseCounters.get(osName) + 1 : 1;
			caseCounters.put(osName, next);
			return next.toString();
		}
		default:
			throw new ServiceError("Unknown operation " + operation);
		}
	}

	//keeps a new current version with the given content and answers its id
	private String store(Stored stored, String docContent, String contentType, String fileName, String base) {
		String docId = newId();
		stored.content = Base64.getMimeDecoder().decode(docContent);
		stored.document.setId(docId);
		stored.document.setDocumentTitle(fileName);
		stored.document.setMimeType(contentType);
		stored.document.setDateCreated(CSUtil.getStringOfDate(new Date()));
		stored.document.setContentSize(String.valueOf(stored.content.length));
		stored.document.setContentLink(base + "/getDocumentContent/" + docId);
		stored.document.setVersionStatus("Released");
		stored.document.setCurrentVersion(true);
		documents.put(docId, stored);
		return docId;
	}

	private Stored find(String osName, String docId) throws ServiceError {
		Stored stored = documents.get(docId);
		if (stored == null || !stored.document.getOsName().equals(osName)) {
			throw new ServiceError("Document " + docId + " not found");
		}
		return stored;
	}

	//every version of the document's series, newest first
	private List<Stored> series(Stored member) {
		LinkedList<Stored> versions = new LinkedList<Stored>();
		for (Stored stored : documents.values()) {
			if (stored.document.getVersionSeriesId().equals(member.document.getVersionSeriesId())) {
				versions.addFirst(stored);
			}
		}
		return versions;
	}

	//current versions of the class in the object store whose properties equal every criterion
	private List<Stored> search(String osName, String docClass, Map<String, String> criteria) {
		List<Stored> found = new ArrayList<Stored>();
		for (Stored stored : documents.values()) {
			CSDocument document = stored.document;
			if (document.get_isCurrentVersion() && document.getOsName().equals(osName)
					&& document.getDocClassName().equals(docClass)
					&& document.getPropertyValues().entrySet().containsAll(criteria.entrySet())) {
				found.add(stored);
			}
		}
		return found;
	}

	//SELECT ... FROM <class> [WHERE <property> = '<value>' [AND ...]]
	private List<Stored> query(String osName, String searchQuery) throws ServiceError {
		Matcher matcher = QUERY.matcher(searchQuery == null ? "" : searchQuery.trim());
		if (!matcher.matches()) {
			throw new ServiceError("Invalid query: " + searchQuery);
		}
		Map<String, String> criteria = new HashMap<String, String>();
		if (matcher.group(2) != null) {
			for (String condition : matcher.group(2).split("(?i)\\s+AND\\s+")) {
				Matcher pair = CONDITION.matcher(condition);
				if (!pair.matches()) {
					throw new ServiceError("Invalid query condition: " + condition);
				}
				criteria.put(pair.group(1), pair.group(2));
			}
		}
		return search(osName, matcher.group(1), criteria);
	}

	private Stored first(List<Stored> found) throws ServiceError {
		if (found.isEmpty()) {
			throw new ServiceError("No document matches");
		}
		return found.get(0);
	}

	private String contentURL(String base, Stored stored) {
		return base + "/content/" + OAuth.percentEncode(stored.document.getId());
	}

	//a copy of the document holding only the filtered property values
	private CSDocument filtered(CSDocument document, String[] propertyFilter) {
		CSDocument copy = gson.fromJson(gson.toJson(document), CSDocument.class);
		if (propertyFilter != null) {
			copy.getPropertyValues().keySet().retainAll(Arrays.asList(propertyFilter));
		}
		return copy;
	}

	private String newId() {
		return "{" + UUID.randomUUID().toString().toUpperCase() + "}";
	}
}
