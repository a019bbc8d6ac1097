// Stand-in for the host program: a short example that loads the SWIFT plug-in and drives its jobs.
package host;

import com.talnoro.a3.a3GUI.editor.messageeditor.actions.schemawizard.ISchemaWizardContext;
import com.talnoro.a3.a3GUI.editor.messageeditor.actions.schemawizard.ISchemaWizardRunner;
import com.talnoro.a3.a3utils.MessageFieldNode;
import com.talnoro.a3.a3utils.contentrecognition.api.AbstractStringContentRecogniser;
import com.talnoro.a3.a3utils.contentrecognition.api.ContentRecognitionPlugin;
import com.talnoro.a3.a3utils.fieldexpander.api.CollapseSettings;
import com.talnoro.a3.a3utils.fieldexpander.api.ExpandSettings;
import com.talnoro.a3.a3utils.fieldexpander.api.FieldExpanderPlugin;
import com.talnoro.a3.a3utils.fieldexpander.api.FieldExpanderProperties;
import com.talnoro.a3.a3utils.fieldexpander.api.IFieldExpander;
import com.talnoro.a3.a3utils.nodeformatters.api.NodeFormatterFeature;
import com.talnoro.a3.packetiser.Packetiser;
import com.talnoro.a3.packetiser.PacketiserPlugin;
import com.talnoro.a3.plugins.A3Extension;
import com.talnoro.a3.plugins.A3Plugin;
import com.talnoro.config.Config;
import com.talnoro.ghTester.editableresources.extensions.EditableResourcePlugin;
import com.talnoro.preferences.api.IPreferencesEditorFactory;
import com.talnoro.preferences.api.PreferencePlugin;
import com.talnoro.schema.Root;
import com.talnoro.schema.Schema;
import com.talnoro.schema.SchemaElement;
import com.talnoro.schema.SchemaSource;
import com.talnoro.schema.SchemaType;
import com.talnoro.schema.SchemaTypePlugin;
import com.talnoro.tags.TagDataStore;
import com.talnoro.type.NativeTypes;
import com.talnoro.utils.ObservableMap;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Loads com.talnoro.swift.SwiftPlugin by its class name, creates its extensions and runs one command on them.
 */
public class SwiftHost {

	private static final String USAGE = "usage: SwiftHost plugin | recognise FILE | packetise FILE | expand FILE [SCHEMA.xsd]"
			+ " | new [ROOT-ID] [SCHEMA.xsd] | roots [SCHEMA.xsd] | format FILE | gui";

	private static final int CHUNK = 16;

	private final A3Plugin m_plugin;
	private final Map<String, List<Object>> m_instances = new LinkedHashMap<>();
	/** The current preference values, kept under the preferences' ids */
	private final Map<String, String> m_preferences = new LinkedHashMap<>();

	SwiftHost() throws Exception {
		m_plugin = (A3Plugin) Class.forName("com.talnoro.swift.SwiftPlugin").getDeclaredConstructor().newInstance();
		for (A3Extension extension : m_plugin.getExtensions()) {
			m_instances.computeIfAbsent(extension.getExtensionPointID(), k -> new ArrayList<>()).add(m_plugin.getInstance(extension.getID()));
		}
		for (PreferencePlugin preference : all(PreferencePlugin.EXTENSION_POINT_ID, PreferencePlugin.class)) {
			m_preferences.put(preference.getId(), preference.getDefaultValue());
		}
	}

	public static void main(String[] args) {
		try {
			if (!new SwiftHost().run(args)) {
				System.err.println(USAGE);
				System.exit(2);
			}
		} catch (Exception e) {
			System.err.println("error: " + e.getMessage());
			System.exit(1);
		}
	}

	private boolean run(String[] args) throws Exception {
		String command = args.length > 0 ? args[0] : "";
		List<String> rest = Arrays.asList(args).subList(Math.min(1, args.length), args.length);
		String xsd = rest.isEmpty() || !rest.get(rest.size() - 1).endsWith(".xsd") ? null : rest.get(rest.size() - 1);
		switch (command) {
		case "plugin":
			System.out.println(m_plugin.getDescription());
			for (A3Extension extension : m_plugin.getExtensions()) {
				System.out.println(extension.getExtensionPointID() + "  " + extension.getID() + "  -> " + m_plugin.getInstance(extension.getID()).getClass().getName());
			}
			return true;
		case "recognise":
			if (rest.size() != 1) {
				return false;
			}
			System.out.println("confidence: " + recogniser(null).getConfidence(read(rest.get(0))));
			return true;
		case "packetise":
			if (rest.size() != 1) {
				return false;
			}
			packetise(Files.readAllBytes(file(rest.get(0)).toPath()));
			return true;
		case "expand":
			if (rest.size() != (xsd == null ? 1 : 2)) {
				return false;
			}
			expand(read(rest.get(0)), null, xsd);
			return true;
		case "new":
			if (rest.size() > (xsd == null ? 1 : 2)) {
				return false;
			}
			expand("", rest.size() > (xsd == null ? 0 : 1) ? rest.get(0) : null, xsd);
			return true;
		case "roots":
			if (rest.size() != (xsd == null ? 0 : 1)) {
				return false;
			}
			SchemaTypePlugin type = first(SchemaTypePlugin.EXTENSION_POINT_ID, SchemaTypePlugin.class);
			for (SchemaElement root : schema(xsd).getRoots().getChildrenRO()) {
				System.out.println(root.getID() + "  =  " + type.getDescriptor().getRootDisplayFormatter().formatRoot((Root) root));
			}
			return true;
		case "format":
			if (rest.size() != 1) {
				return false;
			}
			format(read(rest.get(0)));
			return true;
		case "gui":
			if (!rest.isEmpty()) {
				return false;
			}
			SwingUtilities.invokeAndWait(this::showGui);
			return true;
		default:
			return false;
		}
	}

	private void packetise(byte[] bytes) {
		Packetiser packetiser = first(PacketiserPlugin.EXTENSION_POINT_ID, PacketiserPlugin.class).createPacketiser();
		int[] count = {0};
		packetiser.setListener(message -> System.out.println("message " + ++count[0] + ":\n" + visible(new String(message, StandardCharsets.ISO_8859_1))));
		for (int start = 0; start < bytes.length; start += CHUNK) {
			int end = Math.min(bytes.length, start + CHUNK);
			packetiser.processBytes(Arrays.copyOfRange(bytes, start, end), end == bytes.length);
		}
	}

	/**
	 * Expands the text as one field (an empty text gives a new message from the root), prints the tree and the
	 * field collapsed back.
	 */
	private MessageFieldNode expand(String text, String rootId, String xsd) throws Exception {
		FieldExpanderPlugin expanderPlugin = first(FieldExpanderPlugin.EXTENSION_POINT_ID, FieldExpanderPlugin.class);
		return expand(expanderPlugin, text, rootId, schema(xsd));
	}

	private MessageFieldNode expand(FieldExpanderPlugin expanderPlugin, String text, String rootId, Schema schema) throws Exception {
		FieldExpanderProperties properties = newProperties(expanderPlugin, schema);
		properties.setRoot(rootId);
		IFieldExpander expander = expanderPlugin.getFactory().createFieldExpanderInstance(properties);
		MessageFieldNode node = new MessageFieldNode();
		node.setName("field");
		node.setValue(text, NativeTypes.STRING.getInstance());
		node.setExpression(text, NativeTypes.STRING.getInstance());
		node.setFieldExpanderProperties(properties);
		expander.expandField(node, new ExpandSettings(true));
		System.out.println("root: " + properties.getRoot());
		print(node, "");
		System.out.println("collapsed:\n" + visible(expander.collapseField(node, new CollapseSettings(true))));
		return node;
	}

	/**
	 * @return a field's properties, taking the SWIFT settings from the current preferences
	 */
	private FieldExpanderProperties newProperties(FieldExpanderPlugin expanderPlugin, Schema schema) {
		FieldExpanderProperties properties = new FieldExpanderProperties(expanderPlugin.getId(), schema);
		m_preferences.forEach(properties::put);
		return properties;
	}

	private Schema schema(String xsd) throws Exception {
		if (xsd == null) {
			return first(SchemaSource.EXTENSION_POINT_ID, SchemaSource.class).getSchema();
		}
		EditableResourcePlugin resource = first(EditableResourcePlugin.EXTENSION_POINT_ID, EditableResourcePlugin.class);
		String location = file(xsd).toURI().toString();
		if (!resource.getLocationRecognition().recognises(location)) {
			throw new IllegalArgumentException("not a SWIFT schema location: " + xsd);
		}
		Config config = new Config();
		config.set("location", location);
		return resource.getLocationRecognition().getDefinition().getFactory().create(config, null, null).getSchema();
	}

	private void format(String text) throws Exception {
		NodeFormatterFeature feature = first(NodeFormatterFeature.EXTENSION_POINT_ID, NodeFormatterFeature.class);
		int confidence = recogniser(feature.getContentRecognitionId()).getConfidence(text);
		System.out.println("confidence: " + confidence);
		if (confidence == 0) {
			return;
		}
		FieldExpanderPlugin expanderPlugin = null;
		for (FieldExpanderPlugin candidate : all(FieldExpanderPlugin.EXTENSION_POINT_ID, FieldExpanderPlugin.class)) {
			if (candidate.getId().equals(feature.getFieldExpanderId())) {
				expanderPlugin = candidate;
			}
		}
		MessageFieldNode node = expand(expanderPlugin, text, null, schema(null));
		ISchemaWizardRunner wizard = (applier, tree, wizardNode, schemaId, root, types) -> System.out.println(
				"schema wizard asked: node " + wizardNode.getName() + ", schema " + schemaId + ", root " + root + ", types " + Arrays.stream(types).map(SchemaType::getName).collect(Collectors.toList()));
		ISchemaWizardContext context = new ISchemaWizardContext() {
			@Override
			public ISchemaWizardRunner getSchemaWizardRunner() {
				return wizard;
			}

			@Override
			public String getDefaultSchemaID() {
				return "swift.schemasource.plugin";
			}

			@Override
			public String getDefaultSchemaRoot() {
				return node.getFieldExpanderProperties().getRoot();
			}
		};
		feature.getPostFormatAction().createAction(null, new ObservableMap(), new TagDataStore(), context, node).run();
	}

	private void showGui() {
		FieldExpanderPlugin expanderPlugin = first(FieldExpanderPlugin.EXTENSION_POINT_ID, FieldExpanderPlugin.class);
		FieldExpanderProperties properties = newProperties(expanderPlugin, null);
		JFrame frame = new JFrame(m_plugin.getDescription());
		frame.getContentPane().setLayout(new BoxLayout(frame.getContentPane(), BoxLayout.Y_AXIS));
		addTitled(frame, "Preferences", first(IPreferencesEditorFactory.EXTENSION_POINT_ID, IPreferencesEditorFactory.class).createPreferencesEditor(m_preferences));
		addTitled(frame, "A field's properties", expanderPlugin.getFactory().createEditor().getEditorComponent(properties));
		addTitled(frame, "Packetiser", first(PacketiserPlugin.EXTENSION_POINT_ID, PacketiserPlugin.class).getConfigPanel(new Config()));
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				System.out.println("preferences: " + m_preferences);
				for (String name : expanderPlugin.getFactory().getPropertyNames(false)) {
					System.out.println("field property " + name + " = " + properties.get(name));
				}
			}
		});
		frame.pack();
		frame.setVisible(true);
	}

	private static void addTitled(JFrame frame, String title, JComponent component) {
		component.setBorder(BorderFactory.createTitledBorder(title));
		frame.add(component);
	}

	private AbstractStringContentRecogniser recogniser(String id) {
		for (ContentRecognitionPlugin plugin : all(ContentRecognitionPlugin.EXTENSION_POINT_ID, ContentRecognitionPlugin.class)) {
			if (id == null || id.equals(plugin.getRecogniser().getID())) {
				return plugin.getRecogniser();
			}
		}
		throw new IllegalStateException("no content recogniser " + id);
	}

	private static void print(MessageFieldNode node, String indent) {
		for (MessageFieldNode child : node.getChildren()) {
			System.out.println(indent + child.getName() + " [" + child.getMetaType() + "]" + (child.isMessage() ? "" : " = " + visible(String.valueOf(child.getValue()))));
			print(child, indent + "  ");
		}
	}

	private static String visible(String text) {
		return text.replace("\r", "\\r").replace("\n", "\\n\n");
	}

	private static File file(String name) {
		File file = new File(name);
		if (!file.isFile()) {
			throw new IllegalArgumentException("no such file: " + name);
		}
		return file;
	}

	private static String read(String name) throws Exception {
		return new String(Files.readAllBytes(file(name).toPath()), StandardCharsets.ISO_8859_1);
	}

	private <T> List<T> all(String point, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Object instance : m_instances.getOrDefault(point, new ArrayList<>())) {
			found.add(type.cast(instance));
		}
		return found;
	}

	private <T> T first(String point, Class<T> type) {
		return all(point, type).get(0);
	}
}
