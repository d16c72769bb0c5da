// Stand-in for the Tencent IM SDK image element (com.tencent.TIMImageElem): the picture's local path.
package com.tencent;

public class TIMImageElem extends TIMElem {
    private String path;

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Image;
    }
}
