package image;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Image views for the goods picture pager.
 */
public class ImageViewHelper {

    /** A detail picture: screen-wide, as tall as the given height, shown whole */
    public static final int TYPE_DETAIL = 0;
    /** A gallery picture: fills the page, with the given drawable while loading or on failure */
    public static final int TYPE_PLACEHOLDER = 1;

    private ImageViewHelper() {
    }

    /**
     * A Fresco view loading url. For TYPE_DETAIL, value is the view's height (a size or
     * MATCH_PARENT); for TYPE_PLACEHOLDER, value is the placeholder drawable.
     */
    public static View createImageView(String url, Context context, ViewGroup container, int type, int value) {
        SimpleDraweeView view = new SimpleDraweeView(context);
        if (type == TYPE_DETAIL) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, value));
            view.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        } else {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            view.getHierarchy().setPlaceholderImage(value);
            view.getHierarchy().setFailureImage(value);
            view.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        }
        if (url != null) {
            view.setImageURI(Uri.parse(url));
        }
        return view;
    }
}
