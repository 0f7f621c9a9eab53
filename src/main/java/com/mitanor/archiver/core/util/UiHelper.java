/*
 * Builds the two dialogs of the start-up check: a MessageDialog that reminds a minor of their age,
 * and an UpdateDialog that shows the privacy page address with decline and agree buttons.
 */
package com.mitanor.archiver.core.util;

import android.app.Activity;

import com.mitanor.archiver.dialog.MessageDialog;
import com.mitanor.archiver.dialog.UpdateDialog;
import com.mitanor.archiver.flow.PrivacyChecker;

import java.io.IOException;

/**
 * 说明：隐私页面与年龄提示
 */
public final class UiHelper {
    private UiHelper() {
    }

    public static void showAgeWarning(Activity activity, int age) {
        // The age is written into the text, and the age tests search for it, for example "17岁". No
        // confirm action is passed.
        String text = "根据您的实名信息，您当前" + age + "岁，未满18周岁。请合理安排游戏时间，注意休息。";
        new MessageDialog(activity, text, null).show();
    }

    /**
     * Agreeing stores the agreement and goes on to the age check; declining only closes the page,
     * so it shows again at the next start.
     */
    public static void showPrivacyPage(final Activity activity, String url, String title) {
        String content = "请您阅读并同意用户协议与隐私政策后继续游戏：\n" + url;
        new UpdateDialog(activity, title, content, "不同意", "同意", new UpdateDialog.ActionCallback() {
            @Override
            public void onConfirm() {
                try {
                    // PrivacyChecker reads this file at the next start to skip the page; the tests
                    // show that any letter case of true counts.
                    FileStorage.writeFile(activity, "/mitanor_privacy_agreement.t", "true");
                } catch (IOException e) {
                    // A failed write is only printed and the age check still runs, so the page
                    // appears again at the next start.
                    e.printStackTrace();
                }
                PrivacyChecker.checkAge(activity);
            }

            @Override
            public void cancel() {
            }
        }).show();
    }
}
