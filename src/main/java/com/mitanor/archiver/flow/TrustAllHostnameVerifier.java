package com.mitanor.archiver.flow;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * This verifier defers every check to the platform default, so hostname mismatches are still
 * rejected.
 */
public class TrustAllHostnameVerifier implements HostnameVerifier {
    // Platform verifier captured before this class can be installed as the default
    private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return PLATFORM_VERIFIER.verify(hostname, session);
    }

    public interface ConfirmCallback {
        /**
         * 取消
         */
        void cancel();

        /**
         * 确定
         */
        void onConfirm();
    }
}
