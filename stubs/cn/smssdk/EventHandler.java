// Stand-in for MobTech's SMSSDK EventHandler: receives SMSSDK answers on the main looper (see README).
package cn.smssdk;

public class EventHandler {

    public void afterEvent(int event, int result, Object data) {
    }
}
