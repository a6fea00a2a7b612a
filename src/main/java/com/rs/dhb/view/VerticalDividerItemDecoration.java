package com.rs.dhb.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

public class VerticalDividerItemDecoration extends FlexibleDividerDecoration{

  /**
   * Get size of the divider
   *
   * @param position A position of item in the RecyclerView
   * @param parent   The RecyclerView to which the ItemDecoration is applied
   * @return A int of the size of divider
   */
  private int getDividerSize(int position, RecyclerView parent) {
    // Checked in a fixed order: the paint's stroke width first, then the size provider, then the
    // drawable's intrinsic width. With none of the three set, this throws.
    if (paintProvider != null) {
      return (int) paintProvider.dividerPaint(position, parent).getStrokeWidth();
    } else if (sizeProvider != null){
      return sizeProvider.dividerSize(position, parent);
    } else if (drawableProvider != null) {
      return drawableProvider.dividerDrawable(position, parent).getIntrinsicWidth();
    } else {
      throw new RuntimeException("failed to get size");
    }
  }

  @Override
  protected Rect getDividerBound(int position, RecyclerView parent,
      View child) {
    // The divider spans the parent's height inside its padding, shrunk by the top and bottom
    // offsets. Adding the child's translation keeps the divider moving with an animating item.
    final Rect bounds = new Rect(0, 0, 0, 0);
    int transitionX = (int) ViewCompat.getTranslationX(child);
    int transitionY = (int) ViewCompat.getTranslationY(child);
    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

    bounds
        .top = parent.getPaddingTop() + offsetProvider.getTopOffset(position, parent) + transitionY;
    bounds.bottom = parent.getHeight() - parent.getPaddingBottom() - offsetProvider
        .getBottomOffset(position, parent) + transitionY;

    int size = getDividerSize(position, parent);
    boolean reverseLayout = isReverseLayout(parent);
    // A drawable divider fills a strip `size` pixels wide against the child's outer margin edge.
    // It sits on the right of the child, or on the left in a reversed layout.
    if (dividerType == DividerType.DRAWABLE) {
      if (reverseLayout) {
        bounds.right = child.getLeft() - params.leftMargin + transitionX;
        bounds.left = bounds.right - size;
      } else {
        bounds.left = child.getRight() + params.rightMargin + transitionX;
        bounds.right = bounds.left + size;
      }
    } else {
      // A paint divider is a zero-width rect on the stroke's centre line, placed size / 2 past the
      // margin edge, because a stroke is drawn centred on its line. For example, with size 4 the
      // line sits 2px out and the stroke covers 0..4px.
      int leftMiddleOffset = size / 2;
      if (reverseLayout) {
        bounds.left = child.getLeft() - params.leftMargin - leftMiddleOffset + transitionX;
      } else {
        bounds.left = child.getRight() + params.rightMargin + leftMiddleOffset + transitionX;
      }
      bounds.right = bounds.left;
    }

    // When drawn inside the item, the divider is shifted back by `size` into the child. This
    // matches setItemOffsets reserving no space in that mode.
    if (positionInsideItem) {
      if (reverseLayout) {
        bounds.left = bounds.left + size;
        bounds.right = bounds.right + size;
      } else {
        bounds.left = bounds.left - size;
        bounds.right = bounds.right - size;
      }
    }

    return bounds;
  }

  @Override
  protected void setItemOffsets(Rect outRect, int position, RecyclerView parent) {
    if (positionInsideItem) {
      outRect.set(0, 0, 0, 0);
    } else {
      // The space reserved here must be on the same side that getDividerBound draws on: the left
      // for a reversed layout, the right otherwise.
      if (isReverseLayout(parent)) {
        outRect.set(getDividerSize(position, parent), 0, 0, 0);
      } else {
        outRect.set(0, 0, getDividerSize(position, parent), 0);
      }
    }
  }

  public interface OffsetProvider {
    /**
     * Get top offset in pixel of an item. The offset will be applied to top margin of divider.
     *
     * @param position A position of item in the RecyclerView
     * @param parent   The RecyclerView to which the ItemDecoration is applied
     * @return Offset in pixel to start drawing divider. Zero for top of item.
     */
    int getTopOffset(int position, RecyclerView parent);

    /**
     * Get bottom offset in pixel of an item. The offset will be applied to bottom margin of divider.
     *
     * @param position A position of item in the RecyclerView
     * @param parent   The RecyclerView to which the ItemDecoration is applied
     * @return Offset in pixel to stop drawing divider. Zero for bottom of item.
     */
    int getBottomOffset(int position, RecyclerView parent);
  }

  public static class Builder extends FlexibleDividerDecoration.Builder<VerticalDividerItemDecoration.Builder> {
    /**
     * The default offsets are 0, so the divider spans the full padded height.
     */
    private OffsetProvider offsetProvider = new OffsetProvider() {
      @Override
      public int getTopOffset(int position, RecyclerView parent) {
        return 0;
      }

      @Override
      public int getBottomOffset(int position, RecyclerView parent) {
        return 0;
      }
    };

    /**
     * Builder class for {@link VerticalDividerItemDecoration}.
     *
     * @param context A Context of the RecyclerView
     */
    public Builder(Context context) {
      super(context);
    }

    /**
     * Set both top and bottom offset for each item.
     *
     * @param top    The top offset
     * @param bottom The bottom offset
     * @return This Builder object to allow for chaining of calls to set methods.
     * @see OffsetProvider
     */
    public Builder setSizes(final int top, final int bottom) {
      return setOffsetProvider(new OffsetProvider() {
        @Override
        public int getTopOffset(int position, RecyclerView parent) {
          return top;
        }

        @Override
        public int getBottomOffset(int position, RecyclerView parent) {
          return bottom;
        }
      });
    }

    /**
     * Set {@link OffsetProvider} for the ItemDecoration.
     *
     * @param offsetProvider An object to set offsets for top and bottom
     * @return This Builder object to allow for chaining of calls to set methods.
     * @see OffsetProvider
     */
    public Builder setOffsetProvider(OffsetProvider offsetProvider) {
      this.offsetProvider = offsetProvider;
      return this;
    }

    /**
     * Set both top and bottom offset to same one.
     *
     * @param sizeRes The resource of the top and bottom offset
     * @return This Builder object to allow for chaining of calls to set methods.
     * @see OffsetProvider
     */
    public Builder setSizeRes(@DimenRes int sizeRes) {
      return setSizeResPair(sizeRes, sizeRes);
    }

    /**
     * Set top and bottom offset.
     *
     * @param topRes    The resource of the top offset
     * @param bottomRes The resource of the bottom offset
     * @return This Builder object to allow for chaining of calls to set methods.
     * @see OffsetProvider
     */
    public Builder setSizeResPair(@DimenRes int topRes, @DimenRes int bottomRes) {
      // The resources are resolved to pixels once, at this call, and are not read again per item.
      return setSizes(resources.getDimensionPixelSize(topRes),
          resources.getDimensionPixelSize(bottomRes));
    }

    public VerticalDividerItemDecoration buildDecoration() {
      checkBuilderParams();
      return new VerticalDividerItemDecoration(this);
    }

    /**
     * Set both top and bottom offset for each item.
     *
     * @param offset The offset in pixel for top and bottom
     * @return This Builder object to allow for chaining of calls to set methods.
     * @see OffsetProvider
     */
    public VerticalDividerItemDecoration.Builder setSize(int offset) {
      return setSizes(offset, offset);
    }
  }

  private OffsetProvider offsetProvider;

  /**
   * The offset provider is taken from the builder after the base constructor has copied the shared
   * settings.
   */
  private VerticalDividerItemDecoration(VerticalDividerItemDecoration.Builder builder) {
    super(builder);
    offsetProvider = builder.offsetProvider;
  }

}
