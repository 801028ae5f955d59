package com.welnozo.util;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import com.welnozo.exception.CSException;

/**
 * Turns DOM documents into text and back, for the copy document calls.
 */
public class XMLUtil {

	private static final Logger logger = Logger.getLogger(XMLUtil.class);

	//returns the text of the given DOM document
	public static String saveToString(Document document) throws CSException {
		StringWriter writer = new StringWriter();
		try {
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(writer));
		} catch (Exception e) {
			logger.error("saveToString#Exception: " + e);
			throw new CSException(e.getMessage());
		}
		return writer.toString();
	}

	//parses the given text into a DOM document
	public static Document getDocumentFromString(String xml) throws IOException, SAXException, ParserConfigurationException {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
	}
}
