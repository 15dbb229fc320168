/* Stand-in for the Easemob chat SDK (not served by any registry): a small in-memory chat. */
package com.easemob.util;

public class n {
	private long start, end;

	public long a() {
		return start;
	}

	public void a(long start) {
		this.start = start;
	}

	public long b() {
		return end;
	}

	public void b(long end) {
		this.end = end;
	}
}
