/*
 * Event posted on the bus to request a sound; the activity's handleSoundEvent reads type.
 */
package com.ss.android.kids.main;

public class SoundEvent {

    public int type;

}
