/*
 * Stand-in for the jp.maru.mrd icon-ad SDK's icon cell; see IconLoader.
 */
package jp.maru.mrd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class IconCell extends TextView {
    public IconCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addToIconLoader(IconLoader loader) {
        loader.cells.add(this);
    }

    public void setTitleColor(int color) {
        setTextColor(color);
    }

    public void setTitleShadowColor(int color) {
        setShadowLayer(2, 1, 1, color);
    }

    void fill() {
        setBackgroundColor(0xFFEF6C00);
        setGravity(Gravity.CENTER);
        setText("mrd icon");
    }
}
