package kr.cysavik.photoping.android.model;

/**
 * A maintenance notice or alert that the server sends for the app to show.
 */
public class ServerMessage {

    private String title;
    private String message;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
