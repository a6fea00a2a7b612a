/*
 * Maps an image URL's file extension to an image format suffix, ignoring letter case and any query
 * string; unknown extensions and null or empty input give an empty string.
 */
package com.rs.dhb.utils;

public class ImageFormatHelper {

    /**
     * 根据URL后缀返回图片格式转换参数
     */
    public static String getImageFormatSuffix(String imageUrl) {
        if (imageUrl == null || imageUrl.isEmpty()) {
            return "";
        }

        // 移除URL参数，只检查路径部分
        String path = imageUrl;
        int queryIndex = imageUrl.indexOf('?');
        // A '?' at index 0 is not treated as a query. For example, 'a/B.JPG?w=1' is cut to
        // 'a/B.JPG' and gives '/format,jpg'.
        if (queryIndex > 0) {
            path = imageUrl.substring(0, queryIndex);
        }

        // 转换为小写以便比较
        String lowerPath = path.toLowerCase();

        if (lowerPath.endsWith(".jpg") || lowerPath.endsWith(".jpeg")) {
            return "/format,jpg";
        }

        if (lowerPath.endsWith(".png")) {
            return "/format,png";
        }

        // 其他格式返回空字符串
        return "";
    }
}
