// Stand-in for the host's IFieldExpanderPropertiesEditor.
package com.talnoro.a3.a3utils.fieldexpander.api;

import javax.swing.JComponent;

/**
 * Edits a field's expander properties.
 */
public interface IFieldExpanderPropertiesEditor {

	/**
	 * @return a component whose edits are written straight into the properties.
	 */
	JComponent getEditorComponent(FieldExpanderProperties properties);
}
