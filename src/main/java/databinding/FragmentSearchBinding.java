/*
 * Resolves the search screen's views from its LinearLayout root. These are the query field, the
 * erase, back, clear and cancel controls, the recent-searches header, the results list, the
 * empty-state text and a ContentLoadingProgressBar.
 */
package databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import com.dallefen.haiker.R;

/** View binding of layout/fragment_search.xml (written like a generated one). */
public final class FragmentSearchBinding {
    private final LinearLayout rootView;
    public final EditText itemMap;
    /**
     * These are kept as View because callers only toggle their visibility or click listeners.
     */
    public final View textErase, textBack, textClear, buttonCancel, recentSearchesHeader;
    public final RecyclerView listSearch;
    public final TextView textEmpty;
    /**
     * A ContentLoadingProgressBar can be shown and hidden through its show() and hide() methods,
     * which delay the change to avoid flicker.
     */
    public final ContentLoadingProgressBar progressBar;

    /**
     * Each id is looked up once, and a missing id leaves that field null.
     */
    private FragmentSearchBinding(LinearLayout rootView) {
        this.rootView = rootView;
        itemMap = rootView.findViewById(R.id.itemMap);
        textErase = rootView.findViewById(R.id.textErase);
        textBack = rootView.findViewById(R.id.textBack);
        textClear = rootView.findViewById(R.id.textClear);
        buttonCancel = rootView.findViewById(R.id.buttonCancel);
        recentSearchesHeader = rootView.findViewById(R.id.recentSearchesHeader);
        listSearch = rootView.findViewById(R.id.listSearch);
        textEmpty = rootView.findViewById(R.id.textEmpty);
        progressBar = rootView.findViewById(R.id.progressBar);
    }

    public LinearLayout getRoot() { return rootView; }

    /**
     * The argument must be the screen's LinearLayout root, or the cast throws.
     */
    public static FragmentSearchBinding bind(View view) { return new FragmentSearchBinding((LinearLayout) view); }
}
