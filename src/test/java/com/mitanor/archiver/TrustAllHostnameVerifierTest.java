/*
 * Tests TrustAllHostnameVerifier on a real HTTPS connection to an ArchiveApiServer. A request to
 * the host named in the server's certificate returns 200, and one to localhost fails with an
 * IOException.
 */
package com.mitanor.archiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import archiveapi.ArchiveApiServer;

import com.mitanor.archiver.flow.TrustAllHostnameVerifier;

import java.io.IOException;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The verifier defers to the platform's, so a name that the certificate lacks is refused. */
@RunWith(RobolectricTestRunner.class)
public class TrustAllHostnameVerifierTest {
    private static int status(String url) throws IOException {
        HttpsURLConnection connection = (HttpsURLConnection) new URL(url).openConnection();
        // Set on this connection only, so other connections keep their default verifier.
        connection.setHostnameVerifier(new TrustAllHostnameVerifier());
        try {
            // Reading the response code opens the connection, so the handshake and the hostname
            // check happen here.
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }

    @Test
    public void acceptsTheCertificatesNameAndRefusesAnother() throws Exception {
        ArchiveApiServer server = new ArchiveApiServer(true, Map.of());
        server.start();
        try {
            assertEquals(200, status("https://app2.archive-api.example/get_country"));
            assertThrows(IOException.class, () -> status("https://localhost/get_country"));
        } finally {
            server.stop();
        }
    }
}
