package attachment;

import com.rs.dhb.oss.OssFile;

/**
 * A row of the order attachment list: the file being uploaded and its upload state
 * (1 uploading, 2 uploaded, 3 failed). Once uploaded, filePath is the server path and oldName the
 * file's original name.
 */
public class AttachmentItem {

    private OssFile ossFile;
    private String fileName;
    private int uploadStatus;
    private String filePath;
    private String size;
    private String oldName;

    public AttachmentItem(OssFile ossFile, String fileName, int uploadStatus) {
        this.ossFile = ossFile;
        this.fileName = fileName;
        this.uploadStatus = uploadStatus;
        this.filePath = ossFile == null ? null : ossFile.getFilePath();
    }

    public String getFileName() {
        return fileName;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public void setState(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getOldName() {
        return oldName;
    }

    public void setOldName(String oldName) {
        this.oldName = oldName;
    }
}
