package com.talnoro.swift.expander.nodes;

import com.talnoro.a3.a3utils.MessageFieldNode;
import com.talnoro.a3.a3utils.fieldexpander.api.ExpandSettings;
import com.talnoro.swift.processor.Block;
import com.talnoro.swift.processor.SwiftMessage;
import com.talnoro.swift.processor.Tag;
import com.talnoro.utils.throwable.GHException;

import java.util.Iterator;

class BasicHeaderNodeProcessor extends NodeProcessor {
	public static final NodeProcessor INSTANCE = new BasicHeaderNodeProcessor();

	private BasicHeaderNodeProcessor() {
		super(1);
	}

	@Override
	public String compile(MessageFieldNode node, boolean fromValue) throws GHException {
		String value = node.getExpression(fromValue);
		// A null expression yields an empty value between the colon and the closing brace, not the
		// text null.
		value = value == null ? "" : value;

		StringBuilder buff = new StringBuilder();
		buff.append(OPEN);
		buff.append(getBlockID());
		buff.append(primeDelim);
		buff.append(value);
		buff.append(CLOSE);

		return buff.toString();
	}

	@Override
	public void decompile(MessageFieldNode node, SwiftMessage parsedMessage, ExpandSettings ctx) throws GHException {
		Block block = parsedMessage.getBlock(getBlockID());

		// A message without this block leaves the node untouched; otherwise every tag is applied
		// to the same node, in block order.
		if(block != null) {
			for (Iterator<Tag> iterator = block.tagIterator(); iterator.hasNext();) {
				Tag blockBodyTag = iterator.next();
				
				setNodeValue(node, blockBodyTag, ctx.isSetValue());
			}
		}

	}
}
