package cn.lannoren.net.coreprogress.listener;

/**
 * Told how much of a response body has been read.
 */
public interface ProgressListener {
    /**
     * @param totalBytes -1 when the length is unknown
     */
    void onProgress(long currentBytes, long totalBytes, float percent);
}
