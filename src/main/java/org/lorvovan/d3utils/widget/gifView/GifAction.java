/*
 * Declares one callback that takes a parse status flag and a frame index.
 */
package org.lorvovan.d3utils.widget.gifView;

public interface GifAction {
	void parseOk(boolean parseStatus, int frameIndex);
}
