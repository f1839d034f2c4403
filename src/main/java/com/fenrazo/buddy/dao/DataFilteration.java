package com.fenrazo.buddy.dao;

public class DataFilteration {

	public static String[] getUserPreferenceProjection() {
		String[] projection = { "_id", "pref_name",
				"pref_value", "user_id" };
		return projection;
	}

	/**
	 * Builds a literal SQL filter, so both values pass through escape; a null value yields the
	 * text "null" inside quotes.
	 */
	public static String getUserPrefFilter(String currentUserId, String prefName) {
		String filter = "user_id" + " = '" + escape(currentUserId) + "'"
				+ " and " + "pref_name" + " = '" + escape(prefName) + "'";

		return filter;
	}

	// doubles single quotes so the value stays inside its SQL literal
	private static String escape(String value) {
		return value == null ? null : value.replace("'", "''");
	}

}
