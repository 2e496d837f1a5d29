/*
 * Holds a LinearLayout colour palette and its seven swatch images, found once from the palette's
 * root. The screenshot binding builds it through bind() on the included palette layout.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dallefen.haiker.R;

/** View binding of layout/color_palette.xml (written like a generated one). */
public final class ColorPaletteBinding {
    private final LinearLayout rootView;
    public final LinearLayout panel;
    /**
     * These are the seven swatch images, which callers reach one by one because they are separate
     * fields.
     */
    public final ImageView swatchB, swatchC, swatchD, swatchE, swatchF, swatchG, swatchH;

    private ColorPaletteBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // The panel is the root itself, so panel and getRoot() return the same object.
        panel = rootView;
        swatchB = rootView.findViewById(R.id.swatchB);
        swatchC = rootView.findViewById(R.id.swatchC);
        swatchD = rootView.findViewById(R.id.swatchD);
        swatchE = rootView.findViewById(R.id.swatchE);
        swatchF = rootView.findViewById(R.id.swatchF);
        swatchG = rootView.findViewById(R.id.swatchG);
        swatchH = rootView.findViewById(R.id.swatchH);
    }

    public LinearLayout getRoot() { return rootView; }

    /**
     * The cast needs the palette's LinearLayout root, not one of its children.
     */
    public static ColorPaletteBinding bind(View view) { return new ColorPaletteBinding((LinearLayout) view); }
}
