package kr.cysavik.photoping.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.lang.reflect.Array;

/**
 * Base of the models that travel in intents and fragment arguments. A model is parcelled as its
 * own JSON, the same form the server sends, so every nested model goes along with it.
 */
public abstract class JsonParcelable implements Parcelable {

    static final Gson GSON = new Gson();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(GSON.toJson(this));
    }

    /**
     * Reads back what writeToParcel wrote. Each parcelable model declares its own CREATOR with
     * its class, so a subclass comes back as itself.
     */
    static class JsonCreator<T> implements Parcelable.Creator<T> {

        private final Class<T> type;

        JsonCreator(Class<T> type) {
            this.type = type;
        }

        @Override
        public T createFromParcel(Parcel source) {
            return GSON.fromJson(source.readString(), type);
        }

        @SuppressWarnings("unchecked")
        @Override
        public T[] newArray(int size) {
            return (T[]) Array.newInstance(type, size);
        }
    }
}
