/*
 * Holds the parsed reply of a goods picture request as a list of pictures. Each picture carries
 * server fields (resource id, sort, url, size, storage path and name) and local state: an uploaded
 * flag and an optional in-memory bitmap. MPictureData is Serializable so it can be written whole,
 * but the bitmap is left out of that.
 */
package rs.dhb.manager.goods.model;

import android.graphics.Bitmap;
import java.io.Serializable;
import java.util.List;

/**
 * 商品图片返回结果
 */
public class MPictureResult {
    private String code;
    private String message;
    private List<MPictureData> data;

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

    public List<MPictureData> getData() {
        return data;
    }

    public void setData(List<MPictureData> data) {
        this.data = data;
    }

    /**
     * 一张商品图片；bitmap 只在本地待上传时有
     */
    public static class MPictureData implements Serializable {
        private String resource_id;
        private String sort;
        private String file_url;
        /**
         * A primitive long, so it reads 0 when absent; 0 cannot tell an empty file from a missing
         * value.
         */
        private long file_size;
        private String oss_file_path;
        private String oss_file_name;
        /**
         * A primitive flag that is false until set, so an entry reads as not uploaded unless the
         * reply or a caller sets it.
         */
        private boolean uploaded;
        /**
         * transient because Bitmap is not Serializable; without it, serializing an entry that
         * holds a bitmap would throw NotSerializableException. After deserialization this field is
         * null.
         */
        private transient Bitmap bitmap;

        public String getResource_id() {
            return resource_id;
        }

        public void setResource_id(String resource_id) {
            this.resource_id = resource_id;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public String getFile_url() {
            return file_url;
        }

        public void setFile_url(String file_url) {
            this.file_url = file_url;
        }

        public long getFile_size() {
            return file_size;
        }

        public void setFile_size(long file_size) {
            this.file_size = file_size;
        }

        public String getOss_file_path() {
            return oss_file_path;
        }

        public void setOss_file_path(String oss_file_path) {
            this.oss_file_path = oss_file_path;
        }

        public String getOss_file_name() {
            return oss_file_name;
        }

        public void setOss_file_name(String oss_file_name) {
            this.oss_file_name = oss_file_name;
        }

        public boolean isUploaded() {
            return uploaded;
        }

        public void setUploaded(boolean uploaded) {
            this.uploaded = uploaded;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }
}
