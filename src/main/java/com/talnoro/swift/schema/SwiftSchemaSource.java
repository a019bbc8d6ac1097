/*
 * Supplies the SWIFT schema to the surrounding framework, and also measures packet lengths in a
 * byte stream and reports a namespace. Its main job is picking the schema Root for a message. The
 * public getRoot overloads all feed the private getRoot, which tries the raw message text first,
 * then a parsed field-node tree, then a root ID already held in the properties, and finally the
 * first root. The message-type matching for both the text and node paths is done in
 * getRootFromApplicationAndUserData, and the chosen root's ID is written back into the properties.
 */
package com.talnoro.swift.schema;

import com.talnoro.a3.a3utils.MessageFieldNode;
import com.talnoro.a3.a3utils.NamespaceProvider;
import com.talnoro.a3.a3utils.fieldexpander.api.FieldExpanderProperties;
import com.talnoro.a3.packetiser.PacketPeeker;
import com.talnoro.ghTester.schema.wizard.selection.project.SchemaNodeFactory;
import com.talnoro.schema.FixedSchemaSource;
import com.talnoro.schema.Root;
import com.talnoro.schema.Roots;
import com.talnoro.schema.Schema;
import com.talnoro.schema.SchemaElement;
import com.talnoro.swift.SwiftPluginConstants;
import com.talnoro.swift.content.SwiftPacketiser;
import com.talnoro.swift.expander.nodes.ApplicationNodeProcessor;
import com.talnoro.swift.expander.nodes.HeaderStructure;
import com.talnoro.swift.processor.Block;
import com.talnoro.swift.processor.SwiftMessage;
import com.talnoro.swift.processor.Tag;
import com.talnoro.utils.EclipseUtils;

import java.net.URL;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class SwiftSchemaSource extends FixedSchemaSource implements PacketPeeker, NamespaceProvider {

	private static final int swiftMsgTypeIndex = 1;
	private static final int swiftMsgTypeLength = 3;
	private static final String swiftPrefix = "MT";
	/**
	 * Root IDs that, when already set in the properties, stop the message string from being
	 * parsed; a node tree passed in is still searched before the stored ID is used.
	 */
	private static final Set<String> GENERIC_ROOT_IDS = new HashSet<String>();
	static{
		GENERIC_ROOT_IDS.add("Swift");
	}
	
	public SwiftSchemaSource() {
		super(SwiftPluginConstants.SWIFT_SCHEMA_TYPE);
		setDisplayName("SWIFT (ISO 15022) [2018]");
		groupingPath = SchemaNodeFactory.INTERNAL_SCHEMA_PATH;
	}

	@Override
	public int getNextPacketLength(byte[] bytes) {
		// A new packetiser is created on every call, so no packetising state carries over between
		// calls.
		SwiftPacketiser swiftPacketiser = new SwiftPacketiser();
		return swiftPacketiser.getNextPacketLength(bytes);
	}

	@Override
	public URL getURL() {
		return EclipseUtils.findURL("com.talnoro.swift", SwiftPluginConstants.SCHEMA_DEFINITIONS_FILE);
	}


	private  static Root getRoot(Schema schema, String messageString, MessageFieldNode node, FieldExpanderProperties properties) {
		Root root = null;
		Roots roots = schema.getRoots();

		boolean searchForMessageType = true;

		if(properties != null){
			String rootId = properties.getRoot();
			if(GENERIC_ROOT_IDS.contains(rootId)){
				searchForMessageType = false;
			}
		}

		// Block 2 supplies the message type and the first tag 119 in block 3 supplies the variant,
		// both of which are passed on for suffix matching against root IDs.
		if (messageString != null && searchForMessageType) {
			SwiftMessage message = SwiftMessage.getSwiftMessage(messageString);
			if (message != null) {
				Block appBlock = message.getBlock(2);
				if (appBlock != null) {
					Block userBlock = message.getBlock(3);
					String userValue = null;
					if (userBlock != null) {
						Tag[] tags119 = userBlock.getTagsByName("119");
						if (tags119 != null && tags119.length > 0) {
							Tag tag119 = tags119[0];
							if (tag119 != null) {
								userValue = tag119.getValue();
							}
						}
					}
					root = getRootFromApplicationAndUserData(appBlock.getMessageType(), userValue, 0, roots);
				}
				// This check runs after the application-block match and replaces its result
				// whenever block 1 starts with "1:F21"; a tag 108 in block 4 then narrows the
				// choice to the FIN acknowledgement root.
				Block sysBlock = message.getBlock(1);
				if (sysBlock != null) {
					String value = sysBlock.getBlockValue();
					if (value != null && value.startsWith("1:F21")) {
						root = roots.getChild("Service Messages_Application Message (ACK/NAK)");
						Block userBlock = message.getBlock(4);
						if (userBlock != null) {
							Tag[] tags108 = userBlock.getTagsByName("108");
							if (tags108 != null && tags108.length > 0) {
								root = roots.getChild("Service Messages_FIN Message (ACK/NAK)");
							}
						}

					}
				}
			}
		}

		if (root == null && node != null) {
			root = getRootFromNode(node, roots);
		}

		if (root == null && properties != null) {

			String rootId = properties.getRoot();
			if (rootId != null) {
				root = roots.getChild(rootId);
			}
		}

		// Last resort when no other source yields a root, so the properties always get some root
		// ID written back below.
		if (root == null) {
			root = roots.getChild(0);
		}
		if (properties != null) {
			properties.setRoot(root.getID());
		}
		return root;
	}

	/**
	 * Walks the children depth-first, recursing into nested message nodes before looking at plain
	 * fields, and returns the first non-null root, which ends the loop.
	 */
	private static Root getRootFromNode(MessageFieldNode sourceNode, Roots roots) {
		Root root = null;


		Iterator<MessageFieldNode> sourceIter = sourceNode.getChildren().iterator(); 
		String applicationData = null;
		String userData = null;

		while(sourceIter.hasNext()){
			MessageFieldNode node = sourceIter.next(); 
			if (node.isMessage()) {
				root = getRootFromNode(node, roots);
			} else {
				if (root == null) {					
					int msgTypeOffset = 0;
					// A node labelled as the application message type holds the bare type, so
					// reading starts at index 0.
					if (node.getName() != null && node.getName().equals(HeaderStructure.APPLICATION_MSGTYPE.getLabel())) {
						applicationData = (String) node.getValue();
						msgTypeOffset = 0;
					} else if (node.getParent().getName().equals(ApplicationNodeProcessor.BLOCK_TYPE) && node.getParent().getChildCount() == 1) {
						applicationData = (String) node.getValue();
						msgTypeOffset = swiftMsgTypeIndex;
					} else if(node.getParent().getName().equals("User") && "119".equals(node.getMetaType())) {
						userData = (String) node.getValue();
					}
					if (applicationData != null) {
						// the user header follows the application header, so its 119 value is read from there
						if (userData == null) {
							// getUserData searches the children of sourceNode's parent, i.e. the
							// blocks that sit beside this header.
							userData = getUserData(sourceNode.getParent());
						}
						root = getRootFromApplicationAndUserData(applicationData, userData, msgTypeOffset, roots);
					}
				}
			}
			if(root != null){
				break;
			}
		}
		return root;
	}

	/**
	 * @return the value of the validation flag (tag 119) in the user header among the header's blocks, or null.
	 */
	private static String getUserData(MessageFieldNode headerNode) {
		for (MessageFieldNode block : headerNode.getChildren()) {
			if ("User".equals(block.getName())) {
				for (MessageFieldNode field : block.getChildren()) {
					if ("119".equals(field.getMetaType())) {
						return (String) field.getValue();
					}
				}
			}
		}
		return null;
	}

	/**
	 * Builds "MT" plus three type digits and returns the first root whose upper-cased ID ends with
	 * it. For example, "2:I103..." with offset 1 becomes offset 3, which gives "MT103"; with user
	 * data "COV" an ID ending "MT103COV" is preferred.
	 */
	private static Root getRootFromApplicationAndUserData(String applicationData, String userData, int msgTypeOffset, Roots roots) {
    	Root root = null;
		if (applicationData != null) {
			// Skip a leading "2:" block prefix before reading the message type.
			if (applicationData.startsWith("2:")) {
				msgTypeOffset += 2;
			}
			// Text too short to hold three type characters after the offset yields null.
			if (applicationData.length() >= (msgTypeOffset + swiftMsgTypeLength)) {
				String schemaId = swiftPrefix + applicationData.substring(msgTypeOffset, msgTypeOffset + swiftMsgTypeLength);

				// A cover variant (119:COV) takes precedence over the plain message type.
				if("COV".equals(userData)) {
					for(SchemaElement element : roots.getChildrenRO()) {
						Root aRoot = (Root) element;
						String rootId = aRoot.getID().toUpperCase();
						if(rootId.endsWith(schemaId + userData)) {
							root = aRoot;
							break;
						}
					}
				}
				
				// Also runs when a COV variant was asked for but no COV root exists, so the plain
				// type is the fallback.
				if(!("COV".equals(userData)) || root == null) {
					
					for(SchemaElement element : roots.getChildrenRO()){
						Root aRoot = (Root) element;
						String rootId = aRoot.getID().toUpperCase();
		
						if(rootId.endsWith(schemaId)) {
							root = aRoot;
							break;
						}
					}
		
		    		// Other 119 values are tried as a suffix only when no plain-type root matched.
		    		if(root == null && userData != null){
		
		    			for(SchemaElement element : roots.getChildrenRO()){
		    				Root aRoot = (Root) element;
		    				String rootId = aRoot.getID().toUpperCase();
		
		    				if(rootId.endsWith(schemaId+userData)) {
		    					root = aRoot;
		    					break;
		    				}
		    			}
		    		}
				}
			}
		}
		return root;
	}
	
    public static Root getRoot(Schema schema, String messageString, FieldExpanderProperties properties) {
       return getRoot(schema, messageString, null, properties);
    }

    public static Root getRoot(Schema schema, MessageFieldNode node, FieldExpanderProperties properties) {
        return getRoot(schema, null, node, properties);
    }
    
    /**
     * With no message or node, the result is the root named in the properties, or else the first
     * root.
     */
    public static Root getRoot(Schema schema, FieldExpanderProperties properties) {
        return getRoot(schema, null, null, properties);
    }

	@Override
	public String getNamespace() {
		// Fixed namespace, matching the year shown in the display name.
		return "2018";
	}
}
