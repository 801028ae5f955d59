/*
 * Signs in once with requestToken, whose requestToken and tokenSecret entries every later call
 * takes together with the consumer secret, so that call has to come first. It then adds the file
 * with its name as DocumentTitle and searches by that same properties map. Next it fetches the
 * properties of the id that addDocument answered. Last, it turns that document's content link into
 * a content URL, so getDocumentProperties has to run before getDocumentContent.
 */
package com.welnozo.example;

import com.welnozo.cs.client.CS;
import com.welnozo.jsonpojo.CSDocument;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;

/**
 * Adds the file named on the command line to CS and reads it back, as a caller of CS does.
 */
public class CSExample {

	public static void main(String[] args) throws Exception {
		String consumerSecret = "example-secret";
		// Run with no argument, args[0] throws ArrayIndexOutOfBoundsException before any call is
		// made.
		File file = new File(args[0]);
		CS cs = new CS();
		HashMap<String, String> user = cs.requestToken("example-key", consumerSecret, "BANK1");
		String token = user.get("requestToken");
		String tokenSecret = user.get("tokenSecret");
		HashMap<String, String> properties = new HashMap<String, String>();
		properties.put("DocumentTitle", file.getName());
		String docId = cs.addDocument(token, tokenSecret, consumerSecret, properties, new FileInputStream(file),
				file.getName(), "application/octet-stream", "OS1", "Document", "/Example");
		System.out.println("Added document " + docId);
		// The map holding only DocumentTitle serves here as the search criteria, and null is
		// passed where CSTest passes a property filter.
		for (CSDocument found : cs.getDocumentsList(token, tokenSecret, consumerSecret, "OS1", new String[] { "Document" },
				null, properties, "HQ")) {
			System.out.println("Found document " + found.getId() + " titled " + found.getDocumentTitle());
		}
		// The id comes from addDocument above, and the returned content link is what the last call
		// needs.
		CSDocument document = cs.getDocumentProperties(token, tokenSecret, consumerSecret, "OS1", docId, "HQ");
		System.out.println("Properties " + document.getPropertyValues() + ", version " + document.getVersionNumber()
				+ ", " + document.getContentSize() + " bytes");
		System.out.println("Content URL " + cs.getDocumentContent(token, tokenSecret, consumerSecret, "OS1", true, false,
				document.getContentLink()));
	}
}
