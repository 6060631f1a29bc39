// Stand-in for the GPUImage library: an image view that shows the image as it is (no GL runs here, so filters are not applied) and hands back what it shows.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.File;

public class GPUImageView extends ImageView {
    private Bitmap image;
    private GPUImageFilter filter;

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(File file) {
        image = BitmapFactory.decodeFile(file.getAbsolutePath());
        setImageBitmap(image);
    }

    /**
     * Only stored here; the library renders the image through this filter.
     */
    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    /** A mutable bitmap of the view as drawn, or of the image itself before the view has a size. */
    public Bitmap capture() throws InterruptedException {
        if (getWidth() == 0 || getHeight() == 0) {
            return image == null ? null : image.copy(Bitmap.Config.ARGB_8888, true);
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }
}
