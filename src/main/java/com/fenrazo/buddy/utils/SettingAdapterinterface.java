/*
 * Callback interface for anything that can be told to rebuild its list.
 */
package com.fenrazo.buddy.utils;

public interface SettingAdapterinterface {
	void refreshList();
}
