/*
 * Runs the JDBC database handler twice against the same query: once configured with literal
 * connection values and once from a parsed XML element. Each pass opens the connection, prepares
 * the query, binds one parameter, prints the matching rows and closes. The class is also its own
 * listener, so every handler event is printed as a log line. run executes on a separate thread
 * started from main, and any exception ends the run with a printed stack trace.
 */
package uk.ac.dallabex.ban.test;

import java.io.StringReader;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import uk.ac.dallabex.ban.DatabaseHandler;
import uk.ac.dallabex.ban.DatabaseListener;

public class MyDatabaseTest implements DatabaseListener, Runnable  {

	public void run() {
		try {
			
			// The single ? placeholder is filled by setString(1, ...) before each execution.
			String query = "SELECT * FROM pdbabygen WHERE DBPATID=?;";
				
			System.out.println("HARD CODED");
			System.out.println("==========");
			
			// Open connection
			DatabaseHandler dbHandler = (DatabaseHandler) Class.forName("uk.ac.dallabex.ban.JDBCDatabaseHandler").newInstance();
			// The listener is attached before openDatabase, so the opening event, which fires
			// before the connection attempt, is printed.
			dbHandler.attachListener(this);
			dbHandler.configureDatabase("com.microsoft.sqlserver.jdbc.SQLServerDriver", "jdbc:sqlserver://db.host.example\\SQLSERVER:1433;databaseName=badger3;responseBuffering=adaptive", "dbuser", "PASSWORD");
			// Opening here means a driver or connection failure throws DatabaseException before
			// any statement is prepared.
			dbHandler.openDatabase();

			PreparedStatement statement = dbHandler.prepareStatement(query);
			statement.setString(1, "101405");
			ResultSet results = statement.executeQuery();
			// Each row prints four columns by name, and getInt yields 0 when Gestation is SQL
			// NULL.
			while(results.next()) {
				System.out.println(results.getString("PatientID"));
				System.out.println(results.getString("Gender"));
				System.out.println(results.getDate("Birth_time"));
				System.out.println(results.getInt("Gestation"));
			}
			// Closing fires the closing event and then drops all of the handler's listeners, so
			// the second pass attaches its listener to a fresh instance.
			dbHandler.closeDatabase();
			
			System.out.println("\n\nDOM CREATED");
			System.out.println("===========");

			// configureDatabase(Node) reads the driver, URL, username and password from this
			// element through XPath expressions held in the message bundle.
			String configuration = "<database>" +
					"<driver>com.microsoft.sqlserver.jdbc.SQLServerDriver</driver>" +
					"<url>jdbc:sqlserver://db.host.example\\SQLSERVER:1433;databaseName=badger3;responseBuffering=adaptive</url>" +
					"<username>dbuser</username>" +
					"<password>PASSWORD</password>" +
					"</database>";
			
			// Parse the XML configuration into a document
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = null;
			try {
			builder = factory.newDocumentBuilder();
			} catch (ParserConfigurationException pce) {
				// The failure becomes an unchecked exception, which the outer catch still prints.
				throw new RuntimeException("Could not instantiate a document builder!");
			}
			// Parse from a string instead of a file
	        StringReader reader = new StringReader(configuration);
	        InputSource is = new InputSource(reader);
			Document doc = builder.parse(is);
			
			// Create a XPath reader to find the database element
			XPath xpath = XPathFactory.newInstance().newXPath();
			// The root database element becomes the context node for the handler's XPath lookups.
			Node node = (Node) xpath.evaluate("/database", doc, XPathConstants.NODE);

			// Open up the database from the node
			dbHandler = (DatabaseHandler) Class.forName("uk.ac.dallabex.ban.JDBCDatabaseHandler").newInstance();
			dbHandler.attachListener(this);
			// An XPath failure surfaces as DatabaseException and ends the run through the outer
			// catch.
			dbHandler.configureDatabase(node);
			dbHandler.openDatabase();
			
			statement = dbHandler.prepareStatement(query);
			statement.setString(1, "101405");
			results = statement.executeQuery();
			while(results.next()) {
				System.out.println(results.getString("PatientID"));
				System.out.println(results.getString("Gender"));
				System.out.println(results.getDate("Birth_time"));
				System.out.println(results.getInt("Gestation"));
			}
			dbHandler.closeDatabase();
			
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
	}

	public static void main(String[] args) {
		MyDatabaseTest test = new MyDatabaseTest();
	    // The new thread is not a daemon, so the JVM stays alive until run finishes.
	    Thread t = new Thread(test);
	    t.start();
	}

	public void closing(String endpoint) {
		System.out.println("Log: Closing database: " + endpoint);
		
	}

	/**
	 * Only the message is printed, and the endpoint is ignored.
	 */
	public void error(String endpoint, String message) {
		System.out.println("Log: Error: " + message);
		
	}

	public void opening(String endpoint) {
		System.out.println("Log: Opening database: " + endpoint);
		
	}

	/**
	 * The query is logged with its placeholder still in place, because parameters are bound only
	 * after preparation.
	 */
	public void preparingStatement(String url, String query) {
		System.out.println("Log: Preparing statment: " + query);

	}

}
