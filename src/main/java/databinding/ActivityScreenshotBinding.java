/*
 * Looks up every view of the screenshot editing screen from its FrameLayout root. That covers the
 * drawing surface, the toolbar buttons, the text and shape panels, the size and opacity bars and
 * the previews. The tool row and the colour palette are wrapped in their own bindings. The two
 * inflate() overloads both end in bind(), which does all the lookups through the private
 * constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.dallefen.draw.widget.CircleView;
import com.dallefen.draw.widget.DrawView;
import com.dallefen.haiker.R;

/** View binding of layout/activity_screenshot.xml (written like a generated one). */
public final class ActivityScreenshotBinding {
    private final FrameLayout rootView;
    public final DrawView screenshotImage;
    /**
     * Grouping the buttons on one declaration gives them all the ImageButton type, so each
     * matching layout id must be an ImageButton or an image-button subclass.
     */
    public final ImageButton closeButton, backButton, undoButton, redoButton, textButton, saveButton, cropButton, rotateButton;
    public final LinearLayout mainToolbar, textPanel, shapePanel;
    public final ScreenshotToolsBinding toolsLayout;
    public final ColorPaletteBinding colorPalette;
    public final SeekBar sizeSeekBar, opacitySeekBar;
    public final CircleView firstCircle, brushPreview, strokePreview;
    public final FrameLayout progressLayout;

    /**
     * All lookups run once here, and each field is null if the layout has no view with that id.
     */
    private ActivityScreenshotBinding(FrameLayout rootView) {
        this.rootView = rootView;
        screenshotImage = rootView.findViewById(R.id.screenshotImage);
        closeButton = rootView.findViewById(R.id.closeButton);
        backButton = rootView.findViewById(R.id.backButton);
        undoButton = rootView.findViewById(R.id.undoButton);
        redoButton = rootView.findViewById(R.id.redoButton);
        textButton = rootView.findViewById(R.id.textButton);
        saveButton = rootView.findViewById(R.id.saveButton);
        cropButton = rootView.findViewById(R.id.cropButton);
        rotateButton = rootView.findViewById(R.id.rotateButton);
        mainToolbar = rootView.findViewById(R.id.mainToolbar);
        textPanel = rootView.findViewById(R.id.textPanel);
        shapePanel = rootView.findViewById(R.id.shapePanel);
        // Nested layouts are handed to their own bind() with the found sub-root, so the tool row
        // and the palette resolve their ids inside that subtree only.
        toolsLayout = ScreenshotToolsBinding.bind(rootView.findViewById(R.id.toolsLayout));
        colorPalette = ColorPaletteBinding.bind(rootView.findViewById(R.id.colorPalette));
        sizeSeekBar = rootView.findViewById(R.id.sizeSeekBar);
        opacitySeekBar = rootView.findViewById(R.id.opacitySeekBar);
        firstCircle = rootView.findViewById(R.id.firstCircle);
        brushPreview = rootView.findViewById(R.id.brushPreview);
        strokePreview = rootView.findViewById(R.id.strokePreview);
        progressLayout = rootView.findViewById(R.id.progressLayout);
    }

    public FrameLayout getRoot() { return rootView; }

    /**
     * Without a parent nothing is attached, and the root's layout_* attributes are not applied.
     */
    public static ActivityScreenshotBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

    public static ActivityScreenshotBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed but attachToRoot is false, so the root gets layout params generated
        // for that parent without being added yet.
        View root = inflater.inflate(R.layout.activity_screenshot, parent, false);
        // The root is added only when asked, so parent must then be non-null.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * bind() accepts any view but casts it to FrameLayout, so the root of the given view must be
     * one.
     */
    public static ActivityScreenshotBinding bind(View view) { return new ActivityScreenshotBinding((FrameLayout) view); }
}
