/*
 * Looks up message text by key in a single resource bundle, which DOMUtil puts at the start of its
 * error messages.
 */
package uk.ac.dallabex.aries;

import java.util.ResourceBundle;

class AriesMessages {
	private static final String BUNDLE_NAME = "uk.ac.dallabex.aries.aries";

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
			.getBundle(BUNDLE_NAME);

	static String getString(String key) {
		// Unknown keys throw MissingResourceException.
		return RESOURCE_BUNDLE.getString(key);
	} // getString -------------------------------------------------------------
} // AriesMessages ==============================================
