package kr.cysavik.photoping.android.model;

/**
 * A shop product: its picture, texts, price and the page that shows its details.
 */
public class Product {

    private String name;
    private String desc;
    private int price;
    private Photo photo;
    private String webUrl;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public int getPrice() {
        return price;
    }

    public Photo getPhoto() {
        return photo;
    }

    public String getWebUrl() {
        return webUrl;
    }
}
