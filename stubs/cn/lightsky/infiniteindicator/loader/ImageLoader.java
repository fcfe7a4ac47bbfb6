// Stand-in for the InfiniteIndicator library: loads a page's picture into its view.
package cn.lightsky.infiniteindicator.loader;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {

    void initLoader(Context context);

    void load(Context context, ImageView targetView, Object res);
}
