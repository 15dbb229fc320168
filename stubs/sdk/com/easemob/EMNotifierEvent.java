/* Stand-in for the Easemob chat SDK (not served by any registry): a small in-memory chat. */
package com.easemob;

public class EMNotifierEvent {
	public enum Event { EventNewMessage, EventNewCMDMessage, EventOfflineMessage, EventDeliveryAck, EventReadAck }

	private final Event event;
	private final Object data;

	public EMNotifierEvent(Event event, Object data) {
		this.event = event;
		this.data = data;
	}

	public Event getEvent() {
		return event;
	}

	public Object getData() {
		return data;
	}
}
