/*
 * Schema source that builds its schema by passing the location and stream resolver to a
 * SwiftSchemaTransformer, and keeps the resulting target namespace for getNamespace.
 */
package com.talnoro.swift.schema;

import com.talnoro.a3.a3utils.NamespaceProvider;
import com.talnoro.a3.proxyextension.ProxyExtension;
import com.talnoro.config.Config;
import com.talnoro.identity.IdentityProvider;
import com.talnoro.schema.ExternalSchemaSource;
import com.talnoro.schema.Schema;
import com.talnoro.schema.SchemaType;
import com.talnoro.schema.SchemaWarningHandler;
import com.talnoro.schema.cache.StreamResolver;
import com.talnoro.swift.SwiftPluginConstants;

import java.net.URI;

/**
 * This class is to create SWIFT Schema based on particular file
 */

public class SwiftExternalSchemaSource extends ExternalSchemaSource implements NamespaceProvider {
	public static final String TEMPLATE_TYPE = "swiftexternalschema_schema"; //$NON-NLS-1$
	
	/**
	 * Null until createSchema has run; each later run overwrites it with the newest schema's
	 * target namespace.
	 */
	private String namespace;
	
	public SwiftExternalSchemaSource( final Config fromConfig,
			final IdentityProvider provider,
			final ProxyExtension.ProxyDefinition proxyDefinition )
	{
		super( fromConfig, provider, proxyDefinition );
		
	}

	/**
	 * Reports the same constant type that the template registers under.
	 */
	@Override
	public SchemaType getType()
	{
		return SwiftPluginConstants.SWIFT_SCHEMA_TYPE;
	}
	/**
	 * Any exception from the transformer propagates and leaves namespace unchanged, because the
	 * field is set only after transform returns.
	 */
	@Override
	protected Schema createSchema( URI location, SchemaWarningHandler warningHandler, StreamResolver streamResolver ) throws Exception {
		
		SwiftSchemaTransformer transformer = new SwiftSchemaTransformer(streamResolver);


		Schema createdSchema = transformer.transform( location );
		this.namespace = createdSchema.getTargetNamespace();

		return createdSchema;

	}

	public String getNamespace() {
		return this.namespace;
	}

}
