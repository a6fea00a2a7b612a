/*
 * Holds a privileges response and decides which common buttons may be shown. PrivilegesModel
 * carries three lists: common_button entries, rule_list entries naming rule groups, and rules
 * holding controller/action pairs. getHasPrivileCommonButtonList joins the first two lists by
 * comparing each button's name with the rule group names, and rules takes no part in that filter.
 * Both common_button and rule_list must be set before that method is called.
 */
package rs.dhb.manager.home.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PrivilegesModelResult {

    private String action_time;
    private String code;
    private PrivilegesModel data;
    private String message;

    public String getAction_time() {
        return action_time;
    }

    public String getCode() {
        return code;
    }

    public PrivilegesModel getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setAction_time(String action_time) {
        this.action_time = action_time;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(PrivilegesModel data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public class PrivilegesModel{
        List<CommonButtonModel> common_button;
        List<RuleModel> rule_list;
        private ArrayList<AllPermission> rules;

        public List<CommonButtonModel> getCommon_button() {
            return common_button;
        }
        /**
         * 返回可显示的通用按钮列表：
         * model.open 为 true 时直接显示；
         * 否则 model.enable 为 true 且 model.name 出现在 rule_list 的 rule_group_name 中时显示。
         */
        public List<CommonButtonModel> getHasPrivileCommonButtonList(){
            // A new LinkedList is built on every call, so the returned list is separate from
            // common_button and keeps that list's order.
            List<CommonButtonModel> commonButtonModelList = new LinkedList<>();

            List<RuleModel> ruleModelList = this.rule_list;
            List<CommonButtonModel> commonButtonList = this.common_button;
            // The map serves only as a set of names. The value 1 marks presence, duplicate names
            // collapse into one entry, and each RuleModel's rule_group_id is ignored. A null
            // rule_list or common_button makes this method throw NullPointerException, at the
            // size() call or at the loop.
            Map<String, Integer> rule_group_name_map = new HashMap<>(ruleModelList.size());
            for(RuleModel rule : ruleModelList){
                rule_group_name_map.put(rule.getRule_group_name(),1);
            }

            for (CommonButtonModel model : commonButtonList) {
                // Open buttons are added before any lookup, so for them neither enable nor the
                // rule list matters.
                if(model.isModelOpen(model)){
                    commonButtonModelList.add(model);
                    continue;
                }

                // rule_group_id holds only the marker 1 when the button's name exactly matches a
                // rule group name, and null otherwise. Example: with rule groups A and B and
                // buttons X (open), A (enabled), C (enabled) and B (not enabled), the result is X
                // then A. C has no matching group, and B is not enabled.
                Integer rule_group_id =  rule_group_name_map.get(model.getName());
                if(rule_group_id!=null && model.isModelEnabled(model)){
                    commonButtonModelList.add(model);
                }
            }
                return commonButtonModelList;
        }

        public List<RuleModel> getRule_list() {
            return rule_list;
        }

        public ArrayList<AllPermission> getRules() {
            return rules;
        }

        public void setCommon_button(List<CommonButtonModel> common_button) {
            this.common_button = common_button;
        }

        public void setRule_list(List<RuleModel> rule_list) {
            this.rule_list = rule_list;
        }

        public void setRules(ArrayList<AllPermission> rules) {
            this.rules = rules;
        }
    }

    /**
     * Settings for one button. order is stored, but the filter above does not sort by it, and it
     * never reads alias, key, icon_url, param or platform.
     */
    public class CommonButtonModel{
        private String alias;
        private boolean enable;
        private String icon_url;
        private String key;
        private String name;
        private boolean open;
        private int order;
        private String param;
        private String platform;

        /**
         * Both helpers read the flag of the model passed in, not of this instance. The filter
         * passes the button itself, so the two are the same.
         */
        boolean isModelEnabled(CommonButtonModel model){
            return model.enable;
        }

        boolean isModelOpen(CommonButtonModel model){
            return model.open;
        }

        public String getAlias() {
            return alias;
        }

        public String getIcon_url() {
            return icon_url;
        }

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }

        public int getOrder() {
            return order;
        }

        public String getParam() {
            return param;
        }

        public String getPlatform() {
            return platform;
        }

        public boolean isEnable() {
            return enable;
        }

        public boolean isOpen() {
            return open;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public void setIcon_url(String icon_url) {
            this.icon_url = icon_url;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOpen(boolean open) {
            this.open = open;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public void setParam(String param) {
            this.param = param;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }
    }


    /**
     * A controller/action pair tagged with a rule_id and stored in rules. Nothing in this file
     * reads these entries.
     */
    public class AllPermission {
        private String action_name;
        private String controller_name;
        private String rule_id;

        public String getAction_name() {
            return action_name;
        }

        public String getController_name() {
            return controller_name;
        }

        public String getRule_id() {
            return rule_id;
        }

        public void setAction_name(String action_name) {
            this.action_name = action_name;
        }

        public void setController_name(String controller_name) {
            this.controller_name = controller_name;
        }

        public void setRule_id(String rule_id) {
            this.rule_id = rule_id;
        }
    }
    /**
     * The button filter uses only rule_group_name; rule_group_id is just stored.
     */
    public class RuleModel{
        private String rule_group_id;
        private String rule_group_name;

        public String getRule_group_id() {
            return rule_group_id;
        }

        public String getRule_group_name() {
            return rule_group_name;
        }

        public void setRule_group_id(String rule_group_id) {
            this.rule_group_id = rule_group_id;
        }

        public void setRule_group_name(String rule_group_name) {
            this.rule_group_name = rule_group_name;
        }
    }
}
