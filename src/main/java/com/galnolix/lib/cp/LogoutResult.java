package com.galnolix.lib.cp;

/**
 * 注销结果: code 1 is a logout, 3 a logout that also asks for a new login.
 */
public class LogoutResult {
    /**
     * msg has no getter, so only the code can be read back.
     */
    private int code;
    private String msg;

    public LogoutResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }
}
