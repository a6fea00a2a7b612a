/*
 * Builds a runtime colour and icon theme on top of the skin-support library. loadTheme creates the
 * shared instance, loads the saved gradient colours and, by the saved theme number, either
 * registers colour-only resources, applies an already unpacked local package, or downloads a
 * "<theme>-<scale>.zip", compares its MD5 with the stored one, unzips it off the main thread and
 * applies it on the main thread. Applying queues drawable paths and colour states with
 * SkinCompatUserThemeManager and calls apply() once at the end. Gradient drawables built from the
 * colours are also kept in two public maps for views to read.
 */
package com.rs.dhb.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.config.FileDirs;
import com.rs.dhb.home.model.SkinSelectDrawable;
import com.rs.dhb.permissions.PermissionHelper;
import com.zenvidex.dhbplugin.file.FileHelper;
import com.tencent.smtt.utils.Md5Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import util.StringUtils;
import prefs.DeviceInfo;
import prefs.PrefsUtils;

/**
 * 自定义主题管理类
 */
public class SkinManager {
    /**
     * 渐变圆角背景（圆角4）
     */
    public static final String CORNER_RECT_BG = "corner_rect_bg";
    /**
     * 渐变背景，通用圆角
     */
    public static final String MIDDLE_CORNER_RECT = "middle_corner_rect";
    /**
     * 渐变色背景
     */
    public static final String SKIN_BIG_CORNER_RECT = "skin_big_corner_rect";
    /**
     * 一般背景主色调
     */
    public static final String RECT_BG = "rect_bg";
    /**
     * 一般屏幕宽背景主色调
     */
    public static final String RECT_BG_SCREEN_WIDTH = "rect_bg_screen_width";
    /**
     * 渐变全圆角背景
     */
    public static final String ROUND_RECT_BG = "round_rect_bg";
    /**
     * 透明填充+主题色边框
     */
    public static final String SKIN_STROKE_ROUND_RECT = "skin_stroke_round_rect";
    /**
     * 左侧圆角渐变背景
     */
    public static final String SKIN_LEFT_ROUND_RECT = "skin_left_round_rect";
    /**
     * Solid theme-colour fill whose top-right and bottom-right corners use the dimen_192_dip
     * radius.
     */
    public static final String SKIN_RIGHT_ROUND_RECT = "skin_right_round_rect";
    /**
     * 右下角小圆角
     */
    public static final String SKIN_RIGHT_BOTTOM_ROUND_RECT = "skin_right_bottom_round_rect";
    /**
     * 底部小圆角
     */
    public static final String SKIN_BOTTOM_ROUND_RECT = "skin_bottom_round_rect";
    /**
     * 透明填充+主题色边框，圆角4
     */
    public static final String SKIN_STROKE_RECT = "skin_stroke_rect";
    /**
     * 透明填充+主题色边框，通用圆角
     */
    public static final String SKIN_STROKE_RECT_MIDDLE = "skin_stroke_rect_middle";
    /**
     * 可用/不可用状态的渐变背景
     */
    public static final String SKIN_SELECTED_GRAY_ORG = "skin_selected_gray_org";
    /**
     * 未选中灰色边框、选中主题色边框的选择器
     */
    public static final String SKIN_MULTI_SELECTED_GRAY_ORG = "skin_selected_gray_org";
    /**
     * Preference keys written by saveTheme and read by the getSaved methods; renaming one orphans
     * values already stored under the old key.
     */
    private static final String KEY_THEME_TYPE = "APP_THEME_TYPE";
    private static final String KEY_THEME_COLOR_START = "APP_THEME_COLOR_START";
    private static final String KEY_THEME_END = "APP_THEME_END";
    /**
     * Relative segment appended to SKIN_FILE_DIR by the image path getters, so package images
     * resolve to SKIN_FILE_DIR/skin_images/<theme>-<scale>/<group>/, the same tree as
     * SKIN_IMAGE_DIR.
     */
    private static final String SKIN_IMAGES_PATH = "/skin_images/";
    /**
     * Static and shared by every path builder through getThemeFolderName. loadTheme changes it
     * only when the saved theme is positive, so a colour-only load leaves the previous number in
     * place.
     */
    private static int currentTheme = 1;
    /**
     * Created only by loadTheme, so getInstance returns null until loadTheme has run once.
     */
    private static SkinManager INSTANCE;
    /**
     * Resolved once, when the class is initialised.
     */
    private static final String SKIN_FILE_DIR = FileDirs.getSkinFileDir();// 皮肤包目录
    private static final String SKIN_IMAGE_DIR = SKIN_FILE_DIR + "/skin_images/";// 皮肤包图标存放路径
    /**
     * Filled by buildGradientDrawables under the string constants above. Each rebuild puts new
     * objects under the same keys, so drawables fetched earlier keep the old colours.
     */
    public Map<String, Drawable> drawableMap = new HashMap<>();
    /**
     * Holds the normal and selected pair for SKIN_MULTI_SELECTED_GRAY_ORG. Because this map is
     * separate from drawableMap, that key does not overwrite the SKIN_SELECTED_GRAY_ORG entry even
     * though both constants have the same string value.
     */
    public Map<String, SkinSelectDrawable> selectDrawableMap = new HashMap<>();
    /**
     * 文字颜色
     */
    private String textColor = "#444444";
    /**
     * 主题色
     */
    private String themeColor = "#fe4600";
    /**
     * 透明色
     */
    private String transparentColor = "#00000000";
    /**
     * 边线色 未选择
     */
    private String strokeColor = "#888888";
    /**
     * 背景渐变 开始色
     */
    private String gradientStartColor = "#fe4600";
    /**
     * 背景渐变 结束色
     */
    private String gradientEndColor = "#FE9A70";

    /**
     * 加载主题：使用本地皮肤包或下载皮肤包
     */
    public static SkinManager loadTheme(String skintype) {
        // A saved value of zero or less selects the colour-only path, which registers no package
        // images.
        int theme = getSavedThemeType();
        if (INSTANCE == null) {
            INSTANCE = new SkinManager();
        }
        // The colours are set before either branch so that every drawable built afterwards uses
        // the saved colours. A null value, or one without '#', keeps the default colour.
        INSTANCE.setGradientColors(getSavedStartColor(), getSavedEndColor());
        if (theme <= 0) {
            INSTANCE.applyTheme(theme);
        } else {
            // This must be set before getThemeFolderName runs below, because both the folder check
            // and the downloaded zip name are derived from it.
            currentTheme = theme;
            // skintype must not be null. Only "app" uses an already unpacked package; any other
            // value starts a download.
            if (skintype.equals("app")) {//应用包皮肤
                File modheadFile = new File(SKIN_IMAGE_DIR + INSTANCE.getThemeFolderName());
                // The theme is applied only if the folder exists, is a directory and lists at
                // least one entry. Otherwise nothing is applied and no download is started, so the
                // app keeps its current resources.
                if (modheadFile.exists() && modheadFile.isDirectory() && !(modheadFile.listFiles() == null || modheadFile.listFiles().length == 0)) {
                    INSTANCE.applyTheme(currentTheme);
                }
            } else {//url下载皮肤
                // The file name joins the theme number and the screen scale; for example, theme 3
                // at scale 2 requests "3-2.zip".
                String zipurl = "https://img.themes.example/custom_theme/android/" + theme + "-" + AppUtils.getScreenScale() + ".zip";
                com.orhanobut.logger.Logger.d("主题包下载: " + zipurl);
                // This branch applies nothing synchronously. Package images are applied later from
                // the unzip callback, so the instance returned below may not show them yet.
                INSTANCE.downloadZip(zipurl, SKIN_IMAGE_DIR, theme);
            }
        }
        return INSTANCE;
    }

    /**
     * 获取当前主题类型
     */
    public static int getSavedThemeType() {
        return PrefsUtils.getInt(DhbApplication.appContext, KEY_THEME_TYPE);
    }

    /**
     * May return null when nothing was saved; setGradientColors ignores null.
     */
    public static String getSavedStartColor() {
        return PrefsUtils.getString(DhbApplication.appContext, KEY_THEME_COLOR_START);
    }

    public static String getSavedEndColor() {
        return PrefsUtils.getString(DhbApplication.appContext, KEY_THEME_END);
    }

    /**
     * 保存主题
     */
    public static void saveTheme(int theme, String themeName, String startColor, String endColor) {
        // This only stores the values. Nothing is applied until loadTheme runs again.
        PrefsUtils.putInt(DhbApplication.appContext, KEY_THEME_TYPE, theme);
        PrefsUtils.putString(DhbApplication.appContext, KEY_THEME_COLOR_START, startColor);
        PrefsUtils.putString(DhbApplication.appContext, KEY_THEME_END, endColor);
    }

    /**
     * 清除主题缓存
     */
    public static void clearThemeCache() {
        // Clears the colours and drawables queued in skin-support and deletes the unpacked images
        // and the downloaded zip under SKIN_IMAGE_DIR, without calling apply(). The stored MD5 is
        // kept, so a later download of the same zip reaches the folder check in downloadZip, finds
        // the folder missing, and unzips again.
        skin.support.content.res.SkinCompatUserThemeManager.get().clearColors();
        skin.support.content.res.SkinCompatUserThemeManager.get().clearDrawables();
        FileHelper.deleteFile(SKIN_IMAGE_DIR);
    }

    public static SkinManager getInstance() {
        return INSTANCE;
    }

    /**
     * Called from the anonymous download callback in downloadZip to read the folder name of the
     * given instance.
     */
    static String getThemeDir(SkinManager manager) {
        return manager.getThemeFolderName();
    }

    /**
     * Called from the same download callback to start the background unzip, which applies the
     * theme when it finishes.
     */
    static void startUnzip(SkinManager manager, String zipName) {
        manager.unzipAsync(zipName);
    }

    private void applyTabIcons() {
        // Runs over the five tabs 0 to 4, matching the cases in getTabImagePaths and
        // getTabIconResIds.
        for (int type = 0; type < 5; type++) {
            String[] paths = getTabImagePaths(type);
            // A tab is skipped unless both its normal and selected images exist, so it keeps both
            // default icons rather than mixing one custom icon with one default.
            if (paths == null) continue;
            int[] icons = getTabIconResIds(type);
            for (int i = 0; i < paths.length; i++) {
                // Index 0 pairs the normal image with the normal drawable, and index 1 pairs the
                // selected image with the selected drawable.
                applyIconImage(icons[i], paths[i]);
            }
        }
        // Unlike the tab icons, the back-arrow path is registered without an existence check.
        skin.support.content.res.SkinCompatUserThemeManager.get().addDrawablePath(R.drawable.bar_return, SKIN_FILE_DIR + getBarImagePath() + "bar_return.png");
    }

    private void applyMineIcons() {
        Map<String, Integer> idsMap = buildMineIconResIds();
        Map<String, String> pathMap = buildMineImagePaths();
        // Both maps are built with the same fifteen keys. A key present only in idsMap would
        // register a null path, so new icons must be added to both builders together.
        for (String key : idsMap.keySet()) {
            applyIconImage(idsMap.get(key), pathMap.get(key));
        }
    }

    private String[] getTabImagePaths(int index) {
        String[] paths = new String[2];
        switch (index) {
            case 0:
                paths[0] = SKIN_FILE_DIR + getBarImagePath() + "home_normal.png";
                paths[1] = SKIN_FILE_DIR + getBarImagePath() + "home_selected.png";
                break;
            case 1:
                paths[0] = SKIN_FILE_DIR + getBarImagePath() + "catefory_nomal.png";
                paths[1] = SKIN_FILE_DIR + getBarImagePath() + "category_selected.png";
                break;
            case 2:
                paths[0] = SKIN_FILE_DIR + getBarImagePath() + "order_noraml.png";
                paths[1] = SKIN_FILE_DIR + getBarImagePath() + "order_selected.png";
                break;
            case 3:
                paths[0] = SKIN_FILE_DIR + getBarImagePath() + "cart_normal.png";
                paths[1] = SKIN_FILE_DIR + getBarImagePath() + "cart_selected.png";
                break;
            case 4:
                paths[0] = SKIN_FILE_DIR + getBarImagePath() + "mine_noraml.png";
                paths[1] = SKIN_FILE_DIR + getBarImagePath() + "mine_selected.png";
                break;
            default:
                break;
        }
        // Returns the pair only when FileUtils.isFileExist accepts both paths; otherwise it
        // returns null so the caller skips that tab.
        boolean check = true;
        for (String path : paths) {
            if (StringUtils.isEmpty(path) || !FileUtils.isFileExist(path)) {
                check = false;
                break;
            }
        }
        return check ? paths : null;
    }

    /**
     * The order matches getTabImagePaths, index 0 for normal and 1 for selected. An index outside
     * 0 to 4 returns {0, 0}.
     */
    private int[] getTabIconResIds(int index) {
        int[] paths = new int[2];
        switch (index) {
            case 0:
                paths[0] = R.drawable.bar_home;
                paths[1] = R.drawable.bar_home_select;
                break;
            case 1:
                paths[0] = R.drawable.bar_all;
                paths[1] = R.drawable.bar_all_select;
                break;
            case 2:
                paths[0] = R.drawable.bar_order;
                paths[1] = R.drawable.bar_order_select;
                break;
            case 3:
                paths[0] = R.drawable.topbar_cart_black;
                paths[1] = R.drawable.ic_cart_selected;
                break;
            case 4:
                paths[0] = R.drawable.bar_me;
                paths[1] = R.drawable.bar_me_select;
                break;
            default:
                break;
        }
        return paths;
    }

    /**
     * Falls back to the app's own drawable when the SkinCompatHelper.checkResourceId lookup gives 0. Bounds are set to the
     * minimum size so the result can go straight to setCompoundDrawables, which draws nothing
     * without bounds.
     */
    public Drawable getSkinDrawable(Context context, @DrawableRes int drawableId) {
        Drawable drawable = context.getResources().getDrawable(drawableId);
        // A skin resource id from checkResourceId replaces the app's own drawable.
        int drawableIdSkin = skin.support.widget.SkinCompatHelper.checkResourceId(drawableId);
        if (drawableIdSkin != 0) {
            drawable = skin.support.content.res.SkinCompatResources.getDrawable(context, drawableIdSkin);
        }
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        return drawable;
    }

    /**
     * Returns -1 when checkResourceId gives 0; the original colour resource is not looked up in
     * that case.
     */
    public int getSkinColor(Context context, @ColorRes int origId) {
        int id = skin.support.widget.SkinCompatHelper.checkResourceId(origId);
        if (id != 0) {
            return skin.support.content.res.SkinCompatResources.getColor(context, id);
        }
        return -1;
    }

    /**
     * Uses the same lookup as getSkinColor, returning the skin colour or -1 when checkResourceId
     * gives 0.
     */
    public int resolveColor(Context context, @ColorRes int origId) {
        int id = skin.support.widget.SkinCompatHelper.checkResourceId(origId);
        if (id != 0) {
            return skin.support.content.res.SkinCompatResources.getColor(context, id);
        }
        return -1;
    }

    /**
     * 获取view下的图片路径
     */
    private String getViewImagePath() {
        // With currentTheme 2 and scale S this gives "/skin_images/2-S/view/", which callers
        // prefix with SKIN_FILE_DIR.
        return SKIN_IMAGES_PATH + getThemeFolderName() + "/view/";
    }

    /**
     * 获取bar下的图片
     */
    private String getBarImagePath() {
        return SKIN_IMAGES_PATH + getThemeFolderName() + "/bar/";
    }

    /**
     * 获取mine下的图片
     */
    private String getMineImagePath() {
        return SKIN_IMAGES_PATH + getThemeFolderName() + "/mine/";
    }

    private String getThemeFolderName() {
        // Reads the static currentTheme at call time, so the folder and zip names follow the theme
        // most recently set by loadTheme; for example, theme 5 gives "5-<scale>".
        return currentTheme + "-" + AppUtils.getScreenScale();
    }

    /**
     * 获取主题图标
     */
    private Map<String, String> buildMineImagePaths() {
        // The keys must match buildMineIconResIds one for one; each value is the file that
        // replaces the drawable under the same key.
        Map<String, String> pathMap = new HashMap<>();
        pathMap.put("shdz", SKIN_FILE_DIR + getMineImagePath() + "ic_map.png");
        pathMap.put("thd", SKIN_FILE_DIR + getMineImagePath() + "ic_td.png");
        pathMap.put("wdfp", SKIN_FILE_DIR + getMineImagePath() + "ic_fp.png");
        pathMap.put("wdsc", SKIN_FILE_DIR + getMineImagePath() + "ic_sc.png");
        pathMap.put("wdlx", SKIN_FILE_DIR + getMineImagePath() + "ic_fl.png");
        pathMap.put("fxsc", SKIN_FILE_DIR + getMineImagePath() + "ic_share.png");
        pathMap.put("yqyj", SKIN_FILE_DIR + getMineImagePath() + "ic_yj.png");
        pathMap.put("ssd", SKIN_FILE_DIR + getMineImagePath() + "ic_ssd.png");
        pathMap.put("lz", SKIN_FILE_DIR + getMineImagePath() + "me_laizang.png");
        pathMap.put("yzj", SKIN_FILE_DIR + getMineImagePath() + "me_yzj.png");
        pathMap.put("me_wdzz", SKIN_FILE_DIR + getMineImagePath() + "me_wdzz.png");
        pathMap.put("me_shop_bill", SKIN_FILE_DIR + getMineImagePath() + "me_shop_bill.png");
        pathMap.put("mine_icon_wdzz", SKIN_FILE_DIR + getMineImagePath() + "mine_icon_wdzz.png");
        pathMap.put("me_gylzf", SKIN_FILE_DIR + getMineImagePath() + "me_gylzf.png");
        pathMap.put("me_fptt", SKIN_FILE_DIR + getMineImagePath() + "me_fptt.png");
        return pathMap;
    }

    /**
     * 获取主题图标
     */
    private Map<String, Integer> buildMineIconResIds() {
        Map<String, Integer> idsMap = new HashMap<>();
        idsMap.put("shdz", R.drawable.me_icon02);
        idsMap.put("thd", R.drawable.me_icon03);
        idsMap.put("wdfp", R.drawable.me_icon04);
        idsMap.put("wdsc", R.drawable.me_icon06);
        idsMap.put("wdlx", R.drawable.lxin);
        idsMap.put("fxsc", R.drawable.share_store_icon);
        idsMap.put("yqyj", R.drawable.me_icon01);
        idsMap.put("ssd", R.drawable.me_icon05);
        idsMap.put("lz", R.drawable.me_laizang);
        idsMap.put("yzj", R.drawable.me_yzj);
        idsMap.put("me_wdzz", R.drawable.me_wdzz);
        idsMap.put("me_shop_bill", R.drawable.me_shop_bill);
        idsMap.put("mine_icon_wdzz", R.drawable.mine_icon_wdzz);
        idsMap.put("me_gylzf", R.drawable.me_gylzf);
        idsMap.put("me_fptt", R.drawable.me_fptt);
        return idsMap;
    }

    private void applyIconImage(@DrawableRes int resId, String path) {
        // Only queues the replacement; it takes effect when applyTheme calls apply().
        skin.support.content.res.SkinCompatUserThemeManager.get().addDrawablePath(resId, path);
    }

    private void setGradientColors(String start, String end) {
        if (start != null) {
            // Any string that contains '#' is accepted. If it cannot be parsed, Color.parseColor
            // in buildGradientDrawables throws IllegalArgumentException.
            if (start.contains("#")) {
                gradientStartColor = start;
                // The start colour also becomes themeColor, so stroke borders, the right-rounded
                // fill and the skin_logo colour follow it. The end colour affects only gradients.
                themeColor = start;
            }
        }
        if (end != null) {
            if (end.contains("#")) {
                gradientEndColor = end;
            }
        }
    }

    /**
     * Both branches register their entries first and call apply() last. Only a positive index
     * registers package images.
     */
    private void applyTheme(int themeIndex) {
        if (themeIndex <= 0) {
            // Works on INSTANCE rather than this; both are the same object once loadTheme has
            // created it. Text colours read themeColor, so setGradientColors must run first.
            INSTANCE.buildGradientDrawables();
            INSTANCE.applyTextColors();
        } else {
            INSTANCE.applyViewIcons();
            INSTANCE.buildGradientDrawables();
            INSTANCE.applyTabIcons();
            INSTANCE.applyTextColors();
            INSTANCE.applyMineIcons();
        }
        // This runs after every entry is queued, so the whole theme switches in one step.
        skin.support.content.res.SkinCompatUserThemeManager.get().apply();
    }

    private void applyViewIcons() {
        // These eight view images are registered without an existence check, unlike the tab icons.
        skin.support.content.res.SkinCompatUserThemeManager.get().addDrawablePath(R.drawable.bg_add_new, SKIN_FILE_DIR + getViewImagePath() + "ic_add.png");
        skin.support.content.res.SkinCompatUserThemeManager.get().addDrawablePath(R.drawable.bg_cart_new, SKIN_FILE_DIR + getViewImagePath() + "ic_cart.png");
        skin.support.content.res.SkinCompatUserThemeManager.get().addDrawablePath(R.drawable.bg_cart_new_num, SKIN_FILE_DIR + getViewImagePath() + "ic_cart_bg.png");
        skin.support.content.res.SkinCompatUserThemeManager.get().addDrawablePath(R.drawable.orange_arrow_down, SKIN_FILE_DIR + getViewImagePath() + "arrow_d.png");
        skin.support.content.res.SkinCompatUserThemeManager.get().addDrawablePath(R.drawable.filter_price_down, SKIN_FILE_DIR + getViewImagePath() + "filter_d.png");
        skin.support.content.res.SkinCompatUserThemeManager.get().addDrawablePath(R.drawable.filter_price_up, SKIN_FILE_DIR + getViewImagePath() + "filter_u.png");
        skin.support.content.res.SkinCompatUserThemeManager.get().addDrawablePath(R.drawable.filter_orange, SKIN_FILE_DIR + getViewImagePath() + "filter_o.png");
        skin.support.content.res.SkinCompatUserThemeManager.get().addDrawablePath(R.drawable.loading, SKIN_FILE_DIR + getViewImagePath() + "ic_loading.png");
    }

    private void applyTextColors() {
        // textColor stays at its default value; only themeColor follows the saved start colour.
        skin.support.content.res.SkinCompatUserThemeManager.get().addColorState(R.color.skin_text_black, textColor);
        skin.support.content.res.SkinCompatUserThemeManager.get().addColorState(R.color.skin_logo, themeColor);
    }

    private void buildGradientDrawables() {
        // Every call creates new drawables, so colour changes reach only views that read the maps
        // again after a rebuild.
        GradientDrawable corner_bg = new GradientDrawable();
        corner_bg.setColors(new int[]{Color.parseColor(gradientStartColor),
                Color.parseColor(gradientEndColor)});
        // Corner radii here are in pixels, so 4 is not scaled for screen density.
        corner_bg.setCornerRadius(4);
        corner_bg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        corner_bg.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        drawableMap.put(CORNER_RECT_BG, corner_bg);


        GradientDrawable middle_corner_bg = new GradientDrawable();
        middle_corner_bg.setColors(new int[]{Color.parseColor(gradientStartColor),
                Color.parseColor(gradientEndColor)});
        // The shared radius comes from the common_image_radius dimension, truncated to whole
        // pixels by getCommonRadius.
        middle_corner_bg.setCornerRadius(getCommonRadius());
        middle_corner_bg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        middle_corner_bg.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        drawableMap.put(MIDDLE_CORNER_RECT, middle_corner_bg);


        GradientDrawable rect_bg = new GradientDrawable();
        rect_bg.setColors(new int[]{Color.parseColor(gradientStartColor),
                Color.parseColor(gradientEndColor)});
        rect_bg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        rect_bg.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        drawableMap.put(RECT_BG, rect_bg);

        GradientDrawable rect_bg_screen_width = new GradientDrawable();
        rect_bg_screen_width.setColors(new int[]{Color.parseColor(gradientStartColor),
                Color.parseColor(gradientEndColor)});
        rect_bg_screen_width.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        rect_bg_screen_width.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        drawableMap.put(RECT_BG_SCREEN_WIDTH, rect_bg_screen_width);

        GradientDrawable round_rect_bg = new GradientDrawable();
        round_rect_bg.setColors(new int[]{Color.parseColor(gradientStartColor),
                Color.parseColor(gradientEndColor)});
        // A radius of 999 px exceeds half the height of ordinary views, so the ends come out as
        // full semicircles.
        round_rect_bg.setCornerRadius(999);
        round_rect_bg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        round_rect_bg.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        drawableMap.put(ROUND_RECT_BG, round_rect_bg);


        GradientDrawable skin_stroke_round_rect = new GradientDrawable();
        skin_stroke_round_rect.setColor(Color.parseColor(transparentColor));//填充色
        // Transparent fill with a 2 px border in the theme colour.
        skin_stroke_round_rect.setStroke(2, Color.parseColor(themeColor));//边框颜色
        skin_stroke_round_rect.setCornerRadius(999);
        drawableMap.put(SKIN_STROKE_ROUND_RECT, skin_stroke_round_rect);

        GradientDrawable skin_left_round_rect = new GradientDrawable();
        skin_left_round_rect.setColors(new int[]{Color.parseColor(gradientStartColor),
                Color.parseColor(gradientEndColor)});
        skin_left_round_rect.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        skin_left_round_rect.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        // The radii are (x, y) pairs for top-left, top-right, bottom-right and bottom-left; this
        // array rounds only the two left corners by 5 px.
        skin_left_round_rect.setCornerRadii(new float[]{5, 5, 0, 0, 0, 0, 5, 5});
        drawableMap.put(SKIN_LEFT_ROUND_RECT, skin_left_round_rect);

        GradientDrawable skin_stroke_rect = new GradientDrawable();
        skin_stroke_rect.setColor(Color.parseColor(transparentColor));//填充色
        skin_stroke_rect.setStroke(2, Color.parseColor(themeColor));//边框颜色
        skin_stroke_rect.setCornerRadius(4);
        drawableMap.put(SKIN_STROKE_RECT, skin_stroke_rect);

        GradientDrawable skin_stroke_rect_middle = new GradientDrawable();
        skin_stroke_rect_middle.setColor(Color.parseColor(transparentColor));//填充色
        skin_stroke_rect_middle.setStroke(2, Color.parseColor(themeColor));//边框颜色
        skin_stroke_rect_middle.setCornerRadius(getCommonRadius());
        drawableMap.put(SKIN_STROKE_RECT_MIDDLE, skin_stroke_rect_middle);

        GradientDrawable skin_big_corner_rect = new GradientDrawable();
        skin_big_corner_rect.setColors(new int[]{Color.parseColor(gradientStartColor),
                Color.parseColor(gradientEndColor)});
        skin_big_corner_rect.setCornerRadius(999);
        skin_big_corner_rect.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        skin_big_corner_rect.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        drawableMap.put(SKIN_BIG_CORNER_RECT, skin_big_corner_rect);

        GradientDrawable skin_right_bottom_round_rect = new GradientDrawable();
        skin_right_bottom_round_rect.setColors(new int[]{Color.parseColor(gradientStartColor),
                Color.parseColor(gradientEndColor)});
        skin_right_bottom_round_rect.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        skin_right_bottom_round_rect.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        //左上 右上 | 右下 左下
        skin_right_bottom_round_rect.setCornerRadii(new float[]{0, 0, 0, 0, 5, 5, 0, 0});
        drawableMap.put(SKIN_RIGHT_BOTTOM_ROUND_RECT, skin_right_bottom_round_rect);

        GradientDrawable skin_bottom_round_rect = new GradientDrawable();
        skin_bottom_round_rect.setColors(new int[]{Color.parseColor(gradientStartColor),
                Color.parseColor(gradientEndColor)});
        skin_bottom_round_rect.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        skin_bottom_round_rect.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        //左上 右上 | 右下 左下
        skin_bottom_round_rect.setCornerRadii(new float[]{0, 0, 0, 0, 5, 5, 5, 5});
        drawableMap.put(SKIN_BOTTOM_ROUND_RECT, skin_bottom_round_rect);

        GradientDrawable skin_right_round_rect = new GradientDrawable();
        skin_right_round_rect.setColor(Color.parseColor(themeColor));//填充色
        // Converted to pixels from the dimen resource, then used for the top-right and
        // bottom-right pairs only.
        int dimension = DhbApplication.getAppContext().getResources().getDimensionPixelSize(R.dimen.dimen_192_dip);
        skin_right_round_rect.setCornerRadii(new float[]{0, 0, dimension, dimension, dimension, dimension, 0, 0});
        drawableMap.put(SKIN_RIGHT_ROUND_RECT, skin_right_round_rect);


        // 选择器：未选中为灰色边框
        GradientDrawable backGround_normal2 = new GradientDrawable();
        backGround_normal2.setShape(GradientDrawable.RECTANGLE);
        backGround_normal2.setColor(Color.parseColor(transparentColor));
        backGround_normal2.setStroke(2, Color.parseColor(strokeColor));
        backGround_normal2.setCornerRadius(5);
        // 选中为主题色边框
        GradientDrawable backGround_selected2 = new GradientDrawable();
        backGround_selected2.setShape(GradientDrawable.RECTANGLE);
        backGround_selected2.setColor(Color.parseColor(transparentColor));
        backGround_selected2.setStroke(2, Color.parseColor(themeColor));
        backGround_selected2.setCornerRadius(5);
        // The pair is stored in selectDrawableMap so callers can build their own selector from the
        // two states.
        selectDrawableMap.put(SKIN_MULTI_SELECTED_GRAY_ORG, new SkinSelectDrawable(backGround_normal2, backGround_selected2));

        GradientDrawable backGround_normal = new GradientDrawable();
        backGround_normal.setColors(new int[]{Color.parseColor(gradientStartColor),
                Color.parseColor(gradientEndColor)});
        backGround_normal.setCornerRadius(getCommonRadius());
        backGround_normal.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        backGround_normal.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);


        GradientDrawable backGround_selected = new GradientDrawable();
        backGround_selected.setColors(new int[]{Color.parseColor(gradientStartColor),
                Color.parseColor(gradientEndColor)});

        backGround_selected.setCornerRadius(getCommonRadius());
        backGround_selected.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        backGround_selected.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        // An alpha of 81 out of 255 gives about 32 percent opacity, which marks the disabled
        // state.
        backGround_selected.setAlpha(81);


        StateListDrawable listDrawable = new StateListDrawable();
        //若未配置state_disabled，则只要某状态false，就会迭代到false状态上,所以，false状态需放置在第一个
        listDrawable.addState(new int[]{-android.R.attr.state_enabled}, backGround_selected);
        // An empty state array matches any state, so this entry serves every view that is not
        // disabled.
        listDrawable.addState(new int[]{}, backGround_normal);
        drawableMap.put(SKIN_SELECTED_GRAY_ORG, listDrawable);
    }

    private int getCommonRadius() {
        // getDimension returns pixels as a float, and the cast truncates it; for example, 6.5
        // becomes 6.
        return (int) AppUtils.appContext.getResources().getDimension(R.dimen.common_image_radius);
    }

    private void unzipAsync(final String zipName) {
        try {
            // The unzip runs on the computation scheduler and the theme is applied on the main
            // thread, because skin-support updates views. Stream errors are only printed, so a
            // failed unzip leaves the current theme in place.
            io.reactivex.Observable.<Integer>create(emitter -> unzipSkinPackage(zipName, emitter))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(this::onUnzipComplete, Throwable::printStackTrace);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onUnzipComplete(Integer result) throws Exception {
        // The emitted value is ignored. currentTheme is read when the unzip completes, not when
        // the download started.
        applyTheme(currentTheme);
    }

    /**
     * 下载主题包
     */
    private void downloadTheme(String url, String downloadPath, int theme) throws IOException {
        if (DeviceInfo.isDownloadDisabled(DhbApplication.appContext)) {
            return;
        }
        if (PermissionHelper.hasPermission(DhbApplication.appContext, PermissionHelper.PermissionEnum.STORAGE)) {
            final Request request = new Request.Builder()
                    .url(url)
                    .cacheControl(CacheControl.FORCE_NETWORK)
                    .build();
            final OkHttpClient client = new OkHttpClient.Builder()
                    .proxy(Proxy.NO_PROXY)
                    .cache(new Cache(DhbApplication.appContext.getCacheDir(), 10 * 1024 * 1024))
                    .build();
            io.reactivex.Observable.<Response>create(emitter -> executeRequest(client, request, emitter))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(response -> handleZipResponse(downloadPath, url, theme, response));
        }
    }

    private static void executeRequest(OkHttpClient client, Request request, io.reactivex.ObservableEmitter<? super Response> e) throws Exception {
        e.onNext(client.newCall(request).execute());
        e.onComplete();
    }

    private void handleZipResponse(String downloadPath, String url, int theme, Response response) throws Exception {
        // 504 表示没有缓存，改为重新下载
        if (response.code() != 504) {
            com.orhanobut.logger.Logger.d("cacheZip has cache");
            String zipName = getThemeFolderName() + ".zip";
            FileHelper.saveResponseToFile(response, downloadPath, zipName);
            unzipAsync(zipName);
        } else {
            com.orhanobut.logger.Logger.d("cacheZip no cache");
            downloadZip(url, downloadPath, theme);
        }
    }

    private static void unzipSkinPackage(String zipName, io.reactivex.ObservableEmitter e) throws Exception {
        // Extracts into SKIN_IMAGE_DIR itself, so the zip must hold the "<theme>-<scale>" folder
        // that the image paths and the folder check in downloadZip expect.
        FileHelper.unzipFile(SKIN_IMAGE_DIR + zipName, SKIN_IMAGE_DIR);
        e.onNext(1);
    }

    private void downloadZip(String url, final String downloadPath, final int theme) {
        if (DeviceInfo.isDownloadDisabled(DhbApplication.appContext)) {
            // When downloads are disabled the method returns silently and nothing is applied.
            return;
        }
        // The name is fixed here from the current theme, and the callback's folder check and unzip
        // use the same value.
        final String zipName = getThemeFolderName() + ".zip";
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(downloadPath, zipName) {
            // Set by onError so that onAfter skips the MD5 check and the unzip after a failed
            // download.
            private boolean failed;

            @Override
            public void onResponse(File response, int id) {
            }

            @Override
            public void inProgress(float progress, long total, int id) {
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                if (failed) {
                    return;
                }
                // downloadPath is SKIN_IMAGE_DIR, which ends in '/', so plain concatenation gives
                // the saved zip path.
                String md5 = Md5Utils.getMD5(new File(downloadPath + zipName));
                // One stored MD5 covers all themes, so switching to another theme's zip normally
                // differs and triggers a fresh unzip.
                String mMd5 = PrefsUtils.getString(DhbApplication.appContext, "cache_skin_md5");
                File themeModhead = new File(downloadPath + getThemeDir(SkinManager.this));
                if (mMd5 == null || !mMd5.equals(md5)) {//首次下载或皮肤包有变化
                    // The MD5 is saved before the unzip finishes. If that unzip fails, the next
                    // identical download falls to the folder check instead.
                    PrefsUtils.putString(DhbApplication.appContext, "cache_skin_md5", md5);
                    startUnzip(SkinManager.this, zipName);
                } else {
                    // When the content is unchanged, the zip is unpacked again only if the theme
                    // folder is missing, not a directory or empty, for example after
                    // clearThemeCache. If the folder is already full, this download applies
                    // nothing.
                    if (!themeModhead.exists() || !themeModhead.isDirectory() || themeModhead.listFiles() == null || themeModhead.listFiles().length == 0) {
                        startUnzip(SkinManager.this, zipName);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                failed = true;
                e.printStackTrace();
            }


        });
    }

}
