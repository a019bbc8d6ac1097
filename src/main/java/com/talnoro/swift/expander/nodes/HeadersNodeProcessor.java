package com.talnoro.swift.expander.nodes;

import com.talnoro.a3.a3utils.MessageFieldNode;
import com.talnoro.a3.a3utils.fieldexpander.api.ExpandSettings;
import com.talnoro.swift.processor.Block;
import com.talnoro.swift.processor.SwiftMessage;
import com.talnoro.tags.TagUtils;
import com.talnoro.utils.PairValue;
import com.talnoro.utils.throwable.GHException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

abstract class HeadersNodeProcessor extends NodeProcessor implements MultiFieldNodeProcessor {

   protected HeadersNodeProcessor(int blockID) {
      super(blockID);
   }

   @Override
   public void decompile(MessageFieldNode node, SwiftMessage parsedMessage, ExpandSettings ctx) throws GHException {
      // A missing block removes the whole node, so nothing is expanded for it.
      Block block = parsedMessage.getBlock(getBlockID());

      if (block == null) {
         node.remove();
         return;
      }

      StringBuilder blockBuffer = new StringBuilder(block.getBlockValue());

      for (MessageFieldNode child : node.getChildren()) {
         // The first child that reports failure removes the parent and stops the loop; children
         // already processed keep their values.
         if (!decompileChildren(child, block, ctx, blockBuffer)) {
            node.remove();
            break;
         }
      }

   }

   protected abstract boolean decompileChildren(MessageFieldNode child, Block block, ExpandSettings ctx, StringBuilder blockBuffer) throws GHException;

   @Override
   public final String compile(MessageFieldNode node, boolean getValue) throws GHException {
      StringBuilder sb = new StringBuilder();
      HeaderStructure[] headers = getCompileHeaders(node, getValue);

      List<PairValue<HeaderStructure, MessageFieldNode>> pairs = getPairs(headers, node.getChildren());
      // When no pairs remain, the whole block is omitted and the result is an empty string.
      if (pairs.size() > 0) {
         sb.append(createLabel());
         for (PairValue<HeaderStructure, MessageFieldNode> pair : pairs) {
            HeaderStructure header = pair.getFirst();
            MessageFieldNode child = pair.getSecond();
            sb.append(header.getValue(child, getValue));
         }
         sb.append(CLOSE);
      }

      return sb.toString();
   }

   /**
    * Pairs every header with the child of the same name, or with null. The search starts at a
    * cursor that advances only when the match is exactly at the cursor, so children in layout
    * order are consumed one by one, while an out-of-order match is found without moving the
    * cursor. Absent mandatory headers stay as null pairs and compile to padding, which keeps later
    * offsets fixed.
    */
   private static List<PairValue<HeaderStructure, MessageFieldNode>> getPairs(HeaderStructure[] headers, List<MessageFieldNode> children) {

      if (headers == null) {
         return Collections.emptyList();
      }
      List<PairValue<HeaderStructure, MessageFieldNode>> pairs = new ArrayList<>(headers.length);

      int startAtChild = 0;
      // for each header in the set, find the next child if it's available
      for (HeaderStructure header : headers) {
         String name = header.getLabel();
         MessageFieldNode child = null;
         for (int childIndex = startAtChild; childIndex < children.size(); childIndex++) {
            MessageFieldNode candidate = children.get(childIndex);
            if (name.equals(candidate.getName())) {
               if (childIndex == startAtChild) {
                  startAtChild++;
               }
               child = candidate;
               break;
            }
         }
         pairs.add(PairValue.of(header, child));
      }

      // if the pairs list starts with data, a present data node replaces all
      // other headers, and an absent one is dropped
      if (pairs.size() > 0 && HeaderStructure.BASIC_DATA.getLabel().equals(pairs.get(0).getFirst().getLabel())) {
         if (pairs.get(0).getSecond() != null) {
            // found a data node, just use that
            return Collections.singletonList(pairs.get(0));
         }
         else {
            // didn't find a data node
            pairs.remove(0);
         }
      }

      // remove absent optionals from the end of the list
      while (pairs.size() > 0 && isAbsentOptional(pairs.get(pairs.size() - 1))) {
         pairs.remove(pairs.size() - 1);
      }

      return pairs;
   }

   private static boolean isAbsentOptional(PairValue<HeaderStructure, MessageFieldNode> pair) {
      return !pair.getFirst().isMandatory() && pair.getSecond() == null;
   }

   protected abstract HeaderStructure[] getCompileHeaders(MessageFieldNode node, boolean getValue);

   /**
    * Picks the structure whose label equals the node name; a node that matches none is left
    * unchanged.
    */
   protected void decompile(MessageFieldNode node, HeaderStructure[] headerStructures, ExpandSettings ctx, StringBuilder blockBuffer) {
      if (headerStructures == null) {
         return;
      }
      for (HeaderStructure h : headerStructures) {
         if (node.getName().equals(h.getLabel())) {
            decompile(node, h, ctx, blockBuffer);
            return;
         }
      }
   }

   /**
    * An empty optional field removes its node, but an empty mandatory field is still set, to the
    * empty string.
    */
   private void decompile(MessageFieldNode node, HeaderStructure header, ExpandSettings ctx, StringBuilder blockBuffer) {
      String structureValue = header.getValue(blockBuffer.toString());
      if (structureValue.length() == 0 && !header.isMandatory()) {
         node.remove();
      }
      else {
         setNodeValue(node, structureValue, ctx.isSetValue());
         // Only a tag can exceed the width. Deleting the surplus characters at the field's start
         // brings everything after it back to its fixed offset: a 5-character tag in a 4-wide
         // field at offset 0 of "1:..." deletes one character at index 2. Fields read before this
         // deletion are not corrected, so children must be handled in offset order.
         if (structureValue.length() > header.getLength()) {
            String prefix = getBlockID() + primeDelim;
            int structureOffset;
            if (blockBuffer.toString().startsWith(prefix)) {
               structureOffset = header.getOffset() + prefix.length();
            }
            else {
               structureOffset = header.getOffset();
            }
            blockBuffer.delete(structureOffset, structureOffset + (structureValue.length() - header.getLength()));
         }
      }
   }

   /**
    * Expansion is not needed only when the block exists and its body, with the prefix stripped and
    * trimmed, is something other than a lone tag.
    */
   private boolean isExpandRequired(Block block) {
      if (block == null) {
         return true;
      }

      String blockValue = getBlockData(block);

      if ((blockValue != null) && !TagUtils.isOnlyTag(blockValue.trim())) {
         return false;
      }
      else {
         return true;
      }
   }

   /**
    * Even when the block has real content, expansion is forced if the settings hold a path to a
    * "data" child under the parent's name, looked up from the grandparent. The node must therefore
    * have both a parent and a grandparent.
    */
   protected boolean isExpandRequired(ExpandSettings ctx, MessageFieldNode node, Block block) {
      if (isExpandRequired(block) == false) {
         if (!ctx.hasPath(node.getParent().getParent(), node.getParent().getName() + "/" + "data")) {
            return false;
         }
      }
      return true;
   }

   /**
    * Returns the block body without its "<id>:" prefix; a value that lacks the prefix, or is null,
    * is returned as it is.
    */
   protected String getBlockData(Block block) {
      String blockValue = block.getBlockValue();
      if (blockValue != null) {
         String prefix = getBlockID() + primeDelim;
         if (blockValue.startsWith(prefix)) {
            blockValue = blockValue.substring(prefix.length());
         }
      }
      return blockValue;
   }

}
