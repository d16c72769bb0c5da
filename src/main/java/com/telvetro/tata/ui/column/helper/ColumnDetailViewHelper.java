/*
 * Callback that receives loaded column details for display.
 */
package com.telvetro.tata.ui.column.helper;

import com.telvetro.tata.entity.ColumnDetails;

public interface ColumnDetailViewHelper {
    void setColumnDetailData(ColumnDetails columnDetails);
}
