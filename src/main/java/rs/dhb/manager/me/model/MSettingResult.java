/*
 * Holds one response for the print settings: a code, a message and a data part. The data's print
 * section carries a print_order value and three lists of setting items named head, body and
 * bottom. The classes are plain holders with getters and setters and no logic. Every value, the
 * yes/no flags included, is a String, and a list stays null until it is set. MPrintSettingContent
 * uses SettingContentBean as the item of its sectioned rows.
 */
package rs.dhb.manager.me.model;

import java.util.List;

/**
 * 打印设置
 */
public class MSettingResult {
    private String code;
    private String message;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * getPrint returns null until setPrint is called, so callers check it before reading any list.
     */
    public static class DataBean {
        private PrintBean print;

        public PrintBean getPrint() {
            return print;
        }

        public void setPrint(PrintBean print) {
            this.print = print;
        }

        /**
         * All three lists share one item type, so the same row code can show any of them; any of
         * the lists may be null or empty.
         */
        public static class PrintBean {
            private String print_order;
            private List<SettingContentBean> head;
            private List<SettingContentBean> body;
            private List<SettingContentBean> bottom;

            public String getPrint_order() {
                return print_order;
            }

            public void setPrint_order(String print_order) {
                this.print_order = print_order;
            }

            public List<SettingContentBean> getHead() {
                return head;
            }

            public void setHead(List<SettingContentBean> head) {
                this.head = head;
            }

            public List<SettingContentBean> getBody() {
                return body;
            }

            public void setBody(List<SettingContentBean> body) {
                this.body = body;
            }

            public List<SettingContentBean> getBottom() {
                return bottom;
            }

            public void setBottom(List<SettingContentBean> bottom) {
                this.bottom = bottom;
            }

            /**
             * One setting. set_name and name_value are text, and the three is_ fields are flags
             * kept as strings, so callers compare their text rather than testing a boolean.
             */
            public static class SettingContentBean {
                private String set_name;
                private String name_value;
                private String is_selected;
                private String is_readonly;
                private String is_setvalue;

                public String getSet_name() {
                    return set_name;
                }

                public void setSet_name(String set_name) {
                    this.set_name = set_name;
                }

                public String getName_value() {
                    return name_value;
                }

                public void setName_value(String name_value) {
                    this.name_value = name_value;
                }

                public String getIs_selected() {
                    return is_selected;
                }

                public void setIs_selected(String is_selected) {
                    this.is_selected = is_selected;
                }

                public String getIs_readonly() {
                    return is_readonly;
                }

                public void setIs_readonly(String is_readonly) {
                    this.is_readonly = is_readonly;
                }

                public String getIs_setvalue() {
                    return is_setvalue;
                }

                public void setIs_setvalue(String is_setvalue) {
                    this.is_setvalue = is_setvalue;
                }
            }
        }
    }
}
