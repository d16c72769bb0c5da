// Stand-in for the Tencent IM SDK image size type (com.tencent.TIMImageType).
package com.tencent;

public enum TIMImageType {
    Original
}
