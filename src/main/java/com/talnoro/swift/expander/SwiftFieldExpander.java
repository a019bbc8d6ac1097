package com.talnoro.swift.expander;

import com.talnoro.a3.a3GUI.editor.messageeditor.MessageSchemaPropertyListener;
import com.talnoro.a3.a3utils.MessageFieldNode;
import com.talnoro.a3.a3utils.fieldexpander.api.AbstractCollapsibleFieldExpander;
import com.talnoro.a3.a3utils.fieldexpander.api.CollapseSettings;
import com.talnoro.a3.a3utils.fieldexpander.api.ExpandSettings;
import com.talnoro.a3.a3utils.fieldexpander.api.FieldExpanderProperties;
import com.talnoro.preferences.api.PreferencePlugin;
import com.talnoro.schema.AssocDef;
import com.talnoro.schema.Definition;
import com.talnoro.schema.Root;
import com.talnoro.schema.Schema;
import com.talnoro.schema.mapping.MappingParams;
import com.talnoro.schema.mapping.MessageFieldNodeSettings;
import com.talnoro.schema.mapping.MessageSchemaApplicator;
import com.talnoro.swift.SwiftPluginConstants;
import com.talnoro.swift.schema.SwiftSchemaSource;
import com.talnoro.type.NativeTypes;
import com.talnoro.utils.ObservableMap;

import java.util.List;
import java.util.regex.Pattern;

public class SwiftFieldExpander extends AbstractCollapsibleFieldExpander {

	/**
	 * Package-private, so instances come from SwiftFieldExpanderFactory in the same package.
	 */
	SwiftFieldExpander(FieldExpanderProperties properties) {
		super(properties);
	}

	/**
	 * The default is held in its String form, matching how collapse reads the property back with
	 * Boolean.parseBoolean.
	 */
	public static final PreferencePlugin LASTLINE_PREF = new PreferencePlugin(
			SwiftPluginConstants.SWIFT_LASTLINE_PREFERENCE, String
					.valueOf(SwiftPluginConstants.SWIFT_LASTLINE_PREFERENCE_DEFAULT));
	public static final PreferencePlugin NORMALISENEWLINE_PREF = new PreferencePlugin(
			SwiftPluginConstants.SWIFT_NORMALISENEWLINE_PREFERENCE, String
					.valueOf(SwiftPluginConstants.SWIFT_NORMALISENEWLINE_PREFERENCE_DEFAULT));

	/*
	 * matches a '\n' that is not preceded by a '\r', so that all newline
	 * sequences can be normalised to "\r\n" in the collapse step; a '\n'
	 * already preceded by '\r' is not affected
	 */
	private static final Pattern INCOMPLETE_CARRIAGE_RETURN = Pattern
			.compile("(?<!\\r)\\n");

	@Override
	protected Result collapse(MessageFieldNode node, CollapseSettings settings) throws Exception {

		Schema schema = getProperties().getSchema();
		Root selectedRoot = SwiftSchemaSource.getRoot(schema, node, getProperties());
		
		StringBuilder buffer = new StringBuilder();

		SwiftNodeProcessor snp = new SwiftNodeProcessor(schema, selectedRoot, getProperties());
		// The top-level call passes no enclosing processor, and a processor is chosen for each
		// message node further down.
		snp.compile(buffer, node, null, settings.isGetValue());

		// The final line break is added before normalisation, and normalisation leaves an existing
		// "\r\n" unchanged.
		if (Boolean.parseBoolean(getProperties().get(SwiftPluginConstants.SWIFT_LASTLINE_PREFERENCE)))
			buffer.append("\r\n");

		String value = buffer.toString();

		// For example "A\nB\r\nC" becomes "A\r\nB\r\nC", because only the lone '\n' matches.
		if (Boolean.parseBoolean(getProperties().get(SwiftPluginConstants.SWIFT_NORMALISENEWLINE_PREFERENCE)))
			value = INCOMPLETE_CARRIAGE_RETURN.matcher(value).replaceAll("\r\n");

		return success(value);
		
	}

	@Override
	protected void doExpandField(MessageFieldNode node, ExpandSettings ctx) throws Exception {

		Schema schema = getProperties().getSchema();
		// A loaded schema is a precondition for both expansion paths.
		if(schema == null) {
			throw new Exception("The field cannot be expanded because the Swift Schema has not been loaded");
		}

		String value = node.getExpression();

		// A whitespace-only expression such as "   " also takes this new-tree path.
		if(value == null || value.trim().length() == 0) {
			// for an empty value, build a new tree from the schema
			Root selectedRoot = SwiftSchemaSource.getRoot(schema, getProperties());
			buildNewPayload(schema, ctx.getContextInfo(), node, selectedRoot, ctx.getMessageFieldNodeSettings());
		} else {
			// The root is chosen from the message text itself, not from the node as in collapse.
			Root selectedRoot = SwiftSchemaSource.getRoot(schema, value, getProperties());
			buildEmptyPayload(schema.getName(), node, selectedRoot.getReferencedDefinition());

			SwiftNodeProcessor snp = new SwiftNodeProcessor(schema, selectedRoot, getProperties());
			snp.decompile(value, node, ctx);

			String expression = node.getExpression();
			getProperties().put(SwiftPluginConstants.SWIFT_LASTLINE_PREFERENCE,
					Boolean.toString(expression != null && expression.endsWith("\r\n")));
		}
	}

	/**
	 * Builds an empty MessageFieldNode tree for a Swift message under parentNode, prefilling fixed values,
	 * and returns the tree root
	 */
	private static MessageFieldNode buildEmptyPayload(String schemaName, MessageFieldNode parentNode, Definition rootDef) {
		// The root node is typed MESSAGE with null value and expression, and it is attached to
		// parentNode only after its whole subtree is built.
		AssocDef rootAD = rootDef.asAssocDef();
		MessageFieldNode rootNode = parentNode.createNewNode();
		rootNode.setName(rootAD.getName());
		rootNode.setSchemaName(schemaName);
		rootNode.setExpression(null, NativeTypes.MESSAGE.getInstance());
		rootNode.setValue(null, NativeTypes.MESSAGE.getInstance());
		rootNode.setMetaType(rootDef.getMetaType());
		rootNode.setAssocDef(rootAD);

		// At the top level the root node is both the node being processed and the node receiving
		// children.
		buildEmptyPayload(rootDef.getChildrenRO(), rootNode, rootNode);
		parentNode.addChild(rootNode);

		return rootNode;
	}

	private static void buildEmptyPayload(final Iterable<AssocDef> childAssocDefs, final MessageFieldNode processNode, final MessageFieldNode parentNode) {
		for (AssocDef assocDef : childAssocDefs) {
			// A child whose ID equals the current node's assoc ID is skipped, which stops a
			// self-referencing definition from recursing forever.
			if (processNode.getAssocDef() != null && processNode.getAssocDef().getID() != null && processNode.getAssocDef().getID().equals(assocDef.getID()))
				continue; // in case someone links to the parent message - we will avoid infinite recursion

			MessageFieldNode currentNode = null;
			// An entry with a non-blank ID gets a fresh node named after it, while an entry
			// without an ID starts from a clone of processNode.
			if(assocDef.getID() != null && assocDef.getID().trim().length() > 0) {
				currentNode = processNode.createNewNode();
				currentNode.setName(assocDef.getName());
				currentNode.setSchemaName(processNode.getSchemaName());
			} else {
				currentNode = processNode.cloneNode();
			}
			currentNode.setAssocDef(assocDef);

			Definition def = assocDef.getReferencedDefinition();

			List<AssocDef> assocDefsList;
			// An entry that references a definition becomes a MESSAGE group node whose children
			// come from that definition.
			if (def != null) {
				currentNode.setExpression(null, NativeTypes.MESSAGE.getInstance());
				currentNode.setValue(null, NativeTypes.MESSAGE.getInstance());
				currentNode.setMetaType(NativeTypes.MESSAGE.getName());
				currentNode.setAssocDef(assocDef);
				AssocDef firstChild = def.getChild(0);
				// This reorders the children of the shared schema definition itself, not just the
				// order of the nodes built here.
				if ("User Defined".equals(firstChild.getName())) { // move User Defined to the end of the children
					def.removeChild(firstChild);
					def.addChild(firstChild);
				}
				assocDefsList = def.getChildrenRO();
			} else {
				// For a leaf, only fixed values are prefilled and every other leaf starts as a
				// null STRING.
				String value = assocDef.isValueFixed() ? assocDef.getValue() : null;
				currentNode.setValue(value, NativeTypes.STRING.getInstance());
				currentNode.setExpression(value, NativeTypes.STRING.getInstance());
				currentNode.setMetaType(assocDef.getMetaType());
				assocDefsList = assocDef.getChildrenRO();
			}

			if (currentNode.getName() != null && currentNode.getName().length() > 0) {
				// A node with children that has the same name as its parent is flattened, so its
				// children attach straight to parentNode.
				if (!assocDefsList.isEmpty() && parentNode.getName().equals(currentNode.getName())) {
					buildEmptyPayload(assocDefsList, currentNode, parentNode);
				} else {
					// If the parent's assoc ID starts with "Precompiled Body", the parent is
					// removed from its tree instead of receiving this child.
					if(parentNode.getAssocDef().getID().startsWith("Precompiled Body")) {
						parentNode.remove();
					} else {
						parentNode.addChild(currentNode);
						buildEmptyPayload(assocDefsList, currentNode , currentNode);
					}
				}
			} else if (def != null && def.getName().trim().length() > 0 && assocDef.getID().equals(def.getID())) {
					currentNode.setName(def.getName());
					parentNode.addChild(currentNode);
					buildEmptyPayload(assocDefsList, currentNode, currentNode);
			} else if (NativeTypes.STRING.getName().equals(currentNode.getMetaType())) {
				parentNode.addChild(currentNode);
			} else {
				// unnamed non-string def - process its children without adding a node
				buildEmptyPayload(assocDefsList, currentNode, parentNode);
			}
		}
	}

	// create a new message from the schema and set it as a child of parentNode
	private static void buildNewPayload(Schema schema, ObservableMap info, MessageFieldNode parentNode,
			Root root, MessageFieldNodeSettings messageFieldNodeSettings) {

		MessageFieldNode node=parentNode.createNewNode();
		node.setSchemaName(schema.getName());
		// erase() is called on the mapping params before the property listener and the node
		// settings are attached, and the applicator then fills the node from the root.
		MappingParams context = new MappingParams( schema, root )
			.erase()
			.with(null, new MessageSchemaPropertyListener(info))
			.settings(messageFieldNodeSettings);

		MessageSchemaApplicator.apply(node, context);

		// The meta type and schema name are set after apply, so the final node carries these
		// values whatever apply did to them.
		node.setMetaType(root.getReferencedDefinition().getMetaType());
		node.setSchemaName(schema.getName());
		parentNode.addChild(node);
	}
}
