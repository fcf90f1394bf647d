/*
 * Holds one contact list for a view and its adapter; the reference never changes.
 */
package com.eu.exe.acts.contact;

import java.util.List;

public class DataProvider {
    public DataProvider(List data) {
        this.data = data;
    }

    private final List data;

    public List getData() {
        return data;
    }
}
