// Stand-in for vtm-android's AndroidMap (its GL renderer cannot run under Robolectric): a headless VTM Map whose frames run
// on the main looper, update the viewport, fire the map events and finish animations at once.
package org.oscim.android;

import android.os.Handler;
import android.os.Looper;
import java.util.concurrent.atomic.AtomicBoolean;
import org.oscim.map.Map;
import org.oscim.renderer.MapRenderer;

public class AndroidMap extends Map {
    private final MapView mapView;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final AtomicBoolean framePending = new AtomicBoolean();
    private final Runnable frame = () -> {
        framePending.set(false);
        // no renderer keeps the frame clock, so each frame stands past the end of any running animation
        MapRenderer.frametime = System.currentTimeMillis() + 3_600_000L;
        prepareFrame();
    };

    public AndroidMap(MapView mapView) {
        super();
        this.mapView = mapView;
    }

    @Override public int getWidth() { return mapView.getWidth() > 0 ? mapView.getWidth() : 1080; }

    @Override public int getHeight() { return mapView.getHeight() > 0 ? mapView.getHeight() : 1920; }

    @Override public int getScreenWidth() { return mapView.getResources().getDisplayMetrics().widthPixels; }

    @Override public int getScreenHeight() { return mapView.getResources().getDisplayMetrics().heightPixels; }

    @Override public void updateMap() { updateMap(true); }

    @Override public void updateMap(boolean redraw) {
        if (framePending.compareAndSet(false, true)) main.post(frame);
    }

    @Override public void render() { updateMap(true); }

    @Override public boolean post(Runnable action) { return main.post(action); }

    @Override public boolean postDelayed(Runnable action, long delay) { return main.postDelayed(action, delay); }

    @Override public void beginFrame() {}

    @Override public void doneFrame(boolean animate) {}
}
