/*
 * A dialog button listener for MainActivity. Kind 0 starts an email chooser for a feature request,
 * and any other kind closes the activity.
 */
package com.dallefen.haiker.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public final class FeatureRequestClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final int kind;

    public FeatureRequestClickListener(MainActivity activity, int type) {
        this.kind = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        MainActivity mainActivity = this.activity;
        if (this.kind == 0) {
            try {
                // Encoding the subject escapes its space, so the query string of the mailto URI
                // stays well formed.
                String encodedSubject = Uri.encode("Feature request");
                Intent emailIntent = new Intent(
                        "android.intent.action.SENDTO",
                        Uri.parse("mailto:feedback@mail.example?subject=" + encodedSubject));
                // Wrapping the intent in a chooser lets the user pick the mail app; its title
                // comes from a string resource.
                mainActivity.startActivity(Intent.createChooser(emailIntent, mainActivity.getString(2131886310)));
            } catch (Exception exception) {
                Toast.makeText(mainActivity, 2131886699, 1).show();
            }
        } else {
            // Any kind other than 0 calls finish() on MainActivity.
            mainActivity.finish();
        }
    }
}
