package uk.ac.dallabex.ban;

import java.sql.PreparedStatement;

import org.w3c.dom.Node;

/**
 * Interface describing the operations that a database handler should implement. The handler is
 * configured either directly with the connection parameters or via an XML DOM node.
 * 
 * Currently we have only one implementation of a DatabaseHandler, that is
 * {@link JDBCDatabaseHandler}, which allows any database supported by a JDBC driver to be used.
 *
 * @see DatabaseListener
 */
public interface DatabaseHandler {
	/**
	 * Configures the connection parameters of the database.
	 * @param driver Class name of the driver to be used to access the database.
	 * @param url Connection URL, if required by the underlying implementation.
	 * @param username Username for database, if required by the underlying implementation.
	 * @param password Password for database, if required by the underlying implementation.
	 */
	public void configureDatabase(String driver, String url, String username, String password);
	
	/**
	 * Configures the connection parameters of the database from an XML DOM node.
	 * @param node XML DOM node containing the configuration details for the database connection
	 * parameters (driver, URL, username and password).
	 * @throws DatabaseException Thrown if the configuration of the database handler generates a system level error.
	 */
	public void configureDatabase(Node node) throws DatabaseException;
	
	/**
	 * Tells the database handler to attach a listener to log or record events during operation
	 * @param listener Listener to be subscribed to events from the database handler 
	 */
	public void attachListener(DatabaseListener listener);
	
	/**
	 * Removes all listeners subscribed to this database handler
	 */
	public void removeAllListeners();
	
	/**
	 * Removes listener from list of listeners for the database handler
	 * @param listener Listener to be removed from subscription list of the database handler
	 */
	public void removeListener(DatabaseListener listener);
	
	/**
	 * Closes a database connection if not already closed. Listeners must be informed
	 * that closing is taking place.
	 */
	public void closeDatabase();
	
	/**
	 * Prepares the provided SQL query with the current connection to the database. Listeners must 
	 * be informed preferably prior to preparation, that the preparation has been done. Any errors
	 * or exceptions must be reported preferable before the method returns, to the attached listeners.
	 * If anything fails in the preparation of the statement, a <code>null</code> should be returned.
	 * @param query Parameterized query to be prepared
	 * @return Prepared statement from connected database
	 */
	public PreparedStatement prepareStatement(String query) throws DatabaseException;
	
	/**
	 * Opens the connection to the database. Listeners must be informed preferably prior to
	 * opening, that the opening has been done. Any errors or exceptions must be reported
	 * preferable before the method returns, to the attached listeners.
	 * @throws DatabaseException Thrown if the database connection is invalid or cannot be opened
	 */
	public void openDatabase() throws DatabaseException;
}
