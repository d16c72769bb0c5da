/*
 * Wheel adapter over an array: item text is each element's toString, and a length value is passed
 * through as the maximum text length.
 */
package com.melvobex.tanew.ui.adapter;

/**
 * 数组数据的滚轮Adapter
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

    /**
     * 未限定最大长度
     */
    public static final int DEFAULT_LENGTH = -1;

    private T[] items;
    private int length;

    public ArrayWheelAdapter(T[] items) {
        this(items, DEFAULT_LENGTH);
    }

    /**
     * @param items  数据
     * @param length 条目文本的最大长度
     */
    public ArrayWheelAdapter(T[] items, int length) {
        this.items = items;
        this.length = length;
    }

    @Override
    public String getItem(int index) {
        // Indexes outside the array give null rather than an exception.
        if (index >= 0 && index < items.length)
            return items[index].toString();
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public int getMaximumLength() {
        // Returns whatever was given, DEFAULT_LENGTH (-1) when the one-argument constructor was
        // used.
        return length;
    }
}
