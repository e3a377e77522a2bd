package kr.cysavik.photoping.android.model;

/**
 * A megaphone message: a line a user broadcasts to everyone's ticker. Post is the request body
 * of a new message.
 */
public class Megaphone {

    private User writer;
    private String text;

    public User getWriter() {
        return writer;
    }

    public String getText() {
        return text;
    }

    public static class Post {

        private String text;

        public void setText(String text) {
            this.text = text;
        }
    }
}
