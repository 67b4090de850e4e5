// Small replacement for the vimeoextractor library (not served by the registries here): on a
// background thread it GETs the video's player config, https://player.vimeo.com/video/<id>/config,
// and reads its progressive streams. With the JVM system property evrofen.server set (e.g.
// http://127.0.0.1:8089), the request keeps its path and goes to that scheme, host and port.
package vimeoextractor;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class VimeoExtractor {

    private static final VimeoExtractor INSTANCE = new VimeoExtractor();

    private final OkHttpClient client = new OkHttpClient();

    private VimeoExtractor() {
    }

    public static VimeoExtractor getInstance() {
        return INSTANCE;
    }

    /**
     * Each call starts its own thread for the request; the library enqueues it on OkHttp's
     * dispatcher instead.
     */
    public void fetchVideoWithIdentifier(final String identifier, final String referrer,
                                         final OnVimeoExtractionListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                VimeoVideo video;
                try {
                    video = fetch(identifier, referrer);
                } catch (Exception e) {
                    listener.onFailure(e);
                    return;
                }
                listener.onSuccess(video);
            }
        }).start();
    }

    private VimeoVideo fetch(String identifier, String referrer) throws IOException {
        String host = "https://player.vimeo.com";
        String server = System.getProperty("evrofen.server");
        if (server != null && !server.isEmpty()) {
            URI uri = URI.create(server);
            host = uri.getScheme() + "://" + uri.getRawAuthority();
        }
        Request.Builder request = new Request.Builder().url(host + "/video/" + identifier + "/config");
        if (referrer != null) {
            request.header("Referer", referrer);
        }
        try (Response response = client.newCall(request.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("Video " + identifier + ": HTTP " + response.code());
            }
            // Only the quality and url of each progressive stream are read from the config; the
            // library's video also carries the title, duration and thumbnails.
            JsonObject config = JsonParser.parseString(response.body().string()).getAsJsonObject();
            Map<String, String> streams = new HashMap<>();
            for (JsonElement file : config.getAsJsonObject("request").getAsJsonObject("files")
                    .getAsJsonArray("progressive")) {
                JsonObject stream = file.getAsJsonObject();
                streams.put(stream.get("quality").getAsString(), stream.get("url").getAsString());
            }
            return new VimeoVideo(streams);
        }
    }
}
