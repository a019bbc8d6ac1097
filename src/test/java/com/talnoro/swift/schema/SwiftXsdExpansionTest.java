/*
 * Tests expanding SWIFT message text into a field tree with schemas built from SWIFT XSDs, and
 * collapsing the tree back to the exact same text. The tests cover choosing a root from the
 * message type, repeating fields, choosing among options, nested 16R/16S sequences and flat 15x
 * sequences. They also cover fields and sequences the XSD lacks, and choosing a cover root.
 * XsdSchemas supplies the loaded schemas, the expander, and the one-line outline that several
 * tests compare against.
 */
package com.talnoro.swift.schema;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.talnoro.a3.a3utils.MessageFieldNode;
import com.talnoro.a3.a3utils.fieldexpander.api.CollapseSettings;
import com.talnoro.a3.a3utils.fieldexpander.api.FieldExpanderProperties;
import com.talnoro.schema.Schema;
import com.talnoro.schema.SchemaElementFactory;
import com.talnoro.schema.SchemaSource;
import com.talnoro.swift.SwiftPlugin;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Messages expanded and collapsed with schemas loaded from SWIFT XSDs.
 */
class SwiftXsdExpansionTest {

	@Test
	void aMessageOfEachTypeExpandsAndCollapsesBackToItsText() throws Exception {
		// For each sample, the root's first child must be named "MT" followed by the type, and
		// collapsing must give back the sample text exactly.
		for (String type : List.of("103", "540", "300")) {
			FieldExpanderProperties properties = properties("mt" + type + ".xsd");
			String text = XsdSchemas.text("mt" + type + ".txt");
			MessageFieldNode field = XsdSchemas.expand(properties, text);
			assertEquals("MT" + type, field.getChild(0).getName());
			assertEquals(text, XsdSchemas.expander(properties).collapseField(field, new CollapseSettings(true)));
		}
	}

	@Test
	void theRootIsChosenByTheMessageType() throws Exception {
		FieldExpanderProperties properties = properties("mtn92.xsd");
		// With the n-group schema, the MT292 text must pick the MT292 root, and the expander
		// writes that choice into the properties.
		MessageFieldNode field = XsdSchemas.expand(properties, XsdSchemas.text("mt292.txt"));
		assertEquals("MT292", properties.getRoot());
		assertEquals("MT292", field.getChild(0).getName());
	}

	@Test
	void repeatsAreClonedAndTheOptionLetterPicksItsOption() throws Exception {
		// 13C and 71F each occur twice, each as a clone of its field, while 50K and 59 are picked
		// among their options by letter; multi-line values keep their CR LF.
		assertEquals("Body(20=REF103-0001, 13C=/SNDTIME/1249+0100, 13C=/RNCTIME/1302+0100, 23B=CRED, 32A=240115EUR1250,00, "
				+ "50K=/DE44500105175407324931\r\nJOHN DOE\r\nMAIN STREET 1, 59=/GB29NWBK60161331926819\r\nJANE ROE, "
				+ "71A=SHA, 71F=EUR2,50, 71F=EUR1,00)", XsdSchemas.outline(body("103")));
	}

	@Test
	void nestedSequencesSitUnderTheir16RValues() throws Exception {
		// Each 16R value opens a nested sequence that its matching 16S value closes, and
		// Settlement Parties occurs twice inside Settlement Details.
		assertEquals("Body(General Information(16R=GENL, 20C=:SEME//REF540-0001, 23G=NEWM, 16S=GENL), "
				+ "Settlement Details(16R=SETDET, 22F=:SETR//TRAD, 22F=:STCO//NPAR, "
				+ "Settlement Parties(16R=SETPRTY, 95P=:PSET//CRSTGB22, 16S=SETPRTY), "
				+ "Settlement Parties(16R=SETPRTY, 95R=:DEAG/CRST/123456, 16S=SETPRTY), 16S=SETDET))", XsdSchemas.outline(body("540")));

		// a sequence and fields that the XSD lacks keep their order
		String text = XsdSchemas.text("mt540.txt").replace(":23G:NEWM\r\n",
				":23G:NEWM\r\n:16R:LINK\r\n:20C::PREV//REF540-0000\r\n:16S:LINK\r\n:98A::PREP//20240101\r\n:99B::TOSE//001\r\n");
		assertEquals(text, collapse("540", text));
	}

	@Test
	void flatSequencesSplitAtEach15Field() throws Exception {
		// 15A opens General Information and 15B opens Transaction Details; 57A occurs twice within
		// the second sequence.
		assertEquals("Body(General Information(15A=, 20=FXREF300-0001, 22A=NEWT, 82A=BANKBEBB, 87A=BANKDEFF), "
				+ "Transaction Details(15B=, 30T=20240115, 36=1,085, 32B=EUR1000000,, 57A=BANKDEFF, 33B=USD1085000,, 57A=CHASUS33))",
				XsdSchemas.outline(body("300")));

		// no sequence of the XSD starts with 15C or 15D
		String text = XsdSchemas.text("mt300.txt").replace(":15A:", ":15C:").replace(":15B:", ":15D:");
		assertEquals(text, collapse("300", text));
	}

	@Test
	void aCoverMessageTakesTheCoverRootOnlyWhereTheSchemaHoldsOne() throws Exception {
		// one XSD gives one message (or one n-group), so no XSD schema holds both MT202 and MT202COV
		Schema schema = SchemaElementFactory.createSchema();
		// A hand-built schema with four bare roots and no definitions is enough for root
		// selection.
		for (String id : List.of("MT199", "MT202", "MT202COV", "MT103")) {
			schema.getRoots().addChild(SchemaElementFactory.createRoot(id));
		}
		String cover = "{1:F01BANKBEBBAXXX0000000000}{2:I202BANKDEFFXXXXN}{3:{119:COV}}{4:\r\n:20:COV-0001\r\n-}";
		// Tag 119 with the value COV in block 3 picks MT202COV; without block 3 the plain MT202
		// root is chosen; and for type 103 the result is MT103, even though block 3 is still
		// present.
		assertEquals("MT202COV", SwiftSchemaSource.getRoot(schema, cover, null).getID());
		assertEquals("MT202", SwiftSchemaSource.getRoot(schema, cover.replace("{3:{119:COV}}", ""), null).getID());
		assertEquals("MT103", SwiftSchemaSource.getRoot(schema, cover.replace("I202", "I103"), null).getID());

		// collapsing reads the validation flag from the tree's user header
		MessageFieldNode field = XsdSchemas.expand(new FieldExpanderProperties("swift.fieldexpander",
				((SchemaSource) new SwiftPlugin().getInstance("swift.schemasource.plugin")).getSchema()), cover);
		FieldExpanderProperties properties = new FieldExpanderProperties("swift.fieldexpander", schema);
		assertEquals(cover, XsdSchemas.expander(properties).collapseField(field, new CollapseSettings(true)));
		assertEquals("MT202COV", properties.getRoot());
	}

	private static FieldExpanderProperties properties(String xsd) throws Exception {
		return new FieldExpanderProperties("swift.fieldexpander", XsdSchemas.schema(xsd));
	}

	/**
	 * @return the text expanded and collapsed with the type's XSD.
	 */
	private static String collapse(String type, String text) throws Exception {
		FieldExpanderProperties properties = properties("mt" + type + ".xsd");
		// The collapse runs on a new expander instance, so nothing carries over from the expansion
		// except the tree and the properties.
		return XsdSchemas.expander(properties).collapseField(XsdSchemas.expand(properties, text), new CollapseSettings(true));
	}

	private static MessageFieldNode body(String type) throws Exception {
		// Expands the type's sample text with that type's own XSD.
		MessageFieldNode field = XsdSchemas.expand(properties("mt" + type + ".xsd"), XsdSchemas.text("mt" + type + ".txt"));
		// the root's Header, then its Body
		return field.getChild(0).getChild(1);
	}
}
