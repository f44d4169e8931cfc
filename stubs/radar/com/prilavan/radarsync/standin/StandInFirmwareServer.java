package com.prilavan.radarsync.standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stands in for the maker's firmware web servers (tests only): an HTTPS server on loopback that
 * serves the files it holds (the firmware catalogues and images) by host and path.
 * <p>
 * The app's URLs name the maker's hosts; this server is reached through the JVM's https proxy
 * setting (https.proxyHost/https.proxyPort): the app's HttpURLConnection asks it to CONNECT to
 * host:443, and it answers the tunnel itself with TLS. Its certificate is made at start by the
 * JDK's keytool for those host names, and the JVM's default HTTPS socket factory is set to trust
 * it; stop() puts both settings back. No key is kept on disk after start.
 */
public class StandInFirmwareServer {

    private final Map<String, byte[]> mFiles = new ConcurrentHashMap<>();
    private final List<String> mRequests = new ArrayList<>();
    private final String[] mHosts;
    private ServerSocket mServer;
    private SSLSocketFactory mServerTls;
    private SSLSocketFactory mOldDefault;
    private volatile boolean mRunning;

    /** hosts: the names the certificate is made for. */
    public StandInFirmwareServer(String... hosts) {
        mHosts = hosts;
    }

    /** Serves body at url ("https://host/path"). */
    public void put(String url, byte[] body) {
        mFiles.put(url.replaceFirst("^https://", ""), body);
    }

    /** The URLs asked for, in order ("host/path"). */
    public synchronized List<String> getRequests() {
        return new ArrayList<>(mRequests);
    }

    public void start() throws Exception {
        char[] pass = "standin".toCharArray();
        KeyStore keys = makeKeyStore(pass);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pass);
        SSLContext server = SSLContext.getInstance("TLS");
        server.init(kmf.getKeyManagers(), null, null);
        mServerTls = server.getSocketFactory();

        KeyStore trust = KeyStore.getInstance(KeyStore.getDefaultType());
        trust.load(null, null);
        trust.setCertificateEntry("standin", keys.getCertificate("standin"));
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        SSLContext client = SSLContext.getInstance("TLS");
        client.init(null, tmf.getTrustManagers(), null);

        mServer = new ServerSocket(0, 20, InetAddress.getLoopbackAddress());
        mRunning = true;
        Thread accept = new Thread(this::acceptLoop, "stand-in firmware server");
        accept.setDaemon(true);
        accept.start();

        mOldDefault = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(mServer.getLocalPort()));
    }

    public void stop() {
        mRunning = false;
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        if (mOldDefault != null) {
            HttpsURLConnection.setDefaultSSLSocketFactory(mOldDefault);
        }
        try {
            if (mServer != null) {
                mServer.close();
            }
        } catch (IOException ignored) {
        }
    }

    // A self-signed certificate for the hosts, made by the JDK's keytool into a temporary store
    private KeyStore makeKeyStore(char[] pass) throws Exception {
        File file = File.createTempFile("standin-fw", ".p12");
        file.delete();
        StringBuilder san = new StringBuilder();
        for (String host : mHosts) {
            san.append(san.length() == 0 ? "SAN=" : ",").append("dns:").append(host);
        }
        try {
            Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                    "-genkeypair", "-alias", "standin", "-keyalg", "EC", "-groupname", "secp256r1",
                    "-dname", "CN=" + mHosts[0], "-ext", san.toString(), "-validity", "2",
                    "-storetype", "PKCS12", "-keystore", file.getPath(),
                    "-storepass", new String(pass), "-keypass", new String(pass))
                    .redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (p.waitFor() != 0) {
                throw new IOException("keytool failed: " + out);
            }
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(file)) {
                ks.load(in, pass);
            }
            return ks;
        } finally {
            Files.deleteIfExists(file.toPath());
        }
    }

    private void acceptLoop() {
        while (mRunning) {
            try {
                Socket s = mServer.accept();
                Thread t = new Thread(() -> serve(s), "stand-in firmware connection");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    // CONNECT host:443 opens the tunnel, inside which one TLS request is answered
    private void serve(Socket plain) {
        try (Socket s = plain) {
            String[] connect = readHead(s.getInputStream()).get(0).split(" ");
            OutputStream out = s.getOutputStream();
            if (!connect[0].equals("CONNECT")) {
                out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            String host = connect[1].replaceFirst(":\\d+$", "");
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            try (SSLSocket tls = (SSLSocket) mServerTls.createSocket(s, host, s.getPort(), true)) {
                tls.setUseClientMode(false);
                String[] request = readHead(tls.getInputStream()).get(0).split(" ");
                String key = host + request[1];
                synchronized (this) {
                    mRequests.add(key);
                }
                byte[] body = request[0].equals("GET") ? mFiles.get(key) : null;
                String status = body != null ? "200 OK" : "404 Not Found";
                if (body == null) {
                    body = new byte[0];
                }
                OutputStream tout = tls.getOutputStream();
                tout.write(("HTTP/1.1 " + status + "\r\nContent-Type: application/octet-stream\r\nContent-Length: "
                        + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                tout.write(body);
                tout.flush();
            }
        } catch (IOException | RuntimeException ignored) {
            // the client went away
        }
    }

    // The request line and headers, up to the blank line
    private static List<String> readHead(InputStream in) throws IOException {
        List<String> lines = new ArrayList<>();
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) >= 0) {
            if (b == '\n') {
                String text = line.toString(StandardCharsets.US_ASCII).replace("\r", "");
                if (text.isEmpty()) {
                    break;
                }
                lines.add(text);
                line.reset();
            } else {
                line.write(b);
            }
        }
        if (lines.isEmpty()) {
            throw new IOException("no request");
        }
        return lines;
    }
}
