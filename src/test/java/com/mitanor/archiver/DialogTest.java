/*
 * Tests MessageDialog and UpdateDialog on a real activity. It covers the texts each shows, the
 * window size each sets from the display width, and the button actions. Each button, or a
 * ConfirmClickListener or CancelClickListener attached to any other view, must run its action and
 * close the dialog. Callbacks append to calls, so the order of actions is checked as a list. JUnit
 * creates a fresh instance for each test, so the list starts empty every time.
 */
package com.mitanor.archiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import com.magictrunk.cookingsaga.R;
import com.mitanor.archiver.dialog.MessageDialog;
import com.mitanor.archiver.dialog.UpdateDialog;
import com.mitanor.archiver.flow.CancelClickListener;
import com.mitanor.archiver.flow.ConfirmClickListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testsupport.Ui;

/** The two dialogs and the click listeners attached from outside. */
@RunWith(RobolectricTestRunner.class)
public class DialogTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<>();

    /**
     * Builds and shows an UpdateDialog whose confirm and cancel actions record themselves in
     * calls; only the cancel label varies between tests.
     */
    private UpdateDialog updateDialog(String cancelText) {
        UpdateDialog dialog = new UpdateDialog(activity, "标题", "内容", cancelText, "确定", new UpdateDialog.ActionCallback() {
            @Override
            public void onConfirm() {
                calls.add("confirm");
            }

            @Override
            public void cancel() {
                calls.add("cancel");
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Both dialogs derive their sizes, heights included, from this width, so the expected values
     * are computed the same way rather than fixed.
     */
    private int displayWidth() {
        return activity.getWindowManager().getDefaultDisplay().getWidth();
    }

    @Test
    public void messageDialogShowsTheMessageAndConfirmRunsTheCallbackAndCloses() {
        MessageDialog dialog = new MessageDialog(activity, "消息", () -> calls.add("confirm"));
        dialog.show();
        assertEquals("消息", Ui.text(dialog, R.id.bf_dialog_content));
        // In portrait the message dialog is 0.8 of the width wide and 0.7 of it high, truncated to
        // int: a width of 1000 pixels gives 800 by 700.
        assertEquals((int) (displayWidth() * 0.8), dialog.getWindow().getAttributes().width);
        assertEquals((int) (displayWidth() * 0.7), dialog.getWindow().getAttributes().height);
        dialog.findViewById(R.id.bf_dialog_confirm).performClick();
        assertEquals(List.of("confirm"), calls);
        assertFalse(dialog.isShowing());
    }

    @Test
    @Config(qualifiers = "land")
    public void bothDialogsTakeTheirSizeFromTheLandscapeWidth() {
        MessageDialog message = new MessageDialog(activity, "消息", null);
        message.show();
        WindowManager.LayoutParams params = updateDialog("取消").getWindow().getAttributes();
        // In landscape both widths drop to 0.4 and the update dialog's height to 0.3: a width of
        // 1000 pixels gives 400 and 300.
        assertEquals((int) (displayWidth() * 0.4), message.getWindow().getAttributes().width);
        assertEquals((int) (displayWidth() * 0.4), params.width);
        assertEquals((int) (displayWidth() * 0.3), params.height);
    }

    @Test
    public void updateDialogShowsItsTextsAndEachButtonRunsItsCallbackAndCloses() {
        UpdateDialog dialog = updateDialog("取消");
        assertEquals(List.of("标题", "内容", "取消", "确定"), Ui.texts(dialog));
        assertEquals((int) (displayWidth() * 0.8), dialog.getWindow().getAttributes().width);
        // Cancel is clicked first, so calls must end up as cancel, then confirm.
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());

        dialog = updateDialog("取消");
        dialog.findViewById(R.id.confirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("cancel", "confirm"), calls);
    }

    @Test
    public void anEmptyCancelLabelHidesCancelAndDivider() {
        // The views are still found by id when hidden, so only their visibility is asserted.
        UpdateDialog dialog = updateDialog("");
        assertEquals(View.GONE, dialog.findViewById(R.id.cancel).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.btnDivider).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.confirm).getVisibility());
    }

    @Test
    public void listenersAttachedFromOutsideRunTheSameActions() {
        // A plain view with no tie to the dialog. The second setOnClickListener replaces the first
        // listener before the next click.
        View button = new View(activity);
        UpdateDialog dialog = updateDialog("取消");
        button.setOnClickListener(new ConfirmClickListener(dialog));
        button.performClick();
        assertFalse(dialog.isShowing());

        dialog = updateDialog("取消");
        button.setOnClickListener(new CancelClickListener(dialog));
        button.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("confirm", "cancel"), calls);
    }
}
