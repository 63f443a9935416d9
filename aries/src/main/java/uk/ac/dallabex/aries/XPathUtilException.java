package uk.ac.dallabex.aries;

/**
 * Class of exceptions thrown by the class {@link XPathUtil}.
 * 
 */
public class XPathUtilException extends java.lang.Exception
{

	/**
	 * Same value as DOMUtilException's, which is harmless because serialization versions are
	 * checked per class.
	 */
	private static final long serialVersionUID = -3023940438794575849L;

	/**
     * Constructor that initializes the exception with a message.
     * 
     * @param argMessage
     *            The message to be held by the exception.
     */
    XPathUtilException(String argMessage)
    {
        // The constructor is package-private, so only classes in this package can create this
        // exception.
        super(argMessage);
    } // XPathUtilException ------------------------------------------------------

} // XPathUtilException =========================================
