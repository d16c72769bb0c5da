// Stand-in for the Tencent IM SDK message status (com.tencent.TIMMessageStatus).
package com.tencent;

public enum TIMMessageStatus {
    Sending, SendSucc, SendFail
}
