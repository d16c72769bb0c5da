// Stand-in for the Mob SMS event handler (cn.smssdk.EventHandler).
package cn.smssdk;

public class EventHandler {

    public void afterEvent(int event, int result, Object data) {
    }
}
