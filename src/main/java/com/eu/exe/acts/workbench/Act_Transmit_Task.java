/*
 * Opens a screen that only shows the frg_transmit_task layout, with no data or listeners set.
 */
package com.eu.exe.acts.workbench;

import android.os.Bundle;

import com.eu.exe.R;
import com.eu.exe.acts.BaseActivity;

public class Act_Transmit_Task extends BaseActivity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frg_transmit_task);
	}
	
}
