package uk.ac.dallabex.aries;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * A utility class that simplifies the extraction of information from XML
 * documents and their component nodes.
 * 
 * 
 */
public abstract class XPathUtil {

	/**
	 * A method for extracting the value of a node from a document tree fragment
	 * given the appropriate root and an xpath-type node specification.
	 * 
	 * @param rootNode
	 *            The root node of the document tree fragment.
	 * @param targetNodeSpec
	 *            An xpath-type specification used to locate the required value
	 *            node.
	 * @return The trimmed contents of the target node's first child node. These
	 *         will be <CODE>null</CODE> if the target node is not found or it
	 *         has no child nodes.
	 * @throws XPathUtilException
	 *             If the node specification cannot be evaluated.
	 */
	public static final String extractValue(Node rootNode, String targetNodeSpec)
			throws XPathUtilException {
		// A new XPath is built on every call, so each call is independent of the others.
		XPath xPath = XPathFactory.newInstance().newXPath();
		String nodeValue = null;
		if (xPath != null) {
			Node childNode = null;
			try {
				childNode = (Node) xPath.evaluate(targetNodeSpec, rootNode,
						XPathConstants.NODE);
			} catch (XPathExpressionException e) {
				throw new XPathUtilException(
						AriesMessages.getString("ARIES.NODE_PATH_ERROR")
								+ targetNodeSpec);
			}
			// Only the first child's value is used, so text split across several children or
			// starting with an element is not fully read.
			if (childNode != null) {
				Node childChildNode = childNode.getFirstChild();
				if (childChildNode != null) {
					nodeValue = childChildNode.getNodeValue();
					childChildNode = null;
				}
				childNode = null;
			}

		} // if !null
		xPath = null;
		// Leading and trailing whitespace is removed, e.g. " 4 " gives "4".
		return (nodeValue != null ? nodeValue.trim() : null);
	} // extractValue --------------------------------------------------------

	/**
	 * The value of a named attribute is extracted from a specified document node.
	 * 
	 * @param attributeName - the name of the node attribute
	 * @param parentNode - the parent node
	 * @return The trimmed attribute value, or null if the attribute is absent.
	 */
	public static final String getAttributeValue(String attributeName,
			Node parentNode) {
		String value = null;
		// Nodes other than elements return null here, which makes the next line throw
		// NullPointerException.
		NamedNodeMap map = parentNode.getAttributes();
		Node attribute = map.getNamedItem(attributeName);
		map = null;
		if (attribute != null) {
			value = attribute.getNodeValue();
			attribute = null;
		}
		return (value != null ? value.trim() : null);
	} // getAttributeValue

} // XPathUtil ===================================================
