/*
 * Callbacks the comment adapter fires for like taps and comment taps.
 */
package com.telvetro.tata.ui.column.helper;

import com.telvetro.tata.entity.ColumnComment;

public interface ColumnCommentViewHelper {

    void onDiggClickListener(ColumnComment.ColumnCommentInfo s, int position);

    void onItemClickListener(ColumnComment.ColumnCommentInfo s);
}
