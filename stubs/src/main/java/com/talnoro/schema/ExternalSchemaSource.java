// Stand-in for the host's ExternalSchemaSource.
package com.talnoro.schema;

import com.talnoro.a3.proxyextension.ProxyExtension;
import com.talnoro.config.Config;
import com.talnoro.identity.IdentityProvider;
import com.talnoro.schema.cache.StreamResolver;

import java.net.URI;

/**
 * A source whose schema is built from a file the user names: the Config key "location".
 */
public abstract class ExternalSchemaSource extends SchemaSource {

	private final Config m_config;
	private final IdentityProvider m_identityProvider;
	private final ProxyExtension.ProxyDefinition m_proxyDefinition;

	protected ExternalSchemaSource(Config config, IdentityProvider identityProvider,
			ProxyExtension.ProxyDefinition proxyDefinition) {
		m_config = config;
		m_identityProvider = identityProvider;
		m_proxyDefinition = proxyDefinition;
	}

	@Override
	public Schema getSchema() throws Exception {
		URI location = new URI(m_config.getString("location"));
		return createSchema(location, new SchemaWarningHandler(), new StreamResolver());
	}

	/**
	 * Builds the schema from the file at location.
	 */
	protected abstract Schema createSchema(URI location, SchemaWarningHandler warningHandler,
			StreamResolver streamResolver) throws Exception;
}
