// Stand-in for the Tencent IM SDK message element base (com.tencent.TIMElem).
package com.tencent;

public abstract class TIMElem {
    public abstract TIMElemType getType();
}
