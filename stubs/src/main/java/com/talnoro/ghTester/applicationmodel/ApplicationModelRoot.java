// Stand-in for the host's ApplicationModelRoot.
package com.talnoro.ghTester.applicationmodel;

/**
 * The part of the host's project tree an item is shown under.
 */
public enum ApplicationModelRoot {
	LOGICAL
}
