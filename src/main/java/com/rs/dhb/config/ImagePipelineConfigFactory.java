package com.rs.dhb.config;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.rs.dhb.utils.CustomNetworkFetcher;

/**
 * Fresco's image pipeline for the app: pictures are fetched by CustomNetworkFetcher (timeouts,
 * redirects across http/https, Referer) and decoded down to the size they are shown at.
 */
public class ImagePipelineConfigFactory {

    private static ImagePipelineConfig config;

    private ImagePipelineConfigFactory() {
    }

    public static ImagePipelineConfig getImagePipelineConfig(Context context) {
        if (config == null) {
            config = ImagePipelineConfig.newBuilder(context)
                    .setNetworkFetcher(new CustomNetworkFetcher())
                    .setDownsampleEnabled(true)
                    .setResizeAndRotateEnabledForNetwork(true)
                    .build();
        }
        return config;
    }
}
