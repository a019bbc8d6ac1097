// Stand-in for the host's MessageFieldNodeSettings.
package com.talnoro.schema.mapping;

/**
 * The host's settings for new message field nodes; the plug-in only passes them on.
 */
public class MessageFieldNodeSettings {
}
