package kr.cysavik.photoping.android.model;

/**
 * Usage logs the app reports to the server.
 */
public class Log {

    /**
     * Request body of a share log; type names where the item was shared.
     */
    public static class Post {

        private String type;

        public void setType(String type) {
            this.type = type;
        }
    }
}
