/*
 * Keeps one view of a fixed array in the selected state, like a radio group. Every view shares one
 * click handler that moves the selection and notifies registered listeners only when the selection
 * actually changes. updateSelected(int) moves the selection from code without notifying.
 * lastSelectedIndex is the shared record of the current selection.
 */
package com.eu.exe.component.helper;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ViewGroupSelectedStateController {
    private View[] views;
    private int lastSelectedIndex;
    private List<OnGroupViewSelectListener> listeners;

    /**
     * @param group the viewgroup to control.
     */
    public ViewGroupSelectedStateController(View[] group) {
        ini(group, 0);
    }

    /**
     * @param group the viewgroup to control.
     * @param index the index that initially should be set to selected.
     */
    public ViewGroupSelectedStateController(View[] group, int index) {
        ini(group, index);
    }

    private void ini(View[] group, final int index) {
        // The array must be non-empty and the initial index within it. The array itself is kept,
        // not copied, so later changes to its entries affect this controller.
        if (group == null || group.length == 0
                || index < 0 || index >= group.length) {
            throw new IllegalArgumentException("error params  ,group can not be null and length must bigger than 0 and index must be in [0,length-1]");
        }
        this.views = group;
        this.lastSelectedIndex = index;
        views[index].setSelected(true);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selected = updateSelected(v);
                if (selected == -1 || listeners == null) {
                    return;
                }
                // Listeners must not add or remove listeners while being notified, since the
                // for-each over the ArrayList would then throw ConcurrentModificationException.
                for (OnGroupViewSelectListener listener : listeners) {
                    listener.onViewSelected(selected, v);
                }
            }
        };
        for (View v : views) {
            v.setOnClickListener(clickListener);
        }
    }

    /**
     * Finds the clicked view by equals, selects it and deselects the previous one, returning the
     * new index, or -1 when it was already selected. For example, with 3 views and index 0
     * selected, clicking views[2] returns 2 and records index 2; clicking views[2] again returns
     * -1, so no listener fires.
     */
    private int updateSelected(View v) {
        int length = views.length;
        int currentIndex = -1;
        for (int i = 0; i < length; i++) {
            if (v.equals(views[i])) {
                currentIndex = i;
                break;
            }
        }
        if (currentIndex == -1) {
            throw new IllegalArgumentException("error params  ,the view passed in was not one of the view groups");
        }
        views[currentIndex].setSelected(true);
        if (currentIndex == lastSelectedIndex) {
            return currentIndex = -1;
        } else {
            if (lastSelectedIndex != -1) {
                views[lastSelectedIndex].setSelected(false);
            }
            lastSelectedIndex = currentIndex;
            return currentIndex;
        }
    }

    /**
     * @param index update selected to the view whose index is correspond to the given index value. and it will not do
     * anything if the view was selected.
     */
    public void updateSelected(int index) {
        // Only -1 is checked here; any other out-of-range index throws
        // ArrayIndexOutOfBoundsException from the array access.
        if (index == -1) {
            throw new IllegalArgumentException("error params  ,index must be in [0,length-1]");
        }
        views[index].setSelected(true);
        if (index != lastSelectedIndex) {
            if (lastSelectedIndex != -1) {
                views[lastSelectedIndex].setSelected(false);
            }
            lastSelectedIndex = index;
        }
    }

    /**
     * @return the index of the view which is currently selected of the viewgroup.
     */
    private int getCurrentTagId() {
        return lastSelectedIndex;
    }

    public void addOnGroupViewSelectListener(OnGroupViewSelectListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    public void removeOnGroupViewSelectListener(OnGroupViewSelectListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /**
     * The list is dropped, not just emptied; addOnGroupViewSelectListener creates a new one when
     * needed.
     */
    public void removeAllListner() {
        if (listeners != null) {
            listeners.removeAll(listeners);
            listeners = null;
        }
    }

    public interface OnGroupViewSelectListener {
        void onViewSelected(int selectId, View view);
    }


}
