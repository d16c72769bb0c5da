package com.telvetro.tata.ui.live.helper;

/**
 * Callback from child item views. pos is the item position and click_type tells which control was
 * hit.
 */
public interface LiveRoomViewHelper {

    void onLiveItemClickListener(int pos, ClickType click_type);//子布局事件回调处理

    enum ClickType {
        ItemClick,//item的点击事件
        More,//更多
        Attention,//进行关注(显示"关注"按钮)
        Cancel_Attention//取消关注(显示"取消关注"按钮)
    }


    //2个子View滑动的方向(上下)
    enum SlideType {
        UP,//上滑动
        DOWN//下滑动
    }


    //ActivityMain中FrameLayout当前显示的View
    enum CurrentView {
        list,//直播列表
        empty,//播放界面
        stopLive//结束直播界面
    }


}
