/*
 * Runs the JDBC database handler against an in-memory H2 database. Before each test a separate
 * connection builds a two-row table, and after each test every object is dropped. A recording
 * listener appends one line per callback to _events, so tests can check both query results and the
 * exact order of opening, preparing, error and closing notices. Handlers are configured either
 * from four strings or from a database element with driver, url, username and password children.
 */
package uk.ac.dallabex.ban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.xml.sax.InputSource;

public class JDBCDatabaseHandlerTest {

	/**
	 * Every connection using this named in-memory URL reaches the same database, which is how the
	 * handler sees the table built in createTable.
	 */
	private static final String URL = "jdbc:h2:mem:bantest";

	/**
	 * Keeps the in-memory database alive between the handler's connections.
	 */
	private Connection _keeper;

	/**
	 * JUnit makes a new instance for each test method, so each test starts with an empty event
	 * list.
	 */
	private final List<String> _events = new ArrayList<String>();

	private final DatabaseListener _listener = new DatabaseListener() {
		public void closing(String url) {
			_events.add("closing " + url);
		}

		public void error(String url, String message) {
			_events.add("error " + url + " " + message);
		}

		public void preparingStatement(String url, String statement) {
			_events.add("preparing " + url + " " + statement);
		}

		public void opening(String url) {
			_events.add("opening " + url);
		}
	};

	@Before
	public void createTable() throws Exception {
		// The handler later connects with these same credentials, which H2 checks against the user
		// set up by this first connection.
		_keeper = DriverManager.getConnection(URL, "sa", "pw");
		try (Statement statement = _keeper.createStatement()) {
			statement.execute("CREATE TABLE baby (id INT, name VARCHAR(20))");
			statement.execute("INSERT INTO baby VALUES (1, 'Ann'), (2, 'Bob')");
		}
	} // createTable -----------------------------------------------------------

	@After
	public void dropDatabase() throws Exception {
		// Dropping everything before the keeper closes lets the next test's CREATE TABLE run
		// without clashing.
		_keeper.createStatement().execute("DROP ALL OBJECTS");
		_keeper.close();
	} // dropDatabase ----------------------------------------------------------

	/**
	 * The listener is attached before configuration, so every notice from opening onwards is
	 * recorded.
	 */
	private JDBCDatabaseHandler handler(String driver, String url) {
		JDBCDatabaseHandler handler = new JDBCDatabaseHandler();
		handler.attachListener(_listener);
		handler.configureDatabase(driver, url, "sa", "pw");
		return handler;
	} // handler ---------------------------------------------------------------

	private static String nameOf(JDBCDatabaseHandler handler) throws Exception {
		// Binds id 2, so the expected name is Bob, and reads the first row of the result.
		PreparedStatement statement = handler.prepareStatement("SELECT name FROM baby WHERE id=?");
		statement.setInt(1, 2);
		ResultSet results = statement.executeQuery();
		results.next();
		return results.getString("name");
	} // nameOf ----------------------------------------------------------------

	@Test
	public void runsAQueryConfiguredDirectly() throws Exception {
		JDBCDatabaseHandler handler = handler("org.h2.Driver", URL);
		handler.openDatabase();
		assertEquals("Bob", nameOf(handler));
		handler.closeDatabase();
		// Exactly three notices in this order: opening, preparing with the SQL text, then closing.
		assertEquals(List.of("opening " + URL, "preparing " + URL + " SELECT name FROM baby WHERE id=?",
				"closing " + URL), _events);
		// Querying again after closeDatabase, with no new openDatabase call, is still expected to
		// return Bob; the events are not checked after this point.
		handler.attachListener(_listener);
		assertEquals("Bob", nameOf(handler));
		handler.closeDatabase();
	} // runsAQueryConfiguredDirectly ------------------------------------------

	@Test
	public void runsAQueryConfiguredFromANode() throws Exception {
		String xml = "<database><driver>org.h2.Driver</driver><url>" + URL + "</url>"
				+ "<username>sa</username><password>pw</password></database>";
		// No listener is attached here, so this test records no events.
		JDBCDatabaseHandler handler = new JDBCDatabaseHandler();
		handler.configureDatabase(DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml))).getDocumentElement());
		assertEquals("Bob", nameOf(handler));
		handler.closeDatabase();
	} // runsAQueryConfiguredFromANode -----------------------------------------

	@Test
	public void failuresReachTheListeners() throws Exception {
		try {
			// The driver class can't be found, and the message is expected to end with its name.
			handler("no.such.Driver", URL).openDatabase();
			fail("an unknown driver opened");
		} catch (DatabaseException e) {
			assertTrue(e.getMessage().endsWith("no.such.Driver"));
		}
		try {
			// The H2 driver loads, but no driver accepts the jdbc:nosuch: URL, so the connection
			// fails with the NO_CONNECTION text.
			handler("org.h2.Driver", "jdbc:nosuch:db").openDatabase();
			fail("a URL that no driver accepts opened");
		} catch (DatabaseException e) {
			assertTrue(e.getMessage().startsWith(BanMessages.getString("BAN.NO_CONNECTION")));
		}
		// Invalid SQL makes prepareStatement return null rather than throw.
		assertNull(handler("org.h2.Driver", URL).prepareStatement("SELECT FROM nowhere"));
		// One error notice for each of the three failures above, each reported to the listener as
		// well as to the caller.
		assertEquals(3, _events.stream().filter(event -> event.startsWith("error ")).count());
	} // failuresReachTheListeners ---------------------------------------------

	@Test
	public void removedListenersHearNothing() throws Exception {
		JDBCDatabaseHandler handler = handler("org.h2.Driver", URL);
		// Removing the listener before opening keeps the opening notice out. removeAllListeners
		// also drops the listener attached again, so closing adds nothing either.
		handler.removeListener(_listener);
		handler.openDatabase();
		handler.attachListener(_listener);
		handler.removeAllListeners();
		handler.closeDatabase();
		assertEquals(List.of(), _events);
	} // removedListenersHearNothing -------------------------------------------
} // JDBCDatabaseHandlerTest =======================================
