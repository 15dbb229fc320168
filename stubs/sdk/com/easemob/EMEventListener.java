/* Stand-in for the Easemob chat SDK (not served by any registry): a small in-memory chat. */
package com.easemob;

public interface EMEventListener {
	void onEvent(EMNotifierEvent event);
}
