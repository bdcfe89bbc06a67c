package stubserver;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands for the TLS front of the hosts the app reaches, all over https. The certificate is made for this
 * machine: at start, when the key store is missing or holds no valid certificate for every *.example host
 * that the JVM's hosts file ({@code jdk.net.hosts.file}, stubs/hosts) names, the JDK's keytool makes a
 * self-signed one (one SAN dns: entry a host) into a PKCS12 file. That same file is the app JVM's trust store: its path and
 * password are the JVM's {@code javax.net.ssl.trustStore} / {@code javax.net.ssl.trustStorePassword}
 * properties (the JDK trusts the certificate of a key entry in a trust store), so the server must have
 * started before the app's first HTTPS call. Without the property the file goes to the temp directory.
 */
final class Tls {

    static final String HOST = "recharge.example";
    static final List<String> HOSTS = hosts();

    private Tls() {
    }

    /** Serves the handler over TLS on the port (443 for the app). */
    static void startHttps(int port, HttpHandler handler) {
        try {
            File file = keyStoreFile();
            char[] password = password();
            KeyStore keyStore = loadOrMake(file, password);
            // The JVM's first TLS provider: inside Robolectric that is Conscrypt, and the JDK's own one can't
            // start there (its EC curve table fails on Conscrypt's EC parameters).
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            HttpsServer server = HttpsServer.create(new InetSocketAddress(port), 50);
            server.setHttpsConfigurator(new HttpsConfigurator(context));
            server.createContext("/", handler);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stubserver-https");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            System.out.println("[stubserver] https on " + server.getAddress() + ", certificate for " + HOSTS + " in " + file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (Exception e) {
            throw new IllegalStateException("TLS setup failed", e);
        }
    }


    static File keyStoreFile() {
        String path = System.getProperty("javax.net.ssl.trustStore");
        if (path == null || path.isEmpty()) {
            path = new File(System.getProperty("java.io.tmpdir"), "stub-tls.p12").getPath();
        }
        return new File(path);
    }

    static char[] password() {
        return System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
    }

    private static synchronized KeyStore loadOrMake(File file, char[] password) throws Exception {
        if (file.isFile()) {
            try {
                KeyStore ks = load(file, password);
                if (fitsHost(ks)) {
                    return ks;
                }
            } catch (Exception e) {
                // unreadable or another password: make it anew
            }
        }
        File parent = file.getAbsoluteFile().getParentFile();
        parent.mkdirs();
        File tmp = new File(parent, file.getName() + "." + ProcessHandle.current().pid() + ".tmp");
        tmp.delete();
        String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        if (!new File(keytool).canExecute()) {
            keytool = "keytool";
        }
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-noprompt",
                "-keystore", tmp.getPath(), "-storetype", "PKCS12",
                "-storepass", new String(password), "-keypass", new String(password),
                "-alias", HOST, "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=" + HOST, "-ext", "SAN=dns:" + String.join(",dns:", HOSTS))
                .redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0) {
            throw new IOException("keytool failed: " + out);
        }
        Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return load(file, password);
    }

    private static KeyStore load(File file, char[] password) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            ks.load(in, password);
        }
        return ks;
    }

    /** The *.example names of the JVM's hosts file; recharge.example alone without one. */
    private static List<String> hosts() {
        String path = System.getProperty("jdk.net.hosts.file");
        if (path == null) {
            return List.of(HOST);
        }
        try {
            return Files.readAllLines(new File(path).toPath()).stream()
                    .filter(line -> !line.startsWith("#"))
                    .flatMap(line -> java.util.Arrays.stream(line.trim().split("\\s+")))
                    .filter(name -> name.endsWith(".example")).distinct().collect(Collectors.toList());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** True when the store has a key whose certificate is valid now and names every host. */
    private static boolean fitsHost(KeyStore ks) throws Exception {
        for (Enumeration<String> e = ks.aliases(); e.hasMoreElements(); ) {
            String alias = e.nextElement();
            if (!ks.isKeyEntry(alias) || !(ks.getCertificate(alias) instanceof X509Certificate)) {
                continue;
            }
            X509Certificate cert = (X509Certificate) ks.getCertificate(alias);
            try {
                cert.checkValidity();
            } catch (Exception expired) {
                continue;
            }
            Collection<List<?>> names = cert.getSubjectAlternativeNames();
            if (names == null) {
                continue;
            }
            List<Object> dns = new java.util.ArrayList<>();
            for (List<?> name : names) {
                if (Integer.valueOf(2).equals(name.get(0))) {
                    dns.add(name.get(1));
                }
            }
            if (dns.containsAll(HOSTS)) {
                return true;
            }
        }
        return false;
    }
}
