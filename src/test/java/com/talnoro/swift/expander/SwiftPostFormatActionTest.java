/*
 * Tests that the SWIFT plugin's post-format action asks, through a Swing dialog, whether to run
 * the schema wizard on a formatted node, and that the dialog appears for nodes whose field
 * expander id is the SWIFT one. A fake runner records each wizard call into m_runs instead of
 * opening a wizard, and a fake context hands the action that runner plus a default schema id and
 * root. The answer helper runs the action while a Swing timer clicks the yes or no button on each
 * dialog, and returns how many dialogs it answered. Each test can therefore check both whether a
 * dialog was shown and what the runner received.
 */
package com.talnoro.swift.expander;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talnoro.a3.a3GUI.MessageTree;
import com.talnoro.a3.a3GUI.editor.messageeditor.actions.schemawizard.ISchemaWizardContext;
import com.talnoro.a3.a3GUI.editor.messageeditor.actions.schemawizard.ISchemaWizardRunner;
import com.talnoro.a3.a3utils.MessageFieldNode;
import com.talnoro.a3.a3utils.fieldexpander.api.FieldExpanderProperties;
import com.talnoro.a3.a3utils.nodeformatters.ApplyFormatterSchemaAndRoot;
import com.talnoro.a3.a3utils.nodeformatters.api.NodeFormatterFeature;
import com.talnoro.schema.SchemaType;
import com.talnoro.swift.SwiftPlugin;
import com.talnoro.swift.SwiftPluginConstants;
import com.talnoro.tags.TagDataStore;
import com.talnoro.utils.ObservableMap;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.Timer;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;

class SwiftPostFormatActionTest {

	/** One call of the schema wizard, as the runner was given it. */
	private static final class WizardRun {
		ApplyFormatterSchemaAndRoot m_applier;
		MessageTree m_tree;
		MessageFieldNode m_node;
		String m_schemaId;
		String m_root;
		SchemaType[] m_types;
	}

	/**
	 * Filled by m_runs' runner in call order. JUnit creates a new test instance for each method by
	 * default, so runs never carry from one test to the next.
	 */
	private final List<WizardRun> m_runs = new ArrayList<>();
	/**
	 * These two are passed to the action so the first test can check with assertSame that the
	 * wizard's applier carries these very instances.
	 */
	private final ObservableMap m_contextInfo = new ObservableMap();
	private final TagDataStore m_dataStore = new TagDataStore();

	/**
	 * Stores its six arguments exactly as given and runs no wizard, so a test sees what the action
	 * would have handed to a real wizard.
	 */
	private final ISchemaWizardRunner m_runner = (applier, tree, node, schemaId, root, types) -> {
		WizardRun run = new WizardRun();
		run.m_applier = applier;
		run.m_tree = tree;
		run.m_node = node;
		run.m_schemaId = schemaId;
		run.m_root = root;
		run.m_types = types;
		m_runs.add(run);
	};

	/**
	 * The defaults "swift-schema" and "MT103" are what the first test expects to reach the runner
	 * as schema id and root.
	 */
	private final ISchemaWizardContext m_context = new ISchemaWizardContext() {
		@Override
		public ISchemaWizardRunner getSchemaWizardRunner() {
			return m_runner;
		}

		@Override
		public String getDefaultSchemaID() {
			return "swift-schema";
		}

		@Override
		public String getDefaultSchemaRoot() {
			return "MT103";
		}
	};

	@Test
	void yesRunsTheSchemaWizardOnTheSwiftNode() {
		// Fetching the feature by its id from a new plugin checks its registration as well as the
		// ids and action it reports.
		NodeFormatterFeature feature = (NodeFormatterFeature) new SwiftPlugin().getInstance("swift.nodeformatter.plugin");
		assertEquals("swift.content.recognition", feature.getContentRecognitionId());
		assertEquals("swift.fieldexpander", feature.getFieldExpanderId());
		assertTrue(feature.getPostFormatAction() instanceof SwiftPostFormatAction);

		MessageTree tree = new MessageTree();
		MessageFieldNode node = node("swift.fieldexpander");
		// A result of 1 means one dialog was shown and its yes button pressed; createAction only
		// builds the Runnable, and answer runs it.
		assertEquals(1, answer("OptionPane.yesButtonText",
				feature.getPostFormatAction().createAction(tree, m_contextInfo, m_dataStore, m_context, node)));

		assertEquals(1, m_runs.size());
		WizardRun run = m_runs.get(0);
		assertSame(node, run.m_node);
		assertSame(tree, run.m_tree);
		assertEquals("swift-schema", run.m_schemaId);
		assertEquals("MT103", run.m_root);
		// The types must be exactly the one SWIFT schema type, compared element by element.
		assertArrayEquals(new SchemaType[] {SwiftPluginConstants.SWIFT_SCHEMA_TYPE}, run.m_types);
		assertSame(node, run.m_applier.getNode());
		assertSame(m_dataStore, run.m_applier.getDataStore());
		assertSame(m_contextInfo, run.m_applier.getContextInfo());
	}

	@Test
	void noRunsNothing() {
		// Pressing no still answers one dialog, but the runner must record nothing.
		assertEquals(1, answer("OptionPane.noButtonText", action(node("swift.fieldexpander"))));
		assertTrue(m_runs.isEmpty());
	}

	@Test
	void aNodeOfAnotherExpanderOrOfNoneIsNotAsked() {
		// A count of 0 means no dialog showed at all, both for another expander's id and for a
		// node whose expander properties were never set.
		assertEquals(0, answer("OptionPane.yesButtonText", action(node("xml.fieldexpander"))));
		assertEquals(0, answer("OptionPane.yesButtonText", action(new MessageFieldNode())));
		assertTrue(m_runs.isEmpty());
	}

	private Runnable action(MessageFieldNode node) {
		// A null tree is passed, since none of the tests using this helper expects the runner to
		// be reached.
		return new SwiftPostFormatAction().createAction(null, m_contextInfo, m_dataStore, m_context, node);
	}

	private static MessageFieldNode node(String expanderId) {
		MessageFieldNode node = new MessageFieldNode();
		// No schema is given; these tests depend only on the expander id.
		node.setFieldExpanderProperties(new FieldExpanderProperties(expanderId, null));
		return node;
	}

	/**
	 * Runs the action while a timer presses the button labelled by the UIManager key in any
	 * dialog that shows. A dialog is pressed on the tick after the one that first sees it: by then
	 * the dialog has handled its own shown event, which resets the option pane's value.
	 *
	 * @return the number of dialogs answered
	 */
	private static int answer(String buttonTextKey, Runnable action) {
		// The label comes from the current look and feel, so it matches the text the option pane
		// puts on its button.
		String text = UIManager.getString(buttonTextKey);
		// A one-element array lets the timer's lambda, running on the event dispatch thread,
		// update the count read after the action ends.
		int[] answered = {0};
		Set<Window> seen = new HashSet<>();
		Timer timer = new Timer(50, e -> {
			for (Window window : Window.getWindows()) {
				// seen.add is true only the first time a window is added, so a dialog is skipped
				// on the tick that first sees it and its button is tried on every later tick while
				// it still shows.
				AbstractButton button = window instanceof JDialog && window.isShowing() && !seen.add(window) ? button(window, text) : null;
				if (button != null) {
					answered[0]++;
					button.doClick();
				}
			}
		});
		timer.start();
		try {
			// The action runs on a separate thread, so a modal dialog that nobody answers makes
			// the test fail after 20 seconds instead of hanging the build.
			assertTimeoutPreemptively(Duration.ofSeconds(20), action::run);
		} finally {
			// Stopped in finally so a failed or timed-out action does not leave the timer clicking
			// buttons in later tests.
			timer.stop();
		}
		return answered[0];
	}

	/**
	 * Searches depth-first through nested containers and returns the first button whose text
	 * equals the label exactly, or null if none does.
	 */
	private static AbstractButton button(Container container, String text) {
		for (Component child : container.getComponents()) {
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
				return (AbstractButton) child;
			}
			if (child instanceof Container) {
				AbstractButton found = button((Container) child, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
