// Stand-in for the host's AbstractStringContentRecogniser.
package com.talnoro.a3.a3utils.contentrecognition.api;

/**
 * Says how sure it is that a text is of its kind.
 */
public abstract class AbstractStringContentRecogniser {

	public abstract String getID();

	/**
	 * @return the confidence that the contents are of this recogniser's kind, 0 for none.
	 */
	public abstract int getConfidence(String contents);
}
