/*
 * Holds a theme response: code, message, action_time and a DataBean. The DataBean has a theme
 * number, color strings for theme, title and message, button start and end colors, and a list of
 * ThemeMenu entries with type, title and two icon URLs. String getters turn null into "" and
 * getMenus turns null into a new empty list, so display code can read them directly. The Integer
 * getters and getData return null when the value is absent.
 */
package com.rs.dhb.home.model;

import java.util.ArrayList;
import java.util.List;

public class ThemeResult {
    private String code;
    private DataBean data;
    private String message;
    /**
     * Boxed Integer, so unboxing a missing value into an int throws NullPointerException; the same
     * holds for theme.
     */
    private Integer action_time;

    public Integer getAction_time() {
        return action_time;
    }

    public String getCode() {
        return code == null ? "" : code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }

    public void setAction_time(Integer action_time) {
        this.action_time = action_time;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }


    /**
     * Static nested, so it can be built without a ThemeResult instance.
     */
    public static class DataBean {
        private Integer theme;
        private String theme_color;
        private String title_color;
        private String message_color;
        private String button_color_start;
        private String button_color_end;
        private List<ThemeMenu> menus;

        public String getButton_color_end() {
            return button_color_end == null ? "" : button_color_end;
        }

        public String getButton_color_start() {
            return button_color_start == null ? "" : button_color_start;
        }

        public List<ThemeMenu> getMenus() {
            // The empty list for null is new on each call and not stored, so changes to it are
            // lost; use setMenus instead.
            return menus == null ? new ArrayList<ThemeMenu>() : menus;
        }

        public String getMessage_color() {
            return message_color == null ? "" : message_color;
        }

        public Integer getTheme() {
            return theme;
        }

        /**
         * Colors come back as the raw strings, and an absent color reads as "", which callers have
         * to tell apart from a real value before parsing.
         */
        public String getTheme_color() {
            return theme_color == null ? "" : theme_color;
        }

        public String getTitle_color() {
            return title_color == null ? "" : title_color;
        }

        public void setButton_color_end(String button_color_end) {
            this.button_color_end = button_color_end;
        }

        public void setButton_color_start(String button_color_start) {
            this.button_color_start = button_color_start;
        }

        public void setMenus(List<ThemeMenu> menus) {
            this.menus = menus;
        }

        public void setMessage_color(String message_color) {
            this.message_color = message_color;
        }

        public void setTheme(Integer theme) {
            this.theme = theme;
        }

        public void setTheme_color(String theme_color) {
            this.theme_color = theme_color;
        }

        public void setTitle_color(String title_color) {
            this.title_color = title_color;
        }

    }

    /**
     * Each menu has a normal and an active icon URL, and both default to "" when absent.
     */
    public static class ThemeMenu {
        private String type;
        private String icon_url;
        private String title;
        private String icon_url_active;

        public String getIcon_url() {
            return icon_url == null ? "" : icon_url;
        }

        public String getIcon_url_active() {
            return icon_url_active == null ? "" : icon_url_active;
        }

        public String getTitle() {
            return title == null ? "" : title;
        }

        public String getType() {
            return type == null ? "" : type;
        }

        public void setIcon_url(String icon_url) {
            this.icon_url = icon_url;
        }

        public void setIcon_url_active(String icon_url_active) {
            this.icon_url_active = icon_url_active;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
