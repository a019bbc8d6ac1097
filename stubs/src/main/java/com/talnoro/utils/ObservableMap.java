// Stand-in for the host's ObservableMap.
package com.talnoro.utils;

import java.util.HashMap;

/**
 * The context information the host passes along with a message.
 */
public class ObservableMap extends HashMap<String, Object> {

	private static final long serialVersionUID = 1L;
}
