// Stand-in for the host's NamespaceProvider.
package com.talnoro.a3.a3utils;

/**
 * A schema source that knows the namespace of its schema.
 */
public interface NamespaceProvider {

	String getNamespace();
}
