/*
 * Stand-in TLS certificate for the stand-in backend server (StubServer), for runs and tests only.
 */
package stubs.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * A self-signed certificate for 127.0.0.1 and localhost, made once per JVM with the JDK's keytool
 * into a PKCS12 keystore in a temp dir. The JVM's trust store is pointed at it.
 */
final class StubCertificate {

    static final String PASSWORD = "changeit";
    static final String TYPE = "PKCS12";
    /** Holds the keystore path, so class loaders other than the first one (Robolectric sandboxes) reuse it. */
    private static final String PATH_PROPERTY = "stubs.server.keystore";

    private static File keystore;

    private StubCertificate() {
    }

    /** Makes the keystore on the first call in this JVM and trusts it; returns it. */
    static synchronized File keystore() throws IOException, InterruptedException, GeneralSecurityException {
        if (keystore != null) {
            return keystore;
        }
        String made = System.getProperty(PATH_PROPERTY);
        if (made != null && new File(made).isFile()) {
            keystore = new File(made);
        } else {
            File dir = Files.createTempDirectory("stub-server-tls").toFile();
            File file = new File(dir, "stub-server.p12");
            String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
            Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "stub-server",
                    "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=localhost", "-ext", "SAN=ip:127.0.0.1,dns:localhost",
                    "-storetype", TYPE, "-keystore", file.getPath(),
                    "-storepass", PASSWORD, "-keypass", PASSWORD)
                    .redirectErrorStream(true).start();
            String output = new String(process.getInputStream().readAllBytes());
            if (process.waitFor() != 0 || !file.isFile()) {
                throw new IOException("keytool failed: " + output);
            }
            dir.deleteOnExit();
            file.deleteOnExit();
            System.setProperty(PATH_PROPERTY, file.getPath());
            keystore = file;
        }
        // The app's clients (OkHttp, HttpURLConnection, Glide) build their TLS setup from the JVM
        // defaults and check the server's certificate against the default trust store, so a
        // self-signed certificate would be refused. Pointing the trust store properties at this
        // keystore makes every trust manager created from now on trust it (and only it: nothing
        // outside this machine is called in runs and tests). The default HttpsURLConnection
        // socket factory is set as well, since it may have been built before the properties.
        System.setProperty("javax.net.ssl.trustStore", keystore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", TYPE);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(load());
        SSLContext client = SSLContext.getInstance("TLS");
        client.init(null, trust.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
        return keystore;
    }

    /** The server side TLS context holding the certificate and its key. */
    static SSLContext serverContext() throws IOException, InterruptedException, GeneralSecurityException {
        keystore();
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(load(), PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private static KeyStore load() throws IOException, GeneralSecurityException {
        KeyStore store = KeyStore.getInstance(TYPE);
        try (InputStream in = new FileInputStream(keystore)) {
            store.load(in, PASSWORD.toCharArray());
        }
        return store;
    }
}
