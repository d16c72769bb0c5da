package com.melvobex.tanew.ui.adapter;

/**
 * Supplies text for a wheel: item count, text at an index, and maximum length.
 */
public interface WheelAdapter {
    /**
     * 返回指定索引的条目文本显示
     *
     * @param index 索引条目节点
     * @return 返回item的文本内容
     */
    public String getItem(int index);

    /**
     * 返回items的数量
     *
     * @return items的数量
     */
    public int getItemsCount();

    /**
     * 返回该条目的最大长度（取长度数值）
     */
    public int getMaximumLength();
}
