/*
 * Reports an IM outcome as an IMConstants code; IMManager passes msg as null on success.
 */
package com.telvetro.im;

public interface IMCallBack {
	public void onCode(final int code, final String msg);
}
