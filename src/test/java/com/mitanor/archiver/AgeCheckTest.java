/*
 * Tests PrivacyChecker.checkAge by writing a birthday, in epoch seconds, to the authentication
 * file and reading the reminder dialog's content. An adult gets no dialog. A minor, or a missing
 * or empty birthday, gets the reminder with the computed age.
 */
package com.mitanor.archiver;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.magictrunk.cookingsaga.R;
import com.mitanor.archiver.core.util.FileStorage;
import com.mitanor.archiver.flow.PrivacyChecker;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Ui;

/** The age check from the stored birthday. */
@RunWith(RobolectricTestRunner.class)
public class AgeCheckTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private void storeBirthday(int yearsAgo, int daysAgo) throws Exception {
        Calendar birthday = Calendar.getInstance();
        birthday.add(Calendar.YEAR, -yearsAgo);
        birthday.add(Calendar.DAY_OF_MONTH, -daysAgo);
        // Divided by 1000, so the file holds seconds rather than milliseconds.
        FileStorage.writeFile(activity, "/mitanor_authentication.t", String.valueOf(birthday.getTimeInMillis() / 1000));
    }

    private String warning() throws Exception {
        PrivacyChecker.checkAge(activity);
        Dialog dialog = Ui.awaitDialog();
        return Ui.text(dialog, R.id.bf_dialog_content);
    }

    @Test
    public void anAdultSeesNothing() throws Exception {
        // The birthday fell eighteen years and one day ago, so it has passed this year; the age is
        // 18 and no reminder shows.
        storeBirthday(18, 1);
        PrivacyChecker.checkAge(activity);
        Ui.idleUntil(() -> true);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aMinorIsWarnedWithTheAge() throws Exception {
        // Turns 18 tomorrow, so still 17.
        storeBirthday(18, -1);
        assertTrue(warning().contains("17岁"));
    }

    @Test
    public void aMissingOrEmptyBirthdayIsWarned() throws Exception {
        // Nothing has been written yet in this test, so the missing-file case runs first and the
        // empty-file case follows.
        assertTrue(warning().contains("0岁"));
        ShadowDialog.getLatestDialog().dismiss();
        FileStorage.writeFile(activity, "/mitanor_authentication.t", "");
        assertTrue(warning().contains("0岁"));
    }
}
