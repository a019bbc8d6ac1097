// Stand-in for the host's ExternalSchemaSourceFactory.
package com.talnoro.schema.factory.swing;

import com.talnoro.a3.proxyextension.ProxyExtension;
import com.talnoro.config.Config;
import com.talnoro.identity.IdentityProvider;
import com.talnoro.schema.SchemaSource;
import com.talnoro.schema.SchemaType;

import java.util.Collection;

/**
 * Creates the external schema sources of a schema type from their Config.
 */
public abstract class ExternalSchemaSourceFactory {

	private final SchemaType m_type;
	private final Collection<String> m_extensions;

	protected ExternalSchemaSourceFactory(SchemaType type, Collection<String> extensions) {
		m_type = type;
		m_extensions = extensions;
	}

	public abstract SchemaSource create(Config fromConfig, IdentityProvider provider,
			ProxyExtension.ProxyDefinition proxyDefinition);
}
