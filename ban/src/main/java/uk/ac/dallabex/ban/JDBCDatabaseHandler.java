package uk.ac.dallabex.ban;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;

import org.w3c.dom.Node;

import uk.ac.dallabex.aries.XPathUtil;
import uk.ac.dallabex.aries.XPathUtilException;

/**
 * JDBC implementation of DatabaseHandler interface. This class attempts to work with any database
 * supported by a JDBC driver. To handle multiple databases, the user needs to create separate
 * instances of the database handler. The user must provide the JDBC driver and ensure the JAR 
 * (containing the driver) is on the Java CLASSPATH. The handler is configured either directly or
 * via an XML DOM with the following information:<br />
 * <ul>
 * <li>Driver: Class name of the JDBC driver (e.g., com.microsoft.sqlserver.jdbc.SQLServerDriver);</li>
 * <li>URL: Connection URL of the database;</li>
 * <li>Username and password for the database.</li>
 * </ul>
 * 
 * @see DatabaseHandler
 */
public final class JDBCDatabaseHandler implements DatabaseHandler {

	/**
	 * XPath expression for parsing the name of the driver from the context XML.
	 */
	private static final String DRIVER_NODE = BanMessages.getString("Ban.DRIVER_NODE");

	/**
	 * XPath expression for parsing the connection URL for the database.
	 */
	private static final String URL_NODE = BanMessages.getString("Ban.URL_NODE");

	/**
	 * XPath expression for parsing the username for the database.
	 */
	private static final String USERNAME_NODE = BanMessages.getString("Ban.USERNAME_NODE");

	/**
	 * XPath expression for parsing the password for the database.
	 */
	private static final String PASSWORD_NODE = BanMessages.getString("Ban.PASSWORD_NODE");

	/**
	 * Connection to the database, opened on demand
	 */
	private Connection _connection;

	private String _driver;

	private String _url;

	private String _username;

	private String _password;

	private ArrayList<DatabaseListener> _listeners = new ArrayList<DatabaseListener>();

	@Override
	public final void configureDatabase(String driver, String url, String username, String password) {
		_driver = driver;
		_url = url;
		_username = username;
		_password = password;
		
	}
	
	@Override
	public final void configureDatabase(Node node) throws DatabaseException {
		try {
			// All four values are read before any field is trusted; if one lookup fails, earlier
			// fields may already be overwritten.
			_driver = XPathUtil.extractValue(node, DRIVER_NODE);
			_url = XPathUtil.extractValue(node, URL_NODE);
			_username = XPathUtil.extractValue(node, USERNAME_NODE);
			_password = XPathUtil.extractValue(node, PASSWORD_NODE);	
		} catch (XPathUtilException e) {
			// Converts the XPath failure into the handler's checked exception, keeping only its
			// message.
			throw new DatabaseException(BanMessages.getString("BAN.NO_NODE_PARSING") + e.getMessage());
		}
	}

	@Override
	public final void closeDatabase() {
		String message = null;
		try {
			if (_connection != null) {
				_connection.close();
			}
		} catch (SQLException e) {
			message = BanMessages.getString("BAN.NO_CLOSING") + e.getMessage();
			if (_listeners != null) {
				for (DatabaseListener eachListener : _listeners) {
					eachListener.error(_url, message);
				}
			}
			// Listeners are told of a failed close, but closing still proceeds and the connection
			// is discarded below.
			message = null;
		}
		if (_listeners != null) {
			for (DatabaseListener eachListener : _listeners) {
				eachListener.closing(_url);
			}
			// Listeners are dropped after closing; the handler can be reopened and new listeners
			// attached.
			_listeners.clear();
		}
		// Cleared even when close failed, so the next open always makes a new connection.
		_connection = null;
	}

	@Override
	public final PreparedStatement prepareStatement(String query) throws DatabaseException {
		PreparedStatement statement = null;
		// Listeners are told before any connection check, so they see the query even when opening
		// then fails.
		for (DatabaseListener eachListener : _listeners) {
			eachListener.preparingStatement(_url, query);
		}
		// Do we have a live connection?
		if (_connection == null) {
			// Opens lazily; a failure here propagates as DatabaseException before any statement is
			// prepared.
			openDatabase();
		}
		// Prepare the statement
		try {
			// On SQLException the error goes to listeners only and null is returned, so callers
			// must check the result.
			statement = _connection.prepareStatement(query);
		} catch (SQLException e) {
			String message = e.getMessage();
			for (DatabaseListener eachListener : _listeners) {
				eachListener.error(_url, message);
			}
			message = null;
		}
		return statement;
	}

	/**
	 * Attempts to open a JDBC connection to the database.
	 * @throws DatabaseException Thrown if the connection cannot be opened
	 */
	public final void openDatabase() throws DatabaseException {
		// The opening event fires on every call, even when a connection is already open and
		// nothing is done.
		for (DatabaseListener eachListener : _listeners) {
			eachListener.opening(_url);
		}
		String message = null;
		// Try to load and instantiate the driver.
		if (_connection == null) {
			try {
				// Loads the driver class so it can register with DriverManager before the
				// connection is requested; a missing driver entry is reported as an unknown class.
				if (_driver == null) {
					throw new ClassNotFoundException();
				}
				Class.forName(_driver);
				_connection = DriverManager.getConnection(_url, _username, _password);
			} catch (ClassNotFoundException e) {
					message = BanMessages.getString("BAN.NO_DRIVER_CLASS") + _driver;
			} catch (SQLException e) {
				message = BanMessages.getString("BAN.NO_CONNECTION") + e.getMessage();
			}
		}
		// Listeners hear of the failure before the exception is thrown.
		if (message != null && _listeners != null) {
			for (DatabaseListener eachListener : _listeners) {
				eachListener.error(_url, message);
			}
			throw new DatabaseException(message);
		}
	}

	/**
	 * Attaches the listener to the database handler for receiving information regarding the 
	 * different stages of executing prepared statements.
	 * @param listener Listener for database and error events that occur.
	 */
	public final void attachListener(DatabaseListener listener) {
		// Duplicates are allowed, and a listener added twice receives every event twice.
		_listeners.add(listener);
	}

	/**
	 * Removes the listener from the database handler.
	 * @param listener Listener for database and error events that occur.
	 */
	public final void removeListener(DatabaseListener listener) {
		// Removes only the first occurrence of a listener added more than once.
		_listeners.remove(listener);
	}

	/**
	 * Removes all listeners from the database handler.
	 */
	public final void removeAllListeners() {
		if (_listeners != null) {
			_listeners.clear();
		}
	}

}
