// Stand-in for the GalleryFinal library: what one pick allows; this stand-in uses the multiple-pick size
// (default 9) and keeps the other choices.
package cn.finalteam.galleryfinal;

import java.util.ArrayList;
import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public class FunctionConfig {

    private int mutiSelectMaxSize = 9;
    private boolean enableEdit, enableRotate, enableCrop, forceCrop, cropSquare, enableCamera, enablePreview;
    private List<PhotoInfo> selected = new ArrayList<>();

    public int getMaxSize() {
        return mutiSelectMaxSize;
    }

    public static class Builder {
        private final FunctionConfig config = new FunctionConfig();

        public Builder setMutiSelectMaxSize(int size) {
            config.mutiSelectMaxSize = size;
            return this;
        }

        public Builder setEnableEdit(boolean enable) {
            config.enableEdit = enable;
            return this;
        }

        public Builder setEnableRotate(boolean enable) {
            config.enableRotate = enable;
            return this;
        }

        public Builder setEnableCrop(boolean enable) {
            config.enableCrop = enable;
            return this;
        }

        public Builder setForceCrop(boolean force) {
            config.forceCrop = force;
            return this;
        }

        public Builder setCropSquare(boolean square) {
            config.cropSquare = square;
            return this;
        }

        public Builder setEnableCamera(boolean enable) {
            config.enableCamera = enable;
            return this;
        }

        public Builder setEnablePreview(boolean enable) {
            config.enablePreview = enable;
            return this;
        }

        public Builder setSelected(List<PhotoInfo> selected) {
            if (selected != null) config.selected = selected;
            return this;
        }

        public FunctionConfig build() {
            return config;
        }
    }
}
