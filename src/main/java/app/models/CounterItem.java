/*
 * SimpleItem with an int count, which is the only value written to and read from its parcel.
 */
package app.models;

import android.os.Parcel;
import android.os.Parcelable;

public class CounterItem extends SimpleItem  implements Parcelable {

    private int count;

    public static final Parcelable.Creator<CounterItem> CREATOR = new Parcelable.Creator<CounterItem>() {

        @Override
        public CounterItem createFromParcel(Parcel in) {
            return new CounterItem(in);
        }

        @Override
        public CounterItem[] newArray(int size) {
            return new CounterItem[size];
        }
    };

    /**
     * The implicit SimpleItem constructor runs first, so the inherited size and offset stay zero
     * after unparcelling.
     */
    protected CounterItem(Parcel in) {
        count = in.readInt();
    }

    public int getCount() {
        return count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(count);
    }
}
