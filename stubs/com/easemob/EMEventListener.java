// Stand-in for the Easemob IM event listener (com.easemob.EMEventListener): hears each message that
// reaches the logged-in user.
package com.easemob;

import com.easemob.chat.EMMessage;

public interface EMEventListener {
    void onEvent(EMMessage message);
}
