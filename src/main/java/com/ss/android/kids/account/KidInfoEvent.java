/*
 * Carries a string result and its message code to EventBus subscribers.
 */
package com.ss.android.kids.account;

public class KidInfoEvent {
    public int code;
    public String payload;
    public KidInfoEvent(String payload){
        this.payload = payload;
    }

}
