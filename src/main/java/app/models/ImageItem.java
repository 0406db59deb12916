/*
 * BaseItem that adds an ImageView scale type, which defaults to CENTER_CROP. The scale type is the
 * only value its parcel carries; the inherited size and offset are not written or read.
 */
package app.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

public class ImageItem extends BaseItem implements Parcelable {

    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;

    public static final Parcelable.Creator<ImageItem> CREATOR = new Parcelable.Creator<ImageItem>() {

        @Override
        public ImageItem createFromParcel(Parcel in) {
            return new ImageItem(in);
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };

    public ImageItem() {
    }

    public ImageItem(Parcel in) {
        // The parcelled value overwrites the CENTER_CROP default set by the field initializer.
        scaleType = (ImageView.ScaleType) in.readValue(ImageView.ScaleType.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The enum is not Parcelable, so writeValue stores it as a Serializable, and readValue
        // restores it from that form.
        dest.writeValue(scaleType);
    }
}
