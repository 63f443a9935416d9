/*
 * Covers the parameter map's typed getters, its name order, removal and clearing, and the
 * difference between sharing and copying another map. It also covers decoding parameters from a
 * parsed configuration document. Each test builds its own maps, so no state passes between tests.
 * For a missing value or one that can't be converted, the expected fallback is 0 for integer
 * types, NaN for floating types, false for booleans and null for dates and strings.
 */
package uk.ac.dallabex.aries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.xml.sax.InputSource;

public class ParameterMapTest {

	@Test
	public void typedGettersConvertTheStoredValues() {
		ParameterMap map = new ParameterMap();
		Date date = new Date(0);
		map.setParameters(Map.<String, Object>of("int", "42", "double", 2.9, "flag", "TRUE",
				"word", "many", "date", date));
		// 1e300 is far above Float.MAX_VALUE, so reading it as a float is expected to give
		// positive infinity.
		map.setParameter("big", 1e300);

		assertEquals(42, map.getIntParameter("int"));
		assertEquals(42L, map.getLongParameter("int"));
		// The stored 2.9 is a Double, and the int getter is expected to drop the fraction, giving
		// 2.
		assertEquals(2, map.getIntParameter("double"));
		assertEquals("2.9", map.getStringParameter("double"));
		assertEquals(Float.POSITIVE_INFINITY, map.getFloatParameter("big"), 0f);
		// The upper-case text TRUE is expected to read as true.
		assertTrue(map.getBooleanParameter("flag"));
		assertEquals(date, map.getDateParameter("date"));

		assertEquals(0, map.getIntParameter("word"));
		assertEquals(0L, map.getLongParameter("word"));
		assertTrue(Float.isNaN(map.getFloatParameter("word")));
		// A name that was never set gives the same NaN as a value that can't be converted.
		assertTrue(Double.isNaN(map.getDoubleParameter("missing")));
		assertFalse(map.getBooleanParameter("word"));
		assertNull(map.getDateParameter("word"));
		assertNull(map.getStringParameter(null));
	} // typedGettersConvertTheStoredValues ------------------------------------

	@Test
	public void namesRemoveAndClear() {
		ParameterMap map = new ParameterMap();
		map.setParameter("b", 1);
		map.setParameter("a", 2);
		// The names were added as b then a but come back as a, b, so names are returned sorted
		// rather than in insertion order.
		assertEquals(Arrays.asList("a", "b"), Arrays.asList(map.getParameterNames().toArray()));
		map.removeParameter("a");
		assertEquals(1, map.numberOfParameters());
		map.clearParameters();
		assertEquals(0, map.numberOfParameters());
	} // namesRemoveAndClear ---------------------------------------------------

	@Test
	public void setParametersSharesWhereAddParametersCopies() {
		ParameterMap other = new ParameterMap();
		other.setParameter("a", "1");
		ParameterMap copy = new ParameterMap();
		copy.setParameter("a", "0");
		// Copies other's entries now, overwriting a from 0 to 1; later changes to other stay out
		// of copy.
		copy.addParameters(other);
		ParameterMap shared = new ParameterMap();
		shared.setParameters(other);

		// Added after both calls: only shared, which took other's storage itself, is expected to
		// see b.
		other.setParameter("b", "2");
		assertEquals("1", copy.getStringParameter("a"));
		assertNull(copy.getParameter("b"));
		assertEquals("2", shared.getParameter("b"));
	} // setParametersSharesWhereAddParametersCopies ---------------------------

	@Test
	public void decodesTheConfigurationParameters() throws Exception {
		// Trimming turns " 8080 " into 8080. A parameter with no value (host) and one with no name
		// are both left out. For the repeated mode the last value wins. The parameter nested under
		// other is not a direct child of the root, so only mode and port remain.
		String xml = "<configuration>"
				+ "<parameter><name>port</name><value> 8080 </value></parameter>"
				+ "<parameter><name>host</name></parameter>"
				+ "<parameter><value>orphan</value></parameter>"
				+ "<parameter><name>mode</name><value>first</value></parameter>"
				+ "<parameter><name>mode</name><value>last</value></parameter>"
				+ "<other><parameter><name>deep</name><value>x</value></parameter></other>"
				+ "</configuration>";
		ParameterMap map = new ParameterMap();
		map.decodeParameters(DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml))));

		assertEquals(Arrays.asList("mode", "port"), Arrays.asList(map.getParameterNames().toArray()));
		assertEquals(8080, map.getIntParameter("port"));
		assertEquals("last", map.getStringParameter("mode"));
	} // decodesTheConfigurationParameters -------------------------------------
} // ParameterMapTest ==============================================
