// Stand-in for the GalleryFinal library: the picker's set-up (kept; this stand-in shows no picker screen).
package cn.finalteam.galleryfinal;

import android.content.Context;

import java.io.File;

public class CoreConfig {

    private Context context;
    private ImageLoader imageLoader;
    private ThemeConfig themeConfig;
    private File takePhotoFolder;
    private File editPhotoCacheFolder;
    private FunctionConfig functionConfig;
    private PauseOnScrollListener pauseOnScrollListener;
    private boolean noAnimation;

    public static class Builder {
        private final CoreConfig config = new CoreConfig();

        public Builder(Context context, ImageLoader imageLoader, ThemeConfig themeConfig) {
            config.context = context;
            config.imageLoader = imageLoader;
            config.themeConfig = themeConfig;
        }

        public Builder setTakePhotoFolder(File folder) {
            config.takePhotoFolder = folder;
            return this;
        }

        public Builder setEditPhotoCacheFolder(File folder) {
            config.editPhotoCacheFolder = folder;
            return this;
        }

        public Builder setFunctionConfig(FunctionConfig functionConfig) {
            config.functionConfig = functionConfig;
            return this;
        }

        public Builder setPauseOnScrollListener(PauseOnScrollListener listener) {
            config.pauseOnScrollListener = listener;
            return this;
        }

        public Builder setNoAnimcation(boolean noAnimation) {
            config.noAnimation = noAnimation;
            return this;
        }

        public CoreConfig build() {
            return config;
        }
    }
}
