/*
 * Stores a cart error as two plain strings, type and message, both null until set; nothing here
 * maps a type to text.
 */
package rs.dhb.manager.placeod.model;

/**
 * One cart error: its type decides the wording.
 */
public class MCheckCartErrorModel {
    private String type;
    private String message;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
