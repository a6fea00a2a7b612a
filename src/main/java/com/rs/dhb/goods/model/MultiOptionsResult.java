/*
 * Models the option groups of a multi-spec product: each MultiData is one named group holding its
 * MultiOptions, and each option carries an id, a name and two selection flags. The outer class has
 * no members and only scopes the nested types.
 */
package com.rs.dhb.goods.model;

import java.io.Serializable;
import java.util.List;

public class MultiOptionsResult {
    public static class MultiData {
        private String name;
        private List<MultiOptions> options;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<MultiOptions> getOptions() {
            return options;
        }

        public void setOptions(List<MultiOptions> options) {
            this.options = options;
        }
    }

    /**
     * Serializable, unlike MultiData, so a single option can be written out on its own.
     */
    public static class MultiOptions implements Serializable {
        private String options_id;
        private String options_name;
        /**
         * choise and canNotChoise are independent booleans, both false by default; nothing here
         * keeps them exclusive.
         */
        private boolean choise;
        private boolean canNotChoise;

        public String getOptions_id() {
            return options_id;
        }

        public void setOptions_id(String options_id) {
            this.options_id = options_id;
        }

        public String getOptions_name() {
            return options_name;
        }

        public void setOptions_name(String options_name) {
            this.options_name = options_name;
        }

        public boolean isChoise() {
            return choise;
        }

        public void setChoise(boolean choise) {
            this.choise = choise;
        }

        public boolean isCanNotChoise() {
            return canNotChoise;
        }

        public void setCanNotChoise(boolean canNotChoise) {
            this.canNotChoise = canNotChoise;
        }
    }
}
