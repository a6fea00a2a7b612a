// Stand-in for PictureSelector (com.luck.picture.lib) entity.LocalMedia: one picked picture and the files
// made from it (sandbox copy, crop, compression).
package com.luck.picture.lib.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class LocalMedia implements Parcelable {

    private String path;
    private String realPath;
    private String sandboxPath;
    private String cutPath;
    private String compressPath;
    private boolean isCut;
    private boolean isCompressed;
    private String mimeType;

    public LocalMedia() {
    }

    protected LocalMedia(Parcel in) {
        path = in.readString();
        realPath = in.readString();
        sandboxPath = in.readString();
        cutPath = in.readString();
        compressPath = in.readString();
        isCut = in.readByte() != 0;
        isCompressed = in.readByte() != 0;
        mimeType = in.readString();
    }

    public static final Creator<LocalMedia> CREATOR = new Creator<LocalMedia>() {
        @Override
        public LocalMedia createFromParcel(Parcel in) {
            return new LocalMedia(in);
        }

        @Override
        public LocalMedia[] newArray(int size) {
            return new LocalMedia[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(realPath);
        dest.writeString(sandboxPath);
        dest.writeString(cutPath);
        dest.writeString(compressPath);
        dest.writeByte((byte) (isCut ? 1 : 0));
        dest.writeByte((byte) (isCompressed ? 1 : 0));
        dest.writeString(mimeType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The file to use: the sandbox copy when there is one, else the real file, else the Uri. */
    public String getAvailablePath() {
        if (!TextUtils.isEmpty(sandboxPath)) {
            return sandboxPath;
        }
        if (!TextUtils.isEmpty(realPath)) {
            return realPath;
        }
        return path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setRealPath(String realPath) {
        this.realPath = realPath;
    }

    public void setSandboxPath(String sandboxPath) {
        this.sandboxPath = sandboxPath;
    }

    public String getCutPath() {
        return cutPath;
    }

    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public boolean isCut() {
        return isCut;
    }

    public void setCut(boolean cut) {
        isCut = cut;
    }

    public boolean isCompressed() {
        return isCompressed;
    }

    public void setCompressed(boolean compressed) {
        isCompressed = compressed;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }
}
