/*
 * Integer codes and string keys for setting up a live stream: capture mode, camera position and
 * orientation, stream protocol, video and audio codecs, log level and network QoS. Each group
 * restarts at zero, so the same value in different groups means different things.
 */
package com.solvano.live.constant;

/**
 * 直播常量
 */

public class LiveConstants {

    public static final int HAVE_AUDIO = 0;             //只采集音频
    public static final int HAVE_VIDEO = 1;             //只采集视频
    public static final int HAVE_AV = 2;                //采集音视频

    public static final int CAMERA_POSITION_BACK = 0;   //后置摄像头
    public static final int CAMERA_POSITION_FRONT = 1;  //前置摄像头

    public static final int CAMERA_ORIENTATION_PORTRAIT = 0;    //竖屏
    public static final int CAMERA_ORIENTATION_LANDSCAPE= 1;    //横屏

    public static final int FLV = 0;                    //flv协议
    public static final int RTMP = 1;                   //rtmp协议


    public static final int LS_VIDEO_CODEC_AVC = 0;     //avc
    public static final int LS_VIDEO_CODEC_VP9 = 1;     //vp9
    public static final int LS_VIDEO_CODEC_H265 = 2;    //h265

    public static final int LS_AUDIO_CODEC_AAC = 0;     //aac
    public static final int LS_AUDIO_CODEC_SPEEX = 1;   //speex
    public static final int LS_AUDIO_CODEC_MP3 = 2;     //mp3
    public static final int LS_AUDIO_CODEC_G711A = 3;   //g711a
    public static final int LS_AUDIO_CODEC_G711U = 4;   //g711u


    /**
     * After quiet, each level is a distinct power of two.
     */
    public static final int LS_LOG_QUIET = 0;           //没有日志
    public static final int LS_LOG_ERROR = 1;           //只有错误日志
    public static final int LS_LOG_WARNING = 2;         //警告日志
    public static final int LS_LOG_INFO = 4;            //普通信息日志
    public static final int LS_LOG_DEBUG = 8;           //仅用于debug的日志
    public static final int LS_LOG_DETAIL = 16;         //包含所有日志
    public static final int LS_LOG_RESV = 32;           //保留日志

    /**
     * Here zero turns QoS on and one turns it off.
     */
    public static final int OpenQoS=0;                  //开启网络QoS
    public static final int CloseQoS=1;                 //关闭网络QoS

    /**
     * The sending and the reading side must use the same key string for the config and room data
     * to be found.
     */
    public static final String KEY_LIVE_CONFIG="key_live_config";//传递直播配置key
    public static final String KEY_LIVE_ROOM="key_live_room";//传递直播间key
    public static final String KEY_LIVE_ROOM_ID="key_live_room_id";//传递直播id
    public static final String KEY_LIVE_ROOM_NAME="key_live_room_name";//传递直播name




}
