/*
 * Stands in for the gym's PHP server (https://<host>/fitapp/...: login.php, icross_aulas.php,
 * server/imagens/, the PDF generators, ...) and for its media host (midia.fitapp.example /
 * midia.partner.example), both of which the app calls but which cannot be had. HTTPS with a
 * self-signed certificate for localhost that it makes itself with the JDK's keytool; media over
 * plain HTTP. Started standalone with main, or in-process with start(...).
 */
package gymserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Runs two loopback listeners on one daemon thread pool: an HTTPS server whose pages under BASE go
 * through route to GymData, and a plain HTTP server for media files. Every GymData call is made
 * while holding the data object's lock. Generated PDFs are written to workDir/pdfs and then served
 * from there. The TLS key and truststore are made once per work dir by the JDK's keytool and
 * reused on later starts, and stop shuts down both listeners and the pool.
 */
public final class GymServer {

    /** Path prefix of every page; the app's ip_address setting is localhost:<port>/fitapp/. */
    public static final String BASE = "/fitapp/";
    /** Password of the keystore and of workDir/truststore.p12. */
    public static final String STORE_PASSWORD = "changeit";
    private static final String PDF_DIR = "pdf/grf/examples/pdfs_imobile/";
    private static final Pattern FILE_NAME = Pattern.compile("[A-Za-z0-9][A-Za-z0-9_.-]*");

    private final GymData data;
    private final Path files;
    private final Path pdfs;
    private final HttpsServer https;
    private final HttpServer media;
    private final ExecutorService pool;

    private GymServer(Path dataFile, Path workDir, int httpsPort, int mediaPort) throws IOException, GeneralSecurityException {
        data = new GymData(dataFile);
        files = dataFile.toAbsolutePath().getParent().resolve("files");
        pdfs = Files.createDirectories(workDir.resolve("pdfs"));
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "gym-server");
            t.setDaemon(true);
            return t;
        });
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpsPort), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext(workDir)));
        https.createContext(BASE, this::api);
        https.setExecutor(pool);
        try {
            media = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), mediaPort), 50);
        } catch (IOException e) {
            https.stop(0);
            pool.shutdownNow();
            throw e;
        }
        media.createContext("/", this::media);
        media.setExecutor(pool);
        https.start();
        media.start();
    }

    /**
     * Starts both listeners on the loopback address (port 0 picks a free one) and returns once they
     * accept connections.
     * workDir receives the keystore, truststore.p12 and the generated PDFs.
     */
    public static GymServer start(Path dataFile, Path workDir, int httpsPort, int mediaPort) throws IOException {
        try {
            return new GymServer(dataFile, workDir, httpsPort, mediaPort);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public void stop() {
        https.stop(0);
        media.stop(0);
        pool.shutdownNow();
    }

    public int httpsPort() {
        return https.getAddress().getPort();
    }

    public int mediaPort() {
        return media.getAddress().getPort();
    }

    /** Args: data file, work dir, https port, media port. */
    public static void main(String[] args) throws Exception {
        Path dataFile = Path.of(args.length > 0 ? args[0] : "stubs/server/data.json");
        Path workDir = Path.of(args.length > 1 ? args[1] : "target/stub-server");
        GymServer s = start(dataFile, workDir, args.length > 2 ? Integer.parseInt(args[2]) : 8443,
                args.length > 3 ? Integer.parseInt(args[3]) : 80);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("Gym server: https://localhost:" + s.httpsPort() + BASE + " (ip_address localhost:"
                + s.httpsPort() + BASE + "), media http://<media host>:" + s.mediaPort() + "/, trust store "
                + workDir.resolve("truststore.p12").toAbsolutePath() + " (password " + STORE_PASSWORD + ")");
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ HTTP

    private void api(HttpExchange ex) throws IOException {
        try {
            String page = ex.getRequestURI().getPath().substring(BASE.length());
            Map<String, String> p = params(ex);
            GymData.Answer a;
            synchronized (data) {
                a = route(page, p);
            }
            send(ex, a);
        } catch (Exception e) {
            send(ex, GymData.text(500, "Erro no servidor: " + e));
        } finally {
            ex.close();
        }
    }

    private GymData.Answer route(String page, Map<String, String> p) throws IOException {
        switch (page) {
            case "login.php": return data.login(p);
            case "recsenha.php": return data.recuperaSenha(p);
            case "icross_aulas.php": return data.aulas(p);
            case "aluno.php": return data.aluno(p);
            case "minhaacademia.php": return data.academia(p);
            case "treino_2100.php": return data.treino(p);
            case "avaliacao.php": return data.avaliacao(p);
            case "financeiro.php": return data.financeiro(p);
            case "icross_post.php": return data.posts(p);
            case "midias_exercicio.php": return data.midias(p);
            case "server/icrossAlunoAula_server.php": return data.acaoAula(p);
            case "server/grava_senha.php": return data.gravaSenha(p);
            default:
                if (page.startsWith("server/imagens/"))
                    return file(files.resolve("imagens"), page.substring("server/imagens/".length()));
                if (page.startsWith(PDF_DIR))
                    return file(pdfs, page.substring(PDF_DIR.length()));
                if (page.startsWith("pdf/"))
                    return generate(page.substring(page.lastIndexOf('/') + 1), p);
                return GymData.text(404, "Not found");
        }
    }

    /** A PDF generator page: writes the PDF to its static path, names it in Content-Disposition. */
    private GymData.Answer generate(String page, Map<String, String> p) throws IOException {
        GymData.Pdf pdf = data.pdf(page, p);
        if (pdf == null)
            return GymData.text(404, "Dados não encontrados.");
        Path file = pdfs.resolve(pdf.name());
        PdfReport.write(file, pdf.title(), pdf.lines());
        return new GymData.Answer(200, "application/pdf", Files.readAllBytes(file), pdf.name());
    }

    /** GET /<idAcademia>/<file> on the media host, from files/midias/<idAcademia>/. */
    private void media(HttpExchange ex) throws IOException {
        try {
            String[] parts = ex.getRequestURI().getPath().split("/");
            GymData.Answer a = parts.length == 3 && parts[0].isEmpty() && FILE_NAME.matcher(parts[1]).matches()
                    ? file(files.resolve("midias").resolve(parts[1]), parts[2])
                    : GymData.text(404, "Not found");
            send(ex, a);
        } finally {
            ex.close();
        }
    }

    private static GymData.Answer file(Path dir, String name) throws IOException {
        Path f = dir.resolve(name);
        if (!FILE_NAME.matcher(name).matches() || name.contains("..") || !Files.isRegularFile(f))
            return GymData.text(404, "Not found");
        String lower = name.toLowerCase();
        String type = lower.endsWith(".png") ? "image/png" : lower.endsWith(".jpg") || lower.endsWith(".jpeg")
                ? "image/jpeg" : lower.endsWith(".mp4") ? "video/mp4" : lower.endsWith(".pdf")
                ? "application/pdf" : "application/octet-stream";
        return new GymData.Answer(200, type, Files.readAllBytes(f), null);
    }

    private static void send(HttpExchange ex, GymData.Answer a) throws IOException {
        ex.getResponseHeaders().set("Content-Type", a.type());
        if (a.fileName() != null)
            ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + a.fileName() + "\"");
        boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
        ex.sendResponseHeaders(a.status(), head ? -1 : a.body().length);
        if (!head)
            ex.getResponseBody().write(a.body());
    }

    /** Query and form parameters together (the pages read both, as PHP's $_REQUEST does). */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        decode(ex.getRequestURI().getRawQuery(), p);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        try (InputStream in = ex.getRequestBody()) {
            byte[] body = in.readAllBytes();
            // Only urlencoded bodies are read here, so fields sent as multipart/form-data are
            // dropped, unlike PHP, which also puts those into $_POST and $_REQUEST.
            if (type != null && type.startsWith("application/x-www-form-urlencoded"))
                decode(new String(body, StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void decode(String s, Map<String, String> p) {
        if (s == null || s.isEmpty())
            return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            // Keys are kept exactly as sent and a repeated key keeps its last value, so
            // "a[]=1&a[]=2" gives the single key "a[]" with value "2", unlike PHP, which builds an
            // array under "a".
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    // ------------------------------------------------------------------ certificate

    /**
     * The server's key from workDir/server.p12, made on first start by keytool (self-signed for
     * localhost and 127.0.0.1), with workDir/truststore.p12 holding only its certificate. Both are
     * reused when present, so every start in one work dir keeps the same certificate.
     */
    private static SSLContext sslContext(Path workDir) throws IOException, GeneralSecurityException {
        Path keyStore = workDir.resolve("server.p12");
        Path trustStore = workDir.resolve("truststore.p12");
        synchronized (GymServer.class) {
            if (!Files.exists(keyStore) || !Files.exists(trustStore)) {
                Files.deleteIfExists(keyStore);
                Files.deleteIfExists(trustStore);
                Path cert = workDir.resolve("server.crt");
                keytool("-genkeypair", "-alias", "gymserver", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                        "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1", "-storetype", "PKCS12",
                        "-keystore", keyStore.toString(), "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD);
                keytool("-exportcert", "-rfc", "-alias", "gymserver", "-keystore", keyStore.toString(),
                        "-storepass", STORE_PASSWORD, "-file", cert.toString());
                keytool("-importcert", "-noprompt", "-alias", "gymserver", "-file", cert.toString(), "-storetype",
                        "PKCS12", "-keystore", trustStore.toString(), "-storepass", STORE_PASSWORD);
                Files.delete(cert);
            }
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keyStore)) {
            ks.load(in, STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, STORE_PASSWORD.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static void keytool(String... args) throws IOException {
        List<String> cmd = new ArrayList<>();
        cmd.add(Path.of(System.getProperty("java.home"), "bin", "keytool").toString());
        cmd.addAll(List.of(args));
        Process pr = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(pr.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        try {
            if (pr.waitFor() != 0)
                throw new IOException("keytool failed: " + out);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
    }
}
