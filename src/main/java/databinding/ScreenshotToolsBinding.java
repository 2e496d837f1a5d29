/*
 * Holds the seven drawing-tool icons of the screenshot editor, pen, arrow, text, rectangle,
 * eraser, circle and line, found once under a LinearLayout root. ActivityScreenshotBinding builds
 * it through bind() on its included tool row.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dallefen.haiker.R;

/** View binding of layout/screenshot_tools.xml (written like a generated one). */
public final class ScreenshotToolsBinding {
    private final LinearLayout rootView;
    /**
     * All seven are ImageViews, so callers select a tool by listening for clicks on them, not by
     * checked state.
     */
    public final ImageView penTool, arrowTool, textTool, rectTool, eraserTool, circleTool, lineTool;

    private ScreenshotToolsBinding(LinearLayout rootView) {
        this.rootView = rootView;
        penTool = rootView.findViewById(R.id.penTool);
        arrowTool = rootView.findViewById(R.id.arrowTool);
        textTool = rootView.findViewById(R.id.textTool);
        rectTool = rootView.findViewById(R.id.rectTool);
        eraserTool = rootView.findViewById(R.id.eraserTool);
        circleTool = rootView.findViewById(R.id.circleTool);
        lineTool = rootView.findViewById(R.id.lineTool);
    }

    public LinearLayout getRoot() { return rootView; }

    /**
     * The cast needs the tool row's LinearLayout root.
     */
    public static ScreenshotToolsBinding bind(View view) { return new ScreenshotToolsBinding((LinearLayout) view); }
}
