/*
 * Registers the SWIFT message support with the host plug-in framework: a static list pairs each
 * extension point ID with a key string, and getInstance turns each key into a newly built
 * component or a shared preference object. The node formatter, the schema type plug-in and the
 * editable resource plug-in all use one SchemaTypeDescriptor. That descriptor labels schema roots
 * through an anonymous formatter, which splits the root ID on underscores and combines the pieces
 * with the root name. The node formatter finds the content recogniser and the field expander by
 * their constant IDs, so those IDs must match what the components report.
 */
package com.talnoro.swift;

import com.talnoro.a3.a3utils.contentrecognition.api.ContentRecognitionPlugin;
import com.talnoro.a3.a3utils.fieldexpander.api.FieldExpanderPlugin;
import com.talnoro.a3.a3utils.nodeformatters.api.NodeFormatterFeature;
import com.talnoro.a3.packetiser.PacketiserPlugin;
import com.talnoro.a3.plugins.A3Extension;
import com.talnoro.a3.plugins.A3Plugin;
import com.talnoro.ghTester.applicationmodel.ApplicationModelRoot;
import com.talnoro.ghTester.applicationmodel.extensions.ApplicationModelPlugin;
import com.talnoro.ghTester.domainmodel.extensions.DomainModelLogicalItemPlugin;
import com.talnoro.ghTester.editableresources.extensions.EditableResourcePlugin;
import com.talnoro.ghTester.schema.SchemaSourceDefinitionLocationRecognition;
import com.talnoro.ghTester.schema.gui.SimpleSchemaSourceDefinition;
import com.talnoro.preferences.api.IPreferencesEditorFactory;
import com.talnoro.preferences.api.PreferencePlugin;
import com.talnoro.schema.Root;
import com.talnoro.schema.SchemaSource;
import com.talnoro.schema.SchemaTypeDescriptor;
import com.talnoro.schema.SchemaTypePlugin;
import com.talnoro.swift.content.SwiftContentRecognition;
import com.talnoro.swift.content.SwiftPacketiserPlugin;
import com.talnoro.swift.expander.SwiftFieldExpander;
import com.talnoro.swift.expander.SwiftFieldExpanderFactory;
import com.talnoro.swift.expander.SwiftPostFormatAction;
import com.talnoro.swift.gui.SwiftPreferencesEditorFactory;
import com.talnoro.swift.nls.GHMessages;
import com.talnoro.swift.schema.SwiftExternalSchemaSource;
import com.talnoro.swift.schema.SwiftExternalSchemaSourceTemplate;
import com.talnoro.swift.schema.SwiftSchemaSource;
import com.talnoro.type.NativeTypes;
import com.talnoro.type.Type;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The <i>Swift</i> plug-in definition class.
 */
public class SwiftPlugin extends A3Plugin {

	private static final String DESCRIPTION = GHMessages.SwiftPlugin_SwiftPluginDescript;

	/**
	 * Each key string added here must match a branch in getInstance exactly, or that extension
	 * resolves to null.
	 */
	private static final List<A3Extension> m_extensions;

    /**
     * This one instance is shared by the node formatter, schema type and editable resource
     * branches, so all three show the same name, image, category and root labels.
     */
    private static final SchemaTypeDescriptor SWIFT_SCHEMA_TYPE_DESCRIPTOR = new SchemaTypeDescriptor("SWIFT", SwiftPluginConstants.SWIFT_IMAGE, //$NON-NLS-1$
            GHMessages.SwiftPlugin_SWIFTFormattedMsg, SchemaTypeDescriptor.SchemaCategory.BusinessFinance, createRootDisplayFormatter());
	static {
		m_extensions = new ArrayList<A3Extension>();
        m_extensions.add(new A3Extension(SchemaSource.EXTENSION_POINT_ID, "swift.schemasource.plugin")); //$NON-NLS-1$
		m_extensions.add(new A3Extension(FieldExpanderPlugin.EXTENSION_POINT_ID, "swift.fieldexpander.plugin")); //$NON-NLS-1$
		m_extensions.add(new A3Extension(NodeFormatterFeature.EXTENSION_POINT_ID, "swift.nodeformatter.plugin")); //$NON-NLS-1$
		m_extensions.add(new A3Extension(ContentRecognitionPlugin.EXTENSION_POINT_ID, "swift.contentrecognition.plugin")); //$NON-NLS-1$
		m_extensions.add(new A3Extension(IPreferencesEditorFactory.EXTENSION_POINT_ID, "swift.pref.editor")); //$NON-NLS-1$
		// Both preferences use the same extension point and differ only by key, so getInstance
		// must tell them apart by key.
		m_extensions.add(new A3Extension(PreferencePlugin.EXTENSION_POINT_ID, "swift.lastline.preference")); //$NON-NLS-1$
		m_extensions.add(new A3Extension(PreferencePlugin.EXTENSION_POINT_ID, "swift.normalisenewline.preference")); //$NON-NLS-1$
		m_extensions.add(new A3Extension(PacketiserPlugin.EXTENSION_POINT_ID, "swift.packetiser.plugin")); //$NON-NLS-1$
		m_extensions.add(new A3Extension(SchemaTypePlugin.EXTENSION_POINT_ID, "swift.externalschemasource.plugin")); //$NON-NLS-1$
		m_extensions.add(new A3Extension(EditableResourcePlugin.EXTENSION_POINT_ID, "swift.externalschemasource.resource")); //$NON-NLS-1$
		m_extensions.add(new A3Extension(ApplicationModelPlugin.EXTENSION_POINT_ID, "swift.externalschemasource.item")); //$NON-NLS-1$
		m_extensions.add(new A3Extension(DomainModelLogicalItemPlugin.EXTENSION_POINT_ID, "swift.externalschemasource.logical")); //$NON-NLS-1$
	}

	public String getDescription() {
		return DESCRIPTION;
	}

	@Deprecated
	@SuppressWarnings("deprecation")
	@Override
	public Iterable<A3Extension> getExtensions() {
		return m_extensions;
	}

	@Deprecated
	@SuppressWarnings("deprecation")
	@Override
	public Object getInstance(String extensionID) {
        // Each branch builds a new object on every call, except the two preference branches, which
        // return static fields.
        if( extensionID.equals( "swift.fieldexpander.plugin" ) ) { //$NON-NLS-1$
			// The expander is registered under SWIFT_FIELD_EXPANDER_ID, the same ID that the node
			// formatter below passes in to find it.
			return new FieldExpanderPlugin(SwiftPluginConstants.SWIFT_FIELD_EXPANDER_ID, new SwiftFieldExpanderFactory(), SwiftPluginConstants.SWIFT_SCHEMA_TYPE, "default.previewfactory"); //$NON-NLS-1$
		}
		else if( extensionID.equals( "swift.schemasource.plugin" ) ) { //$NON-NLS-1$
			return new SwiftSchemaSource();
		}
        else if( extensionID.equals( "swift.nodeformatter.plugin" ) ) { //$NON-NLS-1$
            // The formatter refers to the content recogniser and the field expander only by ID.
            // SwiftContentRecognition.getID returns the same SWIFT_CONTENT_RECOGNITION_ID, and the
            // formatted value type is the native string type with no extra types.
            NodeFormatterFeature builder = new NodeFormatterFeature(SwiftPluginConstants.SWIFT_NODE_FORMAT_ID, SWIFT_SCHEMA_TYPE_DESCRIPTOR, null, SwiftPluginConstants.SWIFT_CONTENT_RECOGNITION_ID, SwiftPluginConstants.SWIFT_FIELD_EXPANDER_ID, new SwiftPostFormatAction(), null, NativeTypes.STRING.getInstance(), new Type[0]);
			return builder.build();
		}
		else if (extensionID.equals("swift.packetiser.plugin")) {//$NON-NLS-1$
            return new SwiftPacketiserPlugin();
		}
		else if( extensionID.equals( "swift.contentrecognition.plugin" ) ) { //$NON-NLS-1$
			return new ContentRecognitionPlugin(new SwiftContentRecognition());
		}
		else if( "swift.pref.editor".equals(extensionID) ) { //$NON-NLS-1$
			return new SwiftPreferencesEditorFactory();
		}
		else if( "swift.lastline.preference".equals(extensionID) ) { //$NON-NLS-1$
			// The same static object is returned each time, so every caller shares one preference
			// definition.
			return SwiftFieldExpander.LASTLINE_PREF;
		}
        else if( "swift.normalisenewline.preference".equals(extensionID) ) { //$NON-NLS-1$
            return SwiftFieldExpander.NORMALISENEWLINE_PREF;
        }
        else if (extensionID.equals("swift.externalschemasource.plugin")) { //$NON-NLS-1$
        	return new SchemaTypePlugin(SwiftPluginConstants.SWIFT_SCHEMA_TYPE, SWIFT_SCHEMA_TYPE_DESCRIPTOR, true, null);
        }
        else if (extensionID.equals("swift.externalschemasource.resource")) { //$NON-NLS-1$
        	// The resource factory is used twice: by the location recognition and by the plug-in
        	// schema. Resources are recognised by the single extension in SWIFT_EXTENSION ("xsd").
        	SimpleSchemaSourceDefinition resourceFactory = new SimpleSchemaSourceDefinition(SwiftExternalSchemaSource.TEMPLATE_TYPE, new SwiftExternalSchemaSourceTemplate());
        	SchemaSourceDefinitionLocationRecognition locationRecognition = new SchemaSourceDefinitionLocationRecognition(resourceFactory, Collections.singletonList(SwiftPluginConstants.SWIFT_EXTENSION));
    		return EditableResourcePlugin.createPluginSchema(resourceFactory, SWIFT_SCHEMA_TYPE_DESCRIPTOR, "sss", locationRecognition);
        }
        else if (extensionID.equals("swift.externalschemasource.item")) { //$NON-NLS-1$
        	return new ApplicationModelPlugin(SwiftExternalSchemaSource.TEMPLATE_TYPE, ApplicationModelRoot.LOGICAL);
        }
        else if (extensionID.equals("swift.externalschemasource.logical")) { //$NON-NLS-1$
        	return new DomainModelLogicalItemPlugin(SwiftExternalSchemaSource.TEMPLATE_TYPE);
        }
		
		// Any key not registered in the static block gets null.
		return null;
	}

	/**
	 * The formatter returns null when the root ID or name is null, or when the ID does not fit a
	 * handled shape. In that case no custom label is produced.
	 */
	private static SchemaTypeDescriptor.RootDisplayFormatter createRootDisplayFormatter() {
        return new SchemaTypeDescriptor.RootDisplayFormatter() {

            @Override
            public String formatRoot(Root root) {
                String id = root.getID();
                String name = root.getName();
                if (id != null && name != null) {
                    // String.split drops trailing empty pieces. For example, ID "abc_" gives one
                    // part and falls to case 1, which returns the plain name.
                    String[] parts = id.split("_"); //$NON-NLS-1$
                    switch (parts.length) {
                        case 1:
                            return name;
                        case 2:
                            // The isEmpty check protects charAt(0). An ID such as "_x" gives an
                            // empty first part and is formatted as "/name". For example, ID
                            // "5:Cat_103" with name "N" starts with a digit and becomes "5: (103)
                            // Cat/N".
                            if (!parts[0].isEmpty() && Character.isDigit(parts[0].charAt(0))) {
                                return formatRootName(parts[0], parts[1], name);
                            }
                            // For example, ID "Cat_103" with name "N" gives "Cat/N", and the
                            // second part is not used.
                            return String.format("%s/%s", parts[0], name); //$NON-NLS-1$
                        case 3:
                            // With three parts, the middle part is ignored. For example,
                            // "5:Cat_x_103" gives "5: (103) Cat/N".
                            return formatRootName(parts[0], parts[2], name);
                        default:
                            break;
                    }
                }
                return null;
            }

            private String formatRootName(String category, String mtNum, String name) {
                // The number string keeps the colon. For example, category "5:Cat" splits at index
                // 1 into "5:" and "Cat".
                int end = category.indexOf(':');
                if (end > -1) {
                    String numString = category.substring(0, end + 1);
                    String suffix = category.substring(end + 1);
                    return String.format("%s (%s) %s/%s", numString, mtNum, suffix, name); //$NON-NLS-1$
                }
                // A category with no colon, such as "5Cat", gives null, so formatRoot returns null
                // as well.
                return null;
            }
        };
    }
}
