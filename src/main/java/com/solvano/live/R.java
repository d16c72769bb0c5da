package com.solvano.live;

public final class R {

    public static final class string {
        public static final int filter_hint_api = 2131165407;
        public static final int filter_hint_phone = 2131165408;
    }
    public static final class drawable {
        public static final int ic_switch = 2130837752;
        public static final int net_info = 2130837776;
        public static final int pause = 2130837911;
        public static final int play  = 2130837912;
    }
}
