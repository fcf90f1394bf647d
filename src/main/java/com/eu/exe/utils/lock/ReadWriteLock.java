/*
 * Lock contract: lockRead/releaseRead for shared access, and lockWrite/releaseWrite for exclusive
 * access.
 */
package com.eu.exe.utils.lock;

public interface ReadWriteLock {
	
	void lockRead();
	
	void releaseRead();
	

	void lockWrite();
	
	void releaseWrite();
}
