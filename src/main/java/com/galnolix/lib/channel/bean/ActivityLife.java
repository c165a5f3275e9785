package com.galnolix.lib.channel.bean;

/**
 * EventBus event of an activity lifecycle step (3: onResume).
 */
public class ActivityLife {
    private int life;

    /**
     * life is stored as given, and no range is checked.
     */
    public ActivityLife(int life) {
        this.life = life;
    }
}
