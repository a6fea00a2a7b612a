/*
 * Renders a bottom bar of five text tabs with icons above their text, a cart count badge and an
 * exit or return button, and reports taps to an OnTabClickListener. initViews inflates the layout,
 * wires the clicks and marks the home tab selected; setTabBar then moves the selection, recoloring
 * the old and new tabs and swapping their icons. Icons come first from drawableCache, which
 * applyThemeMenus fills asynchronously through Glide under keys like "cart_active", and otherwise
 * from SkinManager resources. Each finished download refreshes the matching tab, and theme menus
 * can also replace tab titles.
 */
package com.rs.dhb.view.tabbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.home.model.ThemeResult;
import com.rs.dhb.utils.SkinManager;
import com.rs.dhb.utils.ImageFormatHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import skin.support.widget.SkinCompatSupportable;

import collection.ListUtils;
import number.NumberUtils;
import util.StringUtils;

/**
 * 底部tab bar
 *
 */
public class TabBarLayout extends FrameLayout implements View.OnClickListener, SkinCompatSupportable {
	/**
	 * Keys shared by setTabBar(String), the cache keys and theme menu type matching; the me tab's
	 * cache keys use "my" rather than TAB_ME_KEY.
	 */
	public static final String TAB_HOME_KEY = "home";
	public static final String TAB_CATEGORY_KEY = "category";
	public static final String TAB_CART_KEY = "cart";
	public static final String TAB_ORDER_KEY = "order";
	public static final String TAB_ME_KEY = "me";
	private TextView homeTab, categoryTab, orderTab, cartTab, meTab;
	/**
	 * The currently selected tab; starts as homeTab and stays non-null after initViews.
	 */
	private TextView selectedTab;
	private RelativeLayout badgeLayout;
	private ImageView badgeImage;
	private ImageView badgeImage2;
	private TextView badgeNum;
	/**
	 * onClick calls it without a null check, so it must be set before any tap.
	 */
	private OnTabClickListener clickListener;
	private View exitOrderLayout;
	private ImageView exitOrderImage;
	private TextView exitOrderText;
	/**
	 * Downloaded theme icons, keyed by menu type plus "_normal" or "_active"; entries take
	 * precedence over skin drawables in loadDrawable.
	 */
	private Map<String, Drawable> drawableCache = new HashMap<>();

	public TabBarLayout(Context context) {
		super(context);
		initViews(context);
	}

	public TabBarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public TabBarLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initViews(context);
	}

	public TabBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews(context);
	}

	/**
	 * Does nothing, so a skin change does not by itself recolor the tabs or swap their icons.
	 */
	@Override
	public void applySkin() {
	}

	/**
	 * Views keep the icons already set on them; only later setTabBarBackground calls fall back to
	 * skin drawables.
	 */
	public void clearDrawableCache() {
		if (drawableCache != null) {
			drawableCache.clear();
		}
	}

	/**
	 * Returns the cart tab view itself, so callers can read or change it directly.
	 */
	public TextView getBar_cart() {
		return cartTab;
	}

	public void applyThemeMenus(List<ThemeResult.ThemeMenu> menus) {
		// Null or empty lists are ignored. Each menu starts two downloads, e.g. type "cart" fills
		// "cart_normal" and "cart_active", while its title is applied at once.
		if (!ListUtils.isEmpty(menus)) {
			for (ThemeResult.ThemeMenu menu : menus) {
				String iconUrl = menu.getIcon_url();
				String iconUrlActive = menu.getIcon_url_active();
				loadTabIcon(iconUrl, menu.getType() + "_normal");
				loadTabIcon(iconUrlActive, menu.getType() + "_active");
				setNetworkTitle(menu);
			}
		}
	}

	private Drawable getTabDrawable(@DrawableRes int resid) {
		Drawable drawable = null;
		// Maps each built-in icon resource to its downloaded counterpart; any other id, or a
		// missing entry, yields null.
		switch (resid) {
			case R.drawable.bar_home:
				drawable = drawableCache.get(TAB_HOME_KEY + "_normal");
				break;
			case R.drawable.bar_home_select:
				drawable = drawableCache.get(TAB_HOME_KEY + "_active");
				break;
			case R.drawable.bar_order:
				drawable = drawableCache.get(TAB_ORDER_KEY + "_normal");
				break;
			case R.drawable.bar_order_select:
				drawable = drawableCache.get(TAB_ORDER_KEY + "_active");
				break;
			case R.drawable.topbar_cart_black:
				drawable = drawableCache.get(TAB_CART_KEY + "_normal");
				break;
			case R.drawable.ic_cart_selected:
				drawable = drawableCache.get(TAB_CART_KEY + "_active");
				break;
			case R.drawable.bar_me:
				drawable = drawableCache.get("my_normal");
				break;
			case R.drawable.bar_me_select:
				drawable = drawableCache.get("my_active");
				break;
			case R.drawable.bar_all:
				drawable = drawableCache.get(TAB_CATEGORY_KEY + "_normal");
				break;
			case R.drawable.bar_all_select:
				drawable = drawableCache.get(TAB_CATEGORY_KEY + "_active");
				break;

		}
		if (drawable != null) {
			// setCompoundDrawables draws nothing without bounds, so downloaded icons are sized to
			// their minimum dimensions.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		}
		return drawable;
	}

	private void initViews(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated into this frame, so the lookups below find the tab views.
		inflater.inflate(R.layout.tab_bar_layout, this);
		homeTab = (TextView) findViewById(R.id.home_goods);
		categoryTab = (TextView) findViewById(R.id.home_categry);
		orderTab = (TextView) findViewById(R.id.home_order);
		cartTab = (TextView) findViewById(R.id.home_cart);
		meTab = (TextView) findViewById(R.id.home_me);
		badgeLayout = (RelativeLayout) findViewById(R.id.icon_badge_l);
		badgeImage = (ImageView) findViewById(R.id.icon_badge_img);
		badgeImage2 = (ImageView) findViewById(R.id.icon_badge_img2);
		badgeNum = (TextView) findViewById(R.id.icon_badge_num);
		exitOrderLayout = findViewById(R.id.id_manager_exit_order_ll);
		exitOrderImage = (ImageView) findViewById(R.id.id_manager_exit_order_iv);
		exitOrderText = (TextView) findViewById(R.id.id_manager_exit_order_tv);
		homeTab.setOnClickListener(this);
		categoryTab.setOnClickListener(this);
		orderTab.setOnClickListener(this);
		cartTab.setOnClickListener(this);
		meTab.setOnClickListener(this);
		exitOrderLayout.setOnClickListener(this);
		// Only marks home as selected; no colors or icons are applied here.
		selectDefaultTab();
	}


	private void loadTabIcon(String url, final String key) {
		try {
			// Empty URLs are skipped, leaving the skin drawable in place.
			if (StringUtils.isEmpty(url)) {
				return;
			}
			// URLs without an image-processing query get a fixed square resize: with a screen
			// scale of 3 the size is 63, giving h_63,w_63, followed by the format suffix for that
			// URL.
			if (!url.contains("?x-oss-process")) {
				int scale = AppUtils.getScreenScale() * 21;
				url += "?x-oss-process=image/resize,m_fixed,h_" + scale + ",w_" + scale + ImageFormatHelper.getImageFormatSuffix(url);
			}
			Glide.with(getContext())              //配置上下文
					.asDrawable()
					.load(url)
					.into(new SimpleTarget<Drawable>() {
						@Override
						public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
							// Caches the icon, then refreshes only the tab whose key matches, so
							// that tab's current selected state picks the normal or active icon.
							drawableCache.put(key, resource);
							setNetworkSkin(key);
						}
					});
		} catch (Exception e) {
			// Any failure while building or starting the request is printed, and the tab keeps its
			// current icon.
			e.printStackTrace();
		}
	}

	private void selectDefaultTab() {
		selectedTab = homeTab;
		selectedTab.setSelected(true);
	}

	public void setTabBar(String tag) {
		// Unknown tags select the home tab; a null tag throws NullPointerException from the string
		// switch.
		TextView tabBar = homeTab;
		switch (tag) {
			case "me":
				tabBar = meTab;
				break;
			case "cart":
				tabBar = cartTab;
				break;
			case "home":
				tabBar = homeTab;
				break;
			case "category":
				tabBar = categoryTab;
				break;
			case "order":
				tabBar = orderTab;
				break;
			default:
				break;
		}
		setTabBar(tabBar);
	}

	private Drawable loadDrawable(@DrawableRes int reutlid) {
		// A downloaded theme icon wins; otherwise the skin drawable for the same resource is used.
		Drawable drawable = getTabDrawable(reutlid);
		if (drawable == null) {
			drawable = SkinManager.getInstance().getSkinDrawable(getContext(), reutlid);
		}
		return drawable;
	}

	private void applyTextColor(TextView textView, @ColorRes int colorResId) {
		int color = this.getResources().getColor(colorResId);
		int skinColor = SkinManager.getInstance().getSkinColor(getContext(), colorResId);
		// A value of -1 from getSkinColor is treated as no skin override, so the app's resource
		// color is used.
		if (skinColor == -1) {
			textView.setTextColor(color);
		} else {
			textView.setTextColor(skinColor);
		}
	}


	/**
	 * 设置tab
	 */
	private void setTabBar(TextView textView) {
		// Reselecting the current tab does nothing. Each selection flag is changed before
		// setTabBarBackground runs, because that method picks the icon from isSelected.
		if (!selectedTab.equals(textView)) {
			applyTextColor(selectedTab, R.color.skin_text_black);
			selectedTab.setSelected(false);
			setTabBarBackground(selectedTab);
			applyTextColor(textView, R.color.skin_logo);
			textView.setSelected(true);
			selectedTab = textView;
			setTabBarBackground(selectedTab);
		}
	}

	private void setNetworkSkin(String skinType) {
		TextView tabBar = null;
		// The first matching substring wins, so key "my_active" reaches the me tab only after
		// home, category, cart and order fail to match.
		if (skinType.contains(TAB_HOME_KEY)) {
			tabBar = homeTab;
		} else if (skinType.contains(TAB_CATEGORY_KEY)) {
			tabBar = categoryTab;
		} else if (skinType.contains(TAB_CART_KEY)) {
			tabBar = cartTab;
		} else if (skinType.contains(TAB_ORDER_KEY)) {
			tabBar = orderTab;
		} else if (skinType.contains("my")) {
			tabBar = meTab;
		}
		if (tabBar != null) {
			setTabBarBackground(tabBar);
		}
	}

	private void setNetworkTitle(ThemeResult.ThemeMenu menu) {
		String skinType = menu.getType();
		String title = menu.getTitle();
		// Menus missing a type or a title leave the tab text unchanged.
		if (StringUtils.isEmpty(skinType) || StringUtils.isEmpty(title)) {
			return;
		}
		TextView tabBar = null;
		if (skinType.contains(TAB_HOME_KEY)) {
			tabBar = homeTab;
		} else if (skinType.contains(TAB_CATEGORY_KEY)) {
			tabBar = categoryTab;
		} else if (skinType.contains(TAB_CART_KEY)) {
			tabBar = cartTab;
		} else if (skinType.contains(TAB_ORDER_KEY)) {
			tabBar = orderTab;
		} else if (skinType.contains("my")) {
			tabBar = meTab;
		}
		if (tabBar != null) {
			tabBar.setText(title);
		}
	}

	private void setTabBarBackground(TextView textView) {
		// The view's tag chooses the icon pair, and a tab without a tag keeps its icons; the
		// bar_me icons are chosen for the tag "mine".
		if (textView.getTag() == null) {
			return;
		}
		String tag = textView.getTag().toString();
		Drawable drawable = null;
		switch (tag) {
			case "home":
				drawable = textView.isSelected() ? loadDrawable(R.drawable.bar_home_select) : loadDrawable(R.drawable.bar_home);
				break;
			case "order":
				drawable = textView.isSelected() ? loadDrawable(R.drawable.bar_order_select) : loadDrawable(R.drawable.bar_order);
				break;
			case "cart":
				drawable = textView.isSelected() ? loadDrawable(R.drawable.ic_cart_selected) : loadDrawable(R.drawable.topbar_cart_black);
				break;
			case "mine":
				drawable = textView.isSelected() ? loadDrawable(R.drawable.bar_me_select) : loadDrawable(R.drawable.bar_me);
				break;
			case "category":
				drawable = textView.isSelected() ? loadDrawable(R.drawable.bar_all_select) : loadDrawable(R.drawable.bar_all);
				break;
		}
		if (drawable != null) {
			// Only the top compound drawable is set; a null result leaves the previous icon.
			textView.setCompoundDrawables(null, drawable, null, null);
		}
	}

	/**
	 * Takes a View visibility constant such as View.VISIBLE or View.GONE.
	 */
	public void setManagerExitOrderLLVisible(int visibility) {
		exitOrderLayout.setVisibility(visibility);
	}

	public void setClientRelation(boolean isCustomerRelation) {
		// Only true changes the button, to a return icon with no text; false leaves it as it is.
		if (isCustomerRelation) {
			exitOrderImage.setImageDrawable(SkinManager.getInstance().getSkinDrawable(getContext(), R.drawable.bar_return));
			exitOrderText.setText("");
		}
	}

	public void setMock(boolean mockMode) {
		// Only true switches the button to the mock icon and the exit-order text; false changes
		// nothing.
		if (mockMode) {
			exitOrderImage.setImageResource(R.drawable.bg_mock_home_btn);
			exitOrderText.setText(R.string.string_manager_exit_order_tv);
		}
	}

	/**
	 * 设置购物车中图标个数提示
	 */
	public void setNum(double num) {
		String number = "";
		// For example, 150 shows "99+" and 12 shows "12", both with badgeImage2; 3 shows "3" with
		// badgeImage; 0 or a negative count hides the badge and clears the text.
		if (num > 99) {
			number = "99+";
			badgeImage2.setVisibility(View.VISIBLE);
			badgeImage.setVisibility(View.GONE);
			badgeLayout.setVisibility(View.VISIBLE);
		} else if (num > 9) {
			number = NumberUtils.format(num, 0);
			badgeImage2.setVisibility(View.VISIBLE);
			badgeImage.setVisibility(View.GONE);
			badgeLayout.setVisibility(View.VISIBLE);
		} else if (num > 0) {
			number = NumberUtils.format(num, 0);
			badgeImage2.setVisibility(View.GONE);
			badgeImage.setVisibility(View.VISIBLE);
			badgeLayout.setVisibility(View.VISIBLE);
		} else {
			badgeLayout.setVisibility(View.GONE);
		}
		badgeNum.setText(number);
	}


	@Override
	public void onClick(View v) {
		// Home and category taps always select the tab and report it. Cart, order and me taps are
		// always reported but become selected only when the user is not a visitor. The exit button
		// only calls onExitClick.
		switch (v.getId()) {
			case R.id.home_goods:
			case R.id.home_categry:
				setTabBar((TextView) v);
				clickListener.onTabClick(v, null);
				break;
			case R.id.id_manager_exit_order_ll:
				clickListener.onExitClick();
				break;
			case R.id.home_cart:
			case R.id.home_order:
			case R.id.home_me:
				if (!ConfigHelper.isVisitor()) {
					setTabBar((TextView) v);
				}
				clickListener.onTabClick(v, null);
				break;

		}
	}


	public void setClickListener(OnTabClickListener listener) {
		this.clickListener = listener;
	}


	/**
	 * 监听
	 */
	public interface OnTabClickListener {

		/**
		 * Tab点击
		 */
		void onTabClick(View v, String tabText);

		/**
		 * Called when the exit-order button is tapped; onTabClick calls from this class always
		 * pass null as tabText.
		 */
		void onExitClick();
	}

}
