/*
 * Routes one click handler to many unrelated screens: each instance pairs a target object with an
 * integer actionId, and onClick switches on that id, casts the target to the type that case
 * expects and calls into it. The pairing is fixed at construction, so the creator must pass a
 * target whose runtime type matches the chosen id, or the cast in onClick throws
 * ClassCastException. The cases toggle a checkbox, run stored callbacks, close a map picker,
 * forward setting clicks, start an update completion and switch password visibility.
 */
package com.dallefen.haiker.adapter;

import L2.P0_2;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.dallefen.haiker.dialog.CreateNewAction;
import com.dallefen.haiker.dialog.MapPickerDialogFragment;
import com.dallefen.haiker.settings.CustomSetting;
import com.dallefen.haiker.settings.SelectionSetting;
import com.dallefen.haiker.settings.SettingsAdapter;
import com.dallefen.haiker.util.InAppUpdateManager;
import com.dallefen.haiker.view.MapSelectionListener;
import com.dallefen.haiker.wrappers.mapsforge.offline.DownloadOfflineMapActivity;
import com.dallefen.haiker.wrappers.mapsforge.offline.ErrorState;
import com.dallefen.haiker.wrappers.mapsforge.offline.MapViewState;
import com.google.android.play.core.install.InstallException;

import kotlin.jvm.functions.Function0;

public final class PositionClickListener implements View.OnClickListener {
    /**
     * Held as Object because its real type depends on actionId; for example actionId 3 needs a
     * MapPickerDialogFragment and 9 needs a Function0.
     */
    public final Object target;
    /**
     * Ids 0 to 11 each pick a case; any other value, negatives included, falls to the default
     * case, which casts target to j4.v_2.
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
                MapSelectionListener callback = dialog.callback;
                // The callback is optional; when it is null the dialog is still dismissed, so this
                // click always closes the picker.
                if (callback != null) {
                    callback.invoke(CreateNewAction.instance);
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
                o4.d_2 updateManager = ((InAppUpdateManager) target).appUpdateManager;
                o4.j_2 appUpdateService = updateManager.a_3;
                String packageName = updateManager.c.getPackageName();
                p4.o_2 connection = appUpdateService.a;
                // With no connection the request fails at once: an error is logged under the
                // PlayCore tag only when that tag is loggable at level 6 (Log.ERROR), and an
                // InstallException is handed to a.a_2.k.
                if (connection == null) {
                    P0_2 logger = o4.j_2.e;
                    Object[] args = {-9};
                    if (Log.isLoggable("PlayCore", 6)) {
                        Log.e("PlayCore", P0_2.e(logger.c, "onError(%d)", args));
                    }
                    a.a_2.k(new InstallException(-9));
                } else {
                    o4.j_2.e.d("completeUpdate(%s)", packageName);
                    // Two o4.f_2 objects share one D3.k_2; the second receives the first as an
                    // argument, and only that outer one is posted through connection.a().
                    D3.k_2 taskSource = new D3.k_2();
                    o4.f_2 completeTask = new o4.f_2(appUpdateService, taskSource, taskSource, packageName, 1);
                    o4.f_2 bindTask = new o4.f_2(connection, taskSource, taskSource, completeTask, 2);
                    connection.a().post(bindTask);
                }
                break;
            case 7:
                // The target must be an ErrorState at runtime; its retryAction is what runs.
                MapViewState state = (MapViewState) target;
                int stability = DownloadOfflineMapActivity.stability;
                ((ErrorState) state).retryAction.invoke();
                break;
            case 8:
                ((com.google.android.material.datepicker.l_2) target).l();
                throw null;
            case 9:
                ((Function0) target).invoke();
                break;
            case 10:
                // When field i is set, its text is cleared before q() is called; when i is null
                // the click does nothing.
                j4.d_2 passwordHolder = (j4.d_2) target;
                if (passwordHolder.i != null) {
                    Editable text = passwordHolder.i.getText();
                    if (text != null) {
                        text.clear();
                    }
                    passwordHolder.q();
                }
                break;
            case 11:
                ((j4.k_2) target).u();
                break;
            default:
               j4.v_2 viewHolder = (j4.v_2) target;
               if (viewHolder.f != null) {
                   // getSelectionEnd returns -1 when there is no selection, and the check below
                   // then skips restoring it.
                   int cur = viewHolder.f.getSelectionEnd();

                   // A PasswordTransformationMethod is removed to show the text; anything else,
                   // including no method, is replaced by the shared password instance to mask it.
                   if (viewHolder.f != null && viewHolder.f.getTransformationMethod() instanceof PasswordTransformationMethod) {
                       viewHolder.f.setTransformationMethod(null);
                    } else {
                       viewHolder.f.setTransformationMethod(PasswordTransformationMethod.getInstance());
                   }
                   // Restore the cursor after swapping the transformation method
                   if(cur >= 0 ){
                     viewHolder.f.setSelection(cur);
                    }
                   viewHolder.q();  
                } 
                break;          
        }
    }
}
