/*
 * Dialog button listener that opens the shop screen for the host, tagged "direct". All three mode
 * branches and every clicked button index reach the same call, so the mode passed in changes
 * nothing about the result.
 */
package app.export;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import com.dallefen.haiker.util.ProFeatureGate;

public final class DirectClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final FragmentActivity host;

    public DirectClickListener(ProFeatureGate proFeatureGate, FragmentActivity hostActivity, int i) {
        this.mode = i;
        this.host = hostActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.mode) {
            case 0:
                ProFeatureGate.openShopFragment(this.host, "direct");
                break;
            case 1:
                ProFeatureGate.openShopFragment(this.host, "direct");
                break;
            default:
                ProFeatureGate.openShopFragment(this.host, "direct");
                break;
        }
    }
}
