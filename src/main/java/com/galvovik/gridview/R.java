package com.galvovik.gridview;

public final class R
{

    public static final class id
    {
        public static final int video_item_image = 2131296749;
    }

    public static final class layout
    {
        public static final int loading_view = 2131492950;
    }

    public static final class dimen
    {
        public static final int loading_view_margin_layout = 2131165344;
        public static final int loading_view_margin_right = 2131165345;
        public static final int loading_view_progress_size = 2131165346;
    }

    public static final class string
    {
        public static final int loading = 2131689599;
    }
}
