/*
 * ImageItem with a text label and two optional icons, a normal one and an active one. The icons
 * are set only by the Parcel constructor, which rebuilds them from bitmaps; the public constructor
 * sets just the label. The parcel holds the label followed by the two bitmaps. The inherited scale
 * type is not included, so a recreated item has CENTER_CROP.
 */
package app.models;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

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
        // The bitmaps are read in the order writeToParcel writes them, normal first, then active.
        Bitmap normalBitmap = in.readParcelable(Bitmap.class.getClassLoader());
        Bitmap activeBitmap = in.readParcelable(Bitmap.class.getClassLoader());
        // A null bitmap leaves the icon null. Otherwise the bitmap is wrapped in a BitmapDrawable,
        // which is the type writeToParcel casts each icon to.
        normalIcon = normalBitmap != null ? new BitmapDrawable(normalBitmap) : null;
        activeIcon = activeBitmap != null ? new BitmapDrawable(activeBitmap) : null;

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
        // is written as null, so two values are always written.
        dest.writeParcelable(normalIcon != null ? ((BitmapDrawable) normalIcon).getBitmap() : null, flags);
        dest.writeParcelable(activeIcon != null ? ((BitmapDrawable) activeIcon).getBitmap() : null, flags);
    }
}
