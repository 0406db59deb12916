/*
 * ImageItem identified by an int resource id, which is the only value in its parcel; a recreated
 * item's scale type is CENTER_CROP.
 */
package app.models;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

public class ResourceItem extends ImageItem implements Parcelable {

    private int resourceId;

    public static final Parcelable.Creator<ResourceItem> CREATOR = new Parcelable.Creator<ResourceItem>() {

        @Override
        public ResourceItem createFromParcel(Parcel in) {
            return new ResourceItem(in);
        }

        @Override
        public ResourceItem[] newArray(int size) {
            return new ResourceItem[size];
        }
    };

    public ResourceItem(int resourceId) {
        this.resourceId = resourceId;
    }

    protected ResourceItem(Parcel in) {
        // writeValue boxed the int as an Integer, so readValue returns an Integer that is cast and
        // unboxed here.
        resourceId = (Integer) in.readValue(Drawable.class.getClassLoader());
    }

    public int getResourceId() {
        return resourceId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(resourceId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
