/*
 * Factory registered with the schema type and one file extension, creating a new
 * SwiftExternalSchemaSource on each create call.
 */
package com.talnoro.swift.schema;

import com.talnoro.a3.proxyextension.ProxyExtension;
import com.talnoro.config.Config;
import com.talnoro.identity.IdentityProvider;
import com.talnoro.schema.SchemaSource;
import com.talnoro.schema.factory.swing.ExternalSchemaSourceFactory;
import com.talnoro.swift.SwiftPluginConstants;

import java.util.Collections;

/**
 * Simple template for creating {@link SwiftExternalSchemaSource}s.
 */
public class SwiftExternalSchemaSourceTemplate extends ExternalSchemaSourceFactory {
	
	public SwiftExternalSchemaSourceTemplate() {
		// Collections.singleton gives an immutable one-element set, so exactly one extension is
		// passed.
		super(SwiftPluginConstants.SWIFT_SCHEMA_TYPE, Collections.singleton(SwiftPluginConstants.SWIFT_EXTENSION));
	}


	@Override
	public SchemaSource create( final Config fromConfig, IdentityProvider provider, ProxyExtension.ProxyDefinition proxyDefinition )
	{
		return new SwiftExternalSchemaSource(fromConfig, provider, proxyDefinition);
	}
}
