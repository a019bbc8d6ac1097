/*
 * Runs each root of the built-in SWIFT schema, in schema order, through the root display formatter
 * of the external schema type plug-in and checks the names shown.
 */
package com.talnoro.swift;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.talnoro.schema.Root;
import com.talnoro.schema.SchemaElement;
import com.talnoro.schema.SchemaSource;
import com.talnoro.schema.SchemaTypeDescriptor.RootDisplayFormatter;
import com.talnoro.schema.SchemaTypePlugin;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class SwiftRootDisplayTest {

	@Test
	void builtInRootsAreShownByCategoryMessageTypeAndName() throws Exception {
		SwiftPlugin plugin = new SwiftPlugin();
		RootDisplayFormatter formatter = ((SchemaTypePlugin) plugin.getInstance("swift.externalschemasource.plugin"))
				.getDescriptor().getRootDisplayFormatter();
		List<String> shown = new ArrayList<>();
		for (SchemaElement root : ((SchemaSource) plugin.getInstance("swift.schemasource.plugin")).getSchema().getRoots()
				.getChildrenRO()) {
			shown.add(formatter.formatRoot((Root) root));
		}
		// The generic root shows its name alone and the service roots show category and name. The
		// MT103 root is prefixed by "1: (MT103)", and comparing whole lists also pins the order.
		assertEquals(List.of("SWIFT Generic", "Service Messages/Application Message (ACK/NAK)",
				"Service Messages/FIN Message (ACK/NAK)",
				"1: (MT103) Customer Payments and Cheques/Single Customer Credit Transfer"), shown);
	}
}
