package com.rs.dhb.event;

/**
 * An EventBus event that carries only its type, for notices between screens.
 */
public class CommonEvent {

    /** The event types */
    public interface COMMON_EVENT_BUS {
        /** Close the dialog that makes the customer fill in their information */
        int TYPE_LOLSE_FORCE_WRITE_INFORMATION_DIALOG = 1;
    }

    private final int type;

    public CommonEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
