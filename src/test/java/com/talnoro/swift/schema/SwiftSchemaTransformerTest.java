/*
 * Tests the schemas that the plugin's external schema resource builds from SWIFT XSD files, loaded
 * through the XsdSchemas helpers. The tests check the namespace and a single root for each message
 * file, and the Header, Body and Footer layout of that root. They also check one root per category
 * for an n-group file, and a body laid out with tags, options, occurrences and nested sequences.
 * The last tests check the errors for a namespace outside SWIFT's and for a missing or malformed
 * file. describe, ids and map flatten schema elements into strings, so each check compares one
 * list.
 */
package com.talnoro.swift.schema;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.talnoro.schema.AssocDef;
import com.talnoro.schema.Definition;
import com.talnoro.schema.Schema;
import com.talnoro.schema.SchemaElement;
import com.talnoro.swift.nls.GHMessages;
import com.talnoro.utils.throwable.GHException;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The schemas that SwiftSchemaTransformer builds from SWIFT XSDs loaded through the external schema resource.
 */
class SwiftSchemaTransformerTest {

	@Test
	void eachXsdLoadsAsASchemaWithTheRootOfItsMessage() throws Exception {
		// The same checks run for each of the three sample XSDs.
		for (String type : List.of("103", "540", "300")) {
			SwiftExternalSchemaSource source = XsdSchemas.source(XsdSchemas.location("mt" + type + ".xsd"));
			Schema schema = source.getSchema();
			assertEquals("2018", source.getNamespace());
			// Each file yields exactly one root, named "MT" followed by the file's type.
			assertEquals(List.of("MT" + type), ids(schema.getRoots().getChildrenRO()));
			Definition root = schema.getRoots().getChild(0).getReferencedDefinition();
			assertEquals(List.of("Header", "Body", "Footer"), map(root.getChildrenRO(), AssocDef::getName));
		}
	}

	@Test
	void aMessageNameHoldingNGivesTheRootsOfAllNineCategories() throws Exception {
		// The n in the file name expands to nine roots, one for each leading digit from 1 to 9, in
		// that order.
		Schema schema = XsdSchemas.schema("mtn92.xsd");
		assertEquals(List.of("MT192", "MT292", "MT392", "MT492", "MT592", "MT692", "MT792", "MT892", "MT992"),
				ids(schema.getRoots().getChildrenRO()));
		// Index 8 is the last root, MT992; its Body is child 1.
		Definition root = schema.getRoots().getChild(8).getReferencedDefinition();
		// the copy of the original message has no tag: a String
		assertEquals(List.of("1 20 1..1", "2 21 1..1", "3 11S 1..1", "4 79 0..1", "5 String 0..1"),
				describe(root.getChild(1).getReferencedDefinition()));
		// The fixed type value in each category's application header is filled in with that
		// category's number, here 992.
		assertEquals("992", schema.getDefinitions().getChild("MT992 Input Application").getChild(1).getValue());
	}

	@Test
	void headerAndFooterAreTheDefaultSwiftBlocks() throws Exception {
		Definition root = XsdSchemas.schema("mt103.xsd").getRoots().getChild(0).getReferencedDefinition();
		// Ids differ from names: the header and body ids carry the message type, while the footer
		// id does not.
		assertEquals(List.of("HeaderMT103", "MT103 Body", "Footer"), ids(root.getChildrenRO()));
		Definition header = root.getChild(0).getReferencedDefinition();
		assertEquals(List.of("Defined Basic", "Precompiled Basic"), ids(header.getChild(0).getChildrenRO()));
		List<AssocDef> applications = header.getChild(1).getChildrenRO();
		assertEquals(List.of("MT103 Input Application", "MT103 Output Application", "Precompiled Application"), ids(applications));
		Definition output = applications.get(1).getReferencedDefinition();
		// The output application's first two children hold the fixed values "O" and the message
		// type.
		assertEquals(List.of("O", "103"), map(output.getChildrenRO().subList(0, 2), AssocDef::getValue));
		assertEquals("User", header.getChild(2).getID());
		Definition footer = root.getChild(2).getReferencedDefinition();
		// The footer's children by metaType, ending in a plain String.
		assertEquals(List.of("MAC", "CHK", "PDE", "PDM", "DLM", "String"), map(footer.getChildrenRO(), AssocDef::getMetaType));
	}

	@Test
	void theBodyTakesTagsOptionsOccursAndGroupsFromTheXsd() throws Exception {
		// Group 5 is a choice, so describe shows its options' tags in brackets instead of a tag of
		// its own.
		Definition body = body("mt103.xsd");
		assertEquals(List.of("1 20 1..1", "2 13C 0..-1", "3 23B 1..1", "4 32A 1..1", "5 [50A, 50F, 50K] 1..1",
				"6 [59, 59A] 1..1", "7 71A 1..1", "8 71F 0..-1"), describe(body));
		AssocDef choice = body.getChild(4);
		assertEquals("Ordering Customer", choice.getName());
		for (AssocDef option : choice.getChildrenRO()) {
			// Every option keeps the choice's name, has id "#String" and a minimum of 0, while the
			// choice itself is 1..1.
			assertEquals(List.of("Ordering Customer", "#String", 0), List.of(option.getName(), option.getID(), option.getMinOccurs()));
		}
	}

	@Test
	void aFieldsValueMayBeAComplexTypeWithoutElements(@TempDir Path dir) throws Exception {
		// Rewrites the Text type as a complex type with simple content; the body must then
		// describe exactly as it does from the untouched file.
		Path xsd = Files.writeString(dir.resolve("mt103.xsd"), XsdSchemas.text("mt103.xsd").replaceFirst(
				"<xs:simpleType name=\"Text\">.*</xs:simpleType>",
				"<xs:complexType name=\"Text\"><xs:simpleContent><xs:extension base=\"xs:string\"/></xs:simpleContent></xs:complexType>"));
		Schema schema = XsdSchemas.source(xsd.toUri().toString()).getSchema();
		assertEquals(describe(body("mt103.xsd")),
				describe(schema.getRoots().getChild(0).getReferencedDefinition().getChild(1).getReferencedDefinition()));
	}

	@Test
	void nestedSequencesKeepTheirBlockValuesFixed() throws Exception {
		Definition body = body("mt540.xsd");
		assertEquals(List.of("1 General Information 1..1", "2 Settlement Details 1..1"), describe(body));
		// 16R and 16S carry fixed values naming the sequence, shown by describe after "=".
		assertEquals(List.of("1 16R=GENL 1..1", "2 20C 1..1", "3 23G 1..1", "4 16S=GENL 1..1"),
				describe(body.getChild(0).getReferencedDefinition()));
		Definition settlement = body.getChild(1).getReferencedDefinition();
		// The Settlement Parties sequence is expected at least twice.
		assertEquals(List.of("1 16R=SETDET 1..1", "2 22F 1..-1", "3 Settlement Parties 2..-1", "4 16S=SETDET 1..1"), describe(settlement));
		assertEquals(List.of("1 16R=SETPRTY 1..1", "2 [95P, 95R] 1..1", "3 16S=SETPRTY 1..1"),
				describe(settlement.getChild(2).getReferencedDefinition()));
	}

	@Test
	void anXsdOutsideSwiftsNamespaceIsRefused(@TempDir Path dir) throws Exception {
		Path xsd = Files.writeString(dir.resolve("orders.xsd"),
				"<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" targetNamespace=\"urn:example:orders:2018\"/>");
		SwiftExternalSchemaSource source = XsdSchemas.source(xsd.toUri().toString());
		// The refusal is an IllegalArgumentException carrying exactly the message constant.
		IllegalArgumentException e = assertThrows(IllegalArgumentException.class, source::getSchema);
		assertEquals(GHMessages.SwiftSchemaTransformer_XSDNotValidSwiftSchema, e.getMessage());
	}

	@Test
	void aMissingOrMalformedFileFailsNamingItsLocation(@TempDir Path dir) throws Exception {
		// The root tag is never closed, so this file cannot be parsed.
		Path malformed = Files.writeString(dir.resolve("malformed.xsd"), "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\"");
		for (Path xsd : List.of(dir.resolve("missing.xsd"), malformed)) {
			SwiftExternalSchemaSource source = XsdSchemas.source(xsd.toUri().toString());
			GHException e = assertThrows(GHException.class, source::getSchema);
			// Both the missing and the malformed file give a GHException whose message is the
			// constant formatted with the file's URI.
			assertEquals(MessageFormat.format(GHMessages.SwiftSchemaTransformer_FailedToParseFileAt, xsd.toUri()), e.getMessage());
		}
	}

	private static Definition body(String xsd) throws Exception {
		// The root's Body is its child 1, after the Header.
		return XsdSchemas.schema(xsd).getRoots().getChild(0).getReferencedDefinition().getChild(1).getReferencedDefinition();
	}

	/**
	 * @return each assoc as "group what min..max", what being its tag (and fixed value), its options' tags, or
	 *         the name of the sequence it references.
	 */
	private static List<String> describe(Definition definition) {
		List<String> assocs = new ArrayList<>();
		for (AssocDef assoc : definition) {
			// Uses the name when there is no metaType, as for a reference to a sequence, and
			// otherwise the metaType followed by any fixed value.
			String what = assoc.getMetaType() == null ? assoc.getName() : assoc.getMetaType() + (assoc.isValueFixed() ? "=" + assoc.getValue() : "");
			// A choice's option list replaces whatever was chosen above.
			if (!assoc.getChildrenRO().isEmpty()) {
				what = map(assoc.getChildrenRO(), AssocDef::getMetaType).toString();
			}
			assocs.add(assoc.getGroup() + " " + what + " " + assoc.getMinOccurs() + ".." + assoc.getMaxOccurs());
		}
		return assocs;
	}

	private static List<String> ids(List<? extends SchemaElement> elements) {
		return map(elements, SchemaElement::getID);
	}

	private static <T> List<String> map(List<? extends T> elements, Function<T, String> property) {
		return elements.stream().map(property).collect(Collectors.toList());
	}
}
