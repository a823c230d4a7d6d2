package prox.lw.lite;

public final class R {
    public static final class array {
        public static final int cube2_shapenames=0x7f060000;
        public static final int cube2_shapeprefix=0x7f060001;
        public static final int cubelines=0x7f060003;
        public static final int cubepoints=0x7f060002;
        public static final int dodecahedronlines=0x7f060005;
        public static final int dodecahedronpoints=0x7f060004;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int bubbles_ico=0x7f020000;
        public static final int d_development_ico=0x7f020001;
        public static final int finger=0x7f020002;
        public static final int header=0x7f020003;
        public static final int ic_launcher_wallpaper=0x7f020004;
        public static final int liquid_spiral_ico=0x7f020005;
        public static final int lit_ico_120=0x7f020006;
        public static final int object_315_ico=0x7f020007;
        public static final int telejka=0x7f020008;
        public static final int unstable_sphere_ico=0x7f020009;
    }
    public static final class id {
        public static final int alertTitle1=0x7f080000;
    }
    public static final class layout {
        public static final int bubbles_ico=0x7f030000;
        public static final int buy_header=0x7f030001;
        public static final int d_development_ico=0x7f030002;
        public static final int header_in_config=0x7f030003;
        public static final int liquid_spiral_ico=0x7f030004;
        public static final int object_315_ico=0x7f030005;
        public static final int unstable_sphere_ico=0x7f030006;
    }
    public static final class raw {
        public static final int bubbles=0x7f050000;
        public static final int d_development=0x7f050001;
        public static final int d_development_mini=0x7f050002;
        public static final int liquid_spiral=0x7f050003;
        public static final int object_315=0x7f050004;
        public static final int sory=0x7f050005;
        public static final int unstable_sphere=0x7f050006;
    }
    public static final class string {
        public static final int cube2_settings=0x7f070004;
        public static final int cube2_settings_summary=0x7f070006;
        public static final int cube2_settings_title=0x7f070005;
        public static final int wallpaper_cube1=0x7f070001;
        public static final int wallpaper_cube2=0x7f070002;
        public static final int wallpaper_cube3=0x7f070003;
        public static final int wallpapers=0x7f070000;
    }
    public static final class xml {
        public static final int cube1=0x7f040000;
        public static final int cube2=0x7f040001;
        public static final int cube2_settings=0x7f040002;
    }
}
