package com.telvetro.tata.ui.radio.help;

import com.telvetro.tata.entity.ItemRadioComment;

/**
 * Callbacks from a radio comment list item to whatever hosts the list.
 */
public interface RadioCommentViewHelper {

    /**
     * 用户点击了已经点过的赞
     *
     * @param itemRadioComment 评论实体
     */
    void onItemClickListener(ItemRadioComment itemRadioComment);

    /**
     * 用户点击了赞
     *
     * @param itemRadioComment 评论实体
     * @param position         列表 item 位置
     */
    void onDiggClickListener(ItemRadioComment itemRadioComment, int position);
}
