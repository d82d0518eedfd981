package app.mvp;

/**
 * A refusal from the backend: its code and message.
 */
public class ErrorInfo {
    public final String code;
    public final String message;

    public ErrorInfo(String code, String message) {
        this.code = code;
        this.message = message;
    }
}
