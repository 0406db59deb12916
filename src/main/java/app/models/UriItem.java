/*
 * SimpleItem that wraps a Uri, which is the only value its parcel carries; the inherited size and
 * offset are not written.
 */
package app.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class UriItem extends SimpleItem implements Parcelable {

    private Uri uri;

    public static final Parcelable.Creator<UriItem> CREATOR = new Parcelable.Creator<UriItem>() {

        @Override
        public UriItem createFromParcel(Parcel in) {
            return new UriItem(in);
        }

        @Override
        public UriItem[] newArray(int size) {
            return new UriItem[size];
        }
    };

    public UriItem(Uri uri) {
        this.uri = uri;
    }

    public UriItem(Parcel in) {
        uri = (Uri) in.readParcelable(Uri.class.getClassLoader());
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable also records the Uri's class, so readParcelable in the Parcel
        // constructor can rebuild it, and a null uri is written as null.
        dest.writeParcelable(uri, flags);
    }
}
