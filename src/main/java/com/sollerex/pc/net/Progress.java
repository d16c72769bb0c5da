/*
 * Callback that receives progress as a single int value.
 */
package com.sollerex.pc.net;

public interface Progress {

	public void progress(int progress);
}
