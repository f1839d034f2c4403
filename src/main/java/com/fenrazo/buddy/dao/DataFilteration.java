package com.fenrazo.buddy.dao;

public class DataFilteration {

	public static String[] getUserPreferenceProjection() {
		return new String[] { "_id", "pref_name",
				"pref_value", "user_id" };
	}

	/**
	 * Builds a literal SQL filter, so both values pass through escape; a null value yields the
	 * text "null" inside quotes.
	 */
	public static String getUserPrefFilter(String currentUserId, String prefName) {
		return "user_id" + " = '" + escape(currentUserId) + "'"
				+ " and " + "pref_name" + " = '" + escape(prefName) + "'";
	}

	// doubles single quotes so the value stays inside its SQL literal
	private static String escape(String value) {
		return value == null ? null : value.replace("'", "''");
	}

}
