package com.talnoro.swift.gui;

import com.talnoro.a3.a3utils.fieldexpander.api.FieldExpanderProperties;
import com.talnoro.a3.a3utils.fieldexpander.api.IFieldExpanderPropertiesEditor;
import com.talnoro.preferences.api.PreferencePlugin;
import com.talnoro.swift.expander.SwiftFieldExpander;
import com.talnoro.swift.nls.GHMessages;

import java.util.function.BiConsumer;
import java.util.function.Function;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Edits a SWIFT field's expander properties: whether CR LF follows the last
 * line, and whether new lines are normalised to CR LF.
 */
public class SwiftFieldExpanderPropertiesEditor implements IFieldExpanderPropertiesEditor {

	@Override
	public JComponent getEditorComponent(final FieldExpanderProperties properties) {
		return createPanel(pref -> properties.get(pref.getId()), properties::put);
	}

	/**
	 * Creates a panel with a check box for each SWIFT setting.
	 *
	 * @param values gives the current value of a setting
	 * @param writer takes the setting's id and its new value, "true" or "false"
	 */
	static JComponent createPanel(Function<PreferencePlugin, String> values, BiConsumer<String, String> writer) {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(createCheckBox(GHMessages.SwiftEditor_LastLine, SwiftFieldExpander.LASTLINE_PREF, values, writer));
		panel.add(createCheckBox(GHMessages.SwiftEditor_NormaliseNewline, SwiftFieldExpander.NORMALISENEWLINE_PREF, values, writer));
		return panel;
	}

	private static JCheckBox createCheckBox(String label, final PreferencePlugin pref, Function<PreferencePlugin, String> values, final BiConsumer<String, String> writer) {
		final JCheckBox box = new JCheckBox(label, Boolean.parseBoolean(values.apply(pref)));
		box.addItemListener(e -> writer.accept(pref.getId(), Boolean.toString(box.isSelected())));
		return box;
	}
}
