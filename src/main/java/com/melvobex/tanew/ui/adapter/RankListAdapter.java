/*
 * Binds leaderboard rows that show avatar, name, sex, and weekly and total charm. Ranks are shown
 * from 4 upward, and tapping a row opens the user's info. The adapter is also a Handler.Callback:
 * each construction puts a new Handler bound to this instance into the static handler field, so
 * messages sent through it reach the latest adapter. Only DIGGCOMMENT is acted on, showing a toast
 * when the JSON response passes JsonUtil.checkJsonCode.
 */
package com.melvobex.tanew.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvetro.tata.R;
import com.melvobex.androidbaseutilbylucifer.util.ToastUtil;
import com.melvobex.tanew.model.UserModel;
import com.melvobex.tanew.ui.activity.control.IntentControl;
import com.melvobex.androidbaseutilbylucifer.util.adapter.CommonAdapter;
import com.melvobex.androidbaseutilbylucifer.util.adapter.ViewHolder;
import com.melvobex.tanew.util.JsonUtil;

import java.util.List;

/**
 * 排行榜列表adapter
 */
public class RankListAdapter extends CommonAdapter<UserModel> implements Handler.Callback {

    /**
     * Message codes are compared with msg.what in handleMessage.
     */
    public static final int DIGGCOMMENT = 0x001;

    public static final int SENDGIFT = 0x002;
    /**
     * Static and replaced by each new adapter; Handler(Callback) binds to the Looper of the thread
     * that runs the constructor.
     */
    public static Handler handler;
    private Context context;

    public RankListAdapter(Context context, List<UserModel> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
        this.context = context;
        handler = new Handler(this);
    }

    @Override
    public void convert(final ViewHolder helper, final UserModel item, int position) {
        FrameLayout rkadapter_lay = (FrameLayout) helper.getView(R.id.rkadapter_lay);
        SimpleDraweeView rkadapter_iv_HeadPic = (SimpleDraweeView) helper.getView(R.id.rkadapter_iv_HeadPic);
        TextView rkadapter_tv_Num = (TextView) helper.getView(R.id.rkadapter_tv_Num);
        TextView rkadapter_tv_Name = (TextView) helper.getView(R.id.rkadapter_tv_Name);
        TextView rkadapter_tv_Sex = (TextView) helper.getView(R.id.rkadapter_tv_Sex);
        TextView rkadapter_tv_Week = (TextView) helper.getView(R.id.rkadapter_tv_Week);
        TextView rkadapter_tv_All = (TextView) helper.getView(R.id.rkadapter_tv_All);
        rkadapter_iv_HeadPic.setImageURI(Uri.parse(item.getAvatar_small().getSrc()));
        rkadapter_tv_Name.setText(item.getNickname());
        // The displayed rank is the list position plus 4, e.g. position 0 shows "4".
        rkadapter_tv_Num.setText((position + 4) + "");
        rkadapter_tv_Sex.setText(item.getSex());
        rkadapter_tv_Week.setText(item.getCharm_week());
        rkadapter_tv_All.setText(item.getCharm_total());


        rkadapter_lay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                IntentControl.IntentToUserInfo(mContext, item.getUid());
            }
        });

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case DIGGCOMMENT:
                // For DIGGCOMMENT, msg.obj must be non-null, because its toString is the JSON
                // checked here.
                if (JsonUtil.checkJsonCode(msg.obj.toString(), context)) {
                    ToastUtil.showLongToast(context, "点赞成功!");
                }
        }

        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
}
