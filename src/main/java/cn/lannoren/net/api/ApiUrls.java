package cn.lannoren.net.api;

public interface ApiUrls {

    /**
     * The system property api.base.url, when set, replaces the default host.
     */
    String BASE_URL = System.getProperty("api.base.url", "http://api.example/");
    String BACKUP_BASE_URL = BASE_URL;
    /**
     * Points to a local-network address, reachable only on that network.
     */
    String DEV_BASE_URL = "http://192.168.0.172:8089/CaligraphyService-1.5/";
    /**
     * All non-dev entries point to the same host.
     */
    String MIRROR_BASE_URL = BASE_URL;

    String DOWNLOAD_URL = BASE_URL + "download/app/android";
}
