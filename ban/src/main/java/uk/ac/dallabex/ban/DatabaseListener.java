package uk.ac.dallabex.ban;

/**
 * Interface that allows components to be informed about database handler events.
 *
 * @see DatabaseHandler
 */
public interface DatabaseListener {
	/**
	 * Method called to indicate that a closing event has been requested
	 * @param url URL of the database to be closed 
	 */
	public void closing(String url);
	
	/**
	 * Method called to indicate that a error event has been encountered within the database handler
	 * @param url URL of the database 
	 * @param message Message from the DatabaseHandler
	 */
	public void error(String url, String message);
	
	/**
	 * Method called to indicate that an attempt to prepare a statement will be attempted
	 * @param url URL of the database 
	 * @param statement Statement to be prepared
	 */
	public void preparingStatement(String url, String statement);
	
	/**
	 * Method called to indicate that a opening event has been requested 
	 * @param url URL of the database
	 */
	public void opening(String url);
}
