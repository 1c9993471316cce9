/*
 * Names the preference store "ECloudWeb_pref" for BasePreference through getPreferenceName.
 */
package com.telrolia.ecloudbase.common;

public class WebPreferences extends com.telrolia.util.BasePreference {
	@Override
	public String getPreferenceName() {
		return "ECloudWeb_pref";
	}
}
