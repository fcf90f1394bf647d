/*
 * A blocking async task that carries one untyped input value. The value is given at construction
 * and read back through getInputData, and the optional message is passed to the base constructor.
 */
package com.eu.exe.ui.asynctask;

import android.content.Context;

import com.eu.exe.BlockAsyncTask;

public abstract class ParameterBlockAsyncTask<T> extends BlockAsyncTask<T> {

	private Object inputData;

	public ParameterBlockAsyncTask(Context context, Object inputData) {
		super(context);
		this.inputData = inputData;
	}

	public ParameterBlockAsyncTask(Context context, String message, Object inputData) {
		super(context, message);
		this.inputData = inputData;
	}

	public Object getInputData() {
		return inputData;
	}
}
