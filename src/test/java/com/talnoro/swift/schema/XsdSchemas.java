package com.talnoro.swift.schema;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talnoro.a3.a3utils.MessageFieldNode;
import com.talnoro.a3.a3utils.fieldexpander.api.ExpandSettings;
import com.talnoro.a3.a3utils.fieldexpander.api.FieldExpanderPlugin;
import com.talnoro.a3.a3utils.fieldexpander.api.FieldExpanderProperties;
import com.talnoro.a3.a3utils.fieldexpander.api.IFieldExpander;
import com.talnoro.config.Config;
import com.talnoro.ghTester.editableresources.extensions.EditableResourcePlugin;
import com.talnoro.ghTester.schema.SchemaSourceDefinitionLocationRecognition;
import com.talnoro.schema.Schema;
import com.talnoro.swift.SwiftPlugin;
import com.talnoro.type.NativeTypes;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.StringJoiner;

/**
 * The host's part in the XSD tests: SWIFT XSDs loaded through the external schema resource, text
 * expanded with the field expander. Files are read from src/test/resources/xsd.
 */
final class XsdSchemas {

	private XsdSchemas() {
	}

	static String location(String name) throws Exception {
		return XsdSchemas.class.getResource("/xsd/" + name).toURI().toString();
	}

	static String text(String name) throws Exception {
		try (InputStream in = XsdSchemas.class.getResourceAsStream("/xsd/" + name)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/**
	 * @return the source that the resource's definition creates for the location it recognises.
	 */
	static SwiftExternalSchemaSource source(String location) {
		EditableResourcePlugin resource = (EditableResourcePlugin) new SwiftPlugin().getInstance("swift.externalschemasource.resource");
		SchemaSourceDefinitionLocationRecognition recognition = resource.getLocationRecognition();
		assertTrue(recognition.recognises(location), location);
		Config config = new Config();
		config.set("location", location);
		return (SwiftExternalSchemaSource) recognition.getDefinition().getFactory().create(config, null, null);
	}

	static Schema schema(String name) throws Exception {
		return source(location(name)).getSchema();
	}

	static IFieldExpander expander(FieldExpanderProperties properties) {
		FieldExpanderPlugin plugin = (FieldExpanderPlugin) new SwiftPlugin().getInstance("swift.fieldexpander.plugin");
		return plugin.getFactory().createFieldExpanderInstance(properties);
	}

	/**
	 * @return a field holding the text, expanded.
	 */
	static MessageFieldNode expand(FieldExpanderProperties properties, String text) throws Exception {
		MessageFieldNode field = new MessageFieldNode();
		field.setExpression(text, NativeTypes.STRING.getInstance());
		expander(properties).expandField(field, new ExpandSettings(true));
		return field;
	}

	/**
	 * @return the tree on one line: a message as its name with its children in brackets, a field as
	 *         its metaType and value.
	 */
	static String outline(MessageFieldNode node) {
		if (!node.isMessage()) {
			return node.getMetaType() + "=" + node.getValue();
		}
		StringJoiner children = new StringJoiner(", ", node.getName() + "(", ")");
		node.getChildren().forEach(child -> children.add(outline(child)));
		return children.toString();
	}
}
