/*
 * Base class for the registration steps, holding the data model they all share. Its Builder maps a
 * step number to a fragment and gives each one the same model instance, so values entered in one
 * step can be read in later ones.
 */
package com.eu.exe.ui.frags;

import android.content.Context;

import com.eu.exe.BaseFragment;
import com.eu.exe.ui.acts.RegisterActivity;

public abstract class RegisterStepFragment extends BaseFragment {
    protected RegisterActivity.RegisterDataModel dataModal;

    public static class Builder {
        private RegisterActivity.RegisterDataModel dataModal;

        public Builder setDataModal(RegisterActivity.RegisterDataModel d) {
            dataModal = d;
            return this;
        }

        /**
         * Step 1 is the check-code fragment with type 0, step 2 is the company-name step, and step
         * 3 is the name-and-password step.
         */
        public BaseFragment create(Context context, int step) {
            RegisterStepFragment f = null;
            switch (step) {
                case 1:
                    return new GetCheckCodeFragment.Builder().setDataModal(dataModal).setType(0).create(context);
                case 2:
                    f = new RegisterStep3Fragment();
                    f.dataModal = dataModal;
                    break;
                case 3:
                    f = new RegisterStep4Fragment();
                    f.dataModal = dataModal;
                    break;
                // Any other step number makes create return null.
                default:
                    break;
            }
            return f;
        }
    }
}
