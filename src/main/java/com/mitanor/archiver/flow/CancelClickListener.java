/*
 * Click handler that runs the given UpdateDialog's cancel callback and then dismisses the dialog;
 * when the dialog has no callback, the click does nothing.
 */
package com.mitanor.archiver.flow;

import android.view.View;

import com.mitanor.archiver.dialog.UpdateDialog;

public class CancelClickListener implements View.OnClickListener {
    public final UpdateDialog target;

    public CancelClickListener(UpdateDialog target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        if (UpdateDialog.getCallback(this.target) != null) {
            UpdateDialog.getCallback(this.target).cancel();
            this.target.dismiss();
        }
    }

}
