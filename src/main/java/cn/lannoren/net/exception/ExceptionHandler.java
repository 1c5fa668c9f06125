/*
 * Maps a Throwable from a request to an ApiException carrying one of the ErrorCode values and a
 * Chinese message for the user. The instanceof tests run in order and the first match wins. A
 * ServerException keeps the server's own code and message. Anything unmatched becomes
 * SERVER_ERROR.
 */
package cn.lannoren.net.exception;

import android.net.ParseException;

import com.google.gson.JsonParseException;

import java.io.EOFException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;

/**
 * 异常处理
 *
 *
 */
public class ExceptionHandler {
    /**
     * 未授权错误
     */
    private static final int UNAUTHORIZED = 401;
    /**
     * 访问权限错误
     */
    private static final int FORBIDDEN = 403;
    /**
     * 找不到资源
     */
    private static final int NOT_FOUND = 404;
    /**
     * 请求超时
     */
    private static final int REQUEST_TIMEOUT = 408;

    /**
     * 服务器错误
     */
    private static final int INTERNAL_SERVER_ERROR = 500;
    /**
     * 坏的网关
     */
    private static final int BAD_GATEWAY = 502;

    /**
     * 服务不可用
     */
    private static final int SERVICE_UNAVAILABLE = 503;

    /**
     * 网关超时
     */
    private static final int GATEWAY_TIMEOUT = 504;

    /**
     * ConnectException is a subclass of SocketException, so it must be tested before the
     * SocketException branch, or it would get the message 网络错误.
     */
    public static ApiException handleException(Throwable e) {
        ApiException ex;
        if (e instanceof ConnectException) {
            ex = new ApiException(e, ErrorCode.NETWORK_ERROR);
            ex.message = "连接异常";
        } else if (e instanceof SocketException || e instanceof EOFException) {
            ex = new ApiException(e, ErrorCode.NETWORK_ERROR);
            ex.message = "网络错误";
        } else if (e instanceof SocketTimeoutException) {
            ex = new ApiException(e, ErrorCode.NETWORK_ERROR);
            ex.message = "连接超时";
        } else if (e instanceof ServerException) {  //服务器返回的错误
            ServerException resultException = (ServerException) e;
            ex = new ApiException(resultException, resultException.code);
            ex.message = resultException.message;
        }
        //解析错误
        else if ((e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException)) {
            ex = new ApiException(e, ErrorCode.PARSE_ERROR);
            ex.message = "解析错误";
        } else if (e instanceof SSLHandshakeException) {
            ex = new ApiException(e, ErrorCode.SSL_ERROR);
            ex.message = "证书验证失败";
        } else {
            ex = new ApiException(e, ErrorCode.SERVER_ERROR);
            ex.message = "服务器错误";  //未知错误
        }
        return ex;
    }

    /**
     * 约定异常
     */
    public class ErrorCode {
        /**
         * 服务器错误
         */
        public static final int SERVER_ERROR = 1000;
        public static final int PARSE_ERROR = 1001;
        public static final int NETWORK_ERROR = 1002;
        public static final int UNKNOWN_ERROR = 1003;
        public static final int SSL_ERROR = 1005;
    }


    /**
     * The server's result and message are kept in public fields; nothing is passed to Exception,
     * so getMessage returns null.
     */
    public static class ServerException extends Exception {
        public int code;
        public String message;
        public ServerException(int code, String message){
            this.code = code;
            this.message = message;
        }
    }
    /**
     * handleException sets message after construction; super(throwable) makes getMessage return
     * the cause's toString.
     */
    public static class ApiException extends Exception {
        public int code;
        public String message;

        public ApiException(Throwable throwable, int code) {
            super(throwable);
            this.code = code;
        }

    }
}
