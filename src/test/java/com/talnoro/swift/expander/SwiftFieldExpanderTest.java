/*
 * Expands SWIFT text held by a string field into a message tree with the plug-in's schema and
 * field expander, inspects the tree by paths of child names, and collapses it back, mostly
 * expecting the starting text. A new plug-in, schema, properties and expander are made before each
 * test. The expander records the root it picks in its properties, which the tests read back or set
 * beforehand to steer the choice. Collapse settings choose between node values and node
 * expressions.
 */
package com.talnoro.swift.expander;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.talnoro.a3.a3utils.MessageFieldNode;
import com.talnoro.a3.a3utils.fieldexpander.api.CollapseSettings;
import com.talnoro.a3.a3utils.fieldexpander.api.ExpandSettings;
import com.talnoro.a3.a3utils.fieldexpander.api.FieldExpanderPlugin;
import com.talnoro.a3.a3utils.fieldexpander.api.FieldExpanderProperties;
import com.talnoro.a3.a3utils.fieldexpander.api.IFieldExpander;
import com.talnoro.schema.Schema;
import com.talnoro.schema.SchemaSource;
import com.talnoro.swift.SwiftPlugin;
import com.talnoro.swift.processor.SwiftMessage;
import com.talnoro.type.NativeTypes;
import com.talnoro.utils.throwable.GHException;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Expands and collapses SWIFT messages with the built-in schema, as the host does: the schema from the
 * plug-in's schema source, the expander from its field-expander plug-in.
 */
class SwiftFieldExpanderTest {

	/**
	 * Schema roots are named by category, underscore and message type here, the form the
	 * properties hold after an MT103 is expanded.
	 */
	private static final String MT103_ROOT = "1:Customer Payments and Cheques_MT103";
	/** A service acknowledgement, up to the brace that closes its block 4 */
	private static final String ACK = "{1:F21BANKBEBBAXXX2222123456}{4:{177:2601021200}{451:0}";

	private SwiftPlugin m_plugin;
	private Schema m_schema;
	private FieldExpanderProperties m_properties;
	private IFieldExpander m_expander;

	@BeforeEach
	void joinThePlugIn() throws Exception {
		m_plugin = new SwiftPlugin();
		m_schema = ((SchemaSource) m_plugin.getInstance("swift.schemasource.plugin")).getSchema();
		// These properties start without a root; the expander records the root it picks in them,
		// and tests that set one first steer the choice.
		m_properties = new FieldExpanderProperties("swift.fieldexpander", m_schema);
		m_expander = createExpander(m_properties);
	}

	private IFieldExpander createExpander(FieldExpanderProperties properties) {
		FieldExpanderPlugin plugin = (FieldExpanderPlugin) m_plugin.getInstance("swift.fieldexpander.plugin");
		// Each call gives a new expander over the properties passed in, so a collapse can use
		// properties other than m_properties.
		return plugin.getFactory().createFieldExpanderInstance(properties);
	}

	private static String message(String name) throws Exception {
		try (InputStream stream = SwiftFieldExpanderTest.class.getResourceAsStream("/messages/" + name)) {
			// Resources are read as US-ASCII, so each byte becomes one char and a collapsed
			// message can be compared with the text as read.
			return new String(stream.readAllBytes(), StandardCharsets.US_ASCII);
		}
	}

	private static MessageFieldNode field(String text) {
		MessageFieldNode field = new MessageFieldNode();
		field.setName("field");
		// Sets the text as both value and expression, so expansion sees the same text whichever of
		// the two it reads.
		field.setValue(text, NativeTypes.STRING.getInstance());
		field.setExpression(text, NativeTypes.STRING.getInstance());
		return field;
	}

	/**
	 * @return the message node that the field holding text expands into.
	 */
	private MessageFieldNode expand(String text) throws Exception {
		MessageFieldNode field = field(text);
		m_expander.expandField(field, new ExpandSettings(true));
		// Expansion puts the message node as the field's first child; collapse gets back to that
		// field through getParent.
		return field.getChild(0);
	}

	private String collapse(MessageFieldNode message, boolean getValue) throws Exception {
		// With getValue true the nodes' values are written, with false their expressions.
		return m_expander.collapseField(message.getParent(), new CollapseSettings(getValue));
	}

	/**
	 * @return the node at the path of child names (the first child of each name), or null.
	 */
	private static MessageFieldNode child(MessageFieldNode node, String... names) {
		for (String name : names) {
			MessageFieldNode found = null;
			// A missing name leaves found null, and once node is null every later name also yields
			// null, so a wrong path ends in null rather than an exception.
			for (int i = 0; found == null && node != null && i < node.getChildCount(); i++) {
				if (name.equals(node.getChild(i).getName())) {
					found = node.getChild(i);
				}
			}
			node = found;
		}
		return node;
	}

	/**
	 * @return the part of each child of the node, in order.
	 */
	private static <T> List<T> each(MessageFieldNode node, Function<MessageFieldNode, T> part) {
		List<T> parts = new ArrayList<>();
		node.getChildren().forEach(child -> parts.add(part.apply(child)));
		return parts;
	}

	private static List<String> names(MessageFieldNode node) {
		return each(node, MessageFieldNode::getName);
	}

	private static List<String> metaTypes(MessageFieldNode node) {
		return each(node, MessageFieldNode::getMetaType);
	}

	private static List<Object> values(MessageFieldNode node) {
		return each(node, MessageFieldNode::getValue);
	}

	/**
	 * @return each child's SWIFT tag: its metaType, or its name where it has none.
	 */
	private static List<String> tagsOf(MessageFieldNode node) {
		return each(node, child -> child.getMetaType() != null ? child.getMetaType() : child.getName());
	}

	@Test
	void mt103InputMessageExpandsByTheTemplateAndCollapsesBack() throws Exception {
		String text = message("mt103-input.txt");
		MessageFieldNode message = expand(text);

		// The root was never set before, so the one here was picked during expansion.
		assertEquals(MT103_ROOT, m_properties.getRoot());
		assertEquals("Single Customer Credit Transfer", message.getName());
		// Block 1's content is split at fixed widths of 1, 2, 12, 4 and 6 characters.
		assertEquals(List.of("F", "01", "BANKBEBBAXXX", "2222", "123456"), values(child(message, "Header", "Basic")));
		assertEquals(List.of("I", "103", "BANKDEFFXXXX", "U", "3", "003"), values(child(message, "Header", "Application")));
		MessageFieldNode user = child(message, "Header", "User");
		assertEquals(List.of("Message User Reference", "121"), names(user));
		assertEquals(List.of("MUR20260102001", "e0b5a6f2-3c4d-4e8f-9a1b-2c3d4e5f6a7b"), values(user));
		MessageFieldNode body = child(message, "Body");
		// Field tags are kept as metaTypes in text order, and the repeated 71F stays two nodes.
		assertEquals(List.of("20", "23B", "32A", "33B", "50K", "52A", "57A", "59", "70", "71A", "71F", "71F", "72"),
				metaTypes(body));
		// Continuation lines of a field are joined with CR LF into one value.
		assertEquals("/BE71096123456769\r\nJOHN SMITH\r\nRUE DE LA LOI 16\r\n1000 BRUSSELS",
				child(body, "Ordering Customer").getValue());
		// Indexes 10 and 11 are the two 71F fields.
		assertEquals(List.of("EUR5,00", "EUR2,50"), values(body).subList(10, 12));
		assertEquals("5A7B3C9D1E2F", child(message, "Footer", "Checksum").getValue());
		// Collapsing values gives back the exact text read from the resource.
		assertEquals(text, collapse(message, true));
	}

	@Test
	void mt103OutputMessageFillsTheOutputApplicationHeader() throws Exception {
		String text = message("mt103-output.txt");
		MessageFieldNode message = expand(text);

		MessageFieldNode application = child(message, "Header", "Application");
		// An output header, marked 'O', splits block 2 into seven named fields rather than the six
		// of the input form.
		assertEquals(List.of("IO Identifier", "Message Type", "Input Time", "Message Input Reference", "Output Date",
				"Output Time", "Output Message Priority"), names(application));
		assertEquals(List.of("O", "103", "1200", "260102BANKBEBBAXXX2222123456", "260102", "1201", "N"),
				values(application));
		assertEquals(List.of("20", "23B", "32A", "50A", "59A", "71A"), metaTypes(child(message, "Body")));
		assertEquals(text, collapse(message, true));
	}

	@Test
	void messageTypeWithoutARootBuildsNestedSequencesOnTheGenericRoot() throws Exception {
		String text = message("mt540-nested.txt");
		MessageFieldNode message = expand(text);

		// This message type has no root of its own, so the generic root is recorded as "Swift".
		assertEquals("Swift", m_properties.getRoot());
		assertEquals("SWIFT Generic", message.getName());
		MessageFieldNode body = child(message, "Body");
		assertEquals(List.of("GENL", "TRADDET", "FIAC", "SETDET"), names(body));
		MessageFieldNode settlement = child(body, "SETDET");
		// A 16R/16S pair becomes a sequence node named by its value, with Start of Block and End
		// of Block around the fields; repeated sequences stay separate nodes.
		assertEquals(List.of("Start of Block", "22F", "SETPRTY", "SETPRTY", "SETPRTY", "End of Block"), names(settlement));
		assertEquals(List.of("16R", "95P", "16S"), tagsOf(settlement.getChild(3)));
		// getChild(3) is the second SETPRTY; its 95P value keeps its leading colon.
		assertEquals(List.of("SETPRTY", ":SELL//BANKUS33", "SETPRTY"), values(settlement.getChild(3)));
		assertEquals(text, collapse(message, true));
	}

	@Test
	void messageTypeWithoutARootBuildsFlatSequencesOnTheGenericRoot() throws Exception {
		String text = message("mt300-flat.txt");
		MessageFieldNode message = expand(text);

		assertEquals("Swift", m_properties.getRoot());
		MessageFieldNode body = child(message, "Body");
		assertEquals(List.of("15A", "15B"), names(body));
		// Each 15x field opens a sequence that holds it and the fields up to the next 15x, with
		// repeats such as 57A kept.
		assertEquals(List.of("15A", "20", "22A", "22C", "82A", "87A"), tagsOf(child(body, "15A")));
		assertEquals(List.of("15B", "30T", "30V", "36", "32B", "57A", "33B", "57A"), tagsOf(child(body, "15B")));
		assertEquals(text, collapse(message, true));

		// no sequence of the template starts with 15C
		String withoutA = text.replace(":15A:", ":15C:");
		message = expand(withoutA);
		// A 15C line still opens a sequence named by its tag, and the text still collapses back
		// unchanged.
		assertEquals(List.of("15C", "15B"), names(child(message, "Body")));
		assertEquals(withoutA, collapse(message, true));
	}

	@Test
	void serviceAcknowledgementsGetTheAckRoots() throws Exception {
		String ack = ACK + "}";
		MessageFieldNode message = expand(ack);
		// Block 4 holding only tags 177 and 451 selects the Application ACK root; adding tag 108
		// selects the FIN one.
		assertEquals("Service Messages_Application Message (ACK/NAK)", m_properties.getRoot());
		// This root keeps block 1 whole in a single data node.
		assertEquals("F21BANKBEBBAXXX2222123456", child(message, "Basic Header", "data").getValue());
		assertEquals(List.of("2601021200", "0"), values(child(message, "Text Block")));
		assertEquals(ack, collapse(message, true));

		String finAck = ACK + "{108:MUR20260102001}}";
		message = expand(finAck);
		assertEquals("Service Messages_FIN Message (ACK/NAK)", m_properties.getRoot());
		assertEquals("MUR20260102001", child(message, "Text Block", "Message User Reference").getValue());
		assertEquals(finAck, collapse(message, true));

		String nak = ACK.replace("{451:0}", "{451:1}{405:T27}{405:H25}") + "}";
		message = expand(nak);
		// A NAK's 451:1 and each repeated 405 tag become their own values, in order.
		assertEquals(List.of("2601021200", "1", "T27", "H25"), values(child(message, "Text Block")));
		assertEquals(nak, collapse(message, true));
	}

	@Test
	void emptyFieldBecomesANewMessageOfTheRootInTheProperties() throws Exception {
		m_properties.setRoot(MT103_ROOT);
		MessageFieldNode message = expand("");

		assertEquals("Single Customer Credit Transfer", message.getName());
		assertEquals(List.of("I", "103"), values(child(message, "Header", "Application")).subList(0, 2));
		assertEquals("{1:   XXXXXXXXXXXX0000}{2:I103             }{4:\r\n:20:\r\n:23B:\r\n:32A:\r\n:50A:\r\n:59:\r\n:71A:\r\n-}",
				collapse(message, false));
	}

	@Test
	void collapseSettingsChooseLastLineNewlinesAndValuesOrExpressions() throws Exception {
		String text = message("mt103-input.txt");
		MessageFieldNode message = expand(text + "\r\n");
		// A trailing CR LF in the expanded text comes back on collapse; without it, none is added.
		assertEquals(text + "\r\n", collapse(message, true));

		message = expand(text);
		assertEquals(text, collapse(message, true));

		child(message, "Header", "User", "Message User Reference").setValue("MUR2026\n0102001",
				NativeTypes.STRING.getInstance());
		child(message, "Header", "Basic", "Logical Terminal Identifier").setExpression("%%senderAddress%%",
				NativeTypes.STRING.getInstance());
		// With normalising off, the LF set in the value is written as it is.
		assertEquals(text.replace("MUR20260102001", "MUR2026\n0102001"), collapse(message, true));
		// Setting the preference after the expander was made still counts, so it is read at
		// collapse time.
		m_properties.put("swift.normalisenewline", "true");
		assertEquals(text.replace("MUR20260102001", "MUR2026\r\n0102001"), collapse(message, true));
		// Collapsing expressions writes the new terminal expression but the Message User
		// Reference's old expression, since only its value changed.
		assertEquals(text.replace("BANKBEBBAXXX2222", "%%senderAddress%%2222"), collapse(message, false));
	}

	@Test
	void expandingFailsWithoutASchemaOrOnAMalformedMessage() throws Exception {
		IFieldExpander unloaded = createExpander(new FieldExpanderProperties("swift.fieldexpander", null));
		Exception noSchema = assertThrows(Exception.class,
				() -> unloaded.expandField(field(ACK + "}"), new ExpandSettings(true)));
		assertEquals("The field cannot be expanded because the Swift Schema has not been loaded", noSchema.getMessage());

		GHException malformed = assertThrows(GHException.class, () -> expand(ACK));
		// ACK lacks the brace that closes block 4. Its content starts with '{' and not a line end,
		// so the brace-matching search runs out and reports the block as unclosed.
		assertEquals("Not a SWIFT message: block 4 is never closed", malformed.getMessage());
	}

	@Test
	void rootIsTheGenericOneNamedInThePropertiesOrElseTheTreesMessageType() throws Exception {
		String text = message("mt103-input.txt");
		// A root set before expanding wins over the message type, so an MT103 expands on the
		// generic root with its tags as body names.
		m_properties.setRoot("Swift");
		MessageFieldNode message = expand(text);
		assertEquals("SWIFT Generic", message.getName());
		assertEquals(List.of("20", "23B", "32A", "33B", "50K", "52A", "57A", "59", "70", "71A", "71F", "71F", "72"),
				names(child(message, "Body")));
		assertEquals(text, collapse(message, true));

		FieldExpanderProperties other = new FieldExpanderProperties("swift.fieldexpander", m_schema);
		String output = message("mt103-output.txt");
		message = expand(output);
		// Collapsing with an expander over fresh properties stores the MT103 root there, taken
		// from the tree.
		assertEquals(output, createExpander(other).collapseField(message.getParent(), new CollapseSettings(true)));
		assertEquals(MT103_ROOT, other.getRoot());
	}

	@Test
	void emptyFieldWithoutARootBecomesAGenericMessageWithAPrecompiledBody() throws Exception {
		MessageFieldNode message = expand("");
		assertEquals("Swift", m_properties.getRoot());

		child(message, "Body", "data").setExpression(":20:REF20260102004\n:79:FREE FORMAT TEXT\nSECOND LINE",
				NativeTypes.STRING.getInstance());
		// The body expression's LF ends become CR LF, and the block 4 label and the closing "-}"
		// line are added around it.
		assertEquals("{1:   XXXXXXXXXXXX0000}{2:I                }"
				+ "{4:\r\n:20:REF20260102004\r\n:79:FREE FORMAT TEXT\r\nSECOND LINE\r\n-}", collapse(message, false));

		// a body that starts with its own block label keeps it once
		child(message, "Body", "data").setExpression("{4:\n:20:REF20260102004", NativeTypes.STRING.getInstance());
		// SwiftMessage reads field 20 only from block 4's text form, which needs a line end right
		// after "4:" and a "-}" line, so parsing checks that the label appears once.
		assertEquals("REF20260102004", SwiftMessage.valueOf(collapse(message, false)).getBlock(4).getTagsByName("20")[0].getValue());
	}

	@Test
	void headerFieldsAreReadAndWrittenAtTheirFixedWidths() throws Exception {
		String text = message("mt103-output.txt").replace("BANKDEFFAXXX", "%%receiverAddress%%");
		MessageFieldNode message = expand(text);
		MessageFieldNode basic = child(message, "Header", "Basic");
		// A tag in place of the 12-character address is kept whole as that field's value.
		assertEquals(List.of("F", "01", "%%receiverAddress%%", "3333", "654321"), values(basic));

		child(basic, "Session Number").setExpression("33", NativeTypes.STRING.getInstance());
		// The Session Number expression 33 is left-padded with zeros to its 4 characters.
		assertEquals(text.replace("3333", "0033"), collapse(message, false));
		// Values are cut to the field width: the tag keeps only its first 12 characters,
		// "%%receiverAd".
		assertEquals(text.replace("%%receiverAddress%%", "%%receiverAd"), collapse(message, true));

		message = expand("{1:%%basicHeader%%}{2:%%applicationHeader%%}{4:\r\n:20:REF20260102005\r\n-}");
		// A tag standing for a whole header leaves that header as a single data node.
		assertEquals(List.of("data"), names(child(message, "Header", "Basic")));
		assertEquals(List.of("data"), names(child(message, "Header", "Application")));
		assertEquals("%%applicationHeader%%", child(message, "Header", "Application", "data").getValue());

		// a tag for the IO identifier, and no optional fields after the priority
		text = "{1:F01BANKBEBBAXXX2222123456}{2:%%ioIdentifier%%103BANKDEFFXXXXN}{4:\r\n:20:REF20260102006\r\n-}";
		message = expand(text);
		// The IO identifier tag takes that one-character field, and the header ends after the
		// priority.
		assertEquals(List.of("%%ioIdentifier%%", "103", "BANKDEFFXXXX", "N"), values(child(message, "Header", "Application")));
		assertEquals(text, collapse(message, false));
	}

	@Test
	void collapseRefusesAGroupInATagBlock() throws Exception {
		MessageFieldNode message = expand(message("mt103-input.txt"));
		// Making a user header field message-typed gives collapse a node type it refuses in a tag
		// block.
		child(message, "Header", "User", "121").setType(NativeTypes.MESSAGE.getInstance());

		GHException group = assertThrows(GHException.class, () -> collapse(message, true));
		assertEquals("An error occurred while generating the Message - the field type can only be String or Group. "
				+ "Field name \"121\".", group.getMessage());
	}
}
