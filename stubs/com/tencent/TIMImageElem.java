// Stand-in for the Tencent IM SDK image element (com.tencent.TIMImageElem): the picture's local path.
// The picture stays in the file at its path, so its one image (the original) is read from there.
package com.tencent;

import java.util.ArrayList;

public class TIMImageElem extends TIMElem {
    private String path;

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public ArrayList<TIMImage> getImageList() {
        ArrayList<TIMImage> images = new ArrayList<>();
        if (path != null) images.add(new TIMImage(TIMImageType.Original, "file://" + path));
        return images;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Image;
    }
}
