package cn.lannoren.net.api;

public interface ApiUrls {

    String BASE_URL = "http://api.example/";
    String BACKUP_BASE_URL = "http://api.example/";
    /**
     * Points to a local-network address, reachable only on that network.
     */
    String DEV_BASE_URL = "http://192.168.0.172:8089/CaligraphyService-1.5/";
    /**
     * All non-dev entries point to the same host.
     */
    String MIRROR_BASE_URL = "http://api.example/";

    String DOWNLOAD_URL = "http://api.example/download/app/android";
}
