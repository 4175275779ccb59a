/*
 * Declares one no-argument callback, unhideProcessDoneListioner, with no return value.
 */
package com.zalvetro.locker.util;

public interface UnHideProcessListiner  {
	
	
	public void unhideProcessDoneListioner();

}
