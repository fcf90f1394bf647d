/*
 * Shows employees from the birthdate inquiry as a gallery of pictures and opens the staff detail
 * screen when the centred picture is tapped. onCreate builds the view, wires the gallery click
 * listener and starts ShowBirthTask through refreshObj. setUpHead supplies the header controller
 * that the task's onPostExecute uses. The task queries the service on a background thread, and on
 * a SUCCESS flag it hands the row list to ImageAdapter, which renders every picture at once.
 */
package com.eu.exe.acts.overview.birthstaff;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

import com.eu.exe.R;
import com.eu.exe.acts.BaseActivity;
import com.eu.exe.acts.staff.Act_StaffDetail;
import com.eu.exe.component.helper.HeaderController;
import com.eu.exe.component.interf.IRefresh;
import com.eu.exe.service.EhrServiceCenter;
import com.eu.exe.utils.log.EHRLog;
import com.eu.exe.utils.resolver.ServiceResultResolver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Act_ShowBirthStaff extends BaseActivity {

    protected static final String TAG = Act_ShowBirthStaff.class.getSimpleName();
    private Gallery g;

    private HeaderController hc;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        View orignalView = getLayoutInflater().inflate(
                R.layout.frg_show_birthday_staff, null);

        iniComponents(orignalView);

        setContentView(orignalView);

        refreshObj.onRefresh();
    }

    /**
     * Creates hc, which ShowBirthTask.onPostExecute relies on to stop the header animation, and
     * sets the right-hand title.
     */
    @Override
    public void setUpHead(View v) {
        hc = new HeaderController(v);

        hc.setRightTitle("今天生日员工");
    }

    private void iniComponents(View contextView) {

        g = (Gallery) contextView.findViewById(R.id.gallery);

        g.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // A tap counts only when the item's centre equals the gallery's centre. In a
                // 720-pixel gallery, an item at left 260 with width 200 has its centre at 360 and
                // opens the detail screen; a tap on an off-centre item does nothing here.
                final View parentView = (View) view.getParent();

                // only react to the item centred in the gallery
                if ((view.getLeft() + view.getWidth() / 2) == (parentView
                        .getWidth() / 2)) {
                    final Map map = (Map) parent.getItemAtPosition(position);

                    // -1 means the id was missing or unparsable; the failure is logged and no
                    // screen opens.
                    long employeesId = -1;
                    try {
                        employeesId = Long.valueOf(map.get("employeeId")
                                .toString());
                    } catch (Throwable t) {
                        EHRLog.v(TAG, "Fetch employeesId fail : "
                                + t.getLocalizedMessage());
                    }

                    if (employeesId > -1) {
                        Intent t = new Intent(Act_ShowBirthStaff.this,
                                Act_StaffDetail.class);
                        t.putExtra("employeeId", employeesId);

                        startActivity(t);
                    }
                }
            }
        });
    }

    private class ShowBirthTask extends AsyncTask<Long, Void, Map> {

        @Override
        protected void onPreExecute() {
            showProgress_panel();
        }

        @Override
        protected void onPostExecute(Map result) {
            hideProgress_panel();
            hc.stopAnmiation();
            // Proceeds only when handleError returns true and the flag equals SUCCESS; otherwise
            // the gallery keeps its previous adapter.
            if (ServiceResultResolver.handleError(Act_ShowBirthStaff.this,
                    refreshObj, result)) {
                String flag = ServiceResultResolver.getFlagFromResult(result);

                if ("SUCCESS".equals(flag)) {
                    List list = ServiceResultResolver.getDataFromResult(result);

                    // ImageAdapter loads and draws every picture inside its constructor, so this
                    // work happens here on the main thread.
                    final ImageAdapter adapter = new ImageAdapter(
                            Act_ShowBirthStaff.this, list);

                    g.setAdapter(adapter);
                }
            }
        }

        @Override
        protected Map doInBackground(Long... params) {
            final String action = "inquireBirthdateEmployeeList";
            // The inquiry is sent with an empty parameter map.
            Map params1 = new HashMap();

            return EhrServiceCenter.getService().query(action, params1);
        }

    }

    private final IRefresh refreshObj = new IRefresh() {

        @Override
        public void onRefresh() {

            ShowBirthTask t = new ShowBirthTask();
            t.execute();

        }

    };

}
