/*
 * A checked exception that carries an integer error code alongside the usual message and cause;
 * the constants name codes for missing configuration, invalid configuration and a failed file
 * deletion.
 */
package com.galnolix.plugin.bridge;

public class SDKException extends Exception {

    public static final int CFG_NOT_EXIST = 1001; // 配置不存在
    public static final int CFG_ILLEGAL = 1002;   // 配置不合法
    public static final int DELETE_FILE_ERROR = 1003;// 删除文件失败


    private int errorCode = 0;

    public SDKException(int errorCode) {
        super();
        this.errorCode = errorCode;
    }

    public SDKException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public SDKException(int errorCode, Throwable throwable) {
        super(throwable);
        this.errorCode = errorCode;
    }

    /**
     * Takes the cause before the message, but passes them to super as message, then cause.
     */
    public SDKException(int errorCode, Throwable throwable, String message) {
        super(message, throwable);
        this.errorCode = errorCode;
    }
}
