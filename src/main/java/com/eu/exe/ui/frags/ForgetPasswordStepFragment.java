/*
 * The base for forgot-password step fragments that share one data model. Builder maps a step
 * number to the fragment for that step and hands the model to it.
 */
package com.eu.exe.ui.frags;

import android.content.Context;

import com.eu.exe.BaseFragment;
import com.eu.exe.ui.acts.ForgetPasswordActivity;

public abstract class ForgetPasswordStepFragment extends BaseFragment {

	public static class Builder {
		private ForgetPasswordActivity.ForgetPasswordDataModel dataModal;

		public Builder() {
		}

		public Builder setDataModal(ForgetPasswordActivity.ForgetPasswordDataModel dataModal) {
			this.dataModal = dataModal;
			return this;
		}

		public BaseFragment create(Context context, int step) {
			BaseFragment fragment = null;
			// Step 1 is the check-code fragment in forgot-password mode (type 1), step 2 is the
			// new-password fragment, and any other step returns null.
			switch (step) {
			case 1:
				fragment = new GetCheckCodeFragment.Builder().setDataModal(dataModal).setType(1).create(context);
				break;
			case 2:
				fragment = new ForgetPasswordStep3Fragment();
				((ForgetPasswordStepFragment) fragment).dataModal = this.dataModal;
				break;
			}
			return fragment;
		}
	}

	protected ForgetPasswordActivity.ForgetPasswordDataModel dataModal;

}
