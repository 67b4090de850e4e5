package com.evrofen.custom;

/**
 * Prefs keys and the server setting shared across the app.
 */
public class AppConstants {

    public static final String fcm_token = "fcm_token";

    /**
     * With the JVM system property "evrofen.server" set (e.g. http://127.0.0.1:8089), the URL
     * keeps its path and query and takes that scheme, host and port; unset, it is returned as is.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("evrofen.server");
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        return url.replaceFirst("^[A-Za-z][A-Za-z0-9+.-]*://[^/?#]*", server.replaceAll("/+$", ""));
    }
}
