package com.talnoro.swift.schema;

import com.talnoro.schema.AssocDef;
import com.talnoro.schema.Definition;
import com.talnoro.schema.Root;
import com.talnoro.schema.Schema;
import com.talnoro.schema.SchemaElementFactory;
import com.talnoro.schema.cache.StreamResolver;
import com.talnoro.swift.SwiftPluginConstants;
import com.talnoro.swift.nls.GHMessages;
import com.talnoro.utils.throwable.GHException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.text.MessageFormat;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;
import java.util.Set;

import javax.xml.XMLConstants;
import javax.xml.namespace.NamespaceContext;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Convert a SWIFT XSD to an XML schema.<br>
 */
public class SwiftSchemaTransformer {

	private static final NamespaceContext NAMESPACE_CONTEXT = new NamespaceContext() {

		@Override
		public String getNamespaceURI(String prefix) {
			if ("xs".equals(prefix)) {
				return NAMESPACE_XS;
			} else if ("info".equals(prefix)) {
				return NAMESPACE_INFO;
			}
			return null;
		}

		@Override
		public String getPrefix(String prefix) {
			throw new AssertionError();
		}

		@Override
		public Iterator<String> getPrefixes(String prefix) {
			throw new AssertionError();
		}
	};

	private static final String NAMESPACE_INFO = "urn:swift:xsd:appInfo";
	private static final String NAMESPACE_XS = "http://www.w3.org/2001/XMLSchema";

	private static final String ROOT_ELEMENT = "/xs:schema/xs:element";
	private static final String NAME = "descendant::xs:documentation[@source='Name']/text()";
	private static final String COMPLEX_TYPES = "/xs:schema/xs:complexType[@name = current()/@type]";
	private static final String ELEMENTS = "descendant::xs:element";

	private static final String CHOICE = "descendant::xs:choice";
	private static final String SIMPLE = "descendant::info:Tag/@value";
	private static final String NO_TAG = "descendant::info:NoTag";

	private static final String STRING = "String";
	private static final String ADDITIONAL_SEQUENCE = "Additional Sequence";

	/**
	 * A stream resolver.
	 */
	private final StreamResolver resolver;

	public SwiftSchemaTransformer(StreamResolver resolver) {
		this.resolver = resolver;
	}

	public Schema transform(URI uri) throws GHException {
		Document doc = parseDocument(Objects.requireNonNull(uri));

		Schema schema = SchemaElementFactory.createSchema();

		setTargetNamespace(doc, schema);

		Node root = node(node(doc, ROOT_ELEMENT), COMPLEX_TYPES);

		String schemaName = text(node(doc, "/xs:schema/xs:complexType[@name = 'Document']/xs:sequence/xs:element"), "@name");

		final Collection<String> schemas;
		if (schemaName.contains("n")) {
			schemas = Arrays.asList(
					schemaName.replace("n", "1"),
					schemaName.replace("n", "2"),
					schemaName.replace("n", "3"),
					schemaName.replace("n", "4"),
					schemaName.replace("n", "5"),
					schemaName.replace("n", "6"),
					schemaName.replace("n", "7"),
					schemaName.replace("n", "8"),
					schemaName.replace("n", "9"));
		} else {
			schemas = Collections.singleton(schemaName);
		}

		doTransform(schema, root, schemas);

		return schema;
	}

	private Document parseDocument(URI uri) throws GHException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
		factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
		factory.setNamespaceAware(true);

		Document doc = null;

		try (InputStream stream = resolver.open(uri)) {
			DocumentBuilder builder = factory.newDocumentBuilder();
			doc = builder.parse(new InputSource(stream));
		} catch (IOException | ParserConfigurationException | SAXException e) {
			throw new GHException(
					MessageFormat.format(GHMessages.SwiftSchemaTransformer_FailedToParseFileAt, uri),
					e);
		}
		return doc;
	}

	private void setTargetNamespace(Document doc, Schema generatedSchema) {
		String targetNamespace = text(node(doc, "xs:schema"), "@targetNamespace");
		if (targetNamespace != null && targetNamespace.contains("swift")) {
			String namespaceYear = targetNamespace.substring(targetNamespace.length() - 4);
			generatedSchema.setTargetNamespace(namespaceYear);
		} else {
			throw new IllegalArgumentException(GHMessages.SwiftSchemaTransformer_XSDNotValidSwiftSchema);
		}
	}

	/**
	 * Transform the supplied values into a schema.
	 */
	private void doTransform(Schema schema, Node root, Collection<String> schemas) {
		for (String name : schemas) {
			Root newRoot = SchemaElementFactory.createRoot(name);
			newRoot.setName(name);

			transformRootDefinition(schema, name, root);
			newRoot.setSchema(schema);
			schema.getRoots().addChild(newRoot);
		}
	}
	
	private static class Result {
		
		static final Result inline = new Result(null, false);
		
		final AssocDef target;
		final boolean created;

		Result(AssocDef target, boolean created) {
			this.target = target;
			this.created = created;
		}
	}

	private class MatcherFunction {
		private final Definition actual;
		private final Collection<Definition> createdDefinitions;
		private ListIterator<AssocDef> children;
		private AssocDef lastMatch = null;
		
		public MatcherFunction(Definition actual, Collection<Definition> createdDefinitions) {
			this.actual = actual;
			this.children = actual.getChildrenRO().listIterator();
			this.createdDefinitions = createdDefinitions;
		}

		/**
		 * Get the next child matching the given metaType or name. This function will return null
		 * if no remaining child matches.
		 * 
		 * @param name the name
		 * @param metaType the metaType.
		 * @return a child.
		 */
		private AssocDef getByName(String name, Collection<String> metaType) {
			name = name.replace(",", "").replace("Settlement Parties", "Settlement Party");
			
			if("Underlying Customer Credit Transfer Details".equals(name)) {
				name = "Customer Credit Transfer Details";
			}
			
			name = fixGSCTypos(name.replace("Common Elements - ", ""));

			while (children.hasNext()) {
				AssocDef current = children.next();
				
				if (metaType.contains(current.getMetaType())) {
					return current;	
				}else if (!current.getChildrenRO().isEmpty() && current.getChildrenRO().stream().anyMatch(def -> metaType.contains(def.getMetaType()))) {
					return current;
				} 
				
				//fix known typos in the existing names
				String currentName = fixGSCTypos(current.getName().replace("Commisssion", "Commission").replace("Commerical", "Commercial"));
				if (isMatchingNodeName(name, current.getID(), currentName)) {
					return current;
				}
			}

			return null;
		}

		private String fixGSCTypos(String name) {
			return name.replace("Payment ", "Payout ")
					   .replace("Transation", "Transaction")
					   .replace(" Information", "")
					   .replace("Amounts", "Amount")
					   .replace("Movements", "Movement")
					   .replace("By ", "")
					   .replace("Overall ", "")
					   .replace("Metal", "Commodity");
		}

		/**
		 * Is the current node definition the next child in our target definition?
		 */
		private boolean isMatchingNodeName(String name, String currentID, String currentName) {
			if (name.equalsIgnoreCase(currentName.replace(",", "").replace("Settlement Parties", "Settlement Party").replace("FX Order Parties", "FX Order Party"))) {
				return true;
			} else {
				//match for any of the blocks that can be empty as their name will be blank
				if ((name.isEmpty() && (currentName.equals("Repetitive Block")
						|| currentName.equals("Transaction Details")
						|| currentName.equals(ADDITIONAL_SEQUENCE)
						|| currentName.equals("Reference Details")
						|| currentName.startsWith("Repeating ")
						|| currentName.equals("Statement Details")
						|| currentName.startsWith("Sequence ")
						))
						//also match on the copy of original message
						|| (isCopyOfOriginalMessage(currentName) && isCopyOfOriginalMessage(name))
						|| "Cash Collateral Details".equals(name) && "CCOL505".equals(currentID)) {
					return true;
				}
			}
			return false;
		}

		private boolean isCopyOfOriginalMessage(String name) {
			if(name.startsWith("Copy ") &&
					name.endsWith(" Original Message")) {
				return true;
			}
			
			return false;
		}

		/**
		 * Apply the node to the definition using the given set of attributes.
		 */
		public Result apply(Node element, Collection<String> metaType) {
			String text = text(element, NAME);
			AssocDef child = getByName(text, metaType);
			
			if(text.isEmpty()) {
				text = text(element, "@name");
			}
			
			boolean created = false;
			if (child == null) {
				// We didn't find a match. But maybe there is an omitted node before the match
				Node referenced = node(element, COMPLEX_TYPES);
				List<Node> nodes = nodes(referenced, ELEMENTS);
				if (!nodes.isEmpty()) {
					List<Node> subNodes = subReferencedNodes(nodes);
					if(subNodes.size() == 1) {
						// There is only one element, maybe it is tagged
						Node node = subNodes.get(0);
						if(has(node, SIMPLE)) {
							String meta = text(node, SIMPLE);
							String subName = text(node, NAME);

							children = actual.getChildrenRO().listIterator(indexOfLastMatch());
							if(getByName(subName, Collections.singleton(meta)) != null) {
								children = actual.getChildrenRO().listIterator(indexOfLastMatch());
								return Result.inline;
							}
						}
					}
				}
				
				created = true;
				child = SchemaElementFactory.createAssocDef();
				child.setName(text);
				child.setNameFixed(true);
				child.setIDFixed(true);
				child.setGroup(1);

				int index = indexOfLastMatch();
				actual.addChild(index, child);
				children = actual.getChildrenRO().listIterator(index + 1);
			}
			
			lastMatch = child;
			addMinMaxOccurs(element, child);
			return new Result(child, created);
		}


		private List<Node> subReferencedNodes(List<Node> nodes) {
			// Maybe the referenced type has this as a referenced definition
			Node referenced = node(nodes.get(0), COMPLEX_TYPES);
			List<Node> subNodes = Collections.emptyList();
			try {
				subNodes = nodes(referenced, ELEMENTS);
			} catch (RuntimeException | AssertionError e) {
				// no sub elements, keep the empty list
			}
			return subNodes;
		}

		private int indexOfLastMatch() {
			return lastMatch == null ? 0 : actual.getChildrenRO().indexOf(lastMatch) + 1;
		}

		public Collection<Definition> getCreatedDefinitions() {
			return this.createdDefinitions;
		}
	}
	
	/**
	 * Configure the generated schema by matching all the children nodes to
	 * names.<br>
	 * <b>Note:</b> Any node missing from the generated
	 * structure will be added to match min and max occurs (and group).
	 */
	private void transformRootDefinition(Schema generatedSchema, String name, Node root) {
		Definition rootDef = SchemaElementFactory.createDefinition();
		rootDef.setID(name);
		rootDef.setName(name);
		rootDef.setMaxChild(3);
		rootDef.setMinChild(2);
		rootDef.setNameFixed(true);
		rootDef.setMetaType(name);
		
		SwiftExternalSchemaDefaults.addDefaultHeaderDefinition(generatedSchema, rootDef, name);
		SwiftExternalSchemaDefaults.addDefaultScalars(generatedSchema);

		Definition bodyDef = SchemaElementFactory.createDefinition();
		bodyDef.setName(SwiftPluginConstants.SWIFT_BODY_NAME);
		bodyDef.setID(name + " Body");
		AssocDef bodyAssoc = SchemaElementFactory.createAssocDef();
		bodyAssoc.setID(name + " Body");
		bodyAssoc.setName(SwiftPluginConstants.SWIFT_BODY_NAME);
		bodyAssoc.setGroup(2);
		rootDef.addChild(bodyAssoc);

		generatedSchema.getDefinitions().addChild(rootDef);
		generatedSchema.getDefinitions().addChild(bodyDef);
		
		SwiftExternalSchemaDefaults.addDefaultFooterDefinition(generatedSchema, rootDef);
		
		// Match the children of the root element.
		Collection<Definition> createdDefinitions = new ArrayList<>();
		match(nodes(node(node(root, ELEMENTS), COMPLEX_TYPES), ELEMENTS), bodyDef, createdDefinitions);
		createdDefinitions.forEach(definition -> generatedSchema.getDefinitions().addChild(definition));
		
	}

	private static Object evaluate(String path, Node node, QName  qname) {
		XPath xpath = XPathFactory.newInstance().newXPath();
		xpath.setNamespaceContext(NAMESPACE_CONTEXT);
		try {
			return xpath.evaluate(path, node, qname);
		} catch (XPathExpressionException e) {
			throw new RuntimeException(e);
		}
	}

	private static boolean has(Node node, String path) {
		return (boolean) evaluate(path, node, XPathConstants.BOOLEAN);
	}

	/**
	 * Match the given collection of nodes to the actual definition children.
	 */
	private void match(List<Node> expected, Definition actual, Collection<Definition> createdDefinitions) {
		boolean unrolled = removeUnrolled(actual);
		
		matchNodes(expected, new MatcherFunction(actual, createdDefinitions));
		
		if(unrolled) {
			addUnrolled(actual);
		}
		
		// Configure the actual group and min/max occurs.
		addMinMaxGroups(actual);
	}

	private void matchNodes(List<Node> expected, MatcherFunction matcher) {
		for (Node element : expected) {
			matchNode(element, matcher);
		}
	}

	private void matchNode(Node element, MatcherFunction matcher) {

		Node referenced = node(element, COMPLEX_TYPES);
		List<Node> nodes = nodes(referenced, ELEMENTS);
		if (nodes.size() == 1) {
			applyNode(element, matcher, nodes);
		} else if (has(referenced, CHOICE)) {
			applyChoice(element, matcher, nodes);
		} else {
			// If we can't find a single choice then iterate the children and keep the last edited item.
			applyNodes(element, matcher, nodes);
		}
	}

	private void applyNodes(Node element, MatcherFunction matcher, List<Node> nodes) throws AssertionError {
		Result r = matcher.apply(element, Collections.emptySet());
		if(r.target == null) {
			// no node so keep iterating
			matchNodes(nodes, matcher);
		} else {
			Definition referencedDefinition;
			if(ADDITIONAL_SEQUENCE.equals(r.target.getName())) {
				referencedDefinition = r.target.getChildrenRO().get(0).getReferencedDefinition();
			} else {
				Definition refDef = r.target.getReferencedDefinition();
				if(refDef == null) {
					referencedDefinition = SchemaElementFactory.createDefinition();
					referencedDefinition.setID(r.target.getName());
					referencedDefinition.setName(r.target.getName());
					r.target.setID(r.target.getName());
					
					matcher.getCreatedDefinitions().add(referencedDefinition);
				} else {
					referencedDefinition = refDef;
				}
			}
			
			if(referencedDefinition == null) {
				throw new AssertionError();
			}
			
			match(nodes, referencedDefinition, matcher.getCreatedDefinitions());
		}
	}

	private void applyChoice(Node element, MatcherFunction matcher, List<Node> nodes) throws AssertionError {
		Collection<String> options = getChildMetaTypes(nodes);

		Result r = matcher.apply(element, options);
		if (r.target == null) {
			throw new AssertionError();
		} else if (r.created && options.size() == 1) {
			// If this was created here then we can set the metaType directly
			for (String option : options) {
				setMetaType(r.target, option);
			}
		} else {
			for (String option : options) {
				addOption(r.target, option); 
			}
		}
	}

	/**
	 * Apply a single named, tagged, node.
	 */
	private void applyNode(Node element, MatcherFunction matcher, List<Node> nodes) throws AssertionError {
		Node node = nodes.get(0);
		if (has(node, SIMPLE)) {
			String meta = text(node, SIMPLE);
			Result r = matcher.apply(element, Collections.singleton(meta));
			if(r.created) {
				AssocDef current = r.target;

				if( meta.equals("16R") || meta.equals("16S") ) {
					setBlockValues(element, current);
				}

				setMetaType(current, meta);
			} else if(!meta.equals(r.target.getMetaType()) && r.target.getChildByMetaType(meta) == null) {
				if(r.target.getChildrenRO().isEmpty() && meta.length() > 0) {
					r.target.setMetaType(meta);
				} else {
					throw new AssertionError(MessageFormat.format("metaInfo mismatch {0} != {1}", meta, r.target.getMetaType()));
				}
			}
		} else if (has(node, NO_TAG)) {
			Result r = matcher.apply(element, Collections.emptySet());
			
			if(r.created) {
				// Name without a tag are usually strings so go with this.
				setMetaType(r.target, STRING);
			}
		} else {
			matchNode(node, matcher);
		}
	}

	private void setBlockValues(Node element, AssocDef current) {
		String blocks1to5 = "/xs:schema/xs:simpleType[@name = current()/@type]/descendant::xs:enumeration"; 

		String blockValue = text(node(node(node(element, COMPLEX_TYPES), ELEMENTS), blocks1to5), "@value");

		current.setValue(blockValue);
		current.setValueFixed(true);
	}

	private static void addOption(AssocDef target, String meta) {
		if (target.getChildrenRO().isEmpty() && meta.equals(target.getMetaType())) {
			// No need to add a choice. This case will match the most simple definition structures like for XML
			return;
		}

		if(target.getChildByMetaType(meta) == null) {
			if(target.getChildrenRO().isEmpty() && target.getMetaType() != null && target.getMetaType().equalsIgnoreCase(target.getMetaType())) {
				target.addChild(toOption(target));
			}

			AssocDef addition = toOption(target);
			setMetaType(addition, meta);
			target.addChild(addition);
			sortChildrenByMetaType(target);
		}
	}

	private static AssocDef toOption(AssocDef target) {
		AssocDef addition = target.clone();
		addition.setMinChild(1);
		addition.setMaxChild(1);
		addition.setMinOccurs(0);
		addition.setMaxOccurs(1);
		addition.clearAllChildren();
		return addition;
	}

	/**
	 * Sort the children based on metaInfo, retaining the first occurrence of a metaType.
	 *
	 * @param target the target definition.
	 */
	private static void sortChildrenByMetaType(AssocDef target) {
		List<AssocDef> children = new ArrayList<>(target.getChildrenRO());
		target.clearAllChildren();

		Collections.sort(children, (left, right) -> left.getMetaType().compareTo(right.getMetaType()));

		Set<String> unique = new HashSet<>();
		for(AssocDef child : children) {
			if(unique.add(child.getMetaType())) {
				target.addChild(child);
			}
		}
	}

	private static void addUnrolled(Definition actual) {
		for(AssocDef child : actual.getChildrenRO()) {
			if(ADDITIONAL_SEQUENCE.equals(child.getName())) {
				int index = actual.getChildrenRO().indexOf(child);
				for(AssocDef block : child.getChildrenRO()) {
					for(AssocDef inline : block.getReferencedDefinition()) {
						actual.addChild(index++, inline.clone());
					}
				}

				if(child.getMaxOccurs() > 1) {
					child.setMaxOccurs(child.getMaxOccurs() - 1);
				}
				
				break;
			}
		}
	}

	private static boolean removeUnrolled(Definition actual) {
		for(AssocDef child : actual.getChildrenRO()) {
			if(ADDITIONAL_SEQUENCE.equals(child.getName())) {
				for(AssocDef block : child.getChildrenRO()) {
					removeAllChildren(actual, block.getReferencedDefinition());
				}
				if(child.getMaxOccurs() > 1) {
					child.setMaxOccurs(child.getMaxOccurs() + 1);
				}
				return true;
			}
		}

		return false;
	}

	private static void removeAllChildren(Definition actual, Iterable<AssocDef> assocDefs) {
		search:
			for(AssocDef assoc : assocDefs) {
				for(AssocDef remove :  actual.getChildrenRO()) {
					if(Objects.equals(assoc.getName(), remove.getName()) && Objects.equals(assoc.getMetaType(), remove.getMetaType())) {
						actual.removeChild(remove);
						continue search;
					}
				}
			}
	}

	/**
	 * Get all the metaInfo elements (or 'tags') for this group of nodes.
	 *
	 * @param nodes a list of nodes.
	 * @return a collection of metaInfo elements.
	 */
	private static Collection<String> getChildMetaTypes(List<Node> nodes) {
		if (nodes.isEmpty()) {
			throw new AssertionError();
		}

		Set<String> meta = new LinkedHashSet<>();
		for (Node option : nodes) {
			if (has(option, SIMPLE)) {
				meta.add(text(option, SIMPLE));
			} else {
				Node referenced = node(option, COMPLEX_TYPES);
				meta.addAll(getChildMetaTypes(nodes(referenced, ELEMENTS)));
			}
		}

		return meta;
	}

	private static void setMetaType(AssocDef assocDef, String metaType) {
		assocDef.setID('#' + STRING);
		assocDef.setIDFixed(true);
		assocDef.setMetaType(metaType);
	}

	private static void addMinMaxOccurs(Node element, AssocDef child) {
		String minOccurs = text(element, "@minOccurs");
		if (minOccurs != null && !minOccurs.isEmpty()) {
			child.setMinOccurs(Integer.parseInt(minOccurs));
		}

		String maxOccurs = text(element, "@maxOccurs");
		if (maxOccurs != null && !maxOccurs.isEmpty()) {
			try {
				child.setMaxOccurs(Integer.parseInt(maxOccurs));
			} catch (NumberFormatException e) {
				child.setMaxOccurs(-1);
			}
		}
		
		if(child.getDefaultOccurs() < child.getMinOccurs()) {
			child.setDefaultOccurs(-1);
		}
	}

	/**
	 * Assign groups to all the children of the target node. Will also set the max and
	 * min occurrence of the target node.
	 *
	 * @param actual the target node.
	 */
	private static void addMinMaxGroups(Definition actual) {
		int minChild = 0;
		int maxChild = 0;
		int group = actual.getChild(0).getGroup();
		for (AssocDef child : actual.getChildrenRO()) {
			assertHierarchy(child);

			if(child.getMinOccurs() > 0) {
				minChild += child.getMinOccurs();
			}

			maxChild = getMaxChild(maxChild, child);

			group = setGroup(group, child);
			
			// Increment the group.
			group++;
		}

		if (actual.getMinChild() > 0) {
			actual.setMinChild(minChild);
		}

		if (actual.getMaxChild() > 0) {
			actual.setMaxChild(maxChild);
		}
	}

	/**
	 * Assert the hierarchy. The hierarchy should have ID and metaType set only on the
	 * leaves of the schema. This function will raise an exception if this is not the case.
	 *
	 * @param child the child.
	 * @throws AssertionError
	 */
	private static void assertHierarchy(AssocDef child) throws AssertionError {
		if(!child.getChildrenRO().isEmpty()) {
			// If children are hidden these could be either complex types or value references.
			child.setID(null);
			for(AssocDef block : child.getChildrenRO()) {
				assertIDandMetaInfoConstraint(block);
			}
		}

		assertIDandMetaInfoConstraint(child);
	}

	/**
	 * Assert that IDs and metaType satisfy the constraints required. Raise an exception if it doesn't
	 *
	 * @param assoc the assoc to check.
	 * @throws AssertionError
	 */
	private static void assertIDandMetaInfoConstraint(AssocDef assoc) throws AssertionError {
		if(assoc.getID() != null && assoc.getID().startsWith("#")) {
			if(assertMetaInfo(assoc)) {
				throw new AssertionError();
			}
		} else if(assoc.getChildrenRO().isEmpty()){
			assoc.setMetaType(null);
		}
	}

	/**
	 * Check that a named leaf reference has a metaType. Return true if it does not.
	 *
	 * @param assoc the assoc to check.
	 * @return true if it is not true.
	 */
	private static boolean assertMetaInfo(AssocDef assoc) {
		if (assoc.getMetaType() == null && assoc.getName() != null && !assoc.getName().isEmpty()) {
			return true;
		}
		return false;
	}

	/**
	 * Add the potential maximum number of occurrences of this node. Where negative this is a special case
	 * and becomes infinite occurrences. So remove the maximum child allowed occurrences.
	 *
	 * @param maxChild the last max child count.
	 * @param child the current child in action.
	 * @return the adjusted maximum occurrences.
	 */
	private static int getMaxChild(int maxChild, AssocDef child) {
		if (maxChild != -1) {
			if (child.getMaxOccurs() > 0) {
				maxChild += child.getMaxOccurs();
			} else {
				maxChild = -1;
			}
		}
		return maxChild;
	}

	/**
	 * Set the group. It must contain the group for the immediate children. This is as if they are all serialised
	 * at once.
	 *
	 * @param group the current group value.
	 * @param child the child to adjust.
	 * @return the current group value.
	 */
	private static int setGroup(int group, AssocDef child) {
		if(child.getGroup() >= 0) {
			if("16S".equals(child.getMetaType())) {
				// 16S is a block marker. Are we still in a block?
				if(group < child.getGroup()) {
					group = child.getGroup();
				} else {
					child.setGroup(group);
				}
			} else {
				child.setGroup(group);
				for(AssocDef block : child.getChildrenRO()) {
					block.setGroup(group);
				}
			}
		}
		
		return group;
	}

	/**
	 * Return the single node as a node.
	 */
	private static Node node(Node node, String path) {
		return (Node) evaluate(path, node, XPathConstants.NODE);
	}

	/**
	 * Evaluate the node set as a collection.
	 */
	private static List<Node> nodes(Node node, String path) {
		final NodeList list = (NodeList) evaluate(path, node, XPathConstants.NODESET);
		if(list.getLength() == 0) {
			throw new AssertionError();
		}
		return new AbstractList<Node>() {

			@Override
			public Node get(int index) {
				return list.item(index);
			}

			@Override
			public int size() {
				return list.getLength();
			}
		};
	}

	private static String text(Node node, String path){
		return (String) evaluate(path, node, XPathConstants.STRING);
	}
}
