/*
 * Models an update-check response: data holds one UpdateDHBData with a version name, a version
 * code, a force-update flag, a package size, a package URL and the update notes. Every field, the
 * flag and the code included, is a string. Comparing against the installed version or testing the
 * flag needs a parse that copes with null and unexpected text.
 */
package com.rs.dhb.me.bean;

public class UpdateDHBResult {
    private UpdateDHBData data;

    public UpdateDHBData getData() {
        return data;
    }

    public void setData(UpdateDHBData data) {
        this.data = data;
    }

    public static class UpdateDHBData {
        private String version;
        /**
         * As text, "10" sorts before "9", so an ordering test on this value needs a numeric parse
         * first.
         */
        private String version_code;
        /**
         * Kept as text; no boolean conversion happens here.
         */
        private String is_force_update;
        private String package_size;
        private String package_url;
        private String update_content;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getVersion_code() {
            return version_code;
        }

        public void setVersion_code(String version_code) {
            this.version_code = version_code;
        }

        public String getIs_force_update() {
            return is_force_update;
        }

        public void setIs_force_update(String is_force_update) {
            this.is_force_update = is_force_update;
        }

        public String getPackage_size() {
            return package_size;
        }

        public void setPackage_size(String package_size) {
            this.package_size = package_size;
        }

        public String getPackage_url() {
            return package_url;
        }

        public void setPackage_url(String package_url) {
            this.package_url = package_url;
        }

        public String getUpdate_content() {
            return update_content;
        }

        public void setUpdate_content(String update_content) {
            this.update_content = update_content;
        }
    }
}
