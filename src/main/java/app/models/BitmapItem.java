/*
 * ImageItem that also carries a Bitmap and an int position through a parcel. Its parcel holds
 * ImageItem's scale type first, then the bitmap, then the position. The Parcel constructor reads
 * them back in that order, starting with super(in).
 */
package app.models;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class BitmapItem extends ImageItem implements Parcelable {

    private Bitmap bitmap;
    private int position;

    public static final Parcelable.Creator<BitmapItem> CREATOR = new Parcelable.Creator<BitmapItem>() {

        @Override
        public BitmapItem createFromParcel(Parcel in) {
            return new BitmapItem(in);
        }

        @Override
        public BitmapItem[] newArray(int size) {
            return new BitmapItem[size];
        }
    };

    public BitmapItem(Parcel in) {
        super(in);
        // A null bitmap written by writeParcelable comes back as null here.
        bitmap = in.readParcelable(Bitmap.class.getClassLoader());
        position = in.readInt();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // the parcel constructor reads the parent's fields first
        super.writeToParcel(dest, flags);
        dest.writeParcelable(bitmap, flags);
        dest.writeInt(position);
    }
}
