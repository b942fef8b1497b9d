package com.norbezo.cocosandroid.mode.base;

/**
 * Where the app's server is. The host is a setting: the system property "cocos.server" (for
 * example http://localhost:8686/), or setServer; it defaults to the stand-in server on this
 * machine. The API lives under "api/", pages and images on the same host.
 */
public class BaseApi {
    /**
     * Read once when the class loads; later changes to the property have no effect, only setServer
     * does.
     */
    private static String server = System.getProperty("cocos.server", "http://localhost:8686/");

    public static void setServer(String url) {
        server = url.endsWith("/") ? url : url + "/";
    }

    public static String getBaseUrl() {
        return server + "api/";
    }

    public static String getBaseImageUrl() {
        return server;
    }
}
