// Stand-in for the GalleryFinal library: shows a picture file in an ImageView, for the picker's grid
// (this stand-in hands files back without a grid, so it keeps the loader only).
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public interface ImageLoader {

    void displayImage(Activity activity, String path, ImageView imageView, Drawable defaultDrawable, int width, int height);
}
