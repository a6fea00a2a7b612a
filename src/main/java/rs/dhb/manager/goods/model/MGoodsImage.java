/*
 * Holds one picture picked for a goods item, as a url, a Bitmap or both, set through the
 * constructor or the setters. Neither value is checked for null.
 */
package rs.dhb.manager.goods.model;

import android.graphics.Bitmap;

/**
 * 新增商品时选择的一张图片：本地图片带 bitmap，已上传的带 url
 */
public class MGoodsImage {
    private String url;
    private Bitmap bitmap;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public MGoodsImage(String url, Bitmap bitmap) {
        this.url = url;
        this.bitmap = bitmap;
    }
}
