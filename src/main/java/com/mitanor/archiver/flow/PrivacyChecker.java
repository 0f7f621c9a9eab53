/*
 * Chains startup checks of region, privacy consent and age. checkCountry queries a country
 * endpoint. When the reply's "cn" is true, or the request fails, check runs on the tracker's top
 * activity. check requests privacy settings keyed by the report code. If the stored agreement file
 * reads true it moves on to checkAge; otherwise it opens the privacy page. checkAge reads a stored
 * birthday and shows a warning unless the computed age is at least 18. Callback work that touches
 * UI is posted with runOnUiThread.
 */
package com.mitanor.archiver.flow;

import android.app.Activity;
import android.text.TextUtils;

import com.mitanor.archiver.core.callback.CallbackDispatcher;
import com.mitanor.archiver.core.callback.RequestCallback;
import com.mitanor.archiver.core.net.ApiClient;
import com.mitanor.archiver.core.net.Constants;
import com.mitanor.archiver.core.util.AgeCalculator;
import com.mitanor.archiver.core.util.FileStorage;
import com.mitanor.archiver.core.util.UiHelper;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 说明：年龄检测
 */
public class PrivacyChecker {

    /**
     * Single entry into the privacy step; the age check is reached only from inside that step's
     * callbacks.
     */
    public static void check(Activity topActivity) {
        // 检测隐私页面
        checkPrivacy(topActivity);
    }

    public static void checkAge(final Activity activity) {
        // age stays 0 when the file is missing, unreadable or empty, so an unknown birthday leads
        // to the warning.
        int age = 0;
        String birthdaySeconds = "";
        try {
            birthdaySeconds = FileStorage.readFile(activity, "/mitanor_authentication.t");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(birthdaySeconds)) {
            // The file holds whole seconds, scaled here to milliseconds: "1000" becomes 1000000.
            // Non-numeric text throws NumberFormatException out of this method.
            long birthday = Long.parseLong(birthdaySeconds) * 1000;
            age = AgeCalculator.calculateAge(birthday);
        }
        //年满18直接允许
        if (age >= 18) {
            return;
        }
        // The warning is shown only for an activity that is still alive; any exception while
        // showing it is swallowed.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        try {
            UiHelper.showAgeWarning(activity, age);
        } catch (Exception e) {

        }
    }

    public static void checkCountry() {
        HashMap<String, String> map = new HashMap<>();
        // The request sends no parameters; only the reply's boolean "cn" matters, and optBoolean
        // yields false when it is absent.
        ApiClient.get(map, "https://app2.archive-api.example/get_country", new RequestCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(JSONObject data) {
                final boolean cn = data.optBoolean("cn");

                // The activity is read from the tracker when the reply arrives; if none is
                // tracked, nothing further happens.
                final Activity topActivity = ActivityTracker.getInstance().getTopActivity();
                if (topActivity == null) {
                    return;
                }
                topActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (cn) {
                            PrivacyChecker.check(topActivity);
                        }
                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failed country lookup takes the same path as "cn" being true, so the privacy
                // step still runs.
                final Activity topActivity = ActivityTracker.getInstance().getTopActivity();
                if (topActivity == null) {
                    return;
                }
                topActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PrivacyChecker.check(topActivity);
                    }
                });
            }

            @Override
            public void onFinish() {
                // The remaining events are forwarded to CallbackDispatcher together with this
                // callback.
                CallbackDispatcher.onFinish(this);
            }

            @Override
            public void onCancel() {
                CallbackDispatcher.onCancel(this);
            }

            @Override
            public void onProgress(int progress) {
                CallbackDispatcher.onProgress(this, progress);
            }

            @Override
            public void onError(Exception e) {
                CallbackDispatcher.onError(this, e);
            }

            @Override
            public void onStop() {
                CallbackDispatcher.onStop(this);
            }

            @Override
            public void onStatus(String message, int status) {
                CallbackDispatcher.onStatus(this, message, status);
            }

            @Override
            public void onMessage(String message) {
                CallbackDispatcher.onMessage(this, message);
            }

            @Override
            public void onContentLength(long length) {
                CallbackDispatcher.onContentLength(this, length);
            }
        });
    }

    private static void checkPrivacy(final Activity activity) {
        HashMap<String, String> map = new HashMap<>();
        int reportCode = ActivityTracker.getInstance().getReportCode();
        // The report code becomes the "id" parameter; the URL below ends in "?", so the GET task
        // produces "...app_privacy?id=66217" by default.
        map.put("id", String.valueOf(reportCode));
        ApiClient.get(map, "https://cache-app2.archive-api.example/app_privacy?", new RequestCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(final JSONObject data) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String agreement = null;
                        try {
                            agreement = FileStorage.readFile(activity, "/mitanor_privacy_agreement.t");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // Boolean.parseBoolean accepts only "true" in any letter case. Accepted
                        // consent goes on to the age check, and anything else opens the privacy
                        // page without running the age check.
                        if (!TextUtils.isEmpty(agreement) && Boolean.parseBoolean(agreement)) {
                            PrivacyChecker.checkAge(activity);
                        } else {
                            String url = data.optString("privacy_url");
                            if (TextUtils.isEmpty(url)) {
                                // An absent or empty "privacy_url" falls back to the default
                                // address.
                                url = Constants.DEFAULT_PRIVACY_URL;
                            }
                            UiHelper.showPrivacyPage(activity, url, Constants.PRIVACY_TITLE);
                        }
                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // When the privacy request fails, the privacy page is skipped and only the
                        // age check runs.
                        PrivacyChecker.checkAge(activity);
                    }
                });
            }

            @Override
            public void onFinish() {
                CallbackDispatcher.onFinish(this);
            }

            @Override
            public void onCancel() {
                CallbackDispatcher.onCancel(this);
            }

            @Override
            public void onProgress(int progress) {
                CallbackDispatcher.onProgress(this, progress);
            }

            @Override
            public void onError(Exception e) {
                CallbackDispatcher.onError(this, e);
            }

            @Override
            public void onStop() {
                CallbackDispatcher.onStop(this);
            }

            @Override
            public void onStatus(String message, int status) {
                CallbackDispatcher.onStatus(this, message, status);
            }

            @Override
            public void onMessage(String message) {
                CallbackDispatcher.onMessage(this, message);
            }

            @Override
            public void onContentLength(long length) {
                CallbackDispatcher.onContentLength(this, length);
            }
        });
    }
}
