/*
 * Holds an app set ID string with its integer scope and writes both into a Parcel as numbered
 * fields 1 and 2.
 */
package app.appset;

import android.os.Parcel;
import android.os.Parcelable;

import parcelio.TrackIdFactory;

import safeparcel.ParcelableBase;

public final class AppSetIdParcel extends ParcelableBase {
    public static final Parcelable.Creator<AppSetIdParcel> CREATOR = new androidx.fragment.app.b_2(8);
    public final String appSetId;
    public final int scope;

    public AppSetIdParcel(String appSetId, int scope) {
        this.appSetId = appSetId;
        this.scope = scope;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = TrackIdFactory.beginObject(parcel, 20293);
        TrackIdFactory.writeString(parcel, 1, this.appSetId);
        // Field 2 has its header written directly, and the int follows it raw.
        TrackIdFactory.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.scope);
        TrackIdFactory.endObject(parcel, start);
    }
}
