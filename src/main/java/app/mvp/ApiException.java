package app.mvp;

import java.io.IOException;

/**
 * Thrown by the response converter when the backend answers with a code other than "0".
 */
public class ApiException extends IOException {
    public final String code;

    public ApiException(String message, String code) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
