// Stand-in for the host's MessageTree.
package com.talnoro.a3.a3GUI;

import javax.swing.JTree;

/**
 * The tree that shows a message in the host's editor.
 */
public class MessageTree extends JTree {

	private static final long serialVersionUID = 1L;
}
