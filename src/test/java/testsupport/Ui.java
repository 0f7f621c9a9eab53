/*
 * Test helpers that run the Robolectric main looper until a condition holds, then read back what
 * tests check: the latest showing dialog, its text views, finished SDK requests and engine events.
 * The last two are counted from ShadowLog lines under fixed tags.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Waits for the work that requests post back to the main looper, and reads what a dialog shows. */
public final class Ui {
    private Ui() {
    }

    /**
     * Idles before each test of the condition, so posted work is seen first. It sleeps 10 ms
     * between tries so other threads can post more, and throws AssertionError once 10,000 ms have
     * passed.
     */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
        }
    }

    public static Dialog awaitDialog() throws InterruptedException {
        // Waits for a dialog that is showing, not just one that has been created.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Waits until the SDK's API client has finished this many requests. */
    public static void awaitRequests(int count) throws InterruptedException {
        // Counts are cumulative over the test's log, so pass the total expected so far, not only
        // the new requests.
        idleUntil(() -> ShadowLog.getLogsForTag("archiverPlugin").stream()
                .filter(log -> log.msg.equals("request finished")).count() >= count);
    }

    public static String text(Dialog dialog, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if no
        // view has the id.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The texts of the visible text views in the dialog, in layout order. */
    public static List<String> texts(Dialog dialog) {
        List<String> texts = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden or gone view skips its whole subtree; views are visited depth-first, parent
        // before children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The custom events that the engine received, as name=value. */
    public static List<String> engineEvents() {
        List<String> events = new ArrayList<>();
        // Every message under the Cocos2dxHelper tag, in the order it was logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxHelper")) {
            events.add(item.msg);
        }
        return events;
    }
}
