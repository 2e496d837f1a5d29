package app.ui;

import android.view.LayoutInflater;
import android.widget.CheckBox;

import com.dallefen.haiker.R;

/** View binding of layout/download_footer_item.xml (written like a generated one): the mobile-data check box. */
public final class FooterItemBinding {
    public final CheckBox root;

    private FooterItemBinding(CheckBox root) { this.root = root; }

    public CheckBox getRoot() { return root; }

    public static FooterItemBinding inflate(LayoutInflater inflater) {
        return new FooterItemBinding((CheckBox) inflater.inflate(R.layout.download_footer_item, null, false));
    }
}
