/*
 * Checks that XML documents load from a file URI and save to a path, using files in a temporary
 * folder. A document is parsed, written out and parsed again to confirm its content survives.
 * Failing loads and saves must raise exceptions whose messages begin with, or equal, text looked
 * up from the message bundle.
 */
package uk.ac.dallabex.aries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

public class DOMUtilTest {

	@Rule
	public TemporaryFolder _folder = new TemporaryFolder();

	/**
	 * Writes the fixture text as UTF-8, replacing any file of that name, and returns the file so a
	 * test can turn it into a URI or path.
	 */
	private File write(String name, String content) throws Exception {
		File file = new File(_folder.getRoot(), name);
		Files.writeString(file.toPath(), content);
		return file;
	} // write -----------------------------------------------------------------

	@Test
	public void loadsAndSavesADocument() throws Exception {
		File in = write("in.xml", "<configuration><parameter><name>a</name></parameter></configuration>");
		Document doc = DOMUtil.loadDocument(in.toURI());
		assertEquals("configuration", doc.getDocumentElement().getNodeName());

		File out = new File(_folder.getRoot(), "out.xml");
		DOMUtil.saveDocument(doc, out.getPath());
		// Reloading from the saved file and reading the nested name text shows that the whole tree
		// was written, not just the root element.
		Document again = DOMUtil.loadDocument(out.toURI());
		assertEquals("a", again.getElementsByTagName("name").item(0).getTextContent());
	} // loadsAndSavesADocument ------------------------------------------------

	@Test
	public void loadFailuresCarryTheBundleMessage() throws Exception {
		try {
			DOMUtil.loadDocument(new File(_folder.getRoot(), "missing.xml").toURI());
			fail("a missing file loaded");
		} catch (DOMUtilException e) {
			// Only the prefix is compared, so the message may carry further detail after the
			// bundle text.
			assertTrue(e.getMessage().startsWith(AriesMessages.getString("ARIES.NO_READING_RESOURCE")));
		}
		try {
			// The root element is never closed, so the file is read but fails to parse, which
			// calls for the parse key rather than the reading key.
			DOMUtil.loadDocument(write("bad.xml", "<configuration>").toURI());
			fail("malformed XML loaded");
		} catch (DOMUtilException e) {
			assertTrue(e.getMessage().startsWith(AriesMessages.getString("ARIES.NO_PARSE_RESOURCE")));
		}
	} // loadFailuresCarryTheBundleMessage -------------------------------------

	@Test
	public void saveIntoAMissingFolderNamesTheFile() throws Exception {
		Document doc = DOMUtil.loadDocument(write("in.xml", "<a/>").toURI());
		// The no/such folders do not exist inside the fresh root, and the test expects the save to
		// fail rather than create them.
		String path = new File(_folder.getRoot(), "no/such/out.xml").getPath();
		try {
			DOMUtil.saveDocument(doc, path);
			fail("saved into a missing folder");
		} catch (DOMUtilException e) {
			// Exact match: the message is the bundle text followed directly by the path that was
			// passed in, with nothing between them.
			assertEquals(AriesMessages.getString("ARIES.NO_FILE") + path, e.getMessage());
		}
	} // saveIntoAMissingFolderNamesTheFile ------------------------------------
} // DOMUtilTest ===================================================
