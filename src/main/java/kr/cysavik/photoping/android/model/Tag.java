package kr.cysavik.photoping.android.model;

/**
 * A tag that can be put on an item. Tags are equal when their ids are.
 */
public class Tag extends JsonParcelable {

    public static final Creator<Tag> CREATOR = new JsonCreator<Tag>(Tag.class);

    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Tag && ((Tag) o).id == id;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }
}
