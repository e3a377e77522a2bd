package kr.cysavik.photoping.android.model;

/**
 * The body of a failed request: the message to show the user.
 */
public class Error {

    private String message;

    public String getMessage() {
        return message;
    }
}
