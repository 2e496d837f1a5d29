/*
 * Turns an Integer choice into an action on a map point, with the behavior fixed by the
 * constructor used. The track constructor sets mode 0, where invoke picks the track's first or
 * last coordinate and passes it, along with host, helper and callback, to showPointActions. The point
 * constructor sets mode 1, where choice 0 hands the point to the supplied function, choice 1
 * shares it through a ShareController, and any other choice does nothing. Every call returns
 * Unit.
 */
package app.export;

import androidx.fragment.app.FragmentActivity;

import com.dallefen.haiker.R;

import com.dallefen.haiker.model.MapPoint;
import com.dallefen.haiker.model.Track;
import com.dallefen.haiker.util.DialogHelper;
import com.dallefen.haiker.util.InterstitialAdManager;
import com.dallefen.haiker.util.PhotoManager;
import com.dallefen.haiker.util.SelectionValue;
import com.dallefen.haiker.view.MapPointCallback;

import kotlin.collections.CollectionsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PointAction implements Function1 {
    /**
     * Set by the constructor: 0 for a track and 1 for a point. invoke casts source and target by
     * this value, so the pairing must stay matched.
     */
    public final int mode;
    public final FragmentActivity host;
    public final InterstitialAdManager helper;
    /**
     * Holds the Track in mode 0 and the Function1 in mode 1. target holds the callback and the
     * point respectively.
     */
    public final Object source;
    public final Object target;

    public PointAction(FragmentActivity host, MapPoint mapPoint, InterstitialAdManager interstitialAdManager, Function1 function1) {
        this.mode = 1;
        this.source = function1;
        this.target = mapPoint;
        this.host = host;
        this.helper = interstitialAdManager;
    }

    public PointAction(Track track, FragmentActivity hostActivity, MapPointCallback mapPointCallback, InterstitialAdManager interstitialAdManager) {
        this.mode = 0;
        this.source = track;
        this.target = mapPointCallback;
        this.host = hostActivity;
        this.helper = interstitialAdManager;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                Track track = (Track) this.source;
                MapPointCallback mapPointCallback = (MapPointCallback) this.target;
                // 0 selects the track's start point, anything else its end point
                MapPoint mapPoint = ((Integer) obj).intValue() == 0 ? (MapPoint) CollectionsKt.first(track.getCoordinates()) : (MapPoint) CollectionsKt.last(track.getCoordinates());
                showPointActions(this.host, mapPoint, this.helper, mapPointCallback);
                break;
            default:
                Function1 function1 = (Function1) this.source;
                MapPoint mapPoint2 = (MapPoint) this.target;
                // The argument must be a non-null Integer, or the unboxing cast fails.
                int intValue = ((Integer) obj).intValue();
                if (intValue == 0) {
                    function1.invoke(mapPoint2);
                    break;
                } else if (intValue == 1) {
                    // A new controller is created for each share, given only the host and the
                    // helper.
                    new ShareController(this.host, new PhotoManager(this.host), this.helper, null, null).showLocation(mapPoint2);
                    break;
                }
                break;
        }
        return Unit.INSTANCE;
    }

    /** The actions sheet of one point: 0 hands the point to the callback, 1 opens it in a maps app. */
    public static void showPointActions(FragmentActivity host, MapPoint point, InterstitialAdManager helper, Function1 callback) {
        DialogHelper.INSTANCE.showSelectionSheet(host, host.getString(R.string.points_actions_title), CollectionsKt.listOf(
                new SelectionValue(0, host.getString(R.string.point_action_show), null),
                new SelectionValue(1, host.getString(R.string.point_action_open_in_maps), null)), null, new PointAction(host, point, helper, callback));
    }
}
