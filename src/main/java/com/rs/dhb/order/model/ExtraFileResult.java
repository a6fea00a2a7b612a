/*
 * Holds the parsed reply of a request for extra files. A status code, message and action time wrap
 * an ExtraFileData, which holds a list of EXtraFile entries. Each entry carries a file name, an
 * old name, a path and two ids.
 */
package com.rs.dhb.order.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 额外文件请求结果
 **/
public class ExtraFileResult {

    private ExtraFileData data;
    private String action_time;
    private String message;
    private String code;

    public ExtraFileData getData() {
        return data;
    }

    public void setData(ExtraFileData data) {
        this.data = data;
    }

    public String getAction_time() {
        return action_time;
    }

    public void setAction_time(String action_time) {
        this.action_time = action_time;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing ExtraFileResult.
     */
    public class ExtraFileData {

        private List<EXtraFile> list;

        public List<EXtraFile> getList() {
            // A null list yields a fresh empty ArrayList, so callers can loop without a null
            // check. Items added to that returned list are not kept when the field is null.
            return list == null ? new ArrayList<EXtraFile>() : list;
        }

        public void setList(List<EXtraFile> list) {
            this.list = list;
        }

    }

    public class EXtraFile implements Serializable {

        private String file_name;
        private String old_name;
        private String file_path;
        /**
         * 附件资源ID
         */
        private String resource_id;
        /**
         * 附件的内容ID
         */
        private String content_id;

        public String getContent_id() {
            // A null id comes back as an empty string, and so does a null getResource_id. The name
            // and path getters return null as stored.
            return content_id == null ? "" : content_id;
        }

        public void setContent_id(String id) {
            this.content_id = id;
        }

        public String getFile_name() {
            return file_name;
        }

        public void setFile_name(String file_name) {
            this.file_name = file_name;
        }

        public String getOld_name() {
            return old_name;
        }

        public void setOld_name(String old_name) {
            this.old_name = old_name;
        }

        public String getFile_path() {
            return file_path;
        }

        public void setFile_path(String file_path) {
            this.file_path = file_path;
        }

        public String getResource_id() {
            return resource_id == null ? "" : resource_id;
        }

        public void setResource_id(String id) {
            this.resource_id = id;
        }
    }
}
