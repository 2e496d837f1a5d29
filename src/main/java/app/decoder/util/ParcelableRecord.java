/*
 * Holds an immutable record and writes it in the safe-parcel layout. writeToParcel opens an object
 * header, writes each field under a numbered id, and then closes the header opened at the start.
 */
package app.decoder.util;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcelhelper.TrackIdFactory;
import app.safeparcel.SafeParcelBase;

public final class ParcelableRecord extends SafeParcelBase {
    /**
     * The creator comes from RecordCreator built with 4.
     */
    public static final Parcelable.Creator<ParcelableRecord> CREATOR = new RecordCreator(4);
    public final ParcelConfig config;
    public final boolean enabled;
    public final boolean active;
    public final int[] ids;
    public final int count;
    public final int[] extras;

    public ParcelableRecord(ParcelConfig config, boolean enabled, boolean active, int[] ids, int count, int[] extras) {
        this.config = config;
        this.enabled = enabled;
        this.active = active;
        this.ids = ids;
        this.count = count;
        this.extras = extras;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = TrackIdFactory.beginObjectHeader(parcel, 20293);
        TrackIdFactory.writeParcelable(parcel, 1, this.config, flags);
        // Ids 2, 3 and 5 are written as single ints with a header of length 4; each boolean
        // becomes 1 or 0.
        TrackIdFactory.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.enabled ? 1 : 0);
        TrackIdFactory.writeHeader(parcel, 3, 4);
        parcel.writeInt(this.active ? 1 : 0);
        int[] idArray = this.ids;
        // A null array is skipped completely, so ids 4 and 6 are absent from the parcel rather
        // than written empty.
        if (idArray != null) {
            int idsStart = TrackIdFactory.beginObjectHeader(parcel, 4);
            parcel.writeIntArray(idArray);
            TrackIdFactory.finishObjectHeader(parcel, idsStart);
        }
        TrackIdFactory.writeHeader(parcel, 5, 4);
        parcel.writeInt(this.count);
        int[] extraArray = this.extras;
        if (extraArray != null) {
            int extrasStart = TrackIdFactory.beginObjectHeader(parcel, 6);
            parcel.writeIntArray(extraArray);
            TrackIdFactory.finishObjectHeader(parcel, extrasStart);
        }
        // Closes the outer header using the start position returned when it was opened.
        TrackIdFactory.finishObjectHeader(parcel, start);
    }
}
