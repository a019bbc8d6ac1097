// Stand-in for the host's SchemaTypeDescriptor.
package com.talnoro.schema;

/**
 * How the host shows a schema type: its name, image, category and how its roots are shown.
 */
public class SchemaTypeDescriptor {

	/**
	 * The category a schema type is listed under.
	 */
	public enum SchemaCategory {
		BusinessFinance
	}

	/**
	 * Gives the text the host shows for a root.
	 */
	public interface RootDisplayFormatter {
		String formatRoot(Root root);
	}

	private final String m_id;
	private final String m_imagePath;
	private final String m_displayName;
	private final SchemaCategory m_category;
	private final RootDisplayFormatter m_rootDisplayFormatter;

	public SchemaTypeDescriptor(String id, String imagePath, String displayName, SchemaCategory category,
			RootDisplayFormatter rootDisplayFormatter) {
		m_id = id;
		m_imagePath = imagePath;
		m_displayName = displayName;
		m_category = category;
		m_rootDisplayFormatter = rootDisplayFormatter;
	}

	public String getDisplayName() {
		return m_displayName;
	}

	public RootDisplayFormatter getRootDisplayFormatter() {
		return m_rootDisplayFormatter;
	}
}
