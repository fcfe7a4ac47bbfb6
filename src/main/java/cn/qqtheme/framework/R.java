package cn.qqtheme.framework;

/**
 * THIS CLASS WILL CHANGE ON EVERY COMPILE. DO NOT MODIFY.
 */
public final class R {

    public static final class drawable {
        public static final int color_picker_cursor_bottom = 2130837596;
        public static final int color_picker_cursor_top = 2130837597;
        public static final int file_picker_file = 2130837643;
        public static final int file_picker_folder = 2130837644;
        public static final int file_picker_home = 2130837645;
        public static final int file_picker_updir = 2130837646;
    }

    public static final class style {
        public static final int Animation_Popup = 2131427471;
    }
}
