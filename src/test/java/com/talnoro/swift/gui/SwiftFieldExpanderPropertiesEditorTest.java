/*
 * Tests the SWIFT field expander's properties editor and the factory rule that sets swift.lastline
 * from a node's text. The factory is fetched from the plugin by id. The first test builds the
 * editor over a properties object, checks that its check boxes mirror the stored strings, and
 * checks that a click writes back into that same object. The last two tests run
 * updatePropertiesForNode on nodes with chosen expressions and read back the lastline value.
 */
package com.talnoro.swift.gui;

import static com.talnoro.swift.gui.SwiftPreferencesEditorTest.checkBox;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talnoro.a3.a3utils.MessageFieldNode;
import com.talnoro.a3.a3utils.fieldexpander.api.AbstractFieldExpanderFactory;
import com.talnoro.a3.a3utils.fieldexpander.api.FieldExpanderPlugin;
import com.talnoro.a3.a3utils.fieldexpander.api.FieldExpanderProperties;
import com.talnoro.a3.a3utils.fieldexpander.api.IFieldExpanderPropertiesEditor;
import com.talnoro.swift.SwiftPlugin;
import com.talnoro.swift.nls.GHMessages;
import com.talnoro.type.NativeTypes;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

import org.junit.jupiter.api.Test;

class SwiftFieldExpanderPropertiesEditorTest {

	private final AbstractFieldExpanderFactory m_factory =
			((FieldExpanderPlugin) new SwiftPlugin().getInstance("swift.fieldexpander.plugin")).getFactory();

	@Test
	void theEditorShowsAFieldsPropertiesAndWritesAToggleBack() {
		// The factory reports exactly these two property names, in this order.
		assertArrayEquals(new String[] {"swift.lastline", "swift.normalisenewline"}, m_factory.getPropertyNames(false));
		IFieldExpanderPropertiesEditor editor = m_factory.createEditor();
		assertTrue(editor instanceof SwiftFieldExpanderPropertiesEditor);

		FieldExpanderProperties properties = new FieldExpanderProperties("swift.fieldexpander", null);
		properties.put("swift.lastline", "true");
		properties.put("swift.normalisenewline", "false");
		JComponent component = editor.getEditorComponent(properties);
		assertTrue(checkBox(component, GHMessages.SwiftEditor_LastLine).isSelected());
		JCheckBox normalise = checkBox(component, GHMessages.SwiftEditor_NormaliseNewline);
		assertFalse(normalise.isSelected());

		// The click flips the box from false to true and is expected to write "true" straight into
		// properties with no separate apply step, leaving swift.lastline as it was.
		normalise.doClick();
		assertEquals("true", properties.get("swift.normalisenewline"));
		assertEquals("true", properties.get("swift.lastline"));
	}

	@Test
	void aNodeEndingInCrLfSetsLastLine() {
		// Text ending in CR LF gives "true".
		assertEquals("true", lastLineFor("{4:\r\n:20:REF\r\n"));
	}

	@Test
	void aNodeEndingOtherwiseOrWithoutExpressionClearsLastLine() {
		// Text ending in a bare LF gives "false", and so does a null expression, so the property
		// is written in both cases rather than left unset.
		assertEquals("false", lastLineFor("{4:\r\n:20:REF\n"));
		assertEquals("false", lastLineFor(null));
	}

	private String lastLineFor(String expression) {
		MessageFieldNode node = new MessageFieldNode();
		node.setExpression(expression, NativeTypes.STRING.getInstance());
		// Fresh properties for each call, so no value left by an earlier call can be read back.
		FieldExpanderProperties properties = new FieldExpanderProperties("swift.fieldexpander", null);
		m_factory.updatePropertiesForNode(node, properties);
		return properties.get("swift.lastline");
	}
}
