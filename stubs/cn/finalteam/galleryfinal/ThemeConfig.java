// Stand-in for the GalleryFinal library: the picker's colour theme (this stand-in shows no picker screen).
package cn.finalteam.galleryfinal;

public class ThemeConfig {

    public static final ThemeConfig TEAL = new ThemeConfig(0xff009688);

    private final int titleBarColor;

    private ThemeConfig(int titleBarColor) {
        this.titleBarColor = titleBarColor;
    }
}
