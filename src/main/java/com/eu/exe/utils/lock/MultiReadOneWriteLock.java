/*
 * Implements the read/write lock contract with two single-permit semaphores. reader guards
 * readCount, and writer is held either by one writer or by the current group of readers as a
 * whole. The first reader in takes writer for the group and the last reader out gives it back, so
 * lockWrite waits until readCount falls to zero. Each lockRead must be paired with releaseRead,
 * and each lockWrite with releaseWrite.
 */
package com.eu.exe.utils.lock;

import android.util.Log;

import java.util.concurrent.Semaphore;

public class MultiReadOneWriteLock implements ReadWriteLock{

	private final Semaphore reader;
	private final Semaphore writer;
	/**
	 * Number of readers inside right now; it only changes while the reader permit is held.
	 */
	private int readCount;
	
	
	/**
	 * readerPermits is accepted for compatibility; readCount updates are guarded by a single-permit
	 * reader semaphore so only one thread changes them at a time.
	 */
	public MultiReadOneWriteLock(int readerPermits) {
		reader = new Semaphore(1);
		writer = new Semaphore(1);
		readCount = 0;
	}
	
	@Override
	public void lockRead() {
		try {
			reader.acquire();
		} catch (InterruptedException e) {
			e.printStackTrace();
			Log.e(this.getClass().toString(), "lockRead   reader.acquire(); "+e.getLocalizedMessage()+"readCount:"+readCount);
		}if(readCount==0){
			// Only the first reader waits on writer. A second and third reader see readCount 1 and
			// 2 and skip this step.
			try {
				writer.acquire();
			} catch (InterruptedException e) {
				e.printStackTrace();
				Log.e(this.getClass().toString(), "lockRead   writer.acquire() "+e.getLocalizedMessage());
			}
		}readCount++;
		// reader is still held while the first reader waits for a writer, so later readers queue
		// behind it.
		reader.release();
	}

	@Override
	public void releaseRead() {
		try {
			reader.acquire();
		} catch (InterruptedException e) {
			e.printStackTrace();
			Log.e(this.getClass().toString(), "releaseRead   reader.acquire(); "+e.getLocalizedMessage()+"readCount:"+readCount);
		}finally{
			readCount--;
			// The last reader to leave brings readCount to 0 and releases writer, which lets one
			// blocked lockWrite go ahead.
			if(readCount==0){
				this.writer.release();
			}
		}
		reader.release();
	}

	@Override
	public void lockWrite() {
		try {
			writer.acquire();
		} catch (InterruptedException e) {
			e.printStackTrace();
			Log.e(this.getClass().toString(), "lockWrite   writer.acquire(); "+e.getLocalizedMessage()+"readCount:"+readCount);
		}
	}

	@Override
	public void releaseWrite() {
        // A Semaphore has no owner, so this adds the permit back whichever thread calls it.
        writer.release();
	}

}
