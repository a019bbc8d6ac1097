// Stand-in for the host's PostFormatAction.
package com.talnoro.a3.a3utils.nodeformatters;

import com.talnoro.a3.a3GUI.editor.messageeditor.actions.schemawizard.ISchemaWizardContext;
import com.talnoro.a3.a3utils.MessageFieldNode;
import com.talnoro.tags.TagDataStore;
import com.talnoro.utils.ObservableMap;

import java.awt.Component;

/**
 * What a node formatter does once it has formatted a node.
 */
public interface PostFormatAction {

	/**
	 * @return the action to run for the formatted node.
	 */
	Runnable createAction(Component parent, ObservableMap contextInfo, TagDataStore dataStore,
			ISchemaWizardContext schemaContext, MessageFieldNode node);
}
