/*
 * The GalleryFinal base class uses the two flags to decide when to call pause and resume. Both
 * calls act on the Glide request manager for ContextUtil's context, so they reach
 * GlideImageLoader's loads only when that is the same application context.
 */
package com.caldara.mall.utils.take_pic.tools;

import cn.finalteam.galleryfinal.PauseOnScrollListener;

import com.bumptech.glide.Glide;
import com.caldara.mall.utils.ContextUtil;

/**
 * 选图列表滑动时暂停Glide加载(由两个参数决定拖动时和快速滑动时是否暂停), 停下后恢复.
 */
public class GlidePauseOnScrollListener extends PauseOnScrollListener {

    public GlidePauseOnScrollListener(boolean pauseOnScroll, boolean pauseOnFling) {
        super(pauseOnScroll, pauseOnFling);
    }

    @Override
    public void resume() {
        Glide.with(ContextUtil.getContext()).resumeRequests();
    }

    @Override
    public void pause() {
        Glide.with(ContextUtil.getContext()).pauseRequests();
    }
}
