/*
 * Gathers app-wide constants: paging sizes, counts and timings, tab, handler and relationship
 * codes, string keys passed between screens, storage path prefixes, format strings for resized
 * image addresses, and Universal Image Loader display options. The option objects are built once,
 * when the class is first initialised, and are then shared by every caller.
 * BANNER_DISPLAY_IMAGE_OPTIONS is cloned from DEFAULT_DISPLAY_IMAGE_OPTIONS, so it shows
 * default_avatar while loading, for an empty URI and on failure. It must stay declared after that
 * field, because static fields initialise in textual order; moved above it, cloneFrom would
 * receive null.
 */
package com.telvetro.tata.constant;

import android.graphics.Bitmap;

import com.telvetro.tata.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 公共常量
 */
public class TaTaConstants {

    //******************************************************************************
    //*********************************** 常量 ***************************************
    //******************************************************************************

    public static final int DEFAULT_PAGE_NUMBER = 1;

    /**
     * Default page size of 42 items; DEFAULT_PAGE_NUMBER starts counting pages at 1.
     */
    public static final int DEFAULT_SIZE_PER_PAGE = 42;

    /**
     * Twice DEFAULT_SIZE_PER_PAGE (2 × 42 = 84), but written as a literal, so the two values must
     * be kept in step by hand.
     */
    public static final int DOUBLE_SIZE_PER_PAGE = 84;

    /**
     * Eight gifts per pager page; if a list is split by this value, 20 gifts fill 3 pages (8, 8
     * and 4).
     */
    public static final int LIVE_GIFT_COUNT_PER_PAGER = 8;

    public static final int USER_LIST_SIZE_PER_PAGE = 64;

    public static final String API_KEY = "Android";

    /**
     * The f suffix is required: 0.42 on its own is a double literal and would not compile into a
     * float field.
     */
    public static final float DEFAULT_RATE = 0.42f;

    public static final int MAX_IMG_COUNT = 9;

    /**
     * Has the same value as MAX_IMG_COUNT, but the two are separate constants, so changing one
     * does not change the other.
     */
    public static final int UPDATE_IMAGE_NUMBER = 9;

    public static final int MAX_TXT_LINE = 5;

    /**
     * Computed at compile time as 120 × 1000 = 120000; read as milliseconds, that is two minutes,
     * well within int range.
     */
    public static final int DEFAULT_INTERVAL = 120 * 1000;

    public static final int DEFAULT_SLEEP_TIME = 5000;

    public static final int MSG_CODE_EXIT_APP = 6;

    /**
     * 0x61 is 97 in decimal, which fits the low 16 bits that support-library activities allow for
     * request codes.
     */
    public static final int REQUEST_CODE_PERMISSION = 0x61;

    public static final String FILE_TYPE_VIDEO = "video";
    public static final String FILE_TYPE_IMAGE = "image";
    public static final String FILE_TYPE_VOICE = "voice";

    /**
     * Holds -1, outside the 0 to 4 range of the real tab indexes below, so it can never match an
     * actual tab.
     */
    public static final int TAB_INDEX_DEFAULT = -1;
    public static final int TAB_INDEX_COLUMN = 0;
    public static final int TAB_INDEX_RADIO = 1;
    public static final int TAB_INDEX_LIVE = 2;
    public static final int TAB_INDEX_MSG = 3;
    public static final int TAB_INDEX_MY = 4;


    public static final String ALL_TOPIC_TYPE = "all_topic_type";
    public static final String TOPIC_TYPE_ONE = "image_topic_type";
    public static final String TOPIC_TYPE_PUBLISH = "publish";
    public static final String TOPIC_TYPE_JOIN = "join";
    public static final String TOPIC_TYPE_TWO = "video_topic_type";

    public static final String ACTION_LIVE = "action_live";

    public static final String START_LIVE_TIME = "start_live_time";

    public static final String LIVE_ROOM_IS_END = "live_room_is_end";

    public static final String LIVE_ROOM_IS_CLOSE = "live_room_is_close";

    public static final String LIVE_ROOM_NOT_START = "live_room_not_start";

    public static final String TYPE_VIEWER = "viewer";
    public static final String TYPE_ANCHOR = "anchor";

    /**
     * These four codes work as two bit flags: 1 means following and 2 means is a fan. Both
     * together give 1 | 2 = 3, and neither gives 0.
     */
    public static final int IS_FOLLOW_IS_FANS = 3;
    public static final int IS_FOLLOW_NO_FANS = 1;
    public static final int NO_FOLLOW_IS_FANS = 2;
    public static final int NO_FOLLOW_NO_FANS = 0;

    public static final int HANDLER_PREPARE_LIVE = 0;
    public static final int HANDLER_START_LIVE = 1;
    public static final int HANDLER_STOP_LIVE = 2;

    /**
     * These topic tab indexes reuse the values 0 to 2 that TAB_INDEX_COLUMN and the related main
     * tab indexes also use, so the two sets must not be compared with each other.
     */
    public static final int TAB_INDEX_TOPIC_PIC = 0;
    public static final int TAB_INDEX_TOPIC_AUDIO = 1;
    public static final int TAB_INDEX_TOPIC_VIDEO = 2;

    /**
     * Each key string is the lowercase form of its field name. Keeping that pattern keeps the keys
     * unique as long as the field names are.
     */
    public static final String KEY_IN_APP_TYPE = "key_in_app_type";

    public static final String KEY_USER_ACCOUNT = "key_user_account";

    public static final String KEY_CAN_WITHDRAW_VALUE = "key_can_withdraw_value";

    public static final String KEY_TATA_COIN = "key_tata_coin";
    public static final String KEY_TATA_COIN_AMOUNT = "key_tata_coin_amount";
    public static final String KEY_USER_TRADE_DETAIL = "key_user_trade_detail";
    public static final String KEY_COLUMN_ID = "key_column_id";
    public static final String KEY_COLUMN_URL = "key_column_url";
    public static final String KEY_TOPIC_ITEM = "key_topic_item";

    public static final String KEY_TOPIC_CONTENT_NUMBER = "key_topic_content_number";
    public static final String KEY_TOPIC_JOIN_NUMBER = "key_topic_join_number";

    public static final String KEY_TOPIC_IS_SELF = "key_topic_is_self";
    public static final String KEY_TOPIC_UID = "key_topic_uid";
    public static final String KEY_WEB_TITLE = "key_web_title";

    /**
     * [详情的类型]
     */
    public static final String KEY_TYPE_DETAIL = "key_type_detail";

    /**
     * 是否需要分享
     */
    public static final String KEY_IS_NEED_SHARE = "key_is_need_share";

    public static final String KEY_IS_NEED_ENCRYPT = "key_is_need_encrypt";

    public static final String KEY_IS_NEED_TITLE = "key_is_need_title";

    public static final String KEY_WEB_URL = "key_web_url";

    public static final String KEY_WEB_CONTENT = "key_web_content";

    public static final String KEY_WEB_ORIGIN = "key_web_origin";

    public static final String KEY_WEB_SHARE_URL = "key_web_share_url";

    public static final String KEY_SEARCH_KEYWORD = "key_search_keyword";

    public static final String KEY_TOPIC_MEDIA_TYPE = "key_topic_media_type";

    public static final String INTENT_PLAYING_RADIO_MODE = "intent_playing_radio_mode";

    /**
     * 0x1A7 is 423 in decimal. It differs from REQUEST_CODE_PERMISSION and also fits in 16 bits.
     */
    public static final int INTENT_RADIO_TYPE_REQUEST_CODE = 0x1A7;
    public static final String INTENT_RADIO_TYPE = "intent_radio_type";
    public static final String INTENT_RADIO_TYPE_ID = "intent_radio_type_id";
    public static final String INTENT_RADIO_TYPE_NAME = "intent_radio_type_name";
    public static final String INTENT_RADIO_TYPE_SELECT_ID = "intent_radio_type_select_id";
    public static final String KEY_TOPIC_ID = "key_topic_id";
    public static final String KEY_TOPIC_NAME = "key_topic_name";

    //***************************************************************************
    //*************************************OSS起始路径******************************
    //***************************************************************************

    public static final String OSS_USER_RELATIVE_PATH = "TaTaUploads/Avatar"; //大写

    public static final String OSS_REPORT_RELATIVE_PATH = "TaTaUploads/Report"; //大写

    public static final String OSS_JPG_IMG_TAILOR_URL_FORMAT = "%1$s@%2$dw_%3$dh_1e_1c.webp";
    /**
     * Has the same text as the field above, so both format strings produce identical output for
     * the same arguments.
     */
    public static final String OSS_PPG_IMG_TAILOR_URL_FORMAT = "%1$s@%2$dw_%3$dh_1e_1c.webp";

    //**************************OSS参数格式化***********************************

    /**
     * OSS 裁剪链接 -> URL
     */
    public static final String OSS_JPG_IMG_URL_FORMAT = "%1$s@%2$dw_%3$dh.webp";

    /**
     * OSS 裁剪链接 -> URL
     */
    public static final String OSS_PNG_IMG_URL_FORMAT = "%1$s@%2$dw_%3$dh.webp";

    //*******************************************************************************


    public static final String OSS_VIDEO_RELATIVE_PATH = "TaTaUploads/Video";

    public static final String OSS_LIVE_RELATIVE_PATH = "TaTaUploads/Live";

    public static final String OSS_TOPIC_RELATIVE_PATH = "TaTaUploads/Topic";

    //***********************************************************************
    //****************************图片加载配置****************************
    //***********************************************************************

    public static final DisplayImageOptions DEFAULT_DISPLAY_IMAGE_OPTIONS = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_avatar)
            .showImageForEmptyUri(R.drawable.default_avatar)
            .showImageOnFail(R.drawable.default_avatar)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .resetViewBeforeLoading(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();



    /**
     * Sets no placeholder images, so the view is cleared before loading and stays blank on failure
     * or for an empty URI. RGB_565 uses 2 bytes per pixel instead of 4, at the cost of any
     * transparency.
     */
    public static final DisplayImageOptions DISPLAY_IMAGE_OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .resetViewBeforeLoading(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * Same caching and RGB_565 settings as DEFAULT_DISPLAY_IMAGE_OPTIONS, but it uses the
     * user_no_photo mipmap for the loading, empty-URI and failure states.
     */
    public static final DisplayImageOptions USER_DISPLAY_IMAGE_OPTIONS = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.user_no_photo)
            .showImageForEmptyUri(R.mipmap.user_no_photo)
            .showImageOnFail(R.mipmap.user_no_photo)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .resetViewBeforeLoading(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * Banner images: DISPLAY_IMAGE_OPTIONS with default_avatar while loading, for an empty URI and on failure.
     */
    public static final DisplayImageOptions BANNER_DISPLAY_IMAGE_OPTIONS = new DisplayImageOptions.Builder()
            .cloneFrom(DEFAULT_DISPLAY_IMAGE_OPTIONS)
            .build();

}
