/*
 * Builds a popup panel holding a grid of contacts that can each be toggled, plus select-all,
 * select-none, back and import buttons. Selection lives in each row map's "selected" entry, read
 * with toString and Boolean.valueOf, so true or "true" count as selected and anything else does
 * not. setData must be called before any button or cell is used, since the data list and the
 * adapter stay null until then, and setParentDialog supplies the popup that back dismisses. Import
 * hands the selected row maps to ImportToContactTask after a confirmation dialog.
 */
package com.eu.exe.acts.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eu.exe.R;
import com.eu.exe.component.CustomDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ContactSelectView {
    private final Context context;
    private final View contentView;
    private final GridView gw;
    private List<Map<String, Object>> data;
    private final Button btn_select_all;
    private final Button btn_select_none;
    private final Button btn_import;
    private final TextView tv_selected;
    private final String formatString;
    private GridSelectAdapter gsa;
    private PopupWindow pw;

    public ContactSelectView(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent; the caller places getContentView into the popup.
        contentView = inflater.inflate(R.layout.view_contact_select, null);
        gw = (GridView) contentView.findViewById(R.id.grid_view);

        /*事件监听*/
        ButtonListener listener = new ButtonListener();
        btn_select_all = (Button) contentView.findViewById(R.id.btn_select_all);
        btn_select_all.setOnClickListener(listener);
        btn_select_none = (Button) contentView.findViewById(R.id.btn_select_none);
        btn_select_none.setOnClickListener(listener);
        btn_import = (Button) contentView.findViewById(R.id.btn_import);
        btn_import.setOnClickListener(listener);

        tv_selected = ((TextView) contentView.findViewById(R.id.tv_selected));
        // The label's text from the layout is kept as a format pattern taking one integer, and the
        // label is replaced by that pattern filled with the current count, starting at 0.
        formatString = tv_selected.getText().toString();
        tv_selected.setText(String.format(formatString, 0));

        gw.setOnItemClickListener(new ListItemListener());

        Button back = (Button) contentView.findViewById(R.id.btn_back);
        back.setOnClickListener(listener);

    }

    public List<Map<String, Object>> getData() {
        return data;
    }

    public void setData(List<Map<String, Object>> data) {
        this.data = data;
        gsa = new GridSelectAdapter(context, data);
        gw.setAdapter(gsa);

    }

    public View getContentView() {
        return contentView;
    }

    /**
     * Counts rows whose "selected" parses as true: three rows holding true, "false" and nothing
     * give 1.
     */
    private void updateSelectText() {
        int count = 0;
        for (Map map : data) {
            Object obj = map.get("selected");
            if (obj != null && Boolean.valueOf(obj.toString())) {
                count++;
            }
        }
        tv_selected.setText(String.format(formatString, count));
    }

    public void setParentDialog(PopupWindow pw) {
        this.pw = pw;
    }

    /**
     * Clears every row's flag, then refreshes the counter and the grid; it is also called right
     * after an import is confirmed.
     */
    public void doUnSelectAll() {
            for (Map map : data) {
                map.put("selected", false);
            }
            updateSelectText();
            gsa.notifyDataSetChanged();
    }

    private class ButtonListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                /*取消*/
                case R.id.btn_back:
                    if (pw != null) {
                        pw.dismiss();
                    }
                    break;
                /*全选*/
                case R.id.btn_select_all:
                    // Marks every row, then refreshes the counter and grid the same way as
                    // select-none.
                    for (Map map : data) {
                        map.put("selected", true);
                    }
                    updateSelectText();
                    gsa.notifyDataSetChanged();
                    break;
                /*全不选*/
                case R.id.btn_select_none:
                    doUnSelectAll();
                    break;
                /*导入*/
                case R.id.btn_import:
                    // Collects the selected row maps themselves, so the import task gets the same
                    // objects the grid shows, and doUnSelectAll afterwards rewrites their
                    // "selected" entry.
                    final List list = new ArrayList();
                    for (Map map : data) {
                        Object obj = map.get("selected");
                        if (obj != null && Boolean.valueOf(obj.toString())) {
                            list.add(map);
                        }
                    }
                    // With nothing selected, a message dialog asks for at least one record instead
                    // of the confirmation.
                    if (list.size() <= 0) {
                        CustomDialog.showMessageDialog(context, "提示", "您至少要选中一条记录进行导入。");
                    } else {
                        int num = list.size();
                        // The confirmation states how many staff records will be imported and that
                        // existing ones are overwritten; import only starts from its confirm
                        // button.
                        final CustomDialog d = new CustomDialog(context, "导入确认", "需要导入的员工信息：" + num + "个\n确定全部导入？(已经存在的记录将被覆盖)", null);
                        d.setConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new ImportToContactTask(context, list).execute();
                                doUnSelectAll();
                                d.dismiss();
                            }
                        });
                        d.setCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                d.dismiss();
                            }
                        });
                        d.show();
                    }
                    break;
            }


        }
    }

    private class ListItemListener implements android.widget.AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes data directly, as the adapter was built on the same list. An
            // absent flag or one not equal to "true" becomes true, and a true flag becomes false.
            Map map = data.get(position);
            Object obj = map.get("selected");
            boolean newValue = true;
            if (obj != null && Boolean.valueOf(obj.toString())) {
                newValue = false;
            }
            map.put("selected",newValue);
            gsa.notifyDataSetChanged();
            updateSelectText();
            }
    }
}
