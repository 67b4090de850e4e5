// Small replacement for the vimeoextractor library (not served by the registries here): a video's
// progressive streams, quality ("720p") to URL.
package vimeoextractor;

import java.util.Map;

public class VimeoVideo {

    private final Map<String, String> streams;

    VimeoVideo(Map<String, String> streams) {
        this.streams = streams;
    }

    public Map<String, String> getStreams() {
        return streams;
    }
}
