/*
 * Wraps the dialog_two_inputs layout: a LinearLayout holding two text input layouts, each with its
 * own edit text. inflate creates the view tree with no parent and hands it to bind, which casts
 * the root and lets the constructor look up the four children once.
 */
package com.dallefen.haiker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.dallefen.haiker.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/** Binding of dialog_two_inputs (the split-track names); written by hand like a generated one. */
public final class DialogTwoInputsBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final TextInputLayout inputLayout1;
    @NonNull public final TextInputEditText input1;
    @NonNull public final TextInputLayout inputLayout2;
    @NonNull public final TextInputEditText input2;

    /**
     * No lookup is checked: findViewById yields null for an id absent from the layout, and that
     * null is stored as is.
     */
    private DialogTwoInputsBinding(@NonNull LinearLayout root) {
        rootView = root;
        inputLayout1 = root.findViewById(R.id.input_layout1);
        input1 = root.findViewById(R.id.input1);
        inputLayout2 = root.findViewById(R.id.input_layout2);
        input2 = root.findViewById(R.id.input2);
    }

    @NonNull public static DialogTwoInputsBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's layout_ attributes produce no layout params.
        return bind(inflater.inflate(R.layout.dialog_two_inputs, null, false));
    }

    @NonNull public static DialogTwoInputsBinding bind(@NonNull View rootView) {
        return new DialogTwoInputsBinding((LinearLayout) rootView);
    }

    @Override @NonNull public LinearLayout getRoot() { return rootView; }
}
