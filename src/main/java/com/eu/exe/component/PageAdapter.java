/*
 * An adapter base class that also tracks which item index is current.
 */
package com.eu.exe.component;

import android.widget.BaseAdapter;

public abstract class PageAdapter extends BaseAdapter{

    public abstract void setCurrentIndex(int index);
    
    public abstract int getCurrentIndex();


}
