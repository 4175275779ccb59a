/*
 * Declares one no-argument callback, videoBitmapDone, that implementers must provide.
 */
package com.zalvetro.locker.util;

public interface VideoBitmapProcessListiner {
	
	public void videoBitmapDone();

}
