// Stand-in for the host's A3Plugin.
package com.talnoro.a3.plugins;

/**
 * A plug-in the host loads: it lists its extensions and creates the instance of each.
 */
public abstract class A3Plugin {

	public abstract String getDescription();

	public abstract Iterable<A3Extension> getExtensions();

	/**
	 * @return the instance the extension with this id registers.
	 */
	public abstract Object getInstance(String extensionID);
}
