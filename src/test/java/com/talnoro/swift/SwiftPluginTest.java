/*
 * Checks that each extension SwiftPlugin declares is created by getInstance, from its id, as an
 * object of the type its extension point serves. It also checks that twelve extensions are
 * declared and that an undeclared id gives null.
 */
package com.talnoro.swift;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talnoro.a3.a3utils.contentrecognition.api.ContentRecognitionPlugin;
import com.talnoro.a3.a3utils.fieldexpander.api.FieldExpanderPlugin;
import com.talnoro.a3.a3utils.nodeformatters.api.NodeFormatterFeature;
import com.talnoro.a3.packetiser.PacketiserPlugin;
import com.talnoro.a3.plugins.A3Extension;
import com.talnoro.ghTester.applicationmodel.extensions.ApplicationModelPlugin;
import com.talnoro.ghTester.domainmodel.extensions.DomainModelLogicalItemPlugin;
import com.talnoro.ghTester.editableresources.extensions.EditableResourcePlugin;
import com.talnoro.preferences.api.IPreferencesEditorFactory;
import com.talnoro.preferences.api.PreferencePlugin;
import com.talnoro.schema.SchemaSource;
import com.talnoro.schema.SchemaTypePlugin;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class SwiftPluginTest {

	@Test
	void eachExtensionCreatesAnInstanceOfItsPointsType() {
		// Maps each extension point id to the class its instances must be. An extension at a point
		// missing here makes the lookup return null, and the loop then stops with a
		// NullPointerException rather than a failed assertion.
		Map<String, Class<?>> served = new HashMap<>();
		served.put(SchemaSource.EXTENSION_POINT_ID, SchemaSource.class);
		served.put(FieldExpanderPlugin.EXTENSION_POINT_ID, FieldExpanderPlugin.class);
		served.put(NodeFormatterFeature.EXTENSION_POINT_ID, NodeFormatterFeature.class);
		served.put(ContentRecognitionPlugin.EXTENSION_POINT_ID, ContentRecognitionPlugin.class);
		served.put(IPreferencesEditorFactory.EXTENSION_POINT_ID, IPreferencesEditorFactory.class);
		served.put(PreferencePlugin.EXTENSION_POINT_ID, PreferencePlugin.class);
		served.put(PacketiserPlugin.EXTENSION_POINT_ID, PacketiserPlugin.class);
		served.put(SchemaTypePlugin.EXTENSION_POINT_ID, SchemaTypePlugin.class);
		served.put(EditableResourcePlugin.EXTENSION_POINT_ID, EditableResourcePlugin.class);
		served.put(ApplicationModelPlugin.EXTENSION_POINT_ID, ApplicationModelPlugin.class);
		served.put(DomainModelLogicalItemPlugin.EXTENSION_POINT_ID, DomainModelLogicalItemPlugin.class);

		SwiftPlugin plugin = new SwiftPlugin();
		int count = 0;
		for (A3Extension extension : plugin.getExtensions()) {
			Object instance = plugin.getInstance(extension.getID());
			// The extension id is the failure message, so a failing run names the extension whose
			// instance has the wrong type.
			assertTrue(served.get(extension.getExtensionPointID()).isInstance(instance), extension.getID());
			count++;
		}
		// Eleven points are listed for twelve extensions, so at least one point serves two; adding
		// or dropping an extension means changing this count.
		assertEquals(12, count);
		assertNull(plugin.getInstance("swift.unknown"));
	}
}
