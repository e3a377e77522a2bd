package kr.cysavik.photoping.android.model;

/**
 * A photo the server keeps in several sizes. url is the original; a size the server did not make
 * falls back to it.
 */
public class Photo {

    public enum Type {
        PHOTO_DATA_TYPE_ORIGINAL,
        PHOTO_DATA_TYPE_SMALL,
        PHOTO_DATA_TYPE_THUMBNAIL,
        PHOTO_DATA_TYPE_SQUARE_ORIGINAL,
        PHOTO_DATA_TYPE_SQUARE_THUMNAIL
    }

    private int width;
    private int height;
    private String url;
    private String smallUrl;
    private String thumbnailUrl;
    private String squareUrl;
    private String squareThumbnailUrl;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Height over width, e.g. 0.75 for a 640x480 photo; 1 when the size is unknown.
     */
    public float getRatio() {
        return width > 0 && height > 0 ? (float) height / width : 1f;
    }

    public String getUrl(Type type) {
        String sized;
        switch (type) {
            case PHOTO_DATA_TYPE_SMALL:
                sized = smallUrl;
                break;
            case PHOTO_DATA_TYPE_THUMBNAIL:
                sized = thumbnailUrl;
                break;
            case PHOTO_DATA_TYPE_SQUARE_ORIGINAL:
                sized = squareUrl;
                break;
            case PHOTO_DATA_TYPE_SQUARE_THUMNAIL:
                sized = squareThumbnailUrl;
                break;
            default:
                sized = url;
        }
        return sized != null ? sized : url;
    }
}
