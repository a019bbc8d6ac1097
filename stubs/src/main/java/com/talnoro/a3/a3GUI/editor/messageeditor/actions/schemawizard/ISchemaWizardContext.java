// Stand-in for the host's ISchemaWizardContext.
package com.talnoro.a3.a3GUI.editor.messageeditor.actions.schemawizard;

/**
 * Where a post-format action finds the schema wizard and the schema to start it with.
 */
public interface ISchemaWizardContext {

	ISchemaWizardRunner getSchemaWizardRunner();

	String getDefaultSchemaID();

	String getDefaultSchemaRoot();
}
