// Stand-in for the host's StreamResolver.
package com.talnoro.schema.cache;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

/**
 * Opens the streams a schema load reads.
 */
public class StreamResolver {

	/**
	 * @return the stream of the resource at uri.
	 */
	public InputStream open(URI uri) throws IOException {
		return uri.toURL().openStream();
	}
}
