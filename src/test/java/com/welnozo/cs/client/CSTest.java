/*
 * signIn starts one CSStub on a free port, points a CS at its base URL and signs in once, and
 * every test then reuses the static token pair together with SECRET. So signIn has to run before
 * any test, and stop shuts the server down after all of them. Each test makes its own data through
 * addInvoice, which gives every invoice a random Case value; searching by Case therefore finds
 * only that test's document, even though all tests write to one running service. Content checks
 * open the URLs CS answers and compare the bytes read, and failure checks compare CSException
 * messages.
 */
package com.welnozo.cs.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welnozo.exception.CSException;
import com.welnozo.jsonpojo.CSDocument;
import com.welnozo.stub.CSStub;
import com.welnozo.util.CSUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Random;
import java.util.UUID;
import java.util.stream.IntStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Every public call of the library, made through CS against the stand-in CS service.
 */
public class CSTest {

	/**
	 * It is passed to requestToken and again to every later call beside the token pair.
	 */
	private static final String SECRET = "consumer-secret";
	private static final String OS = "OS1";
	private static final String LOCATION = "HQ";

	private static CSStub stub;
	private static CS cs;
	private static String token;
	private static String tokenSecret;

	@BeforeClass
	public static void signIn() throws Exception {
		stub = new CSStub(0);
		// The CS is built from getBaseURL because the real port is known only after the server has
		// started on port 0.
		cs = new CS(stub.getBaseURL());
		// The consumer key and bank id are arbitrary; signInGivesTokenAndSecret signs in again
		// with BANK2 to check that the bank id comes back.
		HashMap<String, String> user = cs.requestToken("consumer-key", SECRET, "BANK1");
		token = user.get("requestToken");
		tokenSecret = user.get("tokenSecret");
	}

	@AfterClass
	public static void stop() {
		stub.stop();
	}

	//adds a document of class Invoice whose Case property is unique, and answers that property
	private static HashMap<String, String> addInvoice(byte[] content) throws CSException {
		HashMap<String, String> properties = new HashMap<String, String>();
		// A fresh UUID per call makes Case unique, so criteria holding only Case match exactly one
		// document across all tests.
		properties.put("Case", UUID.randomUUID().toString());
		// The value 42 is relied on by caseQuery and documentProperties.
		properties.put("Amount", "42");
		// A copy is sent, so the id entry put into this map afterwards can never reach the stored
		// properties; the map answered holds Case, Amount and id.
		properties.put("id", cs.addDocument(token, tokenSecret, SECRET, new HashMap<String, String>(properties),
				new ByteArrayInputStream(content), "invoice.txt", "text/plain", OS, "Invoice", "/Invoices"));
		return properties;
	}

	/**
	 * Reads the whole stream and closes it in finally, even when reading throws.
	 */
	private static byte[] read(InputStream stream) throws Exception {
		try {
			return stream.readAllBytes();
		} finally {
			stream.close();
		}
	}

	private static HashMap<String, String> caseOf(HashMap<String, String> invoice) {
		// The singleton map is copied because CS takes a HashMap, and Collections.singletonMap is
		// neither a HashMap nor modifiable.
		return new HashMap<String, String>(Collections.singletonMap("Case", invoice.get("Case")));
	}

	private static String caseQuery(HashMap<String, String> invoice) {
		// The Case value is quoted in the query text, and a UUID contains no quote character, so
		// the literal stays whole.
		return "SELECT * FROM Invoice WHERE Case = '" + invoice.get("Case") + "' AND Amount = '42'";
	}

	@Test
	public void signInGivesTokenAndSecret() throws Exception {
		assertFalse(token.isEmpty());
		assertFalse(tokenSecret.isEmpty());
		assertTrue(cs.requestTokenJSON("consumer-key", SECRET, "BANK2").contains("\"bankId\":\"BANK2\""));
	}

	@Test
	public void documentsListMatchesCriteriaAndFiltersProperties() throws Exception {
		HashMap<String, String> invoice = addInvoice("a".getBytes());
		// A second invoice with another Case is added only so that the criteria must exclude it,
		// leaving exactly one match.
		addInvoice("b".getBytes());
		LinkedList<CSDocument> found = cs.getDocumentsList(token, tokenSecret, SECRET, OS, new String[] { "Invoice" },
				new String[] { "Case" }, caseOf(invoice), LOCATION);
		assertEquals(1, found.size());
		assertEquals(invoice.get("id"), found.get(0).getId());
		assertEquals(caseOf(invoice), found.get(0).getPropertyValues());
		// The JSON variant is called with a null filter and is checked only for the id in its raw
		// text.
		assertTrue(cs.getDocumentsListJSON(token, tokenSecret, SECRET, OS, new String[] { "Invoice" }, null,
				caseOf(invoice), LOCATION).contains(invoice.get("id")));
	}

	@Test
	public void documentsListFromQuery() throws Exception {
		HashMap<String, String> invoice = addInvoice("a".getBytes());
		LinkedList<CSDocument> found = cs.getDocumentsListFromQuery(token, tokenSecret, SECRET, OS, caseQuery(invoice), LOCATION);
		assertEquals(1, found.size());
		assertEquals(invoice.get("id"), found.get(0).getId());
		assertTrue(cs.getDocumentsListFromQueryJSON(token, tokenSecret, SECRET, OS, caseQuery(invoice), LOCATION)
				.contains(invoice.get("id")));
	}

	@Test
	public void documentContentURLServesTheContent() throws Exception {
		HashMap<String, String> invoice = addInvoice("content".getBytes());
		CSDocument document = cs.getDocumentProperties(token, tokenSecret, SECRET, OS, invoice.get("id"), LOCATION);
		// The URL is opened with a plain URL.openStream, with no OAuth parameters, and must give
		// back the stored bytes.
		String url = cs.getDocumentContent(token, tokenSecret, SECRET, OS, true, false, document.getContentLink());
		assertArrayEquals("content".getBytes(), read(new URL(url).openStream()));
	}

	@Test
	public void docContentBySearchBothOverloads() throws Exception {
		HashMap<String, String> invoice = addInvoice("searched".getBytes());
		String url = cs.getDocContentBySearch(token, tokenSecret, SECRET, OS, "Invoice", true, false, caseOf(invoice), LOCATION);
		assertArrayEquals("searched".getBytes(), read(new URL(url).openStream()));
		// The overload without one of the two booleans must give the same URL for the same
		// criteria.
		assertEquals(url, cs.getDocContentBySearch(token, tokenSecret, SECRET, OS, "Invoice", true, caseOf(invoice), LOCATION));
	}

	@Test
	public void docContentFromQuery() throws Exception {
		HashMap<String, String> invoice = addInvoice("queried".getBytes());
		String url = cs.getDocContentFromQuery(token, tokenSecret, SECRET, OS, caseQuery(invoice), true, false, LOCATION);
		assertArrayEquals("queried".getBytes(), read(new URL(url).openStream()));
	}

	@Test
	public void docContentStreamBySearchGivesTheStoredBytes() throws Exception {
		byte[] content = new byte[3000];
		// 3000 seeded random bytes make a repeatable payload that includes non-text byte values,
		// so any damage on the way in or out shows up.
		new Random(7).nextBytes(content);
		HashMap<String, String> invoice = addInvoice(content);
		assertArrayEquals(content, read(cs.getDocContentStreamBySearch(token, tokenSecret, SECRET, OS, "Invoice",
				caseOf(invoice), LOCATION)));
	}

	@Test
	public void documentProperties() throws Exception {
		HashMap<String, String> invoice = addInvoice("abc".getBytes());
		CSDocument document = cs.getDocumentProperties(token, tokenSecret, SECRET, OS, invoice.get("id"), LOCATION);
		assertEquals("Invoice", document.getDocClassName());
		assertEquals("text/plain", document.getMimeType());
		// The content "abc" is three bytes, and the size comes back as the text "3".
		assertEquals("3", document.getContentSize());
		assertEquals("42", document.getPropertyValues().get("Amount"));
		assertTrue(cs.getDocumentPropertiesJSON(token, tokenSecret, SECRET, OS, invoice.get("id"), LOCATION)
				.contains(invoice.get("Case")));
	}

	@Test
	public void addDocumentBothOverloadsAndSizeLimit() throws Exception {
		// The overload without a file name is deprecated; the annotation on the local declaration
		// silences only that warning.
		@SuppressWarnings("deprecation")
		String id = cs.addDocument(token, tokenSecret, SECRET, new HashMap<String, String>(Collections.singletonMap("A", "1")),
				new ByteArrayInputStream("old".getBytes()), "text/plain", OS, "Memo", "/Memos");
		assertEquals("Memo", cs.getDocumentProperties(token, tokenSecret, SECRET, OS, id, LOCATION).getDocClassName());
		// 64*1024+1023 = 66559 bytes still passes and 65*1024 = 66560 bytes fails, so these are
		// the last size accepted and the first size refused by the 64KB limit, whose message
		// reports 65KB.
		assertTrue(addInvoice(new byte[64 * 1024 + 1023]).get("id").startsWith("{"));
		try {
			addInvoice(new byte[65 * 1024]);
			fail();
		} catch (CSException e) {
			// The message is also given as the assertion text, so a failure shows what actually
			// came back.
			assertTrue(e.getMessage(), e.getMessage().contains("(65KB)exceeds the configured maximum (64KB)"));
		}
	}

	@Test
	public void updateDocumentPropertiesIsReadBack() throws Exception {
		HashMap<String, String> invoice = addInvoice("a".getBytes());
		assertTrue(cs.updateDocumentProperties(token, tokenSecret, SECRET, OS, invoice.get("id"),
				new HashMap<String, String>(Collections.singletonMap("Amount", "43"))));
		CSDocument document = cs.getDocumentProperties(token, tokenSecret, SECRET, OS, invoice.get("id"), LOCATION);
		assertEquals("43", document.getPropertyValues().get("Amount"));
		// Case keeps its value after only Amount was sent, so the update merges with the stored
		// properties rather than replacing them.
		assertEquals(invoice.get("Case"), document.getPropertyValues().get("Case"));
	}

	@Test
	public void deletedDocumentIsGone() throws Exception {
		HashMap<String, String> invoice = addInvoice("a".getBytes());
		assertTrue(cs.deleteDocument(token, tokenSecret, SECRET, OS, invoice.get("id")));
		// After the delete, the search by Case finds nothing, and fetching properties by id fails
		// with the not-found message.
		assertTrue(cs.getDocumentsList(token, tokenSecret, SECRET, OS, new String[] { "Invoice" }, null, caseOf(invoice),
				LOCATION).isEmpty());
		try {
			cs.getDocumentProperties(token, tokenSecret, SECRET, OS, invoice.get("id"), LOCATION);
			fail();
		} catch (CSException e) {
			assertEquals("Document " + invoice.get("id") + " not found", e.getMessage());
		}
	}

	@Test
	public void cacheURL() throws Exception {
		String url = cs.getCache(token, tokenSecret, SECRET, LOCATION);
		assertTrue(url, url.startsWith(stub.getBaseURL()) && url.endsWith(LOCATION));
		// The JSON variant answers the same URL as a JSON string literal, quotes included.
		assertEquals("\"" + url + "\"", cs.getCacheJSON(token, tokenSecret, SECRET, LOCATION));
	}

	@Test
	public void cacheWithStreamerURL() throws Exception {
		String url = cs.getCacheWithStreamer(token, tokenSecret, SECRET, LOCATION);
		assertTrue(url, url.startsWith(stub.getBaseURL()) && url.endsWith(LOCATION));
		// The streamer URL must differ from the plain cache URL for the same location, and the
		// upload URL must in turn differ from the streamer URL.
		assertNotEquals(cs.getCache(token, tokenSecret, SECRET, LOCATION), url);
		assertEquals("\"" + url + "\"", cs.getCacheWithStreamerJSON(token, tokenSecret, SECRET, LOCATION));
	}

	@Test
	public void cacheWithUploadURL() throws Exception {
		String url = cs.getCacheWithUpload(token, tokenSecret, SECRET, LOCATION);
		assertTrue(url, url.startsWith(stub.getBaseURL()) && url.endsWith(LOCATION));
		assertNotEquals(cs.getCacheWithStreamer(token, tokenSecret, SECRET, LOCATION), url);
		assertEquals("\"" + url + "\"", cs.getCacheWithUploadJSON(token, tokenSecret, SECRET, LOCATION));
	}

	@Test
	public void copyDocumentRequestAndEnquiry() throws Exception {
		Document request = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element copy = request.createElement("copyDocument");
		copy.setAttribute("docId", "{D1}");
		// The request is the single element <copyDocument docId="{D1}"/>.
		request.appendChild(copy);
		String requestId = cs.requestCopyDocument(token, tokenSecret, SECRET, request);
		assertFalse(requestId.isEmpty());
		Document status = cs.enquireCopyDocument(token, tokenSecret, SECRET, requestId);
		// The status document must echo the request id and hold the copyDocument element sent,
		// attribute included.
		assertEquals(requestId, status.getElementsByTagName("requestId").item(0).getTextContent());
		assertEquals("{D1}", ((Element) status.getElementsByTagName("copyDocument").item(0)).getAttribute("docId"));
		assertTrue(cs.enquireCopyDocumentJSON(token, tokenSecret, SECRET, requestId).contains(requestId));
	}

	@Test
	public void versionsFollowMajorAndMinorNewestFirst() throws Exception {
		HashMap<String, String> invoice = addInvoice("v1".getBytes());
		// The minor version is made from the first id and the major version from the minor's id,
		// so the numbers run 1.0, then 1.1, then 2.0.
		String minor = cs.versionDocument(token, tokenSecret, SECRET, OS, invoice.get("id"), new ByteArrayInputStream("v2".getBytes()),
				"text/plain", "v2.txt", null, new HashMap<String, String>(Collections.singletonMap("Amount", "50")), false);
		String major = cs.versionDocument(token, tokenSecret, SECRET, OS, minor, new ByteArrayInputStream("v3".getBytes()),
				"text/plain", "v3.txt", null, null, true);
		// The versions are listed by the first id and must still include all three, newest first.
		LinkedList<CSDocument> versions = cs.getDocumentVersions(token, tokenSecret, SECRET, OS, invoice.get("id"),
				new String[] { "Amount" }, LOCATION);
		assertEquals(3, versions.size());
		assertEquals(major, versions.get(0).getId());
		assertEquals("2.0", versions.get(0).getVersionNumber());
		assertEquals("1.1", versions.get(1).getVersionNumber());
		assertEquals("1.0", versions.get(2).getVersionNumber());
		assertTrue(versions.get(0).get_isCurrentVersion());
		assertFalse(versions.get(1).get_isCurrentVersion());
		// The filter leaves only Amount; 50 was set by the minor version and carried into the
		// major version, which passed null for property updates.
		assertEquals(Collections.singletonMap("Amount", "50"), versions.get(0).getPropertyValues());
		// A search by Case now yields v3, the content of the current version.
		assertArrayEquals("v3".getBytes(), read(cs.getDocContentStreamBySearch(token, tokenSecret, SECRET, OS, "Invoice",
				caseOf(invoice), LOCATION)));
	}

	@Test
	public void customObjectAddAndUpdate() throws Exception {
		String id = cs.addcustomObject(token, tokenSecret, SECRET, new HashMap<String, String>(Collections.singletonMap("State", "open")),
				OS, "Case", "/Cases");
		// Ids come back wrapped in braces, as checked here and at 636.
		assertTrue(id.startsWith("{"));
		assertTrue(cs.updateCustomObjectProperties(token, tokenSecret, SECRET, OS, id,
				new HashMap<String, String>(Collections.singletonMap("State", "closed"))));
		try {
			// {NONE} was never added, so the update must fail with a not-found message rather than
			// answer false.
			cs.updateCustomObjectProperties(token, tokenSecret, SECRET, OS, "{NONE}",
					new HashMap<String, String>(Collections.singletonMap("State", "closed")));
			fail();
		} catch (CSException e) {
			assertEquals("Custom object {NONE} not found", e.getMessage());
		}
	}

	@Test
	public void nextBPFCaseIDIsNewOnEachCall() throws Exception {
		int first = Integer.parseInt(cs.getNextBPFCaseID(token, tokenSecret, SECRET, "BPF"));
		// Two calls in a row for the same name must give consecutive integers.
		assertEquals(first + 1, Integer.parseInt(cs.getNextBPFCaseID(token, tokenSecret, SECRET, "BPF")));
	}

	@Test
	public void dateAndBooleanText() throws Exception {
		assertEquals("03/07/24", CSUtil.getStringOfDate(CSUtil.getDateOfString("03/07/24")));
		// "TRUE" reads as true, so case is ignored, while "yes" reads as false.
		assertEquals("true", CSUtil.getStringOfBoolean(CSUtil.getBooleanOfString("TRUE")));
		assertFalse(CSUtil.getBooleanOfString("yes"));
		// threads formatting and parsing at once each get their own date back
		String[] texts = { "01/02/03", "11/12/13", "05/06/07", "09/10/11" };
		// i % 4 cycles through the four texts, so tasks running side by side convert different
		// dates; the checked ParseException is wrapped in AssertionError because the forEach
		// lambda cannot throw it.
		IntStream.range(0, 40000).parallel().forEach(i -> {
			try {
				assertEquals(texts[i % 4], CSUtil.getStringOfDate(CSUtil.getDateOfString(texts[i % 4])));
			} catch (ParseException e) {
				throw new AssertionError(e);
			}
		});
	}

	@Test
	public void emptyArgumentIsRefusedBeforeSending() {
		try {
			// An empty docId is refused inside CS, with a message made of the method name and
			// #emptyValues.
			cs.getDocumentProperties(token, tokenSecret, SECRET, OS, "", LOCATION);
			fail();
		} catch (CSException e) {
			assertEquals("getDocumentProperties#emptyValues", e.getMessage());
		}
	}

	@Test
	public void unreachableServiceEndsInCSException() {
		try {
			// Expects nothing to listen on local port 1, so the refused connection must reach the
			// caller as a CSException.
			new CS("http://localhost:1/cs").requestToken("consumer-key", SECRET, "BANK1");
			fail();
		} catch (CSException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("Connection refused"));
		}
	}
}
