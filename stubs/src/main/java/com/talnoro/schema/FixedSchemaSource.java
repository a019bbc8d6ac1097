// Stand-in for the host's FixedSchemaSource.
package com.talnoro.schema;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A source whose schema is a fixed file shipped with the plug-in, read once.
 * <p>
 * The file is the stand-in's plain XML: {@code <schema name=>} holding {@code <root id= name=/>} and
 * {@code <definition id= name= metaType=>} elements; a definition holds {@code <assoc>} elements, which may hold
 * {@code <assoc>} options. Assoc attributes: id, name, metaType, value, valueFixed, group, minOccurs, maxOccurs,
 * defaultOccurs.
 */
public abstract class FixedSchemaSource extends SchemaSource {

	private final SchemaType m_type;
	private Schema m_schema;

	protected FixedSchemaSource(SchemaType type) {
		m_type = type;
	}

	@Override
	public SchemaType getType() {
		return m_type;
	}

	/**
	 * @return the location of the schema file.
	 */
	public abstract URL getURL();

	@Override
	public Schema getSchema() throws Exception {
		if (m_schema == null) {
			m_schema = read(getURL());
		}
		return m_schema;
	}

	private static Schema read(URL url) throws Exception {
		Element top;
		try (InputStream stream = url.openStream()) {
			top = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream).getDocumentElement();
		}
		Schema schema = SchemaElementFactory.createSchema();
		schema.setName(attribute(top, "name"));
		for (Node node = top.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				Element element = (Element) node;
				if ("root".equals(element.getTagName())) {
					Root root = SchemaElementFactory.createRoot(attribute(element, "id"));
					root.setName(attribute(element, "name"));
					root.setSchema(schema);
					schema.getRoots().addChild(root);
				} else if ("definition".equals(element.getTagName())) {
					Definition definition = SchemaElementFactory.createDefinition();
					definition.setID(attribute(element, "id"));
					definition.setName(attribute(element, "name"));
					definition.setMetaType(attribute(element, "metaType"));
					for (Element assoc : assocs(element)) {
						definition.addChild(readAssoc(assoc));
					}
					schema.getDefinitions().addChild(definition);
				}
			}
		}
		return schema;
	}

	private static AssocDef readAssoc(Element element) {
		AssocDef assocDef = SchemaElementFactory.createAssocDef();
		assocDef.setID(attribute(element, "id"));
		assocDef.setName(attribute(element, "name"));
		assocDef.setMetaType(attribute(element, "metaType"));
		assocDef.setValue(attribute(element, "value"));
		assocDef.setValueFixed(Boolean.parseBoolean(attribute(element, "valueFixed")));
		assocDef.setGroup(number(element, "group", assocDef.getGroup()));
		assocDef.setMinOccurs(number(element, "minOccurs", assocDef.getMinOccurs()));
		assocDef.setMaxOccurs(number(element, "maxOccurs", assocDef.getMaxOccurs()));
		assocDef.setDefaultOccurs(number(element, "defaultOccurs", assocDef.getDefaultOccurs()));
		for (Element option : assocs(element)) {
			assocDef.addChild(readAssoc(option));
		}
		return assocDef;
	}

	private static List<Element> assocs(Element parent) {
		List<Element> assocs = new ArrayList<>();
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element && "assoc".equals(((Element) node).getTagName())) {
				assocs.add((Element) node);
			}
		}
		return assocs;
	}

	/**
	 * @return the attribute's value, or null when the element does not have it.
	 */
	private static String attribute(Element element, String name) {
		return element.hasAttribute(name) ? element.getAttribute(name) : null;
	}

	private static int number(Element element, String name, int defaultValue) {
		return element.hasAttribute(name) ? Integer.parseInt(element.getAttribute(name)) : defaultValue;
	}
}
