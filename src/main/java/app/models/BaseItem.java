/*
 * Parcelable base model that holds a size, an offset, an IndexCallback listener and a touch
 * listener. Only offset and size are parcelled. writeToParcel writes them in that order and the
 * Parcel constructor reads them back in the same order. The two listeners are left null in a
 * recreated item.
 */
package app.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import app.callbacks.IndexCallback;

public class BaseItem implements Parcelable {

    private int size;
    private int offset;
    private IndexCallback listener;
    private View.OnTouchListener touchListener;

    public static final Parcelable.Creator<BaseItem> CREATOR = new Parcelable.Creator<BaseItem>() {

        @Override
        public BaseItem createFromParcel(Parcel in) {
            return new BaseItem(in);
        }

        @Override
        public BaseItem[] newArray(int size) {
            return new BaseItem[size];
        }
    };

    public BaseItem() {
    }

    public BaseItem(Parcel in) {
        // Reads offset before size to match the write order in writeToParcel; changing the order
        // on only one side would swap the two values.
        offset = in.readInt();
        size = in.readInt();
    }

    public IndexCallback getListener() {
        return listener;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public View.OnTouchListener getTouchListener() {
        return touchListener;
    }

    public int getSize() {
        return size;
    }

    public void setListener(IndexCallback listener) {
        this.listener = listener;
    }

    public void setTouchListener(View.OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(offset);
        dest.writeInt(size);
    }
}
