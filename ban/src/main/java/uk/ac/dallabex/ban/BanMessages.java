/*
 * Looks up message and configuration strings by key from one resource bundle, loaded once at class
 * initialisation.
 */
package uk.ac.dallabex.ban;

import java.util.ResourceBundle;

class BanMessages {

	private static final String BUNDLE_NAME = "uk.ac.dallabex.ban.ban";

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
			.getBundle(BUNDLE_NAME);

	static String getString(String key) {
		return RESOURCE_BUNDLE.getString(key);
	}
	}
