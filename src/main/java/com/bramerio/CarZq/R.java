package com.bramerio.CarZq;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int lt_transparent_background=0x7f040000;
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
        public static final int load_q=0x7f020001;
    }
    public static final class id {
        public static final int imageView1=0x7f070000;
    }
    public static final class layout {
        public static final int load=0x7f030000;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
    }
    public static final class style {

        public static final int lttransparent = 0x7f050000;
    }
}
