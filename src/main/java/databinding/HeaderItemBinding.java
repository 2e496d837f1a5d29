package databinding;

import android.view.View;
import android.widget.TextView;

/** View binding of layout/header_item.xml (written like a generated one): the root is the title. */
public final class HeaderItemBinding {
    private final TextView rootView;
    public final TextView title;

    private HeaderItemBinding(TextView rootView) {
        this.rootView = rootView;
        title = rootView;
    }

    public TextView getRoot() { return rootView; }

    public static HeaderItemBinding bind(View view) { return new HeaderItemBinding((TextView) view); }
}
