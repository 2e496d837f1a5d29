/*
 * Callback run with a v3.h map: it applies a fixed set of settings to the map and to the object
 * returned by its i(), then hands the map to the v6.h0_2 job held by the MapSnapshotter. Settings
 * come first, so the job only ever receives a map that is already configured.
 */
package com.dallefen.haiker.adapter;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.T6_2;
import com.google.android.gms.maps.model.RuntimeRemoteException;

public final class MapStyleApplier implements v3.k_2 {
    public final MapSnapshotter state;

    public MapStyleApplier(MapSnapshotter state) {
        this.state = state;
    }

    @Override
    public final void a(v3.h map) {
        v6.h0_2 job = this.state.snapshotSource;
        map.m(2);
        map.i().j(false);
        map.i().k(false);
        v1.a_2 uiSettings = map.i();
        // A RemoteException from the parcel call is rethrown unchecked as RuntimeRemoteException,
        // which exits before the job check, so the job is never given the map after that call
        // fails.
        try {
            if (false) {
                throw (RemoteException) null;
            }
            T6_2 delegate = (w3.e_2) uiSettings.a;
            Parcel parcel = delegate.m0();
            int codecFlag = s3.o_2.a;
            parcel.writeInt(0);
            delegate.s0(parcel, 18);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
        // Only resume the waiting job while it is still incomplete
        if (v6.h0_2.a.get(job) instanceof v6.X_2) {
            job.F(map);
        }
    }
}
