// Stand-in for the host's IPreferencesEditorFactory.
package com.talnoro.preferences.api;

import java.util.Map;

import javax.swing.JComponent;

/**
 * Creates the editor of a plug-in's preferences.
 */
public interface IPreferencesEditorFactory {

	String EXTENSION_POINT_ID = "com.talnoro.preferences.api.editor";

	/**
	 * @param preferences the values kept under each preference id
	 * @return a component that shows those values and writes its edits back into the map
	 */
	JComponent createPreferencesEditor(Map<String, String> preferences);
}
