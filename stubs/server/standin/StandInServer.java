package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the servers the app's files and forms live on, which can't be had. It runs in the
 * process of the start or the tests, on a free port of this machine, and serves from
 * stubs/server/stations.json:
 * <ul>
 * <li>/s/VERSION_FILE_ID/version.txt: the version;</li>
 * <li>/s/VERSION_DATA_FILE_ID/versiondata.txt: the version, then the station list without images,
 * encoded as UpdateTask decodes it;</li>
 * <li>/s/VERSION_IMAGE_FILE_ID/versionimage.txt: the same with a plain placeholder image for each
 * station;</li>
 * <li>/stream/NAME: an endless MP3 stream of silent frames for each station of the list;</li>
 * <li>/forms/d/ID/formResponse: answers each form post and keeps its fields.</li>
 * </ul>
 * The app reaches it when the system property oir.server holds {@link #url()}.
 */
public class StandInServer {

    /** Digits and the symbols the app's UpdateTask turns back into them. */
    private static final String DIGITS = "1234567890";
    private static final String SYMBOLS = "^*@$`%#~-+";
    private static final String[] LANGUAGES = {"Hindi", "Malayalam", "Tamil", "Telugu"};

    private final HttpServer server;
    private final JSONObject data;
    private final Map<String, List<Map<String, String>>> posts = new LinkedHashMap<>();
    private volatile String version;

    private StandInServer(JSONObject data) throws IOException, JSONException {
        this.data = data;
        version = data.getString("version");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stand-in server");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server over the stations of stubs/server/stations.json. */
    public static StandInServer start() throws IOException, JSONException {
        String text = new String(Files.readAllBytes(Paths.get("stubs/server/stations.json")), StandardCharsets.UTF_8);
        return new StandInServer(new JSONObject(text));
    }

    /** The address that stands for both of the app's servers. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Changes the version the files carry, as a new upload of the list would. */
    public void setVersion(String version) {
        this.version = version;
    }

    /** The fields of each post to this form path, oldest first. */
    public synchronized List<Map<String, String>> posts(String path) {
        return new ArrayList<>(posts.getOrDefault(path, Collections.emptyList()));
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/stream/") && stationExists(path)) {
                stream(exchange);
            } else if (path.startsWith("/forms/") && exchange.getRequestMethod().equals("POST")) {
                keepPost(path, new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                send(exchange, 200, "Your response has been recorded.");
            } else if (path.equals("/s/VERSION_FILE_ID/version.txt")) {
                send(exchange, 200, version + "\n");
            } else if (path.equals("/s/VERSION_DATA_FILE_ID/versiondata.txt")) {
                send(exchange, 200, version + "\n" + encode(stations(false)) + "\n");
            } else if (path.equals("/s/VERSION_IMAGE_FILE_ID/versionimage.txt")) {
                send(exchange, 200, version + "\n" + encode(stations(true)) + "\n");
            } else {
                send(exchange, 404, "Not found");
            }
        } catch (JSONException e) {
            send(exchange, 500, e.toString());
        } finally {
            exchange.close();
        }
    }

    private boolean stationExists(String path) throws JSONException {
        for (String language : LANGUAGES) {
            JSONArray stations = data.getJSONArray(language);
            for (int i = 0; i < stations.length(); i++) {
                if (stations.getJSONObject(i).getString("Station URL").equals(path)) {
                    return true;
                }
            }
        }
        return false;
    }

    private synchronized void keepPost(String path, String body) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            String[] parts = pair.split("=", 2);
            fields.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                    parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        posts.computeIfAbsent(path, key -> new ArrayList<>()).add(fields);
    }

    /** The four language arrays, with stream addresses on this server and images or nulls. */
    private String stations(boolean withImages) throws JSONException, IOException {
        JSONObject list = new JSONObject();
        for (int l = 0; l < LANGUAGES.length; l++) {
            JSONArray stations = data.getJSONArray(LANGUAGES[l]);
            JSONArray out = new JSONArray();
            for (int i = 0; i < stations.length(); i++) {
                JSONObject station = stations.getJSONObject(i);
                String image = withImages ? placeholderImage(l, i) : null;
                out.put(new JSONObject()
                        .put("Station Name", station.getString("Station Name"))
                        .put("Station URL", url() + station.getString("Station URL"))
                        .put("Image1", image == null ? JSONObject.NULL : image)
                        .put("Image2", image == null ? JSONObject.NULL : image));
            }
            list.put(LANGUAGES[l], out);
        }
        return list.toString();
    }

    /** A solid rectangle, its shade told apart by language and station, as Base64 PNG. */
    private static String placeholderImage(int language, int station) throws IOException {
        BufferedImage image = new BufferedImage(160, 80, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB(language / 4f + station / 16f, 0.6f, 0.8f);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return Base64.getEncoder().encodeToString(png.toByteArray());
    }

    /**
     * Base64 with each digit written as its symbol. "+" stands for the digit 0, so the JSON gets a
     * space after a comma until its Base64 holds no "+" of its own.
     */
    private static String encode(String json) {
        String base64 = Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
        int plus;
        while ((plus = base64.indexOf('+')) >= 0) {
            int comma = json.lastIndexOf(',', plus * 3 / 4);
            json = json.substring(0, comma + 1) + " " + json.substring(comma + 1);
            base64 = Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
        }
        StringBuilder encoded = new StringBuilder(base64);
        for (int i = 0; i < encoded.length(); i++) {
            int digit = DIGITS.indexOf(encoded.charAt(i));
            if (digit >= 0) {
                encoded.setCharAt(i, SYMBOLS.charAt(digit));
            }
        }
        return encoded.toString();
    }

    /** Silent MPEG-1 Layer III frames (128 kbit/s, 44.1 kHz, mono) until the client goes. */
    private static void stream(HttpExchange exchange) throws IOException {
        byte[] frame = new byte[417];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x90;
        frame[3] = (byte) 0xC4;
        exchange.getResponseHeaders().set("Content-Type", "audio/mpeg");
        exchange.sendResponseHeaders(200, 0);
        OutputStream body = exchange.getResponseBody();
        try {
            while (true) {
                for (int i = 0; i < 8; i++) {
                    body.write(frame);
                }
                body.flush();
                Thread.sleep(200);
            }
        } catch (IOException | InterruptedException gone) {
            // The client closed the stream.
        }
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
    }
}
