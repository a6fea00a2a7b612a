/*
 * Rewrites image URLs from two specific hosts so they request a server-side resize to a maximum
 * width plus a format suffix. The width is usually taken from getMaxWidth; URLs from other hosts
 * pass through unchanged.
 */
package com.rs.dhb.utils;

import android.text.TextUtils;

import com.rs.dhb.base.app.AppUtils;

/**
 * 图片URL处理工具类
 * 用于处理图片URL的压缩和格式转换
 */
public class ImageUrlUtil {


    /**
     * 获取最大宽度限制
     * 如果屏幕宽度无效，则使用默认值800
     *
     * @return 最大宽度
     */
    public static int getMaxWidth() {
        int maxWidth = AppUtils.screenWidth;
        if (maxWidth <= 0) {
            maxWidth = 800;
        }
        return maxWidth;
    }

    /**
     * 调整图片URL，添加压缩参数和格式后缀
     * 适用于指定域名下的图片，自动添加宽度限制和格式转换
     *
     * @param imageUrl 原始图片URL
     * @param maxWidth 最大宽度（像素）
     * @param quality  未使用
     * @return 处理后的图片URL
     */
    public static String resizeImageUrl(String imageUrl, int maxWidth, String quality) {
        if (TextUtils.isEmpty(imageUrl)) {
            return imageUrl;
        }

        // 只处理指定域名的图片URL
        if (imageUrl.contains("images-a.example") || imageUrl.contains("images-b.example")) {
            // 移除已存在的查询参数
            int queryIndex = imageUrl.indexOf("?");
            // Any existing query is dropped first so the appended one is the only query. For
            // example, .../a.jpg?v=2 with maxWidth 750 becomes
            // .../a.jpg?x-oss-process=image/resize,m_pad,w_750 plus the format suffix. With
            // maxWidth 0 or below, the query is still stripped but nothing is added.
            if (queryIndex > 0) {
                imageUrl = imageUrl.substring(0, queryIndex);
            }

            // 添加压缩参数和格式后缀
            if (maxWidth > 0) {
                String formatSuffix = ImageFormatHelper.getImageFormatSuffix(imageUrl);
                imageUrl = imageUrl + "?x-oss-process=image/resize,m_pad,w_" + maxWidth + formatSuffix;
            }
        }

        return imageUrl;
    }
}
