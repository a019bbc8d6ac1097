// Stand-in for the host's ProxyExtension.
package com.talnoro.a3.proxyextension;

/**
 * The host's proxy settings.
 */
public class ProxyExtension {

	/**
	 * The proxy a schema source goes through to reach its location.
	 */
	public static class ProxyDefinition {
	}
}
