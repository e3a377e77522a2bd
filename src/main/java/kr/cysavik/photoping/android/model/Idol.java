package kr.cysavik.photoping.android.model;

/**
 * An idol group or member. Idols are equal when their kind and id are.
 */
public class Idol extends JsonParcelable {

    public static final Creator<Idol> CREATOR = new JsonCreator<Idol>(Idol.class);

    private long id;
    private String name;
    private Resource profileImage;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Resource getProfileImage() {
        return profileImage;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && ((Idol) o).id == id;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }
}
