/*
 * Maps a reply whose data holds one boolean, red, which reads false when it is never set, since a
 * primitive field defaults to false.
 */
package com.rs.dhb.pay.model;

public class CheckRedResult {
    private RedCheck data;

    public RedCheck getData() {
        return data;
    }

    public void setData(RedCheck data) {
        this.data = data;
    }

    public static class RedCheck {
        private boolean red;

        public boolean isRed() {
            return red;
        }

        public void setRed(boolean red) {
            this.red = red;
        }
    }
}
