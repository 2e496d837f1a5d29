// Stand-in for vtm-android's MapView (a GL surface that cannot draw under Robolectric): a plain view that sets up the
// headless canvas and asset backends and holds the VTM Map; the viewport takes the view's size (1080x1920 until laid out).
package org.oscim.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import org.oscim.android.canvas.AndroidGraphics;
import org.oscim.backend.CanvasAdapter;
import org.oscim.backend.DateTime;
import org.oscim.backend.DateTimeAdapter;
import org.oscim.map.Map;

public class MapView extends View {
    protected final AndroidMap mMap;

    public MapView(Context context) { this(context, null); }

    public MapView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        AndroidGraphics.init();
        AndroidAssets.init(context);
        DateTimeAdapter.init(new DateTime());
        CanvasAdapter.dpi = CanvasAdapter.DEFAULT_DPI * getResources().getDisplayMetrics().density;
        mMap = new AndroidMap(this);
        mMap.viewport().setViewSize(1080, 1920);
        mMap.clearMap();
        mMap.updateMap(false);
    }

    public Map map() { return mMap; }

    public void onResume() {}

    public void onPause() {}

    public void onDestroy() { mMap.destroy(); }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        if (width > 0 && height > 0) {
            mMap.viewport().setViewSize(width, height);
            mMap.updateMap(true);
        }
    }
}
