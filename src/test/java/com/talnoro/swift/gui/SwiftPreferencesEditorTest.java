/*
 * Tests the two SWIFT preferences registered in the plugin and the editor that shows them as check
 * boxes over a string map. The first test checks each preference's id and its "true" default,
 * builds an editor over a map with given values, checks that the boxes mirror those values, and
 * checks that a click writes back into the same map. The second test shows that keys absent from
 * the map are displayed at their defaults. checkBox is shared with the field expander editor test,
 * which imports it.
 */
package com.talnoro.swift.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talnoro.preferences.api.IPreferencesEditorFactory;
import com.talnoro.preferences.api.PreferencePlugin;
import com.talnoro.swift.SwiftPlugin;
import com.talnoro.swift.nls.GHMessages;

import java.awt.Component;
import java.awt.Container;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

import org.junit.jupiter.api.Test;

class SwiftPreferencesEditorTest {

	private final SwiftPlugin m_plugin = new SwiftPlugin();

	@Test
	void preferencesAreRegisteredAndTheEditorShowsAndWritesThem() {
		PreferencePlugin lastLine = (PreferencePlugin) m_plugin.getInstance("swift.lastline.preference");
		PreferencePlugin normalise = (PreferencePlugin) m_plugin.getInstance("swift.normalisenewline.preference");
		assertEquals("swift.lastline", lastLine.getId());
		assertEquals("true", lastLine.getDefaultValue());
		assertEquals("swift.normalisenewline", normalise.getId());
		assertEquals("true", normalise.getDefaultValue());

		IPreferencesEditorFactory factory = (IPreferencesEditorFactory) m_plugin.getInstance("swift.pref.editor");
		assertTrue(factory instanceof SwiftPreferencesEditorFactory);
		Map<String, String> preferences = new HashMap<>();
		preferences.put("swift.lastline", "false");
		preferences.put("swift.normalisenewline", "true");
		// The editor keeps hold of this map and writes changes into it, as the assertions after
		// the click show.
		JComponent editor = factory.createPreferencesEditor(preferences);
		JCheckBox lastLineBox = checkBox(editor, GHMessages.SwiftEditor_LastLine);
		assertFalse(lastLineBox.isSelected());
		assertTrue(checkBox(editor, GHMessages.SwiftEditor_NormaliseNewline).isSelected());

		// Flips swift.lastline from false to true, and the other key must keep the value it had.
		lastLineBox.doClick();
		assertEquals("true", preferences.get("swift.lastline"));
		assertEquals("true", preferences.get("swift.normalisenewline"));
	}

	@Test
	void aPreferenceNotSetShowsItsDefault() {
		Map<String, String> preferences = new HashMap<>();
		// The factory is built directly here rather than fetched from the plugin; an empty map
		// stands for a user who never set either preference.
		JComponent editor = new SwiftPreferencesEditorFactory().createPreferencesEditor(preferences);
		assertTrue(checkBox(editor, GHMessages.SwiftEditor_LastLine).isSelected());
		assertTrue(checkBox(editor, GHMessages.SwiftEditor_NormaliseNewline).isSelected());
		// Showing a default must not write it into the map.
		assertTrue(preferences.isEmpty());
	}

	/**
	 * @return the check box labelled text within the component.
	 */
	static JCheckBox checkBox(Container container, String text) {
		// Searches depth-first through nested containers and returns the first check box whose
		// text equals the label exactly, or null if none does, in which case the caller's next
		// call on it throws a NullPointerException.
		for (Component child : container.getComponents()) {
			if (child instanceof JCheckBox && text.equals(((JCheckBox) child).getText())) {
				return (JCheckBox) child;
			}
			if (child instanceof Container) {
				JCheckBox found = checkBox((Container) child, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
