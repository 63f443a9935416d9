/*
 * Writes a DOM document to a file and parses a document from a URI. Each parser, transformer or
 * I/O failure becomes a DOMUtilException whose message starts with text looked up through
 * AriesMessages. The two static methods share no state, so they can be called in any order.
 */
package uk.ac.dallabex.aries;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public abstract class DOMUtil {
	public static final void saveDocument(Document doc, String outputFile)
			throws DOMUtilException {
		FileOutputStream stream = null;
		TransformerFactory tFactory = null;
		Transformer transformer = null;
		DOMSource source = null;

		try {
			// Opening the stream creates or truncates the file before any transform runs, so a
			// failed transform can leave it empty or partly written.
			stream = new FileOutputStream(new File(outputFile));
			StreamResult result = new StreamResult(stream);
			tFactory = TransformerFactory.newInstance();
			// A transformer built without a stylesheet is an identity transform, copying the
			// document to the stream unchanged.
			transformer = tFactory.newTransformer();
			source = new DOMSource(doc);
			transformer.transform(source, result);
		} catch (FileNotFoundException e) {
			// The looked-up text and the path are joined with no separator.
			throw new DOMUtilException(AriesMessages.getString("ARIES.NO_FILE")
					+ outputFile);
		} catch (TransformerConfigurationException e) {
			throw new DOMUtilException(AriesMessages
					.getString("ARIES.NO_TRANSFORM") + e.getMessage());
		} catch (TransformerException e) {
			throw new DOMUtilException(AriesMessages
					.getString("ARIES.NO_TRANSFORMATION") + e.getMessage());
		} finally {
			// The stream is null only when opening failed, and errors from close are ignored.
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
				}
				stream = null;
				tFactory = null;
				transformer = null;
				source = null;
			}
		}
	} // saveDocument ----------------------------------------------------------

	public static final Document loadDocument(URI uri) throws DOMUtilException {
		Document doc = null;
		DocumentBuilder builder = null;

		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			if (factory == null) {
				throw new DOMUtilException(AriesMessages
						.getString("ARIES.NO_DOC_BUILDER_FACTORY"));
			}
			// Keep the parser from resolving external entities and DTDs
			factory.setExpandEntityReferences(false);
			try {
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			} catch (ParserConfigurationException e) {
				// parser does not support these features; continue with defaults
			}
			builder = factory.newDocumentBuilder();
			if (builder == null) {
				throw new DOMUtilException(AriesMessages
						.getString("ARIES.NO_DOC_BUILDER"));
			}
			// Parsing from the URI string lets the parser open the resource itself and resolve
			// relative references against it.
			doc = builder.parse(uri.toString());
			builder = null;
		} catch (ParserConfigurationException e) {
			// Only newDocumentBuilder can raise this here, because the feature calls catch their
			// own configuration errors.
			throw new DOMUtilException(AriesMessages
					.getString("ARIES.NO_PARSE_CONFIG") + e.getMessage());
		} catch (SAXException e) {
			throw new DOMUtilException(AriesMessages
					.getString("ARIES.NO_PARSE_RESOURCE") + e.getMessage());
		} catch (IOException e) {
			throw new DOMUtilException(AriesMessages
					.getString("ARIES.NO_READING_RESOURCE") + e.getMessage());
		} finally {
			builder = null;
		}
		return (doc);
	}
}
