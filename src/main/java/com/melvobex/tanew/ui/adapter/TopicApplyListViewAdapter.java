/*
 * Binds each topic join entry to a list row showing avatar, name, sex, elapsed time, location,
 * text, like and comment counts, a host badge and a grid of pictures. Row, content and empty-grid
 * taps open ApplyInfoAct with the entry id, an avatar tap opens that user's profile, and a picture
 * tap opens a big-photo dialog at that picture. Follow, like and comment taps are passed to
 * OnAttentionClickListener with a flag, and the adapter sends no request for them itself. The
 * report button offers delete on the viewer's own entries and report on others; delete sends a
 * request whose reply is posted back to the handler.
 */
package com.melvobex.tanew.ui.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvetro.tata.R;
import com.melvobex.androidbaseutilbylucifer.util.CalendarUtil;
import com.melvobex.androidbaseutilbylucifer.util.ToastUtil;
import com.melvobex.androidbaseutilbylucifer.util.adapter.CommonAdapter;
import com.melvobex.androidbaseutilbylucifer.util.adapter.ViewHolder;
import com.melvobex.androidbaseutilbylucifer.util.customview.dialog.ShowBigPhotoDialog;
import com.melvobex.tanew.application.MyApplication;
import com.melvobex.tanew.model.ImageModel2;
import com.melvobex.tanew.model.TopicJoinModel;
import com.melvobex.tanew.ui.activity.ApplyInfoAct;
import com.melvobex.tanew.ui.activity.control.IntentControl;
import com.melvobex.tanew.ui.activity.protocol.TopicStrutsProtocol;
import com.melvobex.tanew.ui.customview.ExtraGridView;
import com.melvobex.tanew.util.JsonUtil;
import com.melvobex.tanew.util.UserUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动报名信息adapter
 */
public class TopicApplyListViewAdapter extends CommonAdapter<TopicJoinModel> {
    private Context context;
    /**
     * Message codes for the handler; FOLLOW is also passed as the listener flag for a like tap.
     */
    private static final int FOLLOW = 1;
    private static final int LOVE = 2;
    private static final int DELTOPICJOIN = 3;
    private static final int REPORTJOIN = 4;
    private String title;

    private TopicApplyListViewAdapter.OnAttentionClickListener onAttentionClickListener;
    /**
     * Same list reference given to the super constructor; delete, addItemLast and clearItemLast
     * change it in place.
     */
    private List<TopicJoinModel> mDatas = null;
    /**
     * Compared against each entry's uid to decide the host badge; stays "1" until setTopicUid is
     * called.
     */
    private String topicUid = "1";
    private List<String> list = new ArrayList<>();

    /**
     * Handler() binds to the looper of the thread that builds the adapter, so the toasts run
     * there; each reply's msg.obj must be non-null because toString is called on it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case FOLLOW:
                    // The success toast shows only when checkJsonCode accepts the reply; on
                    // rejection nothing else happens here.
                    if (JsonUtil.checkJsonCode(msg.obj.toString(), context)) {
                        ToastUtil.showLongToast(context, "关注成功!");
                    }
                    break;
                case LOVE:
                    if (JsonUtil.checkJsonCode(msg.obj.toString(), context)) {
                        ToastUtil.showLongToast(context, "点赞成功!");
                    }
                    break;
                case DELTOPICJOIN:
                    if (JsonUtil.checkJsonCode(msg.obj.toString(), context)) {
                        ToastUtil.showLongToast(context, "删除成功!");
                    }
                    break;
                case REPORTJOIN:
                    if (JsonUtil.checkJsonCode(msg.obj.toString(), context)) {
                        ToastUtil.showLongToast(context, "举报成功!");
                    }
                    break;
            }
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopicUid(String topicUid) {
        this.topicUid = topicUid;
    }

    public TopicApplyListViewAdapter(Context context, List<TopicJoinModel> mDatas, int itemLayoutId, TopicApplyListViewAdapter.OnAttentionClickListener onAttentionClickListener) {
        super(context, mDatas, itemLayoutId);
        this.context = context;
        this.onAttentionClickListener = onAttentionClickListener;
        this.mDatas = mDatas;

    }

    @Override
    public void convert(ViewHolder helper, final TopicJoinModel item, final int position) {
        SimpleDraweeView topic_iv_Content = helper.getView(R.id.topic_iv_Content);
        TextView topic_tv_name = helper.getView(R.id.topic_tv_name);
        TextView topic_tv_Sex = helper.getView(R.id.topic_tv_Sex);
        TextView topic_tv_Time = helper.getView(R.id.topic_tv_Time);
        TextView topic_tv_Address = helper.getView(R.id.topic_tv_Address);
        TextView topic_tv_Attention = helper.getView(R.id.topic_tv_Aten);
        TextView topic_tv_Content = helper.getView(R.id.topic_tv_Content);
        TextView topic_tv_Host = helper.getView(R.id.topic_tv_Host);
        TextView topic_tv_Love = helper.getView(R.id.topic_tv_Love);
        TextView topic_tv_Comment = helper.getView(R.id.topic_tv_Comment);
        TextView topic_tv_Report = helper.getView(R.id.topic_tv_Report);
        ExtraGridView topic_gv_Pic = helper.getView(R.id.topic_gv_Pic);
        RelativeLayout topic_listlayout = helper.getView(R.id.topic_listlayout);
        LinearLayout topic_lay_Content = helper.getView(R.id.topic_lay_Content);
        // The content block and the whole row both open the details screen for this entry id.
        topic_lay_Content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(context, ApplyInfoAct.class);
                intent.putExtra(ApplyInfoAct.join_ID, item.getId());
                context.startActivity(intent);
            }
        });
        topic_listlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(context, ApplyInfoAct.class);
                intent.putExtra(ApplyInfoAct.join_ID, item.getId());
                context.startActivity(intent);
            }
        });

        // Null or empty text hides the text view so it takes no space; the visible branch is
        // needed because rows are recycled.
        if (item.getContent() == null || item.getContent().equals("")) {
            topic_tv_Content.setVisibility(View.GONE);
        } else {
            topic_tv_Content.setVisibility(View.VISIBLE);
        }
        // The host label shows only on the host's row. topicUid must not be null, but a null item
        // uid just hides the label.
        if (topicUid.equals(item.getUid())) {
            topic_tv_Host.setVisibility(View.VISIBLE);
        } else {
            topic_tv_Host.setVisibility(View.GONE);
        }

        // A new grid adapter is set on every bind, so a recycled row never keeps the previous
        // entry's pictures.
        topic_gv_Pic.setAdapter(new TopicUserApplyInfoGridViewAdapter(context, item.getImg_data(),
                R.layout.adapter_topicapplylist_gridview_data));

        topic_gv_Pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The URL list is rebuilt in grid order, so the tapped position points at the same
                // picture in the dialog, e.g. tapping the third cell opens index 2.
                List<String> list = new ArrayList<>();
                List<ImageModel2> listImageModel = item.getImg_data();
                for (int i = 0; i < listImageModel.size(); i++) {
                    list.add(i, listImageModel.get(i).getImgurl());
                }
                ShowBigPhotoDialog showBigPhotoDialog = new ShowBigPhotoDialog(context, list, position);
                showBigPhotoDialog.show();
            }
        });

        // Taps on the grid that ExtraGridView reports as hitting no item open the same details
        // screen as a row tap.
        topic_gv_Pic.setOnNoItemClickListener(new ExtraGridView.OnNoItemClickListener() {
            @Override
            public void onNoItemClick() {
                Intent intent = new Intent(context, ApplyInfoAct.class);
                intent.putExtra(ApplyInfoAct.join_ID, item.getId());
                context.startActivity(intent);
            }
        });
        topic_iv_Content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentControl.IntentToUserInfo(context, item.getUid());
            }
        });

        // getAvatar_small must be non-null, or this throws.
        UserUtils.setImage(item.getAvatar_small().getSrc(), topic_iv_Content);
        topic_tv_name.setText(item.getNickname());
        topic_tv_Sex.setText(item.getSex());
        // ctime is a numeric string in seconds; "1500" becomes 1500000 ms. A null or non-numeric
        // value makes parseLong throw NumberFormatException.
        topic_tv_Time.setText(CalendarUtil.TimeDifference(Long.parseLong(item.getCtime()) * 1000) + "前");
        topic_tv_Address.setText(item.getLocation());
        topic_tv_Content.setText(item.getContent());
        topic_tv_Love.setText(item.getLove_count());
        topic_tv_Comment.setText(item.getComment_count());

        // Following "1" picks the filled follow icon; any other value picks the plain one.
        if (item.getLove_status().getFollowing().equals("1")) {
            topic_tv_Attention.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_attention_people2, 0, 0);
        } else {
            topic_tv_Attention.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_attention_people, 0, 0);
        }
        // is_join_digg "1" shows the filled heart; this state is set only from the data and does
        // not change on tap.
        if(item.getIs_join_digg().equals("1")) {
            topic_tv_Love.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_love2,0,0,0);
        }else {
            topic_tv_Love.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_love1,0,0,0);
        }
        topic_tv_Love.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Only "0" forwards the like to the listener; any other value, including "1", just
                // shows the already-liked toast.
                if(item.getIs_join_digg().equals("0")){
                    onAttentionClickListener.onItemAttentionClick(position, item, FOLLOW);
                }else {
                    ToastUtil.showLongToast(context,"已赞过！");
                }

            }
        });
        topic_tv_Attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Flag 0 marks a follow tap; the listener decides what request to send.
                onAttentionClickListener.onItemAttentionClick(position, item, 0);
            }
        });

        // 举报或删除
        topic_tv_Report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String[] str;
                // Own entries, where the uid matches MyApplication.getMid(), get a single delete
                // item, and others get a single report item, so the dialog always has one choice.
                if (item.getUid().equals(MyApplication.getMid())) {
                    str = new String[]{"删除"};
                } else {
                    str = new String[]{"举报"};
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("设置").setItems(str, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The same uid check is repeated at click time to choose the action,
                        // matching the single item shown.
                        if (item.getUid().equals(MyApplication.getMid())) {
                            //删除
                            TopicStrutsProtocol.delTopicJoin(context, handler, DELTOPICJOIN, item.getId());
                               // The entry is removed and the list refreshed right after the
                               // request is sent, without waiting for the handler's reply.
                               mDatas.remove(item);
                            notifyDataSetChanged();
                        } else {
                            //举报
                            IntentControl.IntentToReportUser(context, item.getId(),"2");
                        }
                    }
                }).setNegativeButton("取消", null);
                Dialog alertDialog = builder.create();
                alertDialog.show();
            }
        });

        topic_tv_Comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Flag 2 marks a comment tap.
                onAttentionClickListener.onItemAttentionClick(position, item, 2);
            }
        });
    }

    private class ImageAdapter extends CommonAdapter<ImageModel2> {
        public ImageAdapter(Context context, List<ImageModel2> mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        @Override
        public void convert(ViewHolder helper, ImageModel2 item) {

        }


    }

    /**
     * Flags sent: 0 for follow, FOLLOW (1) for like, 2 for comment.
     */
    public interface OnAttentionClickListener {
        void onItemAttentionClick(int position, TopicJoinModel topicJoinModel, int flag);
    }

    /**
     * Appends to the shared list and collects each entry's image URL; it does not call
     * notifyDataSetChanged, so the caller must.
     */
    public void addItemLast(List<TopicJoinModel> mDatas) {
        this.mDatas.addAll(mDatas);

        for (int i = 0; i < mDatas.size(); i++) {
            list.add(mDatas.get(i).getImage_url());
        }
    }

    /**
     * Replaces the contents in place; if the argument is the same list object as mDatas, clear
     * empties it first and the result is empty.
     */
    public void clearItemLast(List<TopicJoinModel> mDatas) {
        this.mDatas.clear();
        this.mDatas.addAll(mDatas);
    }
}
