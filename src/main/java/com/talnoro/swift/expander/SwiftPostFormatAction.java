/*
 * Supplies a post-format step that offers to attach a Swift schema to a formatted node. The
 * Runnable first checks that the node's field expander ID is the Swift one. It then shows a Yes/No
 * question, and on Yes runs the schema wizard on the node. The wizard starts from the context's
 * default schema ID and root and accepts only the Swift schema type.
 */
package com.talnoro.swift.expander;

import com.talnoro.a3.a3GUI.MessageTree;
import com.talnoro.a3.a3GUI.editor.messageeditor.actions.schemawizard.ISchemaWizardContext;
import com.talnoro.a3.a3GUI.editor.messageeditor.actions.schemawizard.ISchemaWizardRunner;
import com.talnoro.a3.a3utils.MessageFieldNode;
import com.talnoro.a3.a3utils.fieldexpander.api.FieldExpanderProperties;
import com.talnoro.a3.a3utils.nodeformatters.ApplyFormatterSchemaAndRoot;
import com.talnoro.a3.a3utils.nodeformatters.PostFormatAction;
import com.talnoro.schema.SchemaType;
import com.talnoro.swift.SwiftPluginConstants;
import com.talnoro.swift.nls.GHMessages;
import com.talnoro.tags.TagDataStore;
import com.talnoro.utils.ObservableMap;

import java.awt.Component;
import java.util.Objects;

import javax.swing.JOptionPane;

public class SwiftPostFormatAction implements PostFormatAction {

	@Override
	public Runnable createAction(final Component parent, final ObservableMap contextInfo, final TagDataStore dataStore, final ISchemaWizardContext schemaContext, final MessageFieldNode node) {
		return new Runnable() {
			@Override
			public void run() {
				if(isSwift(node)) {
					int reply = showRequestSwiftAssociationDialog();
			        // Closing the dialog or answering No returns something other than YES_OPTION,
			        // so the wizard is not run.
			        if (reply == JOptionPane.YES_OPTION) {
		    			runSchemaWizard();
			        }
				}
			}

			private void runSchemaWizard() {
				ISchemaWizardRunner wizardRunner = schemaContext.getSchemaWizardRunner();
				ApplyFormatterSchemaAndRoot root = new ApplyFormatterSchemaAndRoot(node, dataStore, contextInfo);
				MessageTree messageTree = null;
				// The wizard receives the parent as a message tree only when it is one, and null
				// otherwise.
				if (parent instanceof MessageTree) {
					messageTree = (MessageTree) parent;
				}
				wizardRunner.runSchemaWizardOnMessage(root, messageTree, node,
						schemaContext.getDefaultSchemaID(), schemaContext.getDefaultSchemaRoot(), new SchemaType[] {SwiftPluginConstants.SWIFT_SCHEMA_TYPE});
			}

			private int showRequestSwiftAssociationDialog() {
				// Passing null options and icon gives the standard Yes/No buttons that
				// YES_NO_OPTION defines.
				return JOptionPane.showOptionDialog(parent,
						GHMessages.SwiftPostFormatAction_AssociateSwiftQuestion,
						GHMessages.SwiftPostFormatAction_AssociateSwiftQuestionHeader,
				        JOptionPane.YES_NO_OPTION,
				        JOptionPane.QUESTION_MESSAGE,
				        null, null, null);
			}

			private boolean isSwift(MessageFieldNode node) {
				FieldExpanderProperties properties = node.getFieldExpanderProperties();
				// A node with no field expander properties is never treated as Swift.
				if(properties != null) {
					return Objects.equals(properties.getId(), SwiftPluginConstants.SWIFT_FIELD_EXPANDER_ID);
				}
				return false;
			}
		};
	}
}
