package com.telvetro.tata.entity;

public class RadioDetail {

    /**
     * info is null until set. The getter returns the stored object itself.
     */
    private ItemRadio info;

    public ItemRadio getInfo() {
        return info;
    }

    public void setInfo(ItemRadio info) {
        this.info = info;
    }
}
