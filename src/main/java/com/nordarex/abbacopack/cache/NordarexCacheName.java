/*
 * Cache keys for CacheManager; NORDAREX_ADS keeps entries valid for 180000 milliseconds, three
 * minutes.
 */
package com.nordarex.abbacopack.cache;

public enum NordarexCacheName implements CacheName {
	NORDAREX_ADS(180000); 
	
	private int timeToLive;
	NordarexCacheName( int timeToLive ) {
		this.setTimeToLive(timeToLive);
	}
	@Override
	public int getTimeToLive() {
		return timeToLive;
	}
	@Override
	public void setTimeToLive(int timeToLive) {
		this.timeToLive = timeToLive;
	}
}
