/*
 * Bottom input bar for a chat screen. It inflates its own layout, sends every button click to one
 * handler, and switches between typing, hold-to-talk voice, an emoticon pager and a panel of
 * picture, camera and location actions. The host must call initData before the user interacts,
 * because that call supplies the ChatViewHelper used for sending, voice recording and the
 * custom-face adapter, and it starts loading the emoticon pages in the background. The label of
 * btn_set_mode_voice doubles as state: a text watcher flips it between the send and voice labels,
 * and the click handler reads it back to choose between sending and opening hold-to-talk. An
 * optional topic, shown in a strip above the editor, turns the next send into a topic send and is
 * cleared afterwards.
 */
package com.telvetro.tata.view;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zy.utils.ZYDensity;
import cn.zy.utils.ZYSoftKeyboard;
import cn.zy.views.viewpagerindicator.CirclePageIndicator;

import com.telvetro.im.helper.ChatViewHelper;
import com.telvetro.tata.R;
import com.telvetro.tata.entity.ItemFaceImg;
import com.telvetro.tata.entity.ItemTopicJoin;
import com.telvetro.tata.ui.msg.chat.adapter.CustomFacePagerAdapter;
import com.telvetro.tata.ui.msg.chat.adapter.EmojiPagerAdapter;
import com.telvetro.tata.ui.msg.chat.listener.VoiceRecordListener;
import com.telvetro.tata.utils.TaTaLocal;
import com.telvetro.tata.utils.TaTaLogic;
import com.telvetro.tata.utils.TaTaPermissionUtil;
import com.telvetro.tata.utils.TaTaTextWatcher;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 聊天编辑
 */
public class ChatEditView extends RelativeLayout implements View.OnClickListener ,View.OnFocusChangeListener{

    /**
     * Requested input state passed to updateView; TEXT means send the current message rather than
     * a display mode, and NONE only collapses the panel and hides the keyboard.
     */
    public enum InputMode{
        TEXT,
        VOICE,
        EMOTICON,
        MORE,
        NONE
    }

    /**
     * Adapter for the custom face images; it stays null until the background load in initFace
     * reaches onPostExecute.
     */
    private CustomFacePagerAdapter customFacePagerAdapter;

    /**
     * Adapter over the emoji pages built in the background; it is attached first when loading
     * completes and reattached when the emoji tab is tapped.
     */
    private EmojiPagerAdapter emojiPagerAdapter;
    //展开所有底部布局
    private LinearLayout ll_more;
    //拍照片，相册，等布局
    private LinearLayout ll_btn_container;
    //表情底部工具条和音频类型按钮
    private LinearLayout ll_face_container;
    //按住说话
    private RelativeLayout rl_press_to_speak;
    //话题消息
    private RelativeLayout rl_topic_info;
    //自定义表情
    private ViewPager vp_face;
    //页面指示器
    private CirclePageIndicator cpi_slip;
    //话题关闭
    private ImageButton ibtn_topic_close;
    //更多功能
    private ImageButton btn_more;
    //表情图标
    private ImageButton btn_emoticons;
    //emoji表情
    private ImageButton ibtn_emoji;
    //鱼吧自定义表情
    private ImageButton ibtn_fish;
    //发送图片
    private ImageView btn_picture;
    //拍照
    private ImageView btn_take_picture;
    //位置
    private ImageView btn_location;
    //发送或语音切换
    private Button btn_set_mode_voice;
    //话题图片
    private ImageView iv_topic_img;
    //信息提示小图标
    private ImageView iv_topic_info_hint;
    //消息编辑框
    private EditText et_send_message;
    //话题内容
    private TextView tv_topic_content;
    //话题消息提示
    private TextView tv_topic_info_hint;

    /**
     * Supplied by initData; it performs every send and is also handed to the voice touch listener
     * and the custom face adapter.
     */
    private ChatViewHelper chatViewHelper;

    /**
     * Topic attached to the next outgoing message; null means sends go out as plain text. It is
     * cleared by the close button or after a topic send.
     */
    private ItemTopicJoin itemTopicJoin = null;

    private Activity activity;

    /**
     * The context must be an Activity, since it is cast directly and a different context throws
     * ClassCastException at construction.
     */
    public ChatEditView(Context context, AttributeSet attrs) {
        super(context, attrs);

        activity = (Activity) context;

        // Inflates view_chat_edit into this layout itself, so the lookups in initView resolve
        // against this view's own children.
        LayoutInflater.from(context).inflate(R.layout.view_chat_edit, this);

        initView();
    }

    /**
     * Binds the child views, routes all clicks to onClick and the editor's focus changes to
     * onFocusChange, and installs the label watcher.
     */
    private void initView() {
        ll_more = (LinearLayout) findViewById(R.id.ll_more);
        ll_btn_container = (LinearLayout) findViewById(R.id.ll_btn_container);
        ll_face_container = (LinearLayout) findViewById(R.id.ll_face_container);
        rl_press_to_speak = (RelativeLayout) findViewById(R.id.rl_press_to_speak);
        rl_topic_info = (RelativeLayout) findViewById(R.id.rl_topic_info);
        vp_face = (ViewPager) findViewById(R.id.vp_face);
        cpi_slip = (CirclePageIndicator) findViewById(R.id.cpi_slip);
        ibtn_topic_close = (ImageButton) findViewById(R.id.ibtn_topic_close);
        btn_more = (ImageButton) findViewById(R.id.btn_more);
        btn_emoticons = (ImageButton) findViewById(R.id.btn_emoticons);
        ibtn_emoji = (ImageButton) findViewById(R.id.ibtn_emoji);
        ibtn_fish = (ImageButton) findViewById(R.id.ibtn_fish);
        btn_picture = (ImageView) findViewById(R.id.btn_picture);
        btn_take_picture = (ImageView) findViewById(R.id.btn_take_picture);
        btn_location = (ImageView) findViewById(R.id.btn_location);
        iv_topic_img = (ImageView) findViewById(R.id.iv_topic_img);
        iv_topic_info_hint = (ImageView) findViewById(R.id.iv_topic_info_hint);
        btn_set_mode_voice = (Button) findViewById(R.id.btn_set_mode_voice);
        et_send_message = (EditText) findViewById(R.id.et_send_message);
        tv_topic_content = (TextView) findViewById(R.id.tv_topic_content);
        tv_topic_info_hint = (TextView) findViewById(R.id.tv_topic_info_hint);
        btn_more.setOnClickListener(this);
        btn_emoticons.setOnClickListener(this);
        btn_set_mode_voice.setOnClickListener(this);
        btn_take_picture.setOnClickListener(this);
        btn_picture.setOnClickListener(this);
        btn_location.setOnClickListener(this);
        ibtn_emoji.setOnClickListener(this);
        ibtn_fish.setOnClickListener(this);
        et_send_message.setOnFocusChangeListener(this);
        ibtn_topic_close.setOnClickListener(this);

        // Keeps the dual-purpose button label in step with the editor: any non-empty text shows
        // the send label, and empty text, for example after deleting the last character or calling
        // setText with an empty string, restores the voice label. onClick compares against these
        // exact strings, so both places must stay identical.
        et_send_message.addTextChangedListener(new TaTaTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    btn_set_mode_voice.setText("发送");
                } else {
                    btn_set_mode_voice.setText("语音");
                }
            }
        });
    }

    /**
     * Builds emoticon data off the main thread, then attaches it on the main thread. The face file
     * names and face names are read as parallel arrays by the same index, so face_names must be at
     * least as long as file_names.
     */
    private void initFace(){
        AsyncTask<Integer,Integer,List<View>> asyncTask = new AsyncTask<Integer, Integer, List<View>>() {
            private List<ItemFaceImg> itemFaceImgs = new ArrayList<ItemFaceImg>();
            @Override
            protected List<View> doInBackground(Integer... params) {
                String[] file_names = activity.getResources().getStringArray(R.array.face_file_names);
                String[] face_names = activity.getResources().getStringArray(R.array.face_names);
                for (int i = 0; i < file_names.length; i++) {
                    itemFaceImgs.add(new ItemFaceImg(file_names[i],face_names[i]));
                }
                // Emoji pages come from TaTaLogic with the fixed arguments shown, and their views
                // are built in the background but are only attached to vp_face in onPostExecute.
                List<List<String>> listEmojiFace = TaTaLogic.getInstance().
                        getListPagerExpression(4, new int[]{31,31,31,31});
                return TaTaLogic.getInstance().getListPagerView(activity, 4, listEmojiFace, et_send_message);
            }

            @Override
            protected void onPostExecute(List<View> views) {
                // Runs on the main thread. Both adapters are created here, but only the emoji
                // adapter is attached and bound to the page indicator, so the emoji tab is the one
                // shown first.
                customFacePagerAdapter = new CustomFacePagerAdapter(activity,itemFaceImgs,chatViewHelper);
                emojiPagerAdapter = new EmojiPagerAdapter(views);
                vp_face.setAdapter(emojiPagerAdapter);
                cpi_slip.setViewPager(vp_face);

            }
        };
        // The task is started with no parameters; its work uses only the captured activity and
        // editor.
        asyncTask.execute();
    }

    /**
     * Shows or hides the topic strip based on itemTopicJoin. The one-time hint is made visible
     * only while the stored flag allows it, and the flag is saved as false at once, so the hint
     * appears on a single showing.
     */
    private void showTopicChatMsg(){
            if (itemTopicJoin != null){

                if (TaTaLocal.getInstance().isShowChatTopicHint()) {
                    tv_topic_info_hint.setVisibility(View.VISIBLE);
                    TaTaLocal.getInstance().saveChatTopicHint(false);
                }

                rl_topic_info.setVisibility(View.VISIBLE);
                // The thumbnail uses the first media item. An .mp4 URL is replaced by that item's
                // front cover, so the image loader receives a picture; an empty URL or an empty
                // media list hides the thumbnail.
                if (itemTopicJoin.getMedia_data() != null && itemTopicJoin.getMedia_data().size() > 0) {
                    String img_url = itemTopicJoin.getMedia_data().get(0).getUrl();
                    if (!TextUtils.isEmpty(img_url)){
                        if(img_url.endsWith(".mp4")){
                            img_url = itemTopicJoin.getMedia_data().get(0).getFront_cover();
                        }
                        iv_topic_img.setVisibility(View.VISIBLE);
                        iv_topic_img.setTag(img_url);
                        ImageLoader.getInstance().displayImage(
                                String.format(Locale.US, "%1$s@%2$dw_%3$dh.webp",img_url,ZYDensity.dp2px(activity,R.dimen.dim36),ZYDensity.dp2px(activity,R.dimen.dim24)),
                                iv_topic_img);
                    }else{
                        iv_topic_img.setVisibility(View.GONE);
                    }
                } else {
                    iv_topic_img.setVisibility(View.GONE);
                }
                tv_topic_content.setText(itemTopicJoin.getContent());
            }else {
                rl_topic_info.setVisibility(View.GONE);
            }
    }

    /**
     * Stores the helper and topic, starts the emoticon load, shows or hides the topic strip, and
     * installs the hold-to-talk touch listener. Calling it again starts another load and replaces
     * the touch listener.
     */
    public void initData(ChatViewHelper chatViewHelper,ItemTopicJoin itemTopicJoin) {
        this.chatViewHelper = chatViewHelper;
        this.itemTopicJoin = itemTopicJoin;
        initFace();
        showTopicChatMsg();

        rl_press_to_speak.setOnTouchListener(new VoiceRecordListener(activity,chatViewHelper));
    }


    @Override
    public void onClick(View v) {
        // This local, cast from the view's context, shadows the field, and the null checks in the
        // action cases below test this local.
        Activity activity = (Activity) getContext();
        switch (v.getId()) {
            case R.id.ibtn_topic_close:
                // Acts only while the strip is on screen; dropping the topic makes the next send a
                // plain text send.
                if(rl_topic_info.isShown()){
                    rl_topic_info.setVisibility(View.GONE);
                    itemTopicJoin = null;
                }
                break;
            case R.id.btn_more:
                updateView(InputMode.MORE);
                break;
            case R.id.btn_emoticons:
                updateView(InputMode.EMOTICON);
                break;
            case R.id.btn_set_mode_voice:
                // The button's current label decides the action: the send label sends, and the
                // voice label opens hold-to-talk only when requestAudio returns true.
                if(btn_set_mode_voice.getText().toString().equals("发送")){
                    updateView(InputMode.TEXT);
                }else if (btn_set_mode_voice.getText().toString().equals("语音")){
                    if (TaTaPermissionUtil.getInstance().requestAudio(activity)){
                        updateView(InputMode.VOICE);
                    }
                }
                break;
            case R.id.ibtn_emoji:
                // Highlights the emoji tab against the custom-face tab and shows the emoji pages
                // in the shared pager.
                ibtn_emoji.setBackgroundColor(getResources().getColor(R.color.bg_btm));
                ibtn_fish.setBackgroundColor(getResources().getColor(R.color.white));
                vp_face.setAdapter(emojiPagerAdapter);
                break;
            case R.id.ibtn_fish:
                ibtn_emoji.setBackgroundColor(getResources().getColor(R.color.white));
                ibtn_fish.setBackgroundColor(getResources().getColor(R.color.bg_btm));
                // Switches the shared pager to the custom face adapter created in onPostExecute.
                vp_face.setAdapter(customFacePagerAdapter);
                break;
            case R.id.btn_picture:
                // Each action runs only when its matching permission request returns true;
                // otherwise nothing is sent on this tap.
                if (activity != null && TaTaPermissionUtil.getInstance().requestStorage(activity)){
                    chatViewHelper.sendImage();
                }
                break;
            case R.id.btn_take_picture:
                if (activity != null && TaTaPermissionUtil.getInstance().requestCamera(activity)){
                    chatViewHelper.sendPhoto();
                }
                break;
            case R.id.btn_location:
                if (activity != null && TaTaPermissionUtil.getInstance().requestLocation(activity)){
                    chatViewHelper.sendLocation();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns the editor's live Editable, so edits made through it appear in the field and fire
     * the label watcher.
     */
    public Editable getText(){
        return et_send_message.getText();
    }

    /**
     * Setting empty text flips the button back to the voice label through the watcher.
     */
    public void setText(String text){
        et_send_message.setText(text);
    }

    /**
     * Public entry to updateView; passing TEXT sends the message instead of only changing the
     * display.
     */
    public void setInputMode(InputMode inputMode){
        updateView(inputMode);
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            ZYSoftKeyboard.show(activity, et_send_message);
            btn_more.setImageResource(R.mipmap.chat_icon_add);
            btn_emoticons.setImageResource(R.mipmap.icon_emoji);
            ll_more.setVisibility(View.GONE);
        } else {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            ZYSoftKeyboard.hide(activity, et_send_message);
        }
    }

    /**
     * EMOTICON and MORE act as toggles: tapping again while that container is shown collapses it
     * through hideMoreView. Opening either panel hides the other one and the voice area.
     */
    private void updateView(InputMode inputMode) {
        switch (inputMode) {
            case TEXT:
                // A pending topic turns the send into a topic send; the topic is then cleared and
                // showTopicChatMsg hides the strip.
                if(itemTopicJoin == null) {
                    chatViewHelper.sendText();
                }else{
                    chatViewHelper.sendTopic();
                    itemTopicJoin = null;
                    showTopicChatMsg();
                }
                break;
            case VOICE:
                // Clearing focus first hides the keyboard through onFocusChange before the voice
                // area is revealed.
                et_send_message.clearFocus();
                btn_more.setImageResource(R.mipmap.chat_icon_add);
                btn_emoticons.setImageResource(R.mipmap.icon_emoji);
                ll_more.setVisibility(View.VISIBLE);
                ll_btn_container.setVisibility(View.GONE);
                ll_face_container.setVisibility(View.GONE);
                rl_press_to_speak.setVisibility(View.VISIBLE);
                break;
            case EMOTICON:
                if(!ll_face_container.isShown()){
                    // Dropping editor focus hides the keyboard through onFocusChange, and the
                    // emoticon button switches to its selected icon while the faces show.
                    et_send_message.clearFocus();
                    btn_more.setImageResource(R.mipmap.chat_icon_add);
                    btn_emoticons.setImageResource(R.mipmap.icon_emoji_selected);
                    ll_more.setVisibility(View.VISIBLE);
                    ll_more.requestFocus();
                    ll_btn_container.setVisibility(View.GONE);
                    ll_face_container.setVisibility(View.VISIBLE);
                    rl_press_to_speak.setVisibility(View.GONE);
                }else{
                    hideMoreView();
                }
                break;
            case MORE:
                if(!ll_btn_container.isShown()){
                    et_send_message.clearFocus();
                    // While the action panel is open, the more button shows a close icon, so the
                    // same button reads as closing it.
                    btn_more.setImageResource(R.mipmap.icon_close_gray);
                    btn_emoticons.setImageResource(R.mipmap.icon_emoji);
                    ll_more.setVisibility(View.VISIBLE);
                    ll_more.requestFocus();
                    ll_btn_container.setVisibility(View.VISIBLE);
                    ll_face_container.setVisibility(View.GONE);
                    rl_press_to_speak.setVisibility(View.GONE);
                }else{
                   hideMoreView();
                }
                break;
            case NONE:
                hideMoreView();
                break;
            default:
                hideMoreView();
                break;
        }
    }

    /**
     * Resets the icons and collapses the panel only when the panel is visible, but always hides
     * the keyboard, so NONE and the toggle-off paths also dismiss typing.
     */
    private void hideMoreView(){
        if(ll_more.getVisibility() == View.VISIBLE){
            btn_more.setImageResource(R.mipmap.chat_icon_add);
            btn_emoticons.setImageResource(R.mipmap.icon_emoji);
            ll_more.setVisibility(View.GONE);
        }
        ZYSoftKeyboard.hide(activity, et_send_message);
    }

}
