/*
 * A no-argument function whose behaviour depends on its id, with three untyped slots whose meaning
 * changes per case. Case 0 starts an optional intent from an activity and reports TRUE to a
 * MapFragmentCallback. Cases 1, 2 and any higher id each share an exported file. Each reads the
 * FileType from an export-success state, builds an ACTION_SEND intent for the URI string with that
 * MIME type, and opens a chooser from MapFiguresFragment, MapFragment or MyMapsFragment. Any
 * exception in sharing is logged and shown as a message, and every case returns Unit.
 */
package com.dallefen.haiker.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.dallefen.haiker.FileType;
import com.dallefen.haiker.view.MapFiguresFragment;
import com.dallefen.haiker.view.MapFragment;
import com.dallefen.haiker.view.MapFragmentCallback;
import com.dallefen.haiker.view.MyMapsFragment;
import com.dallefen.haiker.vm.DuplicatesState;
import com.dallefen.haiker.vm.ExportState;
import com.dallefen.haiker.vm.ExportSuccess;
import com.dallefen.haiker.vm.MapDialogEvent;
import com.dallefen.haiker.vm.MapExportSuccess;
import com.dallefen.haiker.vm.ExportSuccess3;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.log.Logger2;

public final class FigureCallback implements Function0 {
    public final int classId;
    /**
     * The slots are cast per case, so callers must pass objects in the order their id expects.
     * PermissionClickListener passes intent, callback and activity for id 0.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public FigureCallback(Object obj, int i, Object obj2, Object obj3) {
        this.classId = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                Intent intent = (Intent) this.first;
                MapFragmentCallback mapFragmentCallback = (MapFragmentCallback) this.second;
                Context context = (FragmentActivity) this.third;
                // A null intent skips the launch, but the callback is still invoked with TRUE.
                if (intent != null) {
                    context.startActivity(intent);
                }
                mapFragmentCallback.invoke(Boolean.TRUE);
                return Unit.INSTANCE;
            case 1:
                MapFiguresFragment mapFiguresFragment = (MapFiguresFragment) this.first;
                String str = (String) this.second;
                ExportState exportState = (ExportState) this.third;
                MapFiguresFragment.Companion companion = MapFiguresFragment.Companion;
                // This cast sits outside the try, so a state that is not an ExportSuccess throws
                // ClassCastException to the caller instead of showing a message.
                FileType fileType = ((ExportSuccess) exportState).getFileType();
                try {
                    Uri parse = Uri.parse(str);
                    Intent intent2 = new Intent("android.intent.action.SEND");
                    intent2.setType(fileType.getMimeType());
                    intent2.putExtra("android.intent.extra.STREAM", parse);
                    // Flag value 1 is FLAG_GRANT_READ_URI_PERMISSION, which lets the receiving app
                    // read the streamed content URI.
                    intent2.addFlags(1);
                    // The chooser is rebuilt each time, so the user picks the target app per
                    // share, and its title comes from a string resource.
                    mapFiguresFragment.startActivity(Intent.createChooser(intent2, mapFiguresFragment.getString(2131886843)));
                } catch (Exception e) {
                    Logger2.INSTANCE.printThrowable(e);
                    mapFiguresFragment.showSnackbarRes(2131886441);
                }
                return Unit.INSTANCE;
            case 2:
                MapFragment mapFragment = (MapFragment) this.first;
                String str2 = (String) this.second;
                MapDialogEvent mapDialogEvent = (MapDialogEvent) this.third;
                MapFragment.Companion companion2 = MapFragment.Companion;
                // Same share flow as case 1, but the FileType comes from a MapExportSuccess event,
                // and that cast also sits outside the try.
                FileType fileType2 = ((MapExportSuccess) mapDialogEvent).getFileType();
                try {
                    Uri parse2 = Uri.parse(str2);
                    Intent intent3 = new Intent("android.intent.action.SEND");
                    intent3.setType(fileType2.getMimeType());
                    intent3.putExtra("android.intent.extra.STREAM", parse2);
                    intent3.addFlags(1);
                    mapFragment.startActivity(Intent.createChooser(intent3, mapFragment.getString(2131886843)));
                } catch (Exception e2) {
                    Logger2.INSTANCE.printThrowable(e2);
                    mapFragment.showSnackbarRes(2131886441);
                }
                return Unit.INSTANCE;
            default:
                MyMapsFragment myMapsFragment = (MyMapsFragment) this.first;
                String str3 = (String) this.second;
                DuplicatesState duplicatesState = (DuplicatesState) this.third;
                MyMapsFragment.Companion companion3 = MyMapsFragment.Companion;
                // Same flow again, with the state required to be an ExportSuccess3, and any
                // other DuplicatesState subtype throws here.
                FileType fileType3 = ((ExportSuccess3) duplicatesState).getFileType();
                try {
                    Uri parse3 = Uri.parse(str3);
                    Intent intent4 = new Intent("android.intent.action.SEND");
                    intent4.setType(fileType3.getMimeType());
                    intent4.putExtra("android.intent.extra.STREAM", parse3);
                    intent4.addFlags(1);
                    myMapsFragment.startActivity(Intent.createChooser(intent4, myMapsFragment.getString(2131886843)));
                } catch (Exception e3) {
                    Logger2.INSTANCE.printThrowable(e3);
                    myMapsFragment.showSnackbarRes(2131886441);
                }
                return Unit.INSTANCE;
        }
    }
}
