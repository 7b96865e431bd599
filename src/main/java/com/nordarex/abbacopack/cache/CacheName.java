/*
 * Contract for a cache key: its file name and adjustable time to live.
 */
package com.nordarex.abbacopack.cache;

public interface CacheName {
	public String name();
	public int getTimeToLive();
	public void setTimeToLive(int time);
}
