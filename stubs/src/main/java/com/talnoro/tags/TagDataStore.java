// Stand-in for the host's TagDataStore.
package com.talnoro.tags;

/**
 * The host's store of tag values, handed on to the post-format actions.
 */
public class TagDataStore {
}
