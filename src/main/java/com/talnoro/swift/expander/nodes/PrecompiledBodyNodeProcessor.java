package com.talnoro.swift.expander.nodes;

import com.talnoro.a3.a3utils.MessageFieldNode;
import com.talnoro.a3.a3utils.fieldexpander.api.ExpandSettings;
import com.talnoro.swift.processor.SwiftMessage;
import com.talnoro.utils.throwable.GHException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

/**
 * Used to process a body node
 */
class PrecompiledBodyNodeProcessor extends NodeProcessor {

  /**
   * Child name, compared ignoring case, that marks a body holding raw text.
   */
  static final String PRECOMPILED_NODE_NAME = "data";

  static final NodeProcessor INSTANCE = new PrecompiledBodyNodeProcessor();

  private PrecompiledBodyNodeProcessor() {
    // Block 4 is the body, so labels and stripped prefixes use "4:".
    super(4);
  }

  @Override
  public String compile(MessageFieldNode rootNode, boolean fromValue) throws GHException {

    String value = rootNode.getExpression(fromValue);
    // A missing expression is treated as an empty body.
    value = (value == null) ? "" : value;
    // Unify into CRLF
    value = value.replaceAll("(\r?\n|\r)", EOL);

    StringBuffer buff = new StringBuffer();

    // The label omits any "{" or "4:" the text already starts with.
    buff.append(createLabel(value));
    buff.append(EOL);
    // A blank body compiles to the label, one CRLF and "-}".
    if (value.trim().length() > 0) {
      BufferedReader reader = new BufferedReader(new StringReader(value));
      String line;
      try {
        // readLine strips line terminators, so each line gets a CRLF back, the last one too.
        while ((line = reader.readLine()) != null) {
          buff.append(line);
          buff.append(EOL);
        }
      } catch (IOException e) {
        // Just ignore
      }
    }
    buff.append("-}");

    return buff.toString();

  }

  @Override
  public void decompile(MessageFieldNode rootNode, SwiftMessage swift, ExpandSettings ctx) throws GHException {
    // Not supported
    throw new UnsupportedOperationException("decompile is not supported by this Node Processor");
  }

  protected static boolean hasDataField(MessageFieldNode node) {
    // Only the first child is checked.
    if (node.getChildCount() > 0 && PRECOMPILED_NODE_NAME.equalsIgnoreCase(node.getChild(0).getName())) {
      return true;
    }
    return false;
  }

}
