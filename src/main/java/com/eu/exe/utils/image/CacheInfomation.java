/*
 * Holds one cache entry's key with a use counter that starts at 0, grows by one on each hit() and
 * can be reset through setHitCount.
 */
package com.eu.exe.utils.image;

/**
 * 缓存项：地址和命中次数，命中最少的先被换掉
 */
public class CacheInfomation {
	private String key;
	private int hitCount;

	public CacheInfomation(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void hit() {
		hitCount++;
	}

	public int getHitCount() {
		return hitCount;
	}

	public void setHitCount(int hitCount) {
		this.hitCount = hitCount;
	}
}
