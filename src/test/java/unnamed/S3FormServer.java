package unnamed;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/** Stand-in for the presigned S3 form-POST endpoint on this machine: answers 204 with the MD5 of the file part as ETag. */
public final class S3FormServer {
    public final List<String> posts = new CopyOnWriteArrayList<>();
    public final HttpServer server;
    /** The status each POST is answered with. */
    public volatile int status = 204;
    /** When set, the status the SDK log's POSTs are answered with instead. */
    public volatile int logStatus;
    /** When set, the SDK log's POSTs are listed at once and answered once it is counted down. */
    public volatile CountDownLatch logsHeld;

    public S3FormServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", ex -> {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            try (InputStream in = ex.getRequestBody()) { in.transferTo(bo); }
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            String body = new String(bo.toByteArray(), StandardCharsets.ISO_8859_1);
            String boundary = ct == null ? "" : ct.replaceAll(".*boundary=", "");
            int k = body.indexOf("name=\"key\"");
            String key = k < 0 ? "" : between(body.substring(k), "\r\n\r\n", "\r\n--");
            int f = body.indexOf("name=\"file\"");
            String file = f < 0 ? "" : between(body.substring(f), "\r\n\r\n", "\r\n--" + boundary);
            String md5 = "";
            try {
                byte[] d = MessageDigest.getInstance("MD5").digest(file.getBytes(StandardCharsets.ISO_8859_1));
                StringBuilder sb = new StringBuilder();
                for (byte b : d) sb.append(String.format("%02x", b));
                md5 = sb.toString();
            } catch (Exception ignored) { }
            // Read before the post is listed, so a test that changes it on seeing the post changes only later answers.
            boolean log = ex.getRequestURI().getPath().equals("/sdklogs");
            int answer = logStatus != 0 && log ? logStatus : status;
            posts.add(ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " key=" + key.trim() + " fileBytes=" + file.length());
            CountDownLatch held = logsHeld;
            if (held != null && log) {
                try { held.await(); } catch (InterruptedException ignored) { }
            }
            ex.getResponseHeaders().add("ETag", "\"" + md5 + "\"");
            ex.sendResponseHeaders(answer, -1);
            ex.close();
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    static String between(String s, String a, String b) {
        int i = s.indexOf(a);
        if (i < 0) return "";
        int j = s.indexOf(b, i + a.length());
        return j < 0 ? s.substring(i + a.length()) : s.substring(i + a.length(), j);
    }

    public String url(String section) {
        return "http://localhost:" + server.getAddress().getPort() + "/" + section;
    }

    /** The data.s3 object as the verify answer carries it: one section per file type. */
    public JSONObject s3(String sessionPrefix) throws Exception {
        JSONObject s3 = new JSONObject();
        for (String sec : new String[] {"video", "data", "icon", "bundle", "sdklogs"}) {
            s3.put(sec, new JSONObject().put("url", url(sec)).put("body", new JSONObject()
                    .put("key", "a/b/" + sessionPrefix + "/" + sec).put("success_action_status", "204")));
        }
        return s3;
    }

    public void stop() {
        server.stop(0);
    }
}
