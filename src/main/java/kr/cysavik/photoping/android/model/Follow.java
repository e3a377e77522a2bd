package kr.cysavik.photoping.android.model;

/**
 * Whether the signed-in user follows one user: status is "following" or "nonfollowing".
 */
public class Follow {

    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
