/*
 * Strings shared by the privacy page: the address it falls back to and its dialog title.
 */
package com.mitanor.archiver.core.net;

public final class Constants {
    public static final String DEFAULT_PRIVACY_URL = "https://cache-app2.archive-api.example/privacy.html";

    public static final String PRIVACY_TITLE = "用户协议与隐私政策";

    private Constants() {
    }
}
