/*
 * Nests a DataBean carrying three lists of TypeBean entries, each entry made of a code, a name and
 * a selected flag. The outer class declares no members of its own, so callers create the static
 * nested types directly. Getters hand back the stored list references, and setters replace them
 * without copying.
 */
package com.rs.dhb.shoppingcar.model;

import java.util.List;

public class ConditionResult {
    public static class DataBean {
        private List<TypeBean> cost_center;
        private List<TypeBean> job_type;
        private List<TypeBean> service_type;

        public List<TypeBean> getCost_center() {
            return cost_center;
        }

        public void setCost_center(List<TypeBean> cost_center) {
            this.cost_center = cost_center;
        }

        public List<TypeBean> getJob_type() {
            return job_type;
        }

        public void setJob_type(List<TypeBean> job_type) {
            this.job_type = job_type;
        }

        public List<TypeBean> getService_type() {
            return service_type;
        }

        public void setService_type(List<TypeBean> service_type) {
            this.service_type = service_type;
        }

        public static class TypeBean {
            private String code;
            private String name;
            /**
             * Primitive, so it starts false on a fresh instance and can never be null, unlike code
             * and name.
             */
            private boolean selected;

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }
}
