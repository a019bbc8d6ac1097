package com.talnoro.swift.expander.nodes;

import com.talnoro.a3.a3utils.MessageFieldNode;
import com.talnoro.tags.TagUtils;

public enum HeaderStructure {

   /**
    * Each "data" constant spans the full body width, and the other constants split that body into
    * consecutive slices; for block 1 this gives 1+2+12+4+6 = 25.
    */
   BASIC_DATA("data", 1, 0, 25, ' ', true),
   BASIC_APPID("Application Identifier", 1, 0, 1, ' ', true),
   BASIC_SERVICEID("Service Identifier", 1, 1, 2, ' ', true),
   BASIC_LTID("Logical Terminal Identifier", 1, 3, 12, 'X', true),
   BASIC_SESSIONNO("Session Number", 1, 15, 4, '0', true),
   BASIC_SEQNO("Sequence Number", 1, 19, 6, '0', false),
   APPLICATION_INPUT_DATA("data", 2, 0, 21, ' ', true),
   APPLICATION_OUTPUT_DATA("data", 2, 0, 47, ' ', true),
   APPLICATION_IOID("IO Identifier", 2, 0, 1, ' ', true),
   APPLICATION_MSGTYPE("Message Type", 2, 1, 3, ' ', true),
   APPLICATION_RECADDR("Receiver Address", 2, 4, 12, ' ', true),
   APPLICATION_MSGPRITY("Message Priority", 2, 16, 1, ' ', true),
   APPLICATION_DELMON("Delivery Monitoring", 2, 17, 1, ' ', false),
   APPLICATION_OBSPERIOD("Obsolescence Period", 2, 18, 3, ' ', false),
   /**
    * The offsets from here onward chain to 47, matching the wider "data" constant, while the
    * receiver, priority, monitoring and obsolescence fields chain to 21.
    */
   APPLICATION_INTIME("Input Time", 2, 4, 4, ' ', true),
   APPLICATION_MSGINREF("Message Input Reference", 2, 8, 28, ' ', true),
   APPLICATION_OUTDATE("Output Date", 2, 36, 6, ' ', true),
   APPLICATION_OUTTIME("Output Time", 2, 42, 4, ' ', true),
   APPLICATION_OUTMSGPRITY("Output Message Priority", 2, 46, 1, ' ', true);

   private final int blockId;
   private final String label;
   private final int offset;
   private final int length;
   private final char padChar;
   private final boolean isMandatory;
   /**
    * Marks both ends of a tag, so a slot that starts with it is read up to and including the next
    * occurrence.
    */
   public static final String TAG_IDENT = "%%";

   private HeaderStructure(String label, int blockId, int offset, int length, char padChar, boolean isMandatory) {
      this.label = label;
      this.blockId = blockId;
      this.offset = offset;
      this.length = length;
      this.padChar = padChar;
      this.isMandatory = isMandatory;
   }

   public String getLabel() {
      return label;
   }

   public int getOffset() {
      return offset;
   }

   public int getLength() {
      return length;
   }

   public char getPadChar() {
      return padChar;
   }

   public boolean isMandatory() {
      return isMandatory;
   }

   /**
    * Reads this field from a raw block string. A leading "<blockId>:" shifts the offset by its
    * length, so "1:" moves Logical Terminal Identifier from 3 to 5. The result is shorter than the
    * width, or empty, when the string ends early, and longer when a tag occupies the slot.
    */
   String getValue(String blockValue) {
      int structureLength = length;
      String prefix = blockId + ":";
      int blockOffset;
      if (blockValue.startsWith(prefix)) {
         blockOffset = offset + prefix.length();
      }
      else {
         blockOffset = offset;
      }
      if (blockOffset < blockValue.length()) {
         String tail = blockValue.substring(blockOffset);
         // a tag in place of the value runs up to and including its closing identifier
         if (tail.startsWith(TAG_IDENT)) {
            // For the tail "%%X%%rest", the closer is found at index 3, so the length is 3 + 2 = 5
            // and the slice is "%%X%%".
            structureLength = tail.indexOf(TAG_IDENT, TAG_IDENT.length()) + TAG_IDENT.length();
         }
      }
      return getStructureValue(blockValue, structureLength, blockOffset);
   }

   /**
    * Builds this field's compiled text from a node, never shorter than the width, and a null node
    * or null expression becomes all padding. An over-long literal value (fromValue) is cut to the
    * width. An over-long expression is kept whole only if it is nothing but a tag; otherwise it is
    * replaced by padding.
    */
   String getValue(MessageFieldNode node, boolean fromValue) {
      String value = node == null ? null : node.getExpression(fromValue);
      if (value == null) {
         value = "";
      }
      else {
         value = value.trim();
         if (value.length() > length) {
            if (fromValue) {
               value = value.substring(0, length);
            }
            else {
               if (!TagUtils.isOnlyTag(value)) {
                  value = "";
               }
            }
         }
      }
      if (value.length() < length) {
         return padString(value, padChar);
      }
      else {
         return value;
      }
   }

   /**
    * Pads up to the field width: a number with '0' on the left, so Session Number "12" becomes
    * "0012", and any other value on the right.
    */
   private String padString(String value, char padChar) {
      StringBuilder buffer = new StringBuilder(value);
      for (int i = value.length(); i < length; i++) {
         buffer.insert(padChar == '0' ? 0 : buffer.length(), padChar);
      }
      return buffer.toString();
   }

   /**
    * Clamps to the string's end instead of throwing: a start past the end yields "", and a slice
    * running past the end yields the remainder.
    */
   private static String getStructureValue(final String value, final int length, final int startIndex) {
      int endIndex = startIndex + length;
      if (value.length() > endIndex) {
         return value.substring(startIndex, endIndex);
      }
      if (value.length() > startIndex) {
         return value.substring(startIndex);
      }
      return "";
   }

}
