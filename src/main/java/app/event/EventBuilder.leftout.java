/*
 * Collects the properties of a transport event in untyped fields and turns them into a
 * TransportEvent, or uses the same fields to hold dependency wiring and a map camera target. build
 * checks the five required properties and casts each field to its event type, so callers must fill
 * the fields with matching types before calling it. moveCameraToBounds reads code as a Completer
 * and moves or animates its camera to cover a list of points.
 */
package app.event;

import camera.CameraMove;

import collections.ListUtils;

import com.google.android.gms.internal.ads.Bc;
import com.google.android.gms.internal.ads.Eg;
import com.google.android.gms.internal.ads.Ir;
import com.google.android.gms.internal.ads.Ky;
import com.google.android.gms.internal.ads.Nf;
import com.google.android.gms.internal.ads.Og;
import com.google.android.gms.internal.ads.Qy;
import com.google.android.gms.internal.ads.R1_2;
import com.google.android.gms.internal.ads.SH;
import com.google.android.gms.internal.ads.Vj;
import com.google.android.gms.internal.ads.ZJ;
import com.google.android.gms.internal.ads.br;
import com.google.android.gms.internal.ads.cK;
import com.google.android.gms.internal.ads.ej;
import com.google.android.gms.internal.ads.fK;
import com.google.android.gms.internal.ads.fo;
import com.google.android.gms.internal.ads.gi;
import com.google.android.gms.internal.ads.je;
import com.google.android.gms.internal.ads.ph;
import com.google.android.gms.internal.ads.uo;
import com.google.android.gms.internal.ads.zzfoj;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import intentsender.HashCombiner;

import maps.ipc.Completer;

import runtime.EncodedPayload;
import runtime.TransportEvent;

import util.ConversionManager;

public final class EventBuilder {
    public Object autoMetadata;
    public Object code;
    public Object eventMillis;
    public Object extraBytes;
    public Object extras;
    public Object label;
    public Object payload;
    public Object productId;
    public Object transportName;
    public Object uptimeMillis;

    /**
     * Stores og in code and r1 in transportName, then derives every other field from og's members
     * and from Ir wrappers of r1 with indexes 0 to 5; the Ir objects for index 0 and index 3 are
     * each shared by several fields.
     */
    public EventBuilder(Og og, R1_2 r1) {
        this.code = og;
        this.transportName = r1;
        Ir ir = new Ir(r1, 0);
        this.payload = new ph(ir, 21);
        ZJ zj = og.d;
        Eg eg = og.g;
        this.eventMillis = new fo(zj, eg, 8);
        Ir ir2 = new Ir(r1, 1);
        Ir ir3 = new Ir(r1, 2);
        Ir ir4 = new Ir(r1, 3);
        this.uptimeMillis = new gi(eg, zj, ir2, ir3, ir4, 14);
        this.autoMetadata = new uo(eg, 18);
        ZJ zj2 = og.E;
        this.productId = new je(ir, zj2, zj, 28);
        Ir ir5 = new Ir(r1, 5);
        this.label = new gi(zj2, ir4, ir, zj, ir5);
        ZJ zj3 = og.w;
        this.extraBytes = ZJ.a(new uo(zj3, 26));
        Ir ir6 = new Ir(r1, 4);
        ZJ zj4 = ZJ.a(Nf.j);
        ZJ zj5 = ZJ.a(Bc.G);
        ZJ zj6 = ZJ.a(Vj.p);
        ZJ zj7 = ZJ.a(SH.o);
        int mapSize = cK.b;
        // A LinkedHashMap keeps the four entries in insertion order: GMS_SIGNALS, BUILD_URL, HTTP,
        // PRE_PROCESS. Each key and provider passes through Qy.h with its label before it is put.
        LinkedHashMap linkedHashMap = Ky.w(4);
        zzfoj zzfoj = com.google.android.gms.internal.ads.zzfoj.GMS_SIGNALS;
        Qy.h(zzfoj, "key");
        Qy.h(zj4, "provider");
        linkedHashMap.put(zzfoj, zj4);
        zzfoj zzfoj2 = zzfoj.BUILD_URL;
        Qy.h(zzfoj2, "key");
        Qy.h(zj5, "provider");
        linkedHashMap.put(zzfoj2, zj5);
        zzfoj zzfoj3 = zzfoj.HTTP;
        Qy.h(zzfoj3, "key");
        Qy.h(zj6, "provider");
        linkedHashMap.put(zzfoj3, zj6);
        zzfoj zzfoj4 = zzfoj.PRE_PROCESS;
        Qy.h(zzfoj4, "key");
        Qy.h(zj7, "provider");
        linkedHashMap.put(zzfoj4, zj7);
        cK cKInstance = new cK(linkedHashMap);
        Eg eg2 = og.g;
        ZJ zj8 = ZJ.a(new je(ir6, eg2, cKInstance, 10));
        int setSize = fK.c;
        List list = Collections.EMPTY_LIST;
        List list2 = new ArrayList(1);
        list2.add(zj8);
        // fK receives an empty first list and a one-element second list holding only zj8.
        fK fKInstance = new fK(list, list2);
        ej ejInstance = new ej(fKInstance, 25);
        ZJ zj9 = og.d;
        this.extras = ZJ.a(new br(zj9, ejInstance, 10));
    }

    public EventBuilder() {
    }

    // Zooms onto a single point, or fits the camera around all points.
    public static void moveCameraToBounds(EventBuilder eventBuilder, List list, boolean animate) {
        // The cast happens before the empty check, so code must hold a Completer even for an empty
        // list, and each element must be a LatLng.
        Completer completer = (Completer) eventBuilder.code;
        if (list.isEmpty()) {
            return;
        }
        // A single point has no extent, so it is centered at zoom 14 instead of being fitted.
        if (list.size() == 1) {
            LatLng latLng = (LatLng) ListUtils.first(list);
            completer.moveCamera(com.bumptech.glide.d_2.x(latLng, 14.0f));
            return;
        }
        ConversionManager builder = new ConversionManager();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            builder.include((LatLng) it.next());
        }
        // For two or more points, every point is included, and the built result goes to d_2.w with
        // 25; animate picks animateCamera over moveCamera.
        CameraMove cameraMove = com.bumptech.glide.d_2.w(builder.build(), 25);
        if (animate) {
            completer.animateCamera(cameraMove);
        } else {
            completer.moveCamera(cameraMove);
        }
    }

    public final void addMetadata(String key, String value) {
        HashMap hashMap = (HashMap) this.autoMetadata;
        // autoMetadata must already hold a HashMap; null throws IllegalStateException, and a
        // repeated key replaces its earlier value.
        if (hashMap == null) {
            throw new IllegalStateException("Property \"autoMetadata\" has not been set");
        }
        hashMap.put(key, value);
    }

    public final TransportEvent build() {
        // Builds a list of missing names: with transportName and payload both null, str becomes "
        // transportName encodedPayload" and the message reads "Missing required properties:
        // transportName encodedPayload".
        String str = "";
        if (this.transportName == null) {
            str = " transportName";
        }
        if (this.payload == null) {
            str = str.concat(" encodedPayload");
        }
        if (this.eventMillis == null) {
            str = HashCombiner.append(str, " eventMillis");
        }
        if (this.uptimeMillis == null) {
            str = HashCombiner.append(str, " uptimeMillis");
        }
        if (this.autoMetadata == null) {
            str = HashCombiner.append(str, " autoMetadata");
        }
        if (!str.isEmpty()) {
            throw new IllegalStateException("Missing required properties:".concat(str));
        }
        // code, productId, label, extraBytes and extras are optional and may be null; each
        // non-null field must match its cast here or a ClassCastException follows.
        return new TransportEvent((String) this.transportName, (Integer) this.code, (EncodedPayload) this.payload, (Long) this.eventMillis, (Long) this.uptimeMillis, (HashMap) this.autoMetadata, (Integer) this.productId, (String) this.label, (byte[]) this.extraBytes, (byte[]) this.extras);
    }
}
