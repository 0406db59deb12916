/*
 * Adds no members to BaseItem; CounterItem and UriItem extend it.
 */
package app.models;

import android.os.Parcelable;

public class SimpleItem extends BaseItem implements Parcelable {
}
