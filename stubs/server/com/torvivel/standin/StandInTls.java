package com.torvivel.standin;

// The stand-in's TLS. The older screens call https://api.*.example: this gives the stand-in server an HTTPS
// listener on port 443 at the address stubs/hosts gives those names, serving the same handler. Its key is
// self-signed, made by keytool at server start (target/standin-tls.p12; SAN: every name in stubs/hosts), and this
// JVM's HttpsURLConnection is set to trust that certificate alone. xUtils 3.5.0 takes the default: a
// RequestParams made from a URL has no ParamsBuilder, so it sets no SSLSocketFactory, and HttpRequest sets no
// HostnameVerifier (the JDK's check of the name against the SAN applies). TLS comes from Conscrypt, as under
// Robolectric (SunJSSE's EC set-up fails beside it: "unhandled field class ECFieldF2m"), also when the server
// starts before Robolectric installs Conscrypt (a test's @BeforeClass).

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.Provider;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.conscrypt.Conscrypt;

final class StandInTls {
    private static final char[] PASSWORD = "standin".toCharArray();

    static void start(InetAddress address, HttpHandler handler) throws IOException {
        try {
            File store = new File("target/standin-tls.p12");
            store.getParentFile().mkdirs();
            Files.deleteIfExists(store.toPath());
            StringBuilder san = new StringBuilder("SAN=dns:localhost");
            for (String line : Files.readAllLines(Paths.get(System.getProperty("jdk.net.hosts.file", "stubs/hosts")))) {
                String[] fields = line.trim().split("\\s+");
                if (fields.length == 2 && !line.startsWith("#") && !"localhost".equals(fields[1])) {
                    san.append(",dns:").append(fields[1]);
                }
            }
            Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                    "-dname", "CN=stand-in", "-ext", san.toString(), "-storetype", "PKCS12",
                    "-keystore", store.getPath(), "-storepass", new String(PASSWORD)).redirectErrorStream(true).start();
            String output = new String(readAll(keytool.getInputStream()));
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool: " + output);
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                keys.load(in, PASSWORD);
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, PASSWORD);
            Provider conscrypt = Conscrypt.newProvider();
            SSLContext server = SSLContext.getInstance("TLS", conscrypt);
            server.init(keyManagers.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(server));
            https.createContext("/", handler);
            https.setExecutor(Executors.newCachedThreadPool());
            https.start();

            KeyStore trusted = KeyStore.getInstance("PKCS12");
            trusted.load(null, null);
            trusted.setCertificateEntry("standin", keys.getCertificate("standin"));
            TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagers.init(trusted);
            SSLContext client = SSLContext.getInstance("TLS", conscrypt);
            client.init(null, trustManagers.getTrustManagers(), null);
            HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
