package uk.ac.dallabex.ban;

/**
 * Thrown when a system level error occurs while configuring or using a database handler.
 * 
 * @see DatabaseHandler
 */
public class DatabaseException extends Exception {

	/**
	 * Fixed serial version keeps serialized instances compatible while the class shape is
	 * unchanged.
	 */
	private static final long serialVersionUID = -3826900967790459627L;

	/**
	 * 
	 * @param message Message describing the database error.
	 */
	DatabaseException(String message) {
		// Only the message is kept; the cause of the underlying error is not chained.
		super(message);
	}
}
