package cn.lannoren.net.callback;

/**
 * 进度监听回调函数
 *
 */
public abstract class ProgressCallback<T> {
    /**
     * 成功
     *
     * @param response http结果对象
     */
    void onSuccess(T response) {
    }

    /**
     * 失败
     *
     * @param e
     */
    void onError(Throwable e) {
    }

    /**
     * 进度监听
     *
     * @param currentBytes 当前解析的字节数
     * @param totalBytes   总字节数
     * @param percent      百分比
     */
    void onProgress(long currentBytes, long totalBytes, float percent) {
    }
}
