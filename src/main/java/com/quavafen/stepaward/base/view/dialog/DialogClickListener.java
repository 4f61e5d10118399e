/*
 * Callback for a dialog button click; it receives the dialog so the handler can dismiss it.
 */
package com.quavafen.stepaward.base.view.dialog;

import android.app.Dialog;

public interface DialogClickListener {
    void onClick(Dialog dialog);
}
