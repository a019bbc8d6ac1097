package com.talnoro.swift.gui;

import com.talnoro.preferences.api.IPreferencesEditorFactory;

import java.util.Map;

import javax.swing.JComponent;

/**
 * Creates the editor of the SWIFT preferences, which are kept under the ids of
 * their preference plug-ins; a preference not set yet shows its default.
 */
public class SwiftPreferencesEditorFactory implements IPreferencesEditorFactory {

	@Override
	public JComponent createPreferencesEditor(final Map<String, String> preferences) {
		return SwiftFieldExpanderPropertiesEditor.createPanel(
				pref -> preferences.getOrDefault(pref.getId(), pref.getDefaultValue()), preferences::put);
	}
}
