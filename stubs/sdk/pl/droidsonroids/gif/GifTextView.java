// Stand-in for the gif-drawable library: a plain TextView (no GIF decoding here; a GIF background shows as a still drawable).
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class GifTextView extends TextView {
    /**
     * Here attrs reach only TextView; the library also loads GIF drawables from them.
     */
    public GifTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
