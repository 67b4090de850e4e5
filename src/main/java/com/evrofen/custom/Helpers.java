package com.evrofen.custom;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.net.URLConnection;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Helpers {

    /**
     * Group 1 stops at ?, &, # or /, so youtu.be/abc?t=5 gives abc.
     */
    private static final Pattern YOUTUBE_ID = Pattern.compile("(?:[?&]v=|youtu\\.be/|/embed/)([^?&#/]+)");

    /**
     * Returns the YouTube video id of a watch?v=, youtu.be/ or embed/ link, or the link itself
     * when it has none of these forms.
     */
    public static String getVideoId(String url) {
        Matcher matcher = YOUTUBE_ID.matcher(url);
        // find rather than matches, because the form may occur anywhere in the link.
        return matcher.find() ? matcher.group(1) : url;
    }

    /**
     * The Vimeo video's 720p stream, else the first one it has; null when it has none.
     */
    public static String getStreamUrl(Map<String, String> streams) {
        if (streams.containsKey("720p")) {
            return streams.get("720p");
        }
        // Without 720p, the result depends on the map's iteration order.
        return streams.isEmpty() ? null : streams.values().iterator().next();
    }

    /**
     * MIME type of a content Uri from its provider, of a file Uri from its file name.
     */
    public static String getMimeType(Context context, Uri uri) {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return context.getContentResolver().getType(uri);
        }
        // guessContentTypeFromName gives null for an unknown extension; a.jpg gives image/jpeg.
        return URLConnection.guessContentTypeFromName(uri.getLastPathSegment());
    }
}
