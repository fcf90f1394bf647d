/*
 * Confirm and cancel callbacks for Dialog_Message, Serializable so they can travel inside the
 * fragment's arguments Bundle.
 */
package com.eu.exe.component.dialog;

import java.io.Serializable;

public interface DialogListener extends Serializable {
    void onConfirm();

    void onConcel();
}
