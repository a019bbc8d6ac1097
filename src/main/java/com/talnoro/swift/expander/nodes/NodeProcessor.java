package com.talnoro.swift.expander.nodes;

import com.talnoro.a3.a3utils.MessageFieldNode;
import com.talnoro.a3.a3utils.fieldexpander.api.ExpandSettings;
import com.talnoro.swift.processor.SwiftMessage;
import com.talnoro.swift.processor.Tag;
import com.talnoro.type.NativeTypes;
import com.talnoro.utils.throwable.GHException;

/**
 * Node Processing class. Extend this class in order to implement processing
 * for a number of related header and trailer definitions.
 *
 */
public abstract class NodeProcessor {

  /** tag start characters */
  static final String OPEN = "{";

  /** tag close characters */
  static final String CLOSE = "}";

  /** delimiter between a block id or tag and its value */
  public static final String primeDelim = ":";

  /** In Swift, end-of-line is CRLF */
  public static final String EOL = "\r\n";

  /**
   * Set once in the constructor and used for every label and prefix this processor makes.
   */
  private final int blockID;

  /**
   * Construct a <code>NodeProcessor</code> that processes a given Swift block.
   *
   * @param blockID
   *          the Swift block the processor generates
   */
  protected NodeProcessor(int blockID) {
    this.blockID = blockID;
  }

  /**
   * Return the Swift ID associated with this processor.
   *
   * @return the Swift ID
   */
  public int getBlockID() {
    return this.blockID;
  }

  /**
   * Create a Tag Label containing the Block ID.
   *
   * @return a label
   */
  protected String createLabel() {
    // Example: for block 4 this gives "{4:".
    return createLabel("");
  }

  /**
   * Set the swift message into a node.
   *
   * @param node
   *          the {@link MessageFieldNode} to be changed.
   * @param tag
   *          the source <code>Tag</code>.
   */
  protected final void setNodeValue(MessageFieldNode node, Tag tag, boolean setValue) {
    // Delegates with the tag's value, so a null value becomes an empty string.
    setNodeValue(node, tag.getValue(), setValue);
  }

  /**
   * Set the string value into a node.
   *
   * @param node
   *          the {@link MessageFieldNode} to be changed.
   * @param value
   *          the source {@link String}.
   */
  protected final void setNodeValue(MessageFieldNode node, String value, boolean setValue) {
    // Null is stored as an empty string so value and expression are never null.
    if (value == null) {
      value = "";
    }
    // Example: for block 2 the value "2:I103" is stored as "I103"; only one leading prefix is
    // removed.
    String prefix = String.valueOf(getBlockID()) + primeDelim;
    if (value.startsWith(prefix)) {
      // Trim excess prefix
      value = value.substring(prefix.length());
    }
    // Value and expression are both set to the same string, typed as a string.
    node.setValue(value, NativeTypes.STRING.getInstance());
    node.setExpression(value, NativeTypes.STRING.getInstance());
  }

  /**
   * Create the label holding the opening brace and Block ID prefix, leaving out
   * whichever of them the value already starts with.
   *
   * @param value Prime field value.
   * @return the label to place before the value.
   */
  protected final String createLabel(String value) {
    StringBuffer label = new StringBuffer();
    // Example: for block 4, "{4:abc" gets an empty label, "4:abc" gets "{", and "abc" gets "{4:".
    if (!value.startsWith(OPEN))
      label.append(OPEN);

    String prefix = String.valueOf(getBlockID()) + primeDelim;
    if (!value.startsWith(prefix) && !value.startsWith(OPEN + prefix))
      label.append(prefix);

    return label.toString();
  }

  protected final void addUserTag(MessageFieldNode parentNode, MessageFieldNode fieldNode, Tag tag, boolean setValue) {
    // The field is reset to a message type, then setNodeValue overwrites it with the tag's string
    // value before it is appended as the parent's last child.
    fieldNode.setName(tag.getName());

    fieldNode.setExpression(null, NativeTypes.MESSAGE.getInstance());
    fieldNode.setValue(null, NativeTypes.MESSAGE.getInstance());

    setNodeValue(fieldNode, tag, setValue);
    parentNode.addChild(fieldNode);
  }

  /**
   * Compile SwiftMessage nodes into a string.
   *
   * @param rootNode the node to compile.
   * @param fromValue whether the nodes' values are written rather than their expressions.
   * @return the node value as a string.
   * @throws GHException if there is a problem with value conversion.
   */
  public abstract String compile(MessageFieldNode rootNode, boolean fromValue) throws GHException;

  /**
   * Decompile a Swift string and put the parsed fields into a node.
   *
   * @param rootNode
   *          the node to be filled with swift data.
   * @param swift
   *          the message to read.
   * @param ctx
   *          used to find any template definitions.
   * @throws GHException
   *           if there is a swift problem.
   */
  public abstract void decompile(MessageFieldNode rootNode, SwiftMessage swift, ExpandSettings ctx) throws GHException;

}
