/*
 * Fills in detail fields for the contact rows currently on screen by asking the service about each
 * row's employee and merging the answer into that row's map. Each row carries a marker under
 * "hasTrueData" so rows already done are not queried again, and "employeeName" is the key the
 * adapters show as the name.
 */
package com.eu.exe.acts.contact;

import android.os.AsyncTask;
import android.widget.AbsListView;

import com.eu.exe.service.EhrServiceCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactViewUtil {
    private static final String TAG = ContactViewUtil.class.getSimpleName();


    private static List<AsyncTask> taskList = null;

    public static final String SORTKEYFIELD="employeeName";
    public static final String FIELD_DONG="hasTrueData";

    public static int VALUE_DOWNING = 0;
    public static int VALUE_DONE =1;
    public static int VALUE_UNDOWN= -1;

    /**
     * getLastVisiblePosition is an index, not a count, so the range is inclusive: first 3 and last
     * 7 collect 5 rows. With no children last is below first and nothing happens.
     */
    public static void updateVisibleItems(AbsListView view) {
        int first = view.getFirstVisiblePosition();
        int visibleCount = view.getLastVisiblePosition();
        if(first<=visibleCount){
                List<Map> updates = new ArrayList<Map>(visibleCount-first+1);
                for(int i = first;i<=visibleCount;i++){
                    updates.add((Map)view.getAdapter().getItem(i));
                }

            for(Map temp:updates){
                if(temp==null){

                    continue;
                }
                Object obj = temp.get(FIELD_DONG);
                // A missing marker counts as not fetched. The row is set to downloading before the
                // query and to done after it, so any value other than done is queried again; rows
                // without a numeric "employeeId" get no marker.
                int vd = obj!=null?Integer.valueOf(obj.toString()):VALUE_UNDOWN;
               if(vd!=VALUE_DONE){
                   long id = -1;
                   try{
                       id = Long.valueOf(temp.get("employeeId").toString());
                   }
                   catch(Throwable t){
                       t.printStackTrace();
                   }
                   if(id!=-1){
                       temp.put(FIELD_DONG, VALUE_DOWNING);
                       Map map  = getData(id);
                       // Only keys whose value in the row is null are copied, so fields the row
                       // already has are kept.
                       for(Object key:map.keySet()){
                           if(temp.get(key)==null){
                               temp.put(key, map.get(key));
                           }
                       }
                       temp.put(FIELD_DONG, VALUE_DONE);
                   }
               }
            }

        }
    }


    /**
     * Sends "inquireEmployeeByEmployeeId" with the id under "employeeId" and returns the service's
     * map as is.
     */
    private static Map getData(long userId){
        Map result = null;
        String action = "inquireEmployeeByEmployeeId";
        Map data = new HashMap();
        data.put("employeeId",userId);
        result = EhrServiceCenter.getService().query(action,data);
        return result;
    }

}
