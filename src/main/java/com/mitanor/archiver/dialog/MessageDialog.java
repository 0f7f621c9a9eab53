/*
 * Shows a one-button message box whose layout and drawables ResourceResolver loads by file name,
 * with the text given at construction. onCreate inflates the layout, looks up the views by name
 * and wires the button. Pressing the button runs the optional ConfirmListener and then closes the
 * dialog. show sizes the window from the screen width according to the current orientation.
 */
package com.mitanor.archiver.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitanor.archiver.core.util.ResourceResolver;

/**
 * 说明：消息框
 */
public class MessageDialog extends Dialog {

    private Activity activity;

    private ConfirmListener callback;

    private String message;

    public MessageDialog(Activity context, String text, ConfirmListener callback) {
        super(context);
        this.activity = context;
        this.message = text;
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A transparent window background leaves the rounded drawable set on the layout below as
        // the only visible frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View root = ResourceResolver.getInstance(activity).getLayout("bf_dialog_archive.xml");

        setContentView(root);
        // The view names must match ids in the loaded layout, because the casts and calls below
        // assume each lookup finds its view.
        TextView text = (TextView) ResourceResolver.getInstance(activity).findView(root, "bf_dialog_content");
        TextView btn = (TextView) ResourceResolver.getInstance(activity).findView(root, "bf_dialog_confirm");
        RelativeLayout layout = (RelativeLayout) ResourceResolver.getInstance(activity).findView(root, "archive_dialog_layout");

        btn.setBackground(ResourceResolver.getInstance(activity).getDrawable("bf_dialog_btn_bg.xml"));
        layout.setBackground(ResourceResolver.getInstance(activity).getDrawable("bf_dialog_round_drawable.xml"));

        text.setText(message);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onConfirm();
                }
                // Dismissal happens whether or not a listener was supplied.
                dismiss();
            }
        });

    }

    @Override
    public void show() {
        // The size is applied after super.show(), when the window exists. Both sides derive from
        // screen width: portrait at 1080 gives 864 by 756, landscape at 1920 gives 768 by 576. Any
        // other orientation value leaves the attributes unchanged.
        super.show();
        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();

        WindowManager.LayoutParams params = getWindow().getAttributes();
        int orientation = activity.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.width = (int) (defaultDisplay.getWidth() * 0.4);
            params.height = (int) (defaultDisplay.getWidth() * 0.3);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            params.width = (int) (defaultDisplay.getWidth() * 0.8);
            params.height = (int) (defaultDisplay.getWidth() * 0.7);
        }
        getWindow().setAttributes(params);
    }

    public interface ConfirmListener {
        void onConfirm();
    }

}
