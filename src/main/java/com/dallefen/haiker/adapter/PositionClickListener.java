/*
 * Routes one click handler to many unrelated screens: each instance pairs a target object with an
 * integer actionId, and onClick switches on that id, casts the target to the type that case
 * expects and calls into it. The pairing is fixed at construction, so the creator must pass a
 * target whose runtime type matches the chosen id, or the cast in onClick throws
 * ClassCastException. The cases toggle a checkbox, run stored callbacks, close a map picker,
 * forward setting clicks and start an update completion.
 */
package com.dallefen.haiker.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.dallefen.haiker.dialog.CreateNewAction;
import com.dallefen.haiker.dialog.MapPickerDialogFragment;
import com.dallefen.haiker.settings.CustomSetting;
import com.dallefen.haiker.settings.SelectionSetting;
import com.dallefen.haiker.settings.SettingsAdapter;
import com.dallefen.haiker.util.InAppUpdateManager;
import com.dallefen.haiker.wrappers.mapsforge.offline.DownloadOfflineMapActivity;
import com.dallefen.haiker.wrappers.mapsforge.offline.ErrorState;
import com.dallefen.haiker.wrappers.mapsforge.offline.MapViewState;

import kotlin.jvm.functions.Function0;

public final class PositionClickListener implements View.OnClickListener {
    /**
     * Held as Object because its real type depends on actionId; for example actionId 3 needs a
     * MapPickerDialogFragment and 9 needs a Function0.
     */
    public final Object target;
    /**
     * Ids 0 to 7 and 9 each pick a case; any other value does nothing. (Ids 8, 10, 11 and the
     * default were Material's date picker and text field end-icon internals, left out.)
     */
    public final int actionId;

    public PositionClickListener(Object target, int actionId) {
        this.actionId = actionId;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (actionId) {
            case 0:
                // A click anywhere on the card flips the checkbox, so a checked box becomes
                // unchecked and the reverse.
                CardHolder holder = (CardHolder) target;
                CompoundButton checkBox = (CheckBox) holder.binding.checkBox;
                checkBox.setChecked(!checkBox.isChecked());
                break;
            // Cases 1 and 2 make the same call to the PhotoThumbnailAdapter's onAction callback.
            case 1:
                ((PhotoThumbnailAdapter) target).onAction.invoke();
                break;
            case 2:
                ((PhotoThumbnailAdapter) target).onAction.invoke();
                break;
            case 3:
                MapPickerDialogFragment dialog = (MapPickerDialogFragment) target;
                kotlin.jvm.functions.Function1<Object, kotlin.Unit> callback = dialog.getResultCallback();
                // The callback is optional; when it is null the dialog is still dismissed, so this
                // click always closes the picker.
                if (callback != null) {
                    callback.invoke(CreateNewAction.INSTANCE);
                }
                dialog.dismiss();
                break;
            case 4:
                // Cases 4 and 5 pass both the setting and the clicked view to the matching view
                // holder's static handler.
                SettingsAdapter.CustomViewHolder.onSettingClick((CustomSetting) target, view);
                break;
            case 5:
                SettingsAdapter.SelectionViewHolder.onSettingClick((SelectionSetting) target, view);
                break;
            case 6:
                // Play Core's completeUpdate, done through its public API.
                ((InAppUpdateManager) target).getAppUpdateManager().completeUpdate();
                break;
            case 7:
                // The target must be an ErrorState at runtime; its retryAction is what runs.
                MapViewState state = (MapViewState) target;
                ((ErrorState) state).getRetryAction().invoke();
                break;
            case 9:
                ((Function0) target).invoke();
                break;
        }
    }
}
