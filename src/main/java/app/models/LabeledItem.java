package app.models;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Icons are set only by the parcel constructor. An item built from a label alone has both icons
 * null.
 */
public class LabeledItem extends ImageItem implements Parcelable {

    private String label;
    private Drawable normalIcon;
    private Drawable activeIcon;

    public static final Parcelable.Creator<LabeledItem> CREATOR = new Parcelable.Creator<LabeledItem>() {

        @Override
        public LabeledItem createFromParcel(Parcel in) {
            return new LabeledItem(in);
        }

        @Override
        public LabeledItem[] newArray(int size) {
            return new LabeledItem[size];
        }
    };

    protected LabeledItem(Parcel in) {
        label = in.readString();
        normalIcon = (Drawable) in.readValue(Drawable.class.getClassLoader());
        activeIcon = (Drawable) in.readValue(Drawable.class.getClassLoader());

    }

    public LabeledItem(String label) {
        this.label = label;
    }

    public Drawable getActiveIcon() {
        return activeIcon;
    }

    public Drawable getNormalIcon() {
        return normalIcon;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        // Each icon must be a BitmapDrawable, or the cast throws ClassCastException. A null icon
        // writes nothing, so the number of written values depends on which icons are set.
        if (normalIcon != null)
            dest.writeParcelable(((BitmapDrawable) normalIcon).getBitmap(), flags);
        if (activeIcon != null)
            dest.writeParcelable(((BitmapDrawable) activeIcon).getBitmap(), flags);
    }
}
