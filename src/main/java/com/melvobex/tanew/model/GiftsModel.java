/*
 * Groups four GiftsInfoModel entries, one per named gift, each nullable and reached only through
 * its own getter and setter; this class does not implement Serializable.
 */
package com.melvobex.tanew.model;

public class GiftsModel {
    private GiftsInfoModel 红玫瑰 = null;
    private GiftsInfoModel 蓝色妖姬 = null;
    private GiftsInfoModel 巧克力 = null;
    private GiftsInfoModel 亲一个 = null;

    public GiftsInfoModel get红玫瑰() {
        return 红玫瑰;
    }

    public void set红玫瑰(GiftsInfoModel 红玫瑰) {
        this.红玫瑰 = 红玫瑰;
    }

    public GiftsInfoModel get蓝色妖姬() {
        return 蓝色妖姬;
    }

    public void set蓝色妖姬(GiftsInfoModel 蓝色妖姬) {
        this.蓝色妖姬 = 蓝色妖姬;
    }

    public GiftsInfoModel get巧克力() {
        return 巧克力;
    }

    public void set巧克力(GiftsInfoModel 巧克力) {
        this.巧克力 = 巧克力;
    }

    public GiftsInfoModel get亲一个() {
        return 亲一个;
    }

    public void set亲一个(GiftsInfoModel 亲一个) {
        this.亲一个 = 亲一个;
    }

    @Override
    public String toString() {
        // Nested entries print through GiftsInfoModel's own toString, and unset ones print as
        // null.
        return "GiftsModel [红玫瑰=" + 红玫瑰 + ", 蓝色妖姬=" + 蓝色妖姬 + ", 巧克力=" + 巧克力 + ", 亲一个=" + 亲一个
                + "]";
    }


}
