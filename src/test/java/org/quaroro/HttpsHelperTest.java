/*
 * Starts a local HTTPS server with a freshly generated self-signed certificate and calls
 * HttpsHelper against it twice. With default trust settings, a GET must return null. After the JVM
 * trust store properties point at the same key store, a POST must return the echoed body and fill
 * the supplied map with the response headers. The properties are cleared in finally so later tests
 * in the same JVM see the defaults.
 */
package org.quaroro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

@RunWith(RobolectricTestRunner.class)
public class HttpsHelperTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void refusesAServerTheSystemDoesNotTrustAndReachesOneItTrusts() throws Exception {
        File store = new File(tmp.getRoot(), "local.p12");
        char[] pass = "secret1".toCharArray();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "local", "-keyalg", "RSA", "-dname", "CN=localhost", "-ext", "san=dns:localhost",
                "-validity", "2", "-storetype", "PKCS12", "-keystore", store.getPath(),
                "-storepass", new String(pass)).inheritIO().start();
        assertEquals(0, keytool.waitFor());
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, pass);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, pass);
        SSLContext tls = SSLContext.getInstance("TLS");
        // Only key managers are given: the server presents the certificate and does not check
        // clients; null selects the default random source.
        tls.init(keyManagers.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", exchange -> {
            byte[] body = (exchange.getRequestHeaders().getFirst("Caller") + ":"
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Served", "yes");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String url = "https://localhost:" + server.getAddress().getPort() + "/";
        try {
            // The certificate is not in the default trust store, and the test expects HttpsHelper
            // to answer null rather than throw.
            assertNull(HttpsHelper.get(url, 5000, null, null));

            // These properties name the generated key store as trust store; the test expects
            // HttpsHelper's next connection to use them.
            System.setProperty("javax.net.ssl.trustStore", store.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", new String(pass));
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            Map<String, String> received = new HashMap<>();
            byte[] answer = HttpsHelper.post(url, "hello".getBytes(StandardCharsets.UTF_8), 5000,
                    Collections.singletonMap("Caller", "login"), received);
            // The server echoes the Caller header, a colon and the body, so sending Caller login
            // with body hello must give "login:hello".
            assertEquals("login:hello", new String(answer, StandardCharsets.UTF_8));
            assertEquals("yes", received.get("Served"));
        } finally {
            server.stop(0);
            System.clearProperty("javax.net.ssl.trustStore");
            System.clearProperty("javax.net.ssl.trustStorePassword");
            System.clearProperty("javax.net.ssl.trustStoreType");
        }
    }
}
