/*
 * Bundles stateless UI helpers used by the chat and topic screens: picking a topic cover URL,
 * capturing the screen below the status bar, building emoji pages and the grid views that insert
 * or delete emoji in a message box, swapping compound drawables, and styling text. The URL helpers
 * work as a pair. replaceUrlTextView swaps every URL for a placeholder and records where each
 * placeholder lands. showHtmlStyleTextView repeats the same replacement and then lays clickable
 * and icon spans over those recorded ranges. The instance holds no state beyond the shared URL
 * pattern, so any instance behaves the same.
 */
package com.telvetro.tata.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.zy.utils.ZYDensity;
import com.melvobex.tanew.ui.customview.ExtraGridView;

import com.telvetro.im.util.SmileUtil;
import com.telvetro.tata.R;
import com.telvetro.tata.entity.ItemTopicJoin;
import com.telvetro.tata.ui.msg.chat.adapter.EmojiItemAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TaTaLogic {


    private static TaTaLogic instance;
    private final String regularHttp = "\\b(([\\w-]+://?|www[.])[^\\s()<>]+(?:\\([\\w\\d]+\\)|([^[:punct:]\\s]|/)))";

    public TaTaLogic() {

    }

    /**
     * Creates the instance lazily on the first call. The constructor is public, so separate
     * instances can also exist.
     */
    public static TaTaLogic getInstance() {
        if (instance == null) {
            instance = new TaTaLogic();
        }
        return instance;
    }

    /**
     * Returns the first media item's front cover for "video". For "image" it returns the first
     * item's URL only when the list is non-empty and that URL is non-empty. Any other type, or an
     * image topic without a usable URL, yields null.
     */
    public String getCoverImgUrl(ItemTopicJoin itemTopicJoin) {
        String media_type = itemTopicJoin.getMedia_type();
        if (media_type.equals("video")) return itemTopicJoin.getMedia_data().get(0).getFront_cover();
        if (media_type.equals("image")) {
            if (!itemTopicJoin.getMedia_data().isEmpty()
                    && !itemTopicJoin.getMedia_data().get(0).getUrl().isEmpty()) {
                return itemTopicJoin.getMedia_data().get(0).getUrl();
            }
        }
        return null;
    }


    /**
     * Crops the decor view's drawing cache to the area below the status bar. For example, with a
     * 1920 px tall display and a 72 px status bar, the bitmap starts at y = 72 and is 1848 px
     * tall, using the full display width.
     */
    public Bitmap getScreenShot(Activity activity) {
        // activity是获取当前界面的activity
        View view = activity.getWindow().getDecorView(); // 获取当前界面视图
        view.buildDrawingCache(); // 初始化视图显示缓冲区
        view.setDrawingCacheEnabled(true); // 允许视图显示缓冲区获取内容

        int statusBarHeight = ZYDensity.getStatusBarHeight(activity); // 获取状态栏区域高度
        int width = activity.getResources().getDisplayMetrics().widthPixels; // 获取屏幕宽度
        int height = activity.getResources().getDisplayMetrics().heightPixels; // 获取屏幕高度

        // 提取出去除状态栏区域的图片部分
        Bitmap bmp = Bitmap.createBitmap(view.getDrawingCache(), 0, statusBarHeight, width, height - statusBarHeight);

        // The cache is released only after createBitmap has taken its region, because the crop
        // reads from that cache.
        view.destroyDrawingCache(); // 销毁视图显示缓冲区内容
        return bmp;
    }

    /**
     * 解析出表情
     *
     * @param pagerSize
     * @param pagerCount
     * @return
     */
    public List<List<String>> getListPagerExpression(int pagerSize, int[] pagerCount) {

        // Builds one list of emoji names per page, with "delete_expression" appended as the last
        // cell. For example, pagerSize 2 and pagerCount {3, 2} give [pager1_1, pager1_2, pager1_3,
        // delete_expression] and [pager2_1, pager2_2, delete_expression]. pagerCount must hold at
        // least pagerSize entries.
        List<List<String>> listPagerExpression = new ArrayList<>();

        for (int i = 1; i <= pagerSize; i++) {
            List<String> listExpression = new ArrayList<>();
            for (int j = 1; j <= pagerCount[i - 1]; j++) {
                String filename = "pager" + i + "_" + j;
                listExpression.add(filename);
            }
            listExpression.add("delete_expression");
            listPagerExpression.add(listExpression);
        }

        return listPagerExpression;
    }


    /**
     * Inflates one grid per page, each backed by that page's name list, typically the output of
     * getListPagerExpression. Tapping a cell appends the emoji's text to et_send_message or, for
     * the delete cell, removes the text before the cursor. Any failure is only printed.
     */
    public List<View> getListPagerView(final Activity activity, int pagerSize, final List<List<String>> listEmojiFace, final TextView et_send_message) {
        List<View> listPagerView = new ArrayList<>();

        for (int i = 0; i < pagerSize; i++) {
            // A final copy of the page index, so the click listener reads its own page's list.
            final int pos = i;
            View view = View.inflate(activity, R.layout.expression_gridview, null);
            ExtraGridView gv = (ExtraGridView) view.findViewById(R.id.gridview);
            EmojiItemAdapter emojiAdapter = new EmojiItemAdapter(activity, 1, listEmojiFace.get(pos));
            gv.setAdapter(emojiAdapter);

            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    String filename = listEmojiFace.get(pos).get(position);

                    try {
                        // 文字输入框可见时，才可输入表情
                        // 按住说话可见，不让输入表情
                        if (et_send_message.getVisibility() == View.VISIBLE) {

                            if (!filename.equals("delete_expression")) { // 不是删除键，显示表情

                                // 这里用的反射，所以混淆的时候不要混淆SmileUtil这个类

                                Class<?> clz = Class.forName("com.telvetro.im.util.SmileUtil");
                                // The grid name must match a public static field on SmileUtil.
                                // That field's value is read with a null receiver and passed to
                                // getSmiledText.
                                Field field = clz.getField(filename);
                                et_send_message.append(SmileUtil.getSmiledText(activity,
                                        (String) field.get(null)));
                            } else { // 删除文字或者表情

                                if (!TextUtils.isEmpty(et_send_message.getText())) {

                                    int selectionStart = et_send_message.getSelectionStart();// 获取光标的位置
                                    if (selectionStart > 0) {
                                        String body = et_send_message.getText().toString();
                                        String tempStr = body.substring(0, selectionStart);
                                        // Deletes a whole emoji token when the text from the last
                                        // "[" up to the cursor matches it, and otherwise deletes
                                        // one character. For example, in "hi[pager1_12]" with the
                                        // cursor at 13, "[" is at 2 and "[pager1_12]" matches, so
                                        // range 2 to 13 is removed. In "a[b" with the cursor at 3,
                                        // "[b" does not match, so only "b" goes.
                                        int i = tempStr.lastIndexOf("[");// 获取最后一个表情的位置
                                        if (i != -1) {
                                            CharSequence cs = tempStr.substring(i, selectionStart);
                                            // Only single-digit page numbers and one- or two-digit
                                            // indexes are treated as whole tokens.
                                            if (Pattern.matches("\\[pager[0-9]_[0-9]{1,2}\\]", cs))
                                                et_send_message.getEditableText().delete(i, selectionStart);
                                            else
                                                et_send_message.getEditableText().delete(selectionStart - 1,
                                                        selectionStart);
                                        } else {
                                            et_send_message.getEditableText().delete(selectionStart - 1,
                                                    selectionStart);
                                        }
                                    }
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            listPagerView.add(view);

        }

        return listPagerView;
    }




    /**
     * Each of these setters passes 0 for the other three sides, so setting one drawable removes
     * any drawable already on the other sides.
     */
    public void setLeftDrawable(TextView textView, int left) {
        textView.setCompoundDrawablesWithIntrinsicBounds(left, 0, 0, 0);
    }

    public void setTopDrawable(TextView textView, int top) {
        textView.setCompoundDrawablesWithIntrinsicBounds(0, top, 0, 0);
    }

    public void setRightDrawable(TextView textView, int right) {
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, right, 0);
    }


    /**
     * Any identity other than exactly "viewer" counts as an anchor, including an empty string.
     */
    public boolean isAnchor(String identity) {
        return !identity.equals("viewer");
    }

    /**
     * Returns null when content or url is empty, and then leaves the view untouched. Otherwise it
     * returns one map per match, holding the original URL and its start and end in the rewritten
     * text.
     */
    public ArrayList<Map<String, String>> replaceUrlTextView(TextView textView, String content, String url) {

        ArrayList<Map<String, String>> list = null;

        if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(url)) {

            String regularStr = regularHttp;
            Pattern pattern = Pattern.compile(regularStr);
            Matcher matcher = pattern.matcher(content);

            list = new ArrayList<Map<String, String>>();
            //偏移量
            int offsetNum = 0;
            // Each earlier replacement shifts later positions by (match length − placeholder
            // length). For example, with a 5-character placeholder, a 12-character URL at 4
            // records the range 4 to 9 and adds 7 to the offset. A second URL at 30 in the
            // original text is then recorded at 23.
            while (matcher.find()) {
                int startNum = matcher.start();
                int endNum = matcher.start() + url.length();
                int lenght = matcher.group().length();

                Map<String, String> map = new HashMap<>();
                map.put("url", matcher.group());
                map.put("start", String.valueOf(matcher.start() - offsetNum));
                map.put("end", String.valueOf(matcher.start() + url.length() - offsetNum));
                list.add(map);
                offsetNum += lenght - (endNum - startNum);
            }

            // The text is rewritten after the scan, because the matcher positions refer to the
            // original content.
            content = content.replaceAll(regularStr, url);

            textView.setText(content);

        }

        return list;
    }




    /**
     * Shows html with each URL replaced by a one-character prefix plus urlMsg. An icon covers the
     * prefix, and the whole placeholder opens the original URL in the web view.
     */
    public void showHtmlStyleTextView(final Activity activity, TextView tv, String html, String urlMsg) {

        if (!TextUtils.isEmpty(html) && !TextUtils.isEmpty(urlMsg)) {

            final String url = "\u56fe" + urlMsg;
            // The list is non-null here because both arguments were checked as non-empty, and
            // these are the same arguments replaceUrlTextView checks.
            ArrayList<Map<String, String>> list = replaceUrlTextView(tv, html, url);
            // Rebuilds the same rewritten text that replaceUrlTextView produced, so the recorded
            // start and end values index into strHtml.
            String strHtml = html.replaceAll(regularHttp, url);

            SpannableStringBuilder style = new SpannableStringBuilder(strHtml);
            int offsetNum = 0;

            for (Map<String, String> map : list) {

                int stat = Integer.parseInt(map.get("start"));
                int end = Integer.parseInt(map.get("end"));
                final String url_msg = map.get("url");
                // Colours the placeholder and removes its underline. A click opens the URL
                // recorded for that match, not the placeholder text.
                style.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        TaTaIntent.getInstance().go2WebViewAc(activity, url_msg, "网站", null, null, false);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(activity.getResources().getColor(R.color.bg_top));
                        ds.setUnderlineText(false);
                    }
                }, stat, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                // The icon replaces only the first character, which is the prefix added in front
                // of urlMsg.
                style.setSpan(new ImageSpan(activity, R.mipmap.http_icon), stat, stat + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                offsetNum += url.length();

            }
            // This text overwrites the plain text that replaceUrlTextView set on the same view.
            tv.setText(style);
        }
    }












    /**
     * Replaces every occurrence of http with http_tag, then colours and underlines
     * http_tag.length() characters from the first position found. If http is absent but the text
     * contains "http", the span starts there and stops at the end of the text at the latest. If
     * neither appears, the span is empty at 0.
     */
    public void showTextUrlMsgStyleTextView(Activity activity, TextView tv, String html, String http_tag, String http) {
        if (!TextUtils.isEmpty(html) && !TextUtils.isEmpty(http_tag) && !TextUtils.isEmpty(http)) {

            //搜索要改变颜色的字符串（Http）的开始地址
            int startTag, endTag;
            if (!html.contains(http)) {
                if(!html.contains("http")){
                    startTag = 0;
                    endTag = 0;
                }else {
                    startTag = html.indexOf("http");
                    endTag = Math.min(startTag + http_tag.length(), html.length());
                }
            } else {
                startTag = html.indexOf(http);
                endTag = startTag + http_tag.length();
            }
            String starStr = html.replace(http, http_tag);

            SpannableStringBuilder style = new SpannableStringBuilder(starStr);

            // The two-argument getColor exists only from API 23, so older versions use the
            // deprecated one-argument form.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                //给starStr中需要变色的字符串设置颜色，起始位置为startTag，终止位置为endTag
                style.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.bg_top, null)), startTag, endTag, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else {
                //给starStr中需要变色的字符串设置颜色，起始位置为startTag，终止位置为endTag
                style.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.bg_top)), startTag, endTag, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            style.setSpan(new UnderlineSpan(), startTag, endTag, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tv.setText(style);


        }
    }


    /**
     * With isOnly, the whole string is coloured. Otherwise key is compiled as a regular
     * expression, and each match is coloured for key.length() characters from its start. The span
     * therefore equals the match only when key matches its own literal text. EXCLUSIVE_INCLUSIVE
     * lets text typed at a span's end take the colour.
     */
    public SpannableStringBuilder getChangeColorText(Activity activity, String strContent, String key, boolean isOnly) {

        SpannableStringBuilder styleStrStrStr = new SpannableStringBuilder(strContent);

        // 定义需要变色的String
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getColor(activity, R.color.bg_top));
        if (isOnly) {
            styleStrStrStr.setSpan(colorSpan, 0, strContent.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            Pattern pattern = Pattern.compile(key);
            Matcher matcher = pattern.matcher(strContent);
            while (matcher.find()) {
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getColor(activity, R.color.bg_top));
                styleStrStrStr.setSpan(foregroundColorSpan, matcher.start(), (matcher.start() + key.length()), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }

        return styleStrStrStr;
    }


    /**
     * Picks the theme-aware Context.getColor on API 23 and later, and the Resources lookup before
     * that.
     */
    public int getColor(Activity activity, int colorId) {
        int color;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            color =  activity.getColor(colorId);
        }else {
            color = activity.getResources().getColor(colorId);
        }
        return color;
    }




}
