/*
 * Runs a three-step registration flow, showing one fragment per step with a matching title.
 * RegisterDataModel carries the values gathered across the steps plus the current step it
 * inherits; each step fragment is built with this same model. The activity observes the model and,
 * on every notification, resets the title and swaps in the fragment for the current step. Back
 * presses lower the step and let the fragment back stack restore the earlier screen.
 */
package com.eu.exe.ui.acts;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.eu.exe.BaseActivity;
import com.eu.exe.R;
import com.eu.exe.ui.AbstractDataModel;
import com.eu.exe.ui.frags.RegisterStepFragment;
import com.eu.exe.utils.KeyBoardUtils;
import com.eu.exe.utils.StatisticUtils;

import java.util.Observable;
import java.util.Observer;

public class RegisterActivity extends BaseActivity {

    public static final String RESUL_DATA = "RESUL_DATA";

    private RegisterDataModel registerDataModel;

    @Override
    protected void onCreate() {
        StatisticUtils.onEvent(this, "EVENT_REGISTER");
        setContentView(R.layout.activity_register);
        registerDataModel = new RegisterDataModel(this);
        // Any change the model reports re-runs iniData, which is how a step change swaps the
        // screen.
        registerDataModel.addObserver(new Observer() {
            @Override
            public void update(Observable observable, Object o) {
                iniData();
            }
        });
        KeyBoardUtils.showKeyBoard(this);
        iniData();
    }
    private void iniData() {
        updateTitle();
        showFrament();
    }
    private void updateTitle(){
        // A step outside 1 to 3 leaves the title as it was.
        switch (registerDataModel.step){
            case 1:
                tv_title.setText("验证手机号码(1/3)");
                break;
            case 2:
                tv_title.setText("填写公司信息(2/3)");
                break;
            case 3:
                tv_title.setText("完善个人信息(3/3)");
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void showFrament() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        Fragment current = getFragmentBaseOnStep(registerDataModel.step);
        ft.replace(R.id.fragment_container, current);
        // Step 1 stays off the back stack, so back from step 1 closes the activity rather than
        // leaving an empty container, while back from step 2 returns to step 1.
        if (registerDataModel.step > 1) {
            ft.addToBackStack(null);
        }
        ft.commit();
    }

    private Fragment getFragmentBaseOnStep(int step) {
        // Builds a new fragment each time, sharing registerDataModel so values survive between
        // steps.
        return new RegisterStepFragment.Builder().setDataModal(registerDataModel).create(this, step);
    }

    /**
     * Shared state of the flow; the setters change fields only, without notifying observers on
     * their own.
     */
    public static class RegisterDataModel extends AbstractDataModel {
        private String companyName;
        private String companyPostfix;
        private int gender;
        private String password;
        private String name;

        public RegisterDataModel(Context context) {
            super(context);
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getCompanyPostfix() {
            return companyPostfix;
        }

        public void setCompanyPostfix(String companyPostfix) {
            this.companyPostfix = companyPostfix;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getStep() {
            return step;
        }

        public void setStep(int step) {
            this.step = step;
        }
    }

    @Override
    public void onBackPressed() {
        // The step is lowered before the back stack pops so the title matches the restored
        // fragment; from step 1 it drops to 0 as the activity closes.
        registerDataModel.step --;
        updateTitle();
        super.onBackPressed();
    }
}
