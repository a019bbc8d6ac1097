// Stand-in for the host's ISchemaWizardRunner.
package com.talnoro.a3.a3GUI.editor.messageeditor.actions.schemawizard;

import com.talnoro.a3.a3GUI.MessageTree;
import com.talnoro.a3.a3utils.MessageFieldNode;
import com.talnoro.a3.a3utils.nodeformatters.ApplyFormatterSchemaAndRoot;
import com.talnoro.schema.SchemaType;

/**
 * Runs the host's schema wizard, which associates a schema and root with a message.
 */
public interface ISchemaWizardRunner {

	/**
	 * @param applier applies the chosen schema and root to the node
	 * @param tree the tree showing the message, or null
	 * @param node the message's node
	 * @param defaultSchemaID the schema the wizard starts with
	 * @param defaultSchemaRoot the root the wizard starts with
	 * @param schemaTypes the schema types the wizard offers
	 */
	void runSchemaWizardOnMessage(ApplyFormatterSchemaAndRoot applier, MessageTree tree, MessageFieldNode node,
			String defaultSchemaID, String defaultSchemaRoot, SchemaType[] schemaTypes);
}
