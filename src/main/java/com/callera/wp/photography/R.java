package com.callera.wp.photography;

public final class R {
    public static final class attr {
        public static final int backgroundColor = 0x7f010000;
        public static final int primaryTextColor = 0x7f010001;
        public static final int secondaryTextColor = 0x7f010002;
        public static final int keywords = 0x7f010003;
        public static final int refreshInterval = 0x7f010004;
        public static final int testing = 0x7f010005;
    }
    public static final class drawable {
        public static final int bubble_background = 0x7f020000;
        public static final int button = 0x7f020001;
        public static final int first = 0x7f020002;
        public static final int icon = 0x7f020003;
        public static final int none = 0x7f020004;
        public static final int picture_frame = 0x7f020005;
    }
    public static final class id {
        public static final int FrameLayout01 = 0x7f060004;
        public static final int ImageLayout = 0x7f060006;
        public static final int LinearLayout03 = 0x7f060007;
        public static final int ProgressBar01 = 0x7f060005;
        public static final int TextView01 = 0x7f060003;
        public static final int ad_layout = 0x7f060002;
        public static final int adLayout = 0x7f06000e;
        public static final int adParentLayout = 0x7f06000d;
        public static final int buttonView = 0x7f06000f;
        public static final int categoryListView = 0x7f06000c;
        public static final int gallery = 0x7f060001;
        public static final int imageScrollView = 0x7f060013;
        public static final int load_more_layout = 0x7f06000a;
        public static final int load_more_textview = 0x7f06000b;
        public static final int nextButton = 0x7f060011;
        public static final int preButton = 0x7f060010;
        public static final int progressBar = 0x7f060012;
        public static final int save_picture = 0x7f060016;
        public static final int set_wallpaper = 0x7f060015;
        public static final int shareButton = 0x7f060014;
        public static final int subtitle = 0x7f060009;
        public static final int switcher = 0x7f060000;
        public static final int title = 0x7f060008;
    }
    public static final class layout {
        public static final int image_review = 0x7f030000;
        public static final int listview_with_image_subtitle_item = 0x7f030001;
        public static final int listview_with_subtitle_item = 0x7f030002;
        public static final int load_more_view = 0x7f030003;
        public static final int main = 0x7f030004;
        public static final int photo_review = 0x7f030005;
    }
    public static final class menu {
        public static final int title_only = 0x7f050000;
    }
    public static final class string {
        public static final int ad_keywords = 0x7f040013;
        public static final int ad_publisher_id = 0x7f040014;
        public static final int app_name = 0x7f040001;
        public static final int category_album_num_format = 0x7f040018;
        public static final int category_all_img_num_format = 0x7f040019;
        public static final int category_today_img_num_format = 0x7f04001a;
        public static final int click_to_refreash = 0x7f040011;
        public static final int configinfo = 0x7f04000a;
        public static final int error = 0x7f04000c;
        public static final int hello = 0x7f040000;
        public static final int lang = 0x7f040010;
        public static final int load_image_error = 0x7f04000e;
        public static final int load_more = 0x7f040012;
        public static final int loading = 0x7f040009;
        public static final int next_page = 0x7f040016;
        public static final int ok = 0x7f04000d;
        public static final int please_click_ad = 0x7f04000f;
        public static final int pre_page = 0x7f040015;
        public static final int save_picture = 0x7f040003;
        public static final int save_picture_failed = 0x7f040007;
        public static final int save_picture_success = 0x7f040006;
        public static final int sdcard_not_found = 0x7f040008;
        public static final int server_error = 0x7f04000b;
        public static final int set_wallpaper = 0x7f040002;
        public static final int set_wallpaper_failed = 0x7f040005;
        public static final int set_wallpaper_success = 0x7f040004;
        public static final int share = 0x7f04001b;
        public static final int share_error = 0x7f04001d;
        public static final int share_message = 0x7f04001c;
        public static final int title_format = 0x7f040017;
    }
    public static final class styleable {
        public static final int[] com_admob_android_ads_AdView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 
            0x7f010004, 0x7f010005
        };
        public static final int com_admob_android_ads_AdView_backgroundColor = 0;
        public static final int com_admob_android_ads_AdView_keywords = 3;
        public static final int com_admob_android_ads_AdView_primaryTextColor = 1;
        public static final int com_admob_android_ads_AdView_refreshInterval = 4;
        public static final int com_admob_android_ads_AdView_secondaryTextColor = 2;
        public static final int com_admob_android_ads_AdView_testing = 5;
    }
}
