/*
 * Checks the XPath helpers that read a child element's text or an attribute from a parsed element.
 * Also checks that an expression which won't compile is reported with its own text in the
 * exception message.
 */
package uk.ac.dallabex.aries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class XPathUtilTest {

	private static Element parse(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml))).getDocumentElement();
	} // parse -----------------------------------------------------------------

	@Test
	public void readsNodeAndAttributeValues() throws Exception {
		// Both the url text and the kind attribute carry surrounding spaces that are expected to
		// be trimmed. The empty element has no text, so it gives null just as the absent driver
		// does.
		Element root = parse("<database kind=' sql '><url> jdbc:h2:mem:x </url><empty/></database>");
		assertEquals("jdbc:h2:mem:x", XPathUtil.extractValue(root, "url"));
		assertNull(XPathUtil.extractValue(root, "driver"));
		assertNull(XPathUtil.extractValue(root, "empty"));
		assertEquals("sql", XPathUtil.getAttributeValue("kind", root));
		assertNull(XPathUtil.getAttributeValue("other", root));
	} // readsNodeAndAttributeValues -------------------------------------------

	@Test
	public void anExpressionThatDoesNotCompileIsNamed() throws Exception {
		try {
			// The predicate bracket is never closed, so the expression cannot compile.
			XPathUtil.extractValue(parse("<a/>"), "url[");
			fail("a broken expression was evaluated");
		} catch (XPathUtilException e) {
			// The message is the bundle text followed directly by the expression, so the failing
			// expression can be found from the message alone.
			assertEquals(AriesMessages.getString("ARIES.NODE_PATH_ERROR") + "url[", e.getMessage());
		}
	} // anExpressionThatDoesNotCompileIsNamed ---------------------------------
} // XPathUtilTest =================================================
