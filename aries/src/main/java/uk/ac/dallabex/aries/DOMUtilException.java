package uk.ac.dallabex.aries;

/**
 * Class of exceptions thrown by the class {@link DOMUtil}.
 * 
 */
public class DOMUtilException extends java.lang.Exception {
	/**
	 * Holds the same value as XPathUtilException's; the two are separate classes, so this does not
	 * clash.
	 */
	private static final long serialVersionUID = -3023940438794575849L;

	/**
	 * Constructor that initializes the exception with a message.
	 * 
	 * @param argMessage
	 *            The message to be held by the exception.
	 */
	DOMUtilException(String argMessage) {
		// Only the message is kept; callers wrap the underlying cause's text into it rather than
		// chaining it.
		super(argMessage);
	}
}
