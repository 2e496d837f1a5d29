/*
 * Parcelable with no fields: its parcel form is empty, and reading it back goes through the shared
 * indexed creator.
 */
package app.listeners;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.IndexedCreator;

/**
 * A Parcelable that carries no data
 */
public final class ParcelableValue implements Parcelable {
    
    // Shared creator, selected by its index
    public static final Parcelable.Creator CREATOR = new IndexedCreator(27);
    
    @Override
    public int describeContents() {
        // Zero reports that the parcel holds no file descriptors.
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nothing to write
    }
}
