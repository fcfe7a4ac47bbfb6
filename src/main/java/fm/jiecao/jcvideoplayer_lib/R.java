package fm.jiecao.jcvideoplayer_lib;

public final class R {

    public static final class dimen {
        public static final int jc_progress_dialog_margin_top = 2131361921;
        public static final int jc_volume_dialog_margin_left = 2131361922;
    }

    public static final class drawable {
        public static final int jc_back = 2130837734;
        public static final int jc_backward_icon = 2130837735;
        public static final int jc_click_error_selector = 2130837736;
        public static final int jc_click_pause_selector = 2130837737;
        public static final int jc_click_play_selector = 2130837738;
        public static final int jc_dialog_progress = 2130837739;
        public static final int jc_dialog_progress_bg = 2130837740;
        public static final int jc_enlarge = 2130837741;
        public static final int jc_error_normal = 2130837742;
        public static final int jc_error_pressed = 2130837743;
        public static final int jc_forward_icon = 2130837744;
        public static final int jc_loading = 2130837745;
        public static final int jc_loading_bg = 2130837746;
        public static final int jc_pause_normal = 2130837747;
        public static final int jc_pause_pressed = 2130837748;
        public static final int jc_play_normal = 2130837749;
        public static final int jc_play_pressed = 2130837750;
        public static final int jc_progress = 2130837751;
        public static final int jc_seek_progress = 2130837752;
        public static final int jc_seek_thumb = 2130837753;
        public static final int jc_seek_thumb_normal = 2130837754;
        public static final int jc_seek_thumb_pressed = 2130837755;
        public static final int jc_shrink = 2130837756;
        public static final int jc_title_bg = 2130837757;
        public static final int jc_volume_icon = 2130837758;
        public static final int jc_volume_progress_bg = 2130837759;
    }

    public static final class id {
        public static final int back = 2131690499;
        public static final int bottom_progressbar = 2131690587;
        public static final int cover = 2131690585;
        public static final int current = 2131690579;
        public static final int duration_image_tip = 2131690588;
        public static final int duration_progressbar = 2131690591;
        public static final int fullscreen = 2131690582;
        public static final int layout_bottom = 2131690578;
        public static final int layout_top = 2131690583;
        public static final int loading = 2131690584;
        public static final int progress = 2131690580;
        public static final int start = 2131689625;
        public static final int surface_container = 2131690577;
        public static final int thumb = 2131690586;
        public static final int title = 2131689705;
        public static final int total = 2131690581;
        public static final int tv_current = 2131690589;
        public static final int tv_duration = 2131690590;
        public static final int volume_progressbar = 2131690592;
    }

    public static final class layout {
        public static final int jc_layout_base = 2130968848;
        public static final int jc_layout_standard = 2130968849;
        public static final int jc_progress_dialog = 2130968850;
        public static final int jc_volume_dialog = 2130968851;
    }

    public static final class string {
        public static final int app_name = 2131230933;
    }

    public static final class style {
        public static final int jc_popup_toast_anim = 2131427826;
        public static final int jc_style_dialog_progress = 2131427827;
        public static final int jc_vertical_progressBar = 2131427828;
    }
}
