package com.eu.bitmaps;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class anim {
        public static int com_eu_bitmaps_rotate_indefinitely=0x7f040000;
    }
    public static final class drawable {
        public static int com_eu_bitmaps_loading_ico=0x7f02004c;
        public static int com_eu_bitmaps_loading_rotate=0x7f02004d;
        public static int com_eu_bitmaps_nofound_image=0x7f02004e;
    }
}
