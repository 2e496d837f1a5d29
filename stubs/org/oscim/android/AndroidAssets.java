// Stand-in for vtm-android's AndroidAssets (part of the VTM Android backend, not served): reads the app's assets, else
// the assets packed in the VTM jars (themes and their symbols).
package org.oscim.android;

import android.content.Context;
import java.io.IOException;
import java.io.InputStream;
import org.oscim.backend.AssetAdapter;

public class AndroidAssets extends AssetAdapter {
    private final Context context;

    private AndroidAssets(Context context) { this.context = context.getApplicationContext(); }

    public static void init(Context context) { AssetAdapter.init(new AndroidAssets(context)); }

    @Override
    protected InputStream openFileAsStream(String fileName) {
        try {
            return context.getAssets().open(fileName);
        } catch (IOException e) {
            return AndroidAssets.class.getClassLoader().getResourceAsStream("assets/" + fileName);
        }
    }
}
