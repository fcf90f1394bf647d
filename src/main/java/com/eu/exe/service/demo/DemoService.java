/*
 * Satisfies the service interface with stubs: every method returns null, so with the demo state
 * selected each query, post, read or upload yields null.
 */
package com.eu.exe.service.demo;

import android.content.Context;

import com.eu.exe.service.EhrService;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class DemoService implements EhrService{

	private static final String TAG = DemoService.class.getSimpleName();
	
	/**
	 * The context is ignored.
	 */
	public DemoService(Context mContext) {
		
	}
	
	
	@Override
	public Map query(String service, Map params) {
		return null;
	}

	@Override
	public Map post(String service, Map params) {
		return null;
	}

	@Override
	public InputStream read(String rid) throws IOException {
		return null;
	}

	@Override
	public Map upload(byte[] data) {
		return null;
	}

}
