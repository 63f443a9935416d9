package uk.ac.dallabex.aries;

import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Maintains the relationship between parameter names and their values for any
 * object that extends this class. Also provides utility methods for
 * transferring the parameters from any supplied {@link Map} object.
 * <p>
 * In order to use this functionality, any class that needs to have parameters
 * should extend this one, as in:
 * 
 * <pre>
 *     class UsesParameters extends ParameterMap
 *     {
 *         ...
 *     }
 * </pre>
 * 
 * and invoke the methods as:
 * 
 * <pre>
 *     UsesParameters myObject = new UsesParameters();
 *     ...
 *     myObject.setParameter(&quot;parameter_name&quot;, &quot;parameter_value&quot;);
 * </pre>
 * 
 * 
 */
public class ParameterMap {
	/**
	 * A TreeMap keeps names sorted and rejects null keys, so setParameter with a null name throws
	 * NullPointerException.
	 */
	protected Map<String, Object> _parameters = new TreeMap<String, Object>();

	private static final String PARAMETER_NODE_PATH = "/configuration/parameter";
	private static final String NAME_NODE = "name";
	private static final String VALUE_NODE = "value";

	/**
	 * Set parameters.
	 * 
	 * @param parameters
	 *            The parameters to be set.
	 */
	public final void setParameters(Map<String, Object> parameters) {
		// Entries with existing names are overwritten; a null map throws NullPointerException.
		_parameters.putAll(parameters);
	} // setParameters -------------------------------------------------------

	/**
	 * Set a named parameter that can be retrieved and used by this task.
	 * 
	 * @param name
	 *            The name of the parameter.
	 * @param value
	 *            The value of the parameter.
	 */
	public final void setParameter(String name, Object value) {
		_parameters.put(name, value);
	} // setParameter --------------------------------------------------------

	/**
	 * Remove a parameter
	 * 
	 * @param name
	 *            The name of the parameter.
	 */
	public final void removeParameter(String name) {
		_parameters.remove(name);
	} // removeParameter -----------------------------------------------------

	/**
	 * Clear parameter map
	 */
	public final void clearParameters() {
		_parameters.clear();
	} // clearParameters -----------------------------------------------------

	/**
	 * Obtain the value of a named parameter.
	 * 
	 * @param name
	 *            The name of the parameter.
	 * @return The value of the parameter.
	 */
	public final Object getParameter(String name) {
		// Null names return null rather than reaching the TreeMap, which would throw.
		return (name != null ? _parameters.get(name) : null);
	} // getParameter --------------------------------------------------------

	/**
	 * Obtain the value of a named String parameter.
	 * 
	 * @param name
	 *            The name of the parameter.
	 * @return The value of the parameter 'String' representation.
	 */
	public final String getStringParameter(String name) {
		String string = null;

		if (name != null) {
			Object value = _parameters.get(name);
			if (value != null) {
				if (value instanceof String) {
					string = (String) value;
				} else {
					// Non-string values such as numbers or dates are returned through toString,
					// e.g. Integer 5 gives "5".
					string = value.toString();
				}
			}
			value = null;
		}
		return (string);
	} // getStringParameter --------------------------------------------------

	/**
	 * Obtain the value of a named float parameter.
	 * 
	 * @param name
	 *            The name of the parameter..
	 * @return The value of the parameter float representation. If it cannot be
	 *         found, then {@link Float#NaN} is returned.
	 */
	public final float getFloatParameter(String name) {
		float number = Float.NaN;

		if (name != null) {
			Object value = _parameters.get(name);
			if (value != null) {
				if (value instanceof Number) {
					// Number values are narrowed, so a large double may become infinity as a
					// float.
					number = ((Number) value).floatValue();
				} else if (value instanceof String) {
					try {
						// Values of any other type fall through and give NaN, the same as a
						// missing name.
						number = Float.parseFloat((String) value);
					} catch (NumberFormatException nfe) {
						number = Float.NaN;
					}
				}
			}
			value = null;
		}
		return (number);
	} // getFloatParameter ---------------------------------------------------

	/**
	 * Obtain the value of a named double parameter.
	 * 
	 * @param name
	 *            The name of the parameter..
	 * @return The value of the parameter double representation. If it cannot be
	 *         found, then {@link Double#NaN} is returned.
	 */
	public final double getDoubleParameter(String name) {
		double number = Double.NaN;

		if (name != null) {
			Object value = _parameters.get(name);
			if (value != null) {
				if (value instanceof Number) {
					number = ((Number) value).doubleValue();
				} else if (value instanceof String) {
					try {
						number = Double.parseDouble((String) value);
					} catch (NumberFormatException nfe) {
						number = Double.NaN;
					}
				}
			}
			value = null;
		}
		return (number);
	} // getDoubleParameter --------------------------------------------------

	/**
	 * Obtain the value of a named int parameter.
	 * 
	 * @param name
	 *            The name of the parameter.
	 * @return The value of the parameter int representation. If it cannot be
	 *         found, then 0 is returned.
	 */
	public final int getIntParameter(String name) {
		// Zero is returned both for a missing value and for a stored zero, so callers cannot tell
		// them apart.
		int number = 0;

		if (name != null) {
			Object value = _parameters.get(name);
			if (value != null) {
				if (value instanceof Number) {
					// Fractional numbers are truncated, e.g. 2.9 gives 2; strings such as "2.9"
					// fail to parse and give 0.
					number = ((Number) value).intValue();
				} else if (value instanceof String) {
					try {
						number = Integer.parseInt((String) value);
					} catch (NumberFormatException nfe) {
						number = 0;
					}
				}
			}
			value = null;
		}
		return (number);
	} // getIntParameter -----------------------------------------------------

	/**
	 * Obtain the value of a named long parameter.
	 * 
	 * @param name
	 *            The name of the parameter.
	 * @return The value of the parameter long representation. If it cannot be
	 *         found, then 0 is returned.
	 */
	public final long getLongParameter(String name) {
		long number = 0;

		if (name != null) {
			Object value = _parameters.get(name);
			if (value != null) {
				if (value instanceof Number) {
					number = ((Number) value).longValue();
				} else if (value instanceof String) {
					try {
						// Out-of-range or decimal strings throw NumberFormatException and yield 0.
						number = Long.parseLong((String) value);
					} catch (NumberFormatException nfe) {
						number = 0;
					}
				}
			}
			value = null;
		}
		return (number);
	} // getLongParameter ----------------------------------------------------

	/**
	 * Obtain the value of a named date parameter.
	 * 
	 * @param name
	 *            The name of the parameter.
	 * @return The value of the parameter as a Date. If it cannot be
	 *         found, then null is returned.
	 */
	public final Date getDateParameter(String name) {
		// Unlike the other getters there is no null check, so a null name throws
		// NullPointerException from the TreeMap.
		Object value = _parameters.get(name);
		return (value instanceof Date ? (Date) value : null);
	} // getDateParameter ---------------------------------------------------

	/**
	 * Obtain the value of a named boolean parameter.
	 * 
	 * @param name
	 *            The name of the parameter.
	 * @return The value of the parameter boolean representation. If it cannot
	 *         be found, then false is returned.
	 */
	public final boolean getBooleanParameter(String name) {
		boolean bool = false;

		if (name != null) {
			Object value = _parameters.get(name);
			if (value != null) {
				if (value instanceof Boolean) {
					bool = (Boolean) value;
				} else if (value instanceof String) {
					// Only "true" in any case gives true; any other string gives false.
					bool = Boolean.parseBoolean((String) value);
				}
			}
			value = null;
		}
		return (bool);
	} // getBooleanParameter -------------------------------------------------

	/**
	 * Obtain the set of names of available parameters.
	 * 
	 * @return A set of parameter names.
	 */
	public final Set<String> getParameterNames() {
		// The returned set is a live view of the map, so removing from it removes parameters.
		return (_parameters.keySet());
	} // getParameterNames -------------------------------------------------

	/**
	 * Calculate the number of defined parameters.
	 * 
	 * @return The number of parameters.
	 */
	public final int numberOfParameters() {
		return (_parameters.size());
	} // numberOfParameters -------------------------------------------------

	/**
	 * Read the parameters for a task that will be executed and store them for
	 * later access.
	 * 
	 * @param doc
	 *            An XML DOM document that contains the parameters for the task.
	 * @throws XPathUtilException
	 */
	public final void decodeParameters(Document doc)
			throws XPathExpressionException, XPathUtilException {
		XPath xpath = XPathFactory.newInstance().newXPath();
		// Only parameter elements directly under a root configuration element are read.
		NodeList nodelist = (NodeList) xpath.evaluate(PARAMETER_NODE_PATH, doc,
				XPathConstants.NODESET);
		if (nodelist != null) {
			int length = nodelist.getLength();
			Node currentNode = null;
			String name = null;
			String value = null;
			for (int i = 0; i < length; i++) {
				currentNode = nodelist.item(i);
				if (currentNode != null) {
					name = XPathUtil.extractValue(currentNode, NAME_NODE);
					value = XPathUtil.extractValue(currentNode, VALUE_NODE);
					// Entries lacking a name or value are skipped; a repeated name keeps the last
					// value, stored as a String.
					if (name != null && value != null) {
						this.setParameter(name, value);
					}
				}
			}
			currentNode = null;
			name = null;
			value = null;
		}
		xpath = null;
		nodelist = null;
	} // decodeParameters ----------------------------------------------------

	public Map<String, Object> getMap() {
		// Returns the internal map itself, so changes through it affect this object.
		return _parameters;
	}

	
	public void setParameters(ParameterMap parameterMap) {
		// Shares the other object's map rather than copying it, so later changes on either side
		// show in both.
		_parameters = parameterMap.getMap();
		
	}
	
	public void addParameters(ParameterMap parameterMap) {
		// Copies entries in; matching names take the other object's values.
		_parameters.putAll(parameterMap.getMap());
		
	}

} // ParameterMap ================================================
