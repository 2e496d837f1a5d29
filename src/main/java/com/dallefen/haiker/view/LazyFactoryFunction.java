package com.dallefen.haiker.view;

import android.text.Editable;
import android.webkit.URLUtil;

import androidx.fragment.app.Fragment;

import com.dallefen.haiker.adapter.MapListAdapter;
import com.dallefen.haiker.util.MissingPlaceholders;
import com.dallefen.haiker.util.NotValidUrl;
import com.dallefen.haiker.util.PlaceholderTokens;
import com.dallefen.haiker.util.ValidResult;

import java.net.URL;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.KProperty;
import com.dallefen.haiker.util.ValidationResult;

public final class LazyFactoryFunction implements Function0 {
    public final int kind;
    public final Object target;

    /**
     * The target is cast according to kind: AddCustomOverlayBottomSheet for 0, MainActivity for 1,
     * and QuickMapSelectionBottomSheet otherwise. A mismatch throws ClassCastException.
     */
    public LazyFactoryFunction(Object target, int type) {
        this.kind = type;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Object target = this.target;
        // Kind 0 validates the custom overlay form and enables the confirm button only when both
        // the name and the URL pass.
        if (kind == 0) {
            AddCustomOverlayBottomSheet sheet = (AddCustomOverlayBottomSheet) target;
            CharSequence name = sheet.getBinding().nameInput.getText();
            // A null or zero-length name both count as missing.
            boolean hasName = name != null && name.length() > 0;
            // A null URL field is treated as an empty string.
            String url = "";
            Editable urlText = sheet.getBinding().urlInput.getText();
            if (urlText != null) {
                url = urlText.toString();
            }
            // While the name or URL is blank, all errors are cleared and confirm is disabled, so
            // an incomplete form shows no error text.
            if (!hasName) {
                sheet.getBinding().nameInputLayout.setError(null);
                sheet.getBinding().urlInputLayout.setError(null);
                sheet.getBinding().saveButton.setEnabled(false);
            } else if (url.length() == 0) {
                sheet.getBinding().nameInputLayout.setError(null);
                sheet.getBinding().urlInputLayout.setError(null);
                sheet.getBinding().saveButton.setEnabled(false);
            } else {
                // The URL must be a well-formed network URL containing every placeholder token
                List tokens = PlaceholderTokens.tokens;
                ValidationResult result;
                boolean isValidUrl;
                try {
                    // URLUtil.isNetworkUrl accepts only http and https URLs. A URL that passes
                    // must also be accepted by the java.net.URL constructor, and any exception
                    // from either check marks it invalid.
                    isValidUrl = URLUtil.isNetworkUrl(url);
                    if (isValidUrl) {
                        new URL(url);
                    }
                } catch (Exception e) {
                    isValidUrl = false;
                }
                if (!isValidUrl) {
                    result = NotValidUrl.INSTANCE;
                } else {
                    result = ValidResult.INSTANCE;
                    // The loop starts from ValidResult and stops at the first token for which the
                    // check fails, giving MissingPlaceholders. An empty token list leaves it
                    // ValidResult.
                    for (Object token : tokens) {
                        if (!kotlin.text.StringsKt.contains(url, (String) token, true)) {
                            result = MissingPlaceholders.INSTANCE;
                            break;
                        }
                    }
                }

                if (result instanceof ValidResult) {
                    sheet.getBinding().nameInputLayout.setError(null);
                    sheet.getBinding().urlInputLayout.setError(null);
                    sheet.getBinding().saveButton.setEnabled(true);
                } else if (result instanceof NotValidUrl) {
                    // Only the URL field gets an error in the two failure branches, and confirm
                    // stays disabled.
                    sheet.getBinding().urlInputLayout.setError(sheet.getString(2131886434));
                    sheet.getBinding().saveButton.setEnabled(false);
                } else {
                    if (!(result instanceof MissingPlaceholders)) {
                        throw new NoWhenBranchMatchedException();
                    }

                    sheet.getBinding().urlInputLayout.setError(sheet.getString(2131886435));
                    sheet.getBinding().saveButton.setEnabled(false);
                }
            }

            return Unit.INSTANCE;
        } else if (kind == 1) {
            MainActivity activity = (MainActivity) target;
            return new ActionBarHolder(activity);
        } else {
            Fragment fragment = (QuickMapSelectionBottomSheet) target;
            // The id comes from the fragment's arguments; requireArguments throws if none were
            // set, and -1 is used when the key is missing.
            int currentMapId = fragment.requireArguments().getInt("current_map_id", -1);
            // A new adapter is built on each call, with a MapClickListener of kind 1 bound to this
            // fragment.
            return new MapListAdapter(currentMapId, new MapClickListener(fragment, 1));
        }
    }
}
