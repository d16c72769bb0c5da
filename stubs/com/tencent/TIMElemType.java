// Stand-in for the Tencent IM SDK element type (com.tencent.TIMElemType).
package com.tencent;

public enum TIMElemType {
    Text, Custom, Sound, Location, Image
}
