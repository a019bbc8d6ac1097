package com.talnoro.swift.expander.nodes;

import com.talnoro.a3.a3utils.MessageFieldNode;
import com.talnoro.a3.a3utils.fieldexpander.api.ExpandSettings;
import com.talnoro.swift.processor.Block;
import com.talnoro.swift.processor.SwiftMessage;
import com.talnoro.swift.processor.Tag;
import com.talnoro.type.NativeTypes;
import com.talnoro.utils.throwable.GHException;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 *
 * Node Processor implementation for dealing with Swift Message nodes that contain multiple tag-value pairs,
 *
 * e.g.:
 * <pre>
 * {4:
 * {128:MessageUserReference Test}
 * {129:VWC}
 * }
 * </pre>
 *
 * The processors registered are for blocks 3 (user headers), 4 (text), and 5 (trailers).
 *
 */
class MultiFieldNodeProcessors extends NodeProcessor implements MultiFieldNodeProcessor {

   static final NodeProcessor USER = new MultiFieldNodeProcessors(3);
   static final NodeProcessor TEXT = new MultiFieldNodeProcessors(4);
   static final NodeProcessor FOOTER = new MultiFieldNodeProcessors(5);

   private MultiFieldNodeProcessors(int id) {
      super(id);
   }

   @Override
   public String compile(MessageFieldNode node, boolean getValue) throws GHException {
      // A node with no children compiles to an empty string rather than to an empty block.
      if (node.getChildCount() > 0) {
         StringBuilder childBuffer = new StringBuilder();
         for (MessageFieldNode subnode : node.getChildren()) {
            compileFieldValuePair(childBuffer, subnode, getValue);
         }
         if (childBuffer.length() > 0) {
            StringBuilder buff = new StringBuilder();
            buff.append(createLabel());
            buff.append(childBuffer.toString());
            buff.append(CLOSE);

            return buff.toString();
         }
         return "";
      }
      return "";
   }


   @Override
   public void decompile(MessageFieldNode node, SwiftMessage parsedMessage, ExpandSettings ctx) throws GHException {
      // Stays true until some tag is stored; if it is still true at the end, including when the
      // block is missing, the whole node is removed.
      boolean unused = true;
      // Holds the children that no tag fills; they are removed afterwards, so only children backed
      // by a tag remain.
      Set<MessageFieldNode> templates = Collections.newSetFromMap(new HashMap<MessageFieldNode, Boolean>() );
      templates.addAll(node.getChildren());

      Block block = parsedMessage.getBlock(getBlockID());

      if (block != null) {
         Iterator<Tag> tagIter = block.tagIterator();
         while (tagIter.hasNext()) {
            Tag tag = tagIter.next();

            boolean nodeFound = false;
            Iterator<MessageFieldNode> fieldIter = node.getChildren().iterator();
            MessageFieldNode fieldNode = null;
            while (fieldIter.hasNext()) {
               fieldNode = fieldIter.next();
               // The first child whose meta type equals the tag name, and that no earlier tag
               // filled, takes the tag's value.
               if (!tag.getName().equals(fieldNode.getMetaType()) || !templates.contains(fieldNode)) {
                  continue;
               }

               setNodeValue(fieldNode, tag, ctx.isSetValue());
               templates.remove( fieldNode );
               unused = false;
               nodeFound = true;
               break;
            }
            // no matching child: add a copy of the last child for this tag
            if (!nodeFound && fieldNode != null) {
               // When the loop ends without a match, fieldNode is the node's last child. It is
               // null only for a node with no children, and in that case the tag is skipped.
               MessageFieldNode clonedNode = fieldNode.cloneNode();
               addUserTag(node, clonedNode, tag, ctx.isSetValue());
               unused = false;
            }
         }
      }

      if (!unused) {
         for( MessageFieldNode template : templates ) {
            template.remove();
         }
      }
      else {
         node.remove();
      }
   }

   /**
    * Writes one child as "{tag:value}". A child named "20" whose meta type is the plain string
    * type name and whose value is "ABC" gives "{20:ABC}"; for any other meta type, the meta type
    * is written as the tag instead of the name. A null expression gives an empty value. Only the
    * string type, compared by instance, is accepted, and anything else throws.
    */
   private static final void compileFieldValuePair(StringBuilder buff, MessageFieldNode node, boolean fromValue) throws GHException {
      if (node.getType() != NativeTypes.STRING.getInstance()) {
         throw new GHException("An error occurred while generating the Message - the field type can only be String or Group. Field name \"" + node.getName() + "\".");
      }

      String value = node.getExpression(fromValue);
      value = value == null ? "" : value;

      buff.append(OPEN);
      String tag;
      if (node.getMetaType().equals(NativeTypes.STRING.getName())) {
         tag = node.getName();
      } else {
         tag = node.getMetaType();
      }
      buff.append(tag);
      buff.append(primeDelim);
      buff.append(value);
      buff.append(CLOSE);
   }
}
