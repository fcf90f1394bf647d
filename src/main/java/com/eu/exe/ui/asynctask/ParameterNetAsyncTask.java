/*
 * A network async task that carries one untyped input value, given at construction and returned by
 * getInputData.
 */
package com.eu.exe.ui.asynctask;

import android.content.Context;

import com.eu.exe.NetAsyncTask;

public abstract class ParameterNetAsyncTask<T> extends NetAsyncTask<T> {

	private Object inputData;

	public ParameterNetAsyncTask(Context context, Object inputData) {
		super(context);
		this.inputData = inputData;
	}

	public Object getInputData() {
		return inputData;
	}
}
