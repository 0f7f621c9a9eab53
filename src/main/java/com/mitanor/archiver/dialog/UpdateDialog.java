/*
 * Shows a two-button dialog with a title, scrollable content and caller-supplied button texts,
 * built from a layout that ResourceResolver loads by name. onCreate fills in the views and hides
 * the cancel button and its divider when no cancel text is given. Each button runs the matching
 * ActionCallback method and then dismisses the dialog. show sizes the window from screen width
 * according to orientation, as the message dialog does. The static getCallback lets the click
 * listener classes reach the private callback.
 */
package com.mitanor.archiver.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitanor.archiver.core.util.ResourceResolver;

/**
 * 说明：消息框
 */
public class UpdateDialog extends Dialog {

    private Activity activity;

    private ActionCallback callback;

    private String cancelText;

    private String confirmText;

    private String title;

    private String content;

    public UpdateDialog(Activity context, String title, String content, String cancelText, String confirmText, ActionCallback callback) {
        super(context);
        this.activity = context;
        this.title = title;
        this.content = content;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.callback = callback;
    }

    /**
     * Static accessor through which CancelClickListener and ConfirmClickListener read the private
     * callback of a given dialog.
     */
    public static ActionCallback getCallback(UpdateDialog dialog) {
        return dialog.callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View root = ResourceResolver.getInstance(activity).getLayout("bf_updata_dialog_default.xml");
        RelativeLayout layout = (RelativeLayout) ResourceResolver.getInstance(activity).findView(root, "dialog_layout");
        TextView text = (TextView) ResourceResolver.getInstance(activity).findView(root, "dialog_content");
        TextView titleText = (TextView) ResourceResolver.getInstance(activity).findView(root, "title");
        View btnDivider = ResourceResolver.getInstance(activity).findView(root, "btnDivider");
        TextView cancelBtn = (TextView) ResourceResolver.getInstance(activity).findView(root, "cancel");
        TextView confirmBtn = (TextView) ResourceResolver.getInstance(activity).findView(root, "confirm");
        // Views are looked up on the inflated root before it becomes the content view; this works
        // because the search runs on root itself.
        setContentView(root);
        // ScrollingMovementMethod lets long content scroll inside the TextView's fixed bounds
        // instead of being clipped.
        text.setMovementMethod(ScrollingMovementMethod.getInstance());
        titleText.setText(title);
        cancelBtn.setText(cancelText);
        // A null or empty cancelText hides both the button and its divider, leaving confirm as the
        // only action.
        if (TextUtils.isEmpty(cancelText)) {
            cancelBtn.setVisibility(View.GONE);
            btnDivider.setVisibility(View.GONE);
        }
        confirmBtn.setText(confirmText);
        text.setText(content);

        layout.setBackground(ResourceResolver.getInstance(activity).getDrawable("bf_dialog_round_drawable.xml"));
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss sits inside the null check, so with no callback a tap leaves the dialog
                // open.
                if (callback != null) {
                    callback.cancel();
                    dismiss();
                }
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onConfirm();
                    dismiss();
                }
            }
        });
    }

    @Override
    public void show() {
        // Sizing runs after super.show() so the window exists. Portrait at width 1080 gives 864 by
        // 756, and landscape at 1920 gives 768 by 576.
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

    public interface ActionCallback {
        /**
         * 确定
         */
        void onConfirm();

        /**
         * 取消
         */
        void cancel();
    }

}
