/*
 * Stand-in for the DirectTap ad SDK's icon view (com.directtap); see DirectTap.
 */
package com.directtap;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class DirectTapIcon extends TextView {
    private final int size;

    DirectTapIcon(Context context, int size) {
        super(context);
        this.size = size;
    }

    /**
     * Shows a labelled solid colour sized by display density, not a fetched ad image.
     */
    void fill() {
        float d = getResources().getDisplayMetrics().density;
        setMinWidth((int) (size * d));
        setMinHeight((int) (size * d));
        setBackgroundColor(0xFF6A1B9A);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setText("DirectTap");
    }

    public void release() {
        DirectTap.icons.remove(this);
    }
}
