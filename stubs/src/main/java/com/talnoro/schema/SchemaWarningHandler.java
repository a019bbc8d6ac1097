// Stand-in for the host's SchemaWarningHandler.
package com.talnoro.schema;

/**
 * Receives the warnings of a schema load; the plug-in reports none, so the stand-in has no members.
 */
public class SchemaWarningHandler {
}
