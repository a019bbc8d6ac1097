/*
 * Marker interface with no members, implemented by both the header and the multi-tag node
 * processors.
 */
package com.talnoro.swift.expander.nodes;

public interface MultiFieldNodeProcessor {
}
