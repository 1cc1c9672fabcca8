package pelvador.com.vss2.utils.exception;

/**
 * A failed request: its code, its message and the text to show for it, if any.
 */
public class ApiException extends Exception {
    public int code;
    public String displayMessage;

    public ApiException(Throwable cause, int code) {
        super(cause == null ? null : cause.getMessage(), cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    public void setDisplayMessage(String displayMessage) {
        this.displayMessage = displayMessage;
    }
}
