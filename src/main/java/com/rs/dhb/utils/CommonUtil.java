/*
 * Static helpers for an Android shopping app: money and price text with styled currency symbols
 * and decimals, coloured tag chips placed before text, decimal limits on input fields, time and
 * process-name lookups, and session cleanup on logout. The money builders format or round a
 * string, then hand it to buildMoneySpan for styling. The tag builders turn comma-separated codes
 * and an activity code into GoodsNewType entries and pass the list to a setSpan overload, which
 * inserts each entry at the front of the text. Every precision helper reads accuracy settings from
 * DhbApplication.appConfig when it is set and otherwise from MHomeActivity.systemInfo.
 */
package com.rs.dhb.utils;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.DimenRes;

import com.jakewharton.rxbinding2.view.RxView;
import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.config.APPConfigResult;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.goods.model.GoodsItem.GoodsNewType;
import com.rs.dhb.push.PushHelper;
import com.rs.dhb.view.BaselineShiftSpan;
import com.rs.dhb.view.CenteredImageSpan;
import com.rs.dhb.view.TagReplacementSpan;
import com.rs.dhb.view.RoundedTagSpan;
import com.zenvidex.dhbplugin.view.DecimalInputFilter;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import collection.ListUtils;
import number.NumberUtils;
import prefs.PrefsUtils;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.home.model.ManagerSystemInfoResult;
import util.StringUtils;

/**
 * 通用助手类,主要是一些不好分类的的方法
 * 
 */
public class CommonUtil {

	/**
	 * 截取带有货币符号的文本，并给小数部分设置尺寸
	 *
	 * @param price 金额（可带货币符号）
	 * @param size 给小数部分设置的尺寸
	 * @return SpannableString
	 */
	private static SpannableString buildMoneySpan(String price, int size, boolean hideSymbolStyle, boolean roundValue) {
		// A null price gives an empty span, so callers can pass the result straight to setText.
		if (price == null) {
			return new SpannableString("");
		}
		String displayPrice = price.trim();
		String currencySymbol = ConfigHelper.getClientCurrencySymbol();
		String symbol = "";
		if (!TextUtils.isEmpty(currencySymbol) && displayPrice.startsWith(currencySymbol)) {
			displayPrice = displayPrice.substring(currencySymbol.length()).trim();
			symbol = currencySymbol + "\u2009";
		}
		String valuePart = displayPrice;
		// Only a numeric remainder is rounded, using accuracy type 1 (price). Text such as
		// "12.5/件" fails the numeric check and is kept as it is.
		if (roundValue && StringUtils.isNumeric(displayPrice)) {
			valuePart = roundBySystemNoZeroEnd(displayPrice, 1);
		}
		String result = symbol + valuePart;
		SpannableString content = new SpannableString(result);
		// Shrinks and raises only the symbol's own characters. The thin space after it keeps the
		// normal size.
		if (!TextUtils.isEmpty(currencySymbol) && result.startsWith(currencySymbol) && !hideSymbolStyle) {
			content.setSpan(new RelativeSizeSpan(0.7f), 0, currencySymbol.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			content.setSpan(new BaselineShiftSpan(0.05f), 0, currencySymbol.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		int valueStart = symbol.length();
		int dotIndex = result.indexOf(".", valueStart);
		int slashIndex = result.indexOf("/", valueStart);
		int numberEnd = dotIndex >= 0 ? dotIndex : (slashIndex >= 0 ? slashIndex : result.length());
		// SPAN_EXCLUSIVE_INCLUSIVE lets text appended later at the end take the same small size.
		content.setSpan(new AbsoluteSizeSpan(size), numberEnd, result.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		return content;
	}

    /**
     * 防止手抖重复点击，防抖时间为300ms
     * @param v View
     * @param consumer Consumer
     */
    public static void clickWithTrigger(View v, Consumer consumer) {
        // throttleFirst passes the first click in each 300 ms window and drops the rest. The
        // consumer then runs on the main thread.
        RxView.clicks(v).throttleFirst(300L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(consumer);
    }

    /**
	 * 将指定格式的时间装换成时间戳
	 *
	 * @param dateString 时间字符串
	 * @param pattern    格式
	 * @return 对应时间的时间戳
	 */
	public static String date2TimeStamp(String dateString, String pattern) {
		try {
			// Parsing uses the device's default locale and time zone. Any parse failure falls
			// through and returns an empty string.
			SimpleDateFormat format = new SimpleDateFormat(pattern);
			long time = format.parse(dateString).getTime();
			// Milliseconds divided by 1000 give whole seconds, so any fraction of a second is cut
			// off.
			return String.valueOf(time / 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * pp背景变暗
	 */
	public static void dimBackground(Context context, float start, float end) {
		// The context must be an Activity, or this cast throws ClassCastException. The decor
		// view's alpha is animated from start to end over 200 ms.
		final Window window = ((Activity) context).getWindow();
		View rootview = window.getDecorView();
		ValueAnimator value = ValueAnimator.ofFloat(start, end);
		value.setDuration(200);
		final View decorView = rootview;
		value.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float alpha = (float) animation.getAnimatedValue();
				decorView.setAlpha(alpha);
			}
		});
		value.start();
	}

	public static String formatDuring(Date mDate, Date mDate2) {
		// The result is mDate2 minus mDate. Swapping the arguments makes every part of the text
		// negative.
		long diff = mDate2.getTime() - mDate.getTime();
		return formatDuring(diff);
	}

	/**
	 * 时间戳显示大时
	 */
	public static String formatDuringHour(long mDate) {
		// Takes seconds and returns whole hours with no 24-hour wrap, so 90061 gives "25".
		return (mDate / 3600) + "";
	}

	/**
	 * 时间戳显示分钟
	 */
	public static String formatDuringMinutes(long mDate) {
		// Takes seconds and returns the minutes within the current hour: 3725 / 60 = 62, and 62 %
		// 60 gives "2".
		return ((mDate / 60) % 60) + "";
	}

	/**
	 * 将秒级时间戳按指定格式输出
	 */
	public static String formatTime(long date, String moth) {
		// The seconds are multiplied as a long, so large timestamps don't overflow int arithmetic
		// before the Date is built.
		Date d = new Date(date * 1000L);
		SimpleDateFormat dft = new SimpleDateFormat(moth);
		return dft.format(d);
	}

	public static SpannableString getClientMoneySpan(String money, @DimenRes int size, boolean hideSymbolStyle, boolean roundValue) {
		// The dimen resource is turned into pixels first, then the money text goes through the
		// client's currency formatting before styling.
		int textSize = DhbApplication.appContext.getResources().getDimensionPixelSize(size);
		String formatted = ConfigHelper.formatClientMoney(money);
		return buildMoneySpan(formatted, textSize, hideSymbolStyle, roundValue);
	}

	public static SpannableString getClientMoneySpanByTextSize(String money, int textSize, boolean hideSymbolStyle, boolean roundValue) {
		String formatted = ConfigHelper.formatClientMoney(money);
		return buildMoneySpan(formatted, textSize, hideSymbolStyle, roundValue);
	}

	public static int getColor(int colorResId) {
		return DhbApplication.appContext.getResources().getColor(colorResId);
	}

	/**
	 * 获取当前进程名
	 */
	public static String getCurProcessName(Context cxt) {
		int pid = android.os.Process.myPid();
		ActivityManager mActivityManager = (ActivityManager) cxt
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Scans the running processes for this pid. It returns null when no entry matches.
		for (android.app.ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
				.getRunningAppProcesses()) {
			if (appProcess.pid == pid) {
				return appProcess.processName;
			}
		}
		return null;
	}

	public static String getCurrentProcessName() {
		int pid = android.os.Process.myPid();
		String processName = null;
		BufferedReader reader = null;
		try {
			// /proc/<pid>/cmdline holds the process name followed by NUL bytes. trim() removes
			// those, because it strips every character at or below a space.
			reader = new BufferedReader(new FileReader("/proc/" + pid
					+ "/cmdline"));
			processName = reader.readLine();
			if (!TextUtils.isEmpty(processName)) {
				processName = processName.trim();
			}
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException exception) {
				exception.printStackTrace();
			}
		}
		// Stays null if the file can't be read.
		return processName;
	}

	public static int getDimens(int resId) {
		return DhbApplication.getAppContext().getResources()
				.getDimensionPixelSize(resId);
	}

	public static Drawable getDrawable(int resId) {
		return DhbApplication.getAppContext().getResources().getDrawable(resId);
	}

	public static int getScreenHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		float den = dm.density;
		// The value is in physical pixels from the context's display metrics, not in dp.
		return dm.heightPixels;
	}

	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		float den = dm.density;
		return dm.widthPixels;
	}

	public static SpannableString getSpanOrderAmount(String price, @DimenRes int size) {
		// Order amounts keep the symbol styling and skip rounding.
		return getClientMoneySpan(price, size, false, false);
	}

	public static SpannableString getSpanPrice(String price, @DimenRes int size) {
		return getSpanPrice(price, size, false);
	}

	public static String getString(int res) {
		return DhbApplication.getAppContext().getResources().getString(res);
	}

	public static String[] getStringArray(int res) {
		return DhbApplication.getAppContext().getResources().getStringArray(res);
	}

	/**
	 * 活动标签信息
	 *
	 * @return List<GoodsNewType>
	 */
	public static List<GoodsNewType> getTagNames(String activyTag,
			String activty_tags, List<GoodsNewType> tags) {
		// Returns null only when all three inputs are empty. Otherwise it returns a list, which
		// can still be empty.
		if (StringUtils.isEmpty(activty_tags) && ListUtils.isEmpty(tags) && StringUtils.isEmpty(activyTag)) {
			return null;
		}
		List<GoodsNewType> newtags = new ArrayList<GoodsNewType>();

		if (tags != null && tags.size() > 0) {
			newtags.addAll(tags);
		}
		// The given tags are reversed and the code tags are appended after them. A caller that
		// inserts each entry at the front of the text then shows the code tags first, in reverse
		// order, followed by the given tags in their original order.
		Collections.reverse(newtags);
		// The codes are split into dataTag, and the activity code, if present, fills the last
		// slot. For codes "1,3" and activity "group_buy", dataTag is ["1","3","group_buy"].
		int activySize = StringUtils.isEmpty(activyTag) ? 0 : 1;
		int size = StringUtils.isEmpty(activty_tags) ? 0 : activty_tags
				.split(",").length;
		int byTag = size + activySize;
		if (!StringUtils.isEmpty(activty_tags)) {
			String[] dataTag = new String[byTag];
			for (int i = 0; i < byTag - activySize; i++) {
				dataTag[i] = activty_tags.split(",")[i];
			}
			if (activySize != 0) {
				dataTag[byTag - 1] = activyTag;
			}
			for (int i = 0; i < byTag; i++) {
				// Entries equal to "special" add no tag here, from either the code list or the
				// activity code.
				if (!"special".equals(dataTag[i])) {
					GoodsNewType inteTag = new GoodsNewType();
					// Known codes map to localized names. Any other value is used verbatim as the
					// tag text.
					switch (dataTag[i]) {

					case "1":// 新品
						inteTag.setTags_name(AppUtils.appContext
								.getString(R.string.xin_mwn));
						break;
					case "2":// 减价
						inteTag.setTags_name(AppUtils.appContext
								.getString(R.string.jian_ia8));
						break;
					case "3":// 热销
						inteTag.setTags_name(AppUtils.appContext
								.getString(R.string.re_hpx));
						break;
					case "4":// 赠
						inteTag.setTags_name(AppUtils.appContext
								.getString(R.string.zeng_dsa));
						break;
					case "100":// 促
						inteTag.setTags_name(AppUtils.appContext
								.getString(R.string.cu_ia0));
						break;
					case "buy_present": // 买赠
						inteTag.setTags_name(AppUtils.appContext
								.getString(R.string.maizeng_z2u));
						break;
					case "full_gift": // 满赠
						inteTag.setTags_name(AppUtils.appContext
								.getString(R.string.manzeng_nt6));
						break;
					case "group_buy": // 团购
						inteTag.setTags_name(AppUtils.appContext
								.getString(R.string.tuangou_q1r));
						break;
					case "special": // 特价
						inteTag.setTags_name(AppUtils.appContext
								.getString(R.string.tejia_kpm));
						break;
					default:
						inteTag.setTags_name(dataTag[i]);
						break;

					}
					newtags.add(inteTag);
				}
			}
		} else if (!StringUtils.isEmpty(activyTag)) {
			if (!"special".equals(activyTag)) {
				GoodsNewType inteTag = new GoodsNewType();
				switch (activyTag) {

				case "buy_present": // 买赠
					inteTag.setTags_name(AppUtils.appContext
							.getString(R.string.maizeng_z2u));
					break;
				case "full_gift": // 满赠
					inteTag.setTags_name(AppUtils.appContext
							.getString(R.string.manzeng_nt6));
					break;
				case "group_buy": // 团购
					inteTag.setTags_name(AppUtils.appContext
							.getString(R.string.tuangou_q1r));
					break;
				case "special": // 特价
					inteTag.setTags_name(AppUtils.appContext
							.getString(R.string.tejia_kpm));
					break;
				default:
					inteTag.setTags_name(activyTag);
					break;

				}
				newtags.add(inteTag);
			}
		}
		return newtags;
	}

	/**
	 * 获取View的Bitmap
	 *
	 * @param view View
	 * @return Bitmap
	 */
	public static Bitmap getViewBitmap(View view) {
		// A view that has not been laid out has zero size, and a bitmap can't be created for it,
		// so null is returned.
		if (null == view || view.getWidth() == 0 || view.getHeight() == 0)
			return null;
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Draws the view's current state onto an ARGB_8888 bitmap of the same size.
		view.draw(canvas);
		return bitmap;
	}

	public static boolean isMainThread() {
		// True only on the thread whose looper is the main looper. Threads without a looper return
		// false.
		return Looper.getMainLooper() == Looper.myLooper();
	}

	public static boolean isOpenIM() {
		boolean isOpenIM=false;
		if(DhbApplication.appConfig!=null&&DhbApplication.appConfig.getIm_set()!=null){
			// IM counts as open only when im_open is exactly "T". A null config or null im_set
			// both give false.
			if("T".equals(DhbApplication.appConfig.getIm_set().getIm_open())){
				isOpenIM=true;
			}
		}
		return isOpenIM;
	}

	public static void outClearn(Context context,boolean isB2C) {
		if (context == null)
			return;
		// Switches to the application context, so the preference writes don't depend on the
		// caller's lifetime.
		context = context.getApplicationContext();
        PushHelper.stopRemoteService();
		// Resets stored filters and the version marker for either kind of login.
		PrefsUtils.put(context, "budgetFilter",null);
		PrefsUtils.put(context, "order_screening", null);
		PrefsUtils.put(context, "paymentrecordFilter", null);
		PrefsUtils.put(context, "newversion", null);
		// isB2C picks which one of the two stored keys, and its matching AppUtils field, is
		// cleared.
		if (isB2C) {
			PrefsUtils.put(context, "p_skey", null);
			AppUtils.extraStringOne=null;
		}else {
			PrefsUtils.put(context, "p_mskey", null);
			AppUtils.extraStringTwo=null;	
		}
	}
	
	/**
	 * 去掉字符串小数最后面多余的0
	 */
	public static String removeMoreZero(String src) {
		// Acts only when a '.' appears after the first character, so "100" and ".50" come back
		// unchanged.
		if (src.indexOf(".") > 0) {
			// The "$" anchor makes the reluctant pattern still remove every trailing zero.
			// "12.500" becomes "12.5", and "12.000" becomes "12." and then "12" after the next
			// line.
			src = src.replaceAll("0+?$", "");
			src = src.replaceAll("[.]$", "");
		}
		return src;
	}
	/**
	 * A view can have only one parent, and addView throws if it already has one, so callers detach
	 * it here before re-adding it elsewhere.
	 */
	public static void removeSelfFromParent(View view){
		if(view != null){
			ViewParent parent = view.getParent();
			if(parent != null && parent instanceof ViewGroup){
				ViewGroup vp = (ViewGroup) parent;
				vp.removeView(view);
			}
		}
	}

	public static String roundBySystemNoZeroEnd(String data) {
		// Accuracy type 0 selects the quantity precision.
		return roundBySystemNoZeroEnd(data, 0);
	}

	public static String roundBySystemNoZeroEndWith2Point(double data) {
		// Always rounds to 2 decimals. Like the other rounding helpers, it passes
		// !ConfigHelper.isManngerLogin() as NumberUtils' third argument.
		return NumberUtils.roundBySystem(String.valueOf(data), 2, !ConfigHelper.isManngerLogin());
	}

    public static String roundOrderPriceBySystemNoZeroEnd(String data) {

		if (StringUtils.isEmpty(data)) {
			// Empty input gives "0.00", not an empty string.
			return "0.00";
		}
		int precisionPoint = 2;
		try {
			// Uses order_accuracy. When appConfig is set but its value fails, precision stays 2
			// and systemInfo is not tried.
			if (DhbApplication.appConfig != null) {
				try {
					precisionPoint = NumberUtils.parseScale(DhbApplication.appConfig
							.getGoods_set().getOrder_accuracy());
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					precisionPoint = NumberUtils.parseScale(MHomeActivity.systemInfo
							.getGoods_set().getOrder_accuracy());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return NumberUtils.roundBySystem(data, precisionPoint, !ConfigHelper.isManngerLogin());
	}

	public static String roundPriceBySystem(double data) {
		// The double goes through NumberUtils.toPlainString, so the String overload gets text it
		// can test as numeric.
		return roundPriceBySystem(NumberUtils.toPlainString(Double.valueOf(data)));
	}
	
	public static void setDrawableLeft(TextView tv,Drawable drawable){
		// setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
		// minimum size.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
		tv.setCompoundDrawables(drawable, null, null, null);
	}
	
	public static void setNumberDecimalLimit(EditText mEToCount) {
		// Reads quantitative_accuracy from appConfig and then from systemInfo, so systemInfo wins
		// when both have a value. The values must be integer strings, because parseInt here is not
		// guarded.
		int dicimalNumber = 0;
		if (DhbApplication.appConfig != null&&DhbApplication.appConfig.getGoods_set()!=null) {
			if (!StringUtils.isEmpty(DhbApplication.appConfig.getGoods_set().getQuantitative_accuracy())) {
				dicimalNumber = Integer.parseInt(DhbApplication.appConfig.getGoods_set().getQuantitative_accuracy());
			}
		} 
		if (MHomeActivity.systemInfo != null && MHomeActivity.systemInfo.getGoods_set()!=null) {
			if (!StringUtils.isEmpty(MHomeActivity.systemInfo.getGoods_set().getQuantitative_accuracy())) {
				dicimalNumber = Integer.parseInt(MHomeActivity.systemInfo.getGoods_set().getQuantitative_accuracy());
			}
			
		} 
		// With 0 decimals, the field becomes integer-only with at most 6 characters. Otherwise
		// DecimalInputFilter limits the decimals. setFilters replaces any filters set earlier.
		if (dicimalNumber==0) {
			mEToCount.setInputType(InputType.TYPE_CLASS_NUMBER);
			mEToCount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
		}else{
			mEToCount.isTextSelectable();
			mEToCount.setFilters(new InputFilter[]{new DecimalInputFilter(dicimalNumber)});
		}
		
	}
	/**
	 * Same as the quantity version but reads price_accuracy. The decimal branch leaves the input
	 * type unchanged.
	 */
	public static void setPriceDecimalLimit(EditText mEToCount) {
		int dicimalNumber = 0;
		if (DhbApplication.appConfig != null&&DhbApplication.appConfig.getGoods_set()!=null) {
			if (!StringUtils.isEmpty(DhbApplication.appConfig.getGoods_set().getPrice_accuracy())) {
				dicimalNumber = Integer.parseInt(DhbApplication.appConfig.getGoods_set().getPrice_accuracy());
			}
		}
		if (MHomeActivity.systemInfo != null && MHomeActivity.systemInfo.getGoods_set()!=null) {
			if (!StringUtils.isEmpty(MHomeActivity.systemInfo.getGoods_set().getPrice_accuracy())) {
				dicimalNumber = Integer.parseInt(MHomeActivity.systemInfo.getGoods_set().getPrice_accuracy());
			}
		}
		if (dicimalNumber == 0) {
			mEToCount.setInputType(InputType.TYPE_CLASS_NUMBER);
			mEToCount.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		} else {
			mEToCount.setFilters(new InputFilter[] { new DecimalInputFilter(dicimalNumber) });
		}
	}

	/**
	 * 在文本前插入矩形标签
	 */
	public static Spanned setSapnRect(String sourceStr, List<String> activtyTags, int argb, int bg_argb, @DimenRes int ResId) {
		// The source text stays at the end, and each string tag is put in front of it as a chip.
		SpannableStringBuilder spb = new SpannableStringBuilder(sourceStr);
		setSpan(spb, activtyTags, argb, bg_argb, ResId);
		return spb;
	}

	private static void setSpan(SpannableStringBuilder spb, List<GoodsNewType> activtyTags) {
		// A height resource of 0 is passed on to RoundedTagSpan.setHeightRes.
		setSpan(spb, activtyTags, 0);
	}
	
	private static void setSpan(SpannableStringBuilder spb, List<GoodsNewType> activtyTags, @DimenRes int ResId) {
		if (activtyTags.size() > 0) {
			// Each tag is inserted at index 0, so the list's last entry ends up first in the text.
			for (int i = 0; i < activtyTags.size(); i++) {
				// Colours are fixed to #ff6645, whatever colour the GoodsNewType carries.
				RoundedTagSpan taga = new RoundedTagSpan(Color.parseColor("#ff6645"), Color.parseColor("#ff6645"));
				spb.insert(0, " " + activtyTags.get(i).getTags_name() + " ");
				// The styled range is the leading space plus the name. The trailing space stays
				// plain as a gap. The name "新" inserts " 新 " and styles 0..2.
				int size = activtyTags.get(i).getTags_name().length() + 1;
				spb.setSpan(new RelativeSizeSpan(0.9f), 0, size, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spb.setSpan(new ForegroundColorSpan(Color.WHITE), 0, size, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				try {
					taga.setHeightRes(ResId);
					spb.setSpan(taga, 0, size,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private static void setSpan(SpannableStringBuilder spb, List<String> activtyTags, int argb, int bg_argb, @DimenRes int ResId) {
		if (activtyTags.size() > 0) {
			for (int i = 0; i < activtyTags.size(); i++) {
				TagReplacementSpan taga = new TagReplacementSpan(bg_argb, argb);
				// Two trailing spaces separate this chip from the next text.
				String ssT = " " + activtyTags.get(i) + "  ";
				spb.insert(0, ssT);
				// The styled range is always 3 characters: the space plus the first two characters
				// of the tag. For " 促销  ", 0..3 covers " 促销". A longer tag is only partly styled.
				int size = 3;
				spb.setSpan(new RelativeSizeSpan(0.8f), 0, size,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spb.setSpan(new ForegroundColorSpan(argb), 0, size, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				try {
					taga.setHeightRes(ResId);
					spb.setSpan(taga, 0, size,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}


	/**
	 * 选中文本加高低不同的颜色跟大小
	 */
	public static SpannableString setSpanColorAndSize(String content,
			int start, int end, int color, int size) {
		SpannableString ss = new SpannableString(content);
		// size and color are resource ids, and 0 skips that span. start and end must lie within
		// content, or setSpan throws.
		if (size!=0) {
			ss.setSpan(new AbsoluteSizeSpan(DhbApplication.appContext.getResources().getDimensionPixelSize(size)), start, end,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		if (color!=0) {
			ss.setSpan(new ForegroundColorSpan(DhbApplication.appContext.getResources().getColor(color)), start, end,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		return ss;
	}

	/**
	 * 设置活动标签信息
	 */
	public static SpannableStringBuilder setSuggestInfo(StringBuilder sourceStr,String activty_tags, List<GoodsNewType> tags) {
		SpannableStringBuilder spb = null;
		if (sourceStr == null) {
			sourceStr = new StringBuilder("");
		}
		spb = new SpannableStringBuilder(sourceStr.toString());
		List<GoodsNewType> newtags = new ArrayList<GoodsNewType>();
		// Unlike setSuggestInfoByring, the given tags keep their order and no activity code is
		// taken.
		if (tags != null && tags.size() > 0) {
			newtags.addAll(tags);
		}
		// Returns the plain text when there are no tags at all.
		if (StringUtils.isEmpty(activty_tags) && newtags.size() == 0) {
			return spb;
		}
		if (!StringUtils.isEmpty(activty_tags)) {
			String[] dataTag = activty_tags.split(",");
			for (int i = 0; i < dataTag.length; i++) {
				GoodsNewType inteTag = new GoodsNewType();
				// Codes 1, 2, 3 and 100 map to localized names and colours. Other codes, including
				// gift and group-buy names, show as literal text.
				switch (dataTag[i]) {
				case "1"://新品
					inteTag.setTags_name(AppUtils.appContext.getString(R.string.xin_mwn));
					inteTag.setTags_color("8cde56");
					break;
				case "2"://减价
					inteTag.setTags_name(AppUtils.appContext.getString(R.string.jian_ia8));
					inteTag.setTags_color("81c9fe");
					break;
				case "3"://热销
					inteTag.setTags_name(AppUtils.appContext.getString(R.string.re_hpx));
					inteTag.setTags_color("ff8e77");
					break;
				case "100"://促销
					inteTag.setTags_name(AppUtils.appContext.getString(R.string.cu_ia0));
					inteTag.setTags_color("fcc727");
					break;
				default:
					inteTag.setTags_name(dataTag[i]);
					break;
				}
				newtags.add(inteTag);
			}
		}
		// setSpan inserts each tag at the front with the fixed chip colour, so code tags show in
		// reverse order before the given tags, which then read in reverse order too.
		setSpan(spb, newtags);
		return spb;
	}
	public static SpannableStringBuilder setSuggestInfoByring(StringBuilder sourceStr,String activyTag,String activty_tags, List<GoodsNewType> tags) {
		// Height resource 0.
		return setSuggestInfoByring(sourceStr, activyTag, activty_tags, tags, 0);
	}

	/**
	 * 给文本left加上图片展示
	 */
	public static void setTextImage(TextView tv, String text, int drawableId) {
		// null text or a drawableId of -1 sets plain text with no image.
		if (text != null && drawableId != -1) {
			// The leading space is a placeholder, and the image span replaces it at index 0.
			SpannableString spanString = new SpannableString(" " + text);
			Drawable d = getDrawable(drawableId);
			d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
			// CenteredImageSpan draws the drawable in place of that space at its set bounds.
			ImageSpan span = new CenteredImageSpan(d);
			spanString.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv.setText(spanString);
		} else {
			tv.setText(text);
		}
	}
	
	public static void setViewVisible(int visible, View... views) {
		// Applies one visibility value to every view passed.
		for (int i = 0; i < views.length; i++) {
			views[i].setVisibility(visible);
		}
	}
	private static String formatDuring(long mss) {
		// Splits milliseconds into days (not capped), hours, minutes and seconds. 90061000 ms
		// gives "1 days 1 hours 1 minutes 1 seconds ".
		long days = mss / (1000 * 60 * 60 * 24);
		long hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
		long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
		long seconds = (mss % (1000 * 60)) / 1000;
		return days + " days " + hours + " hours " + minutes + " minutes "+ seconds + " seconds ";
	}

	/**
	 * 获取带小数点尺寸的货币符号金额
	 */
	public static SpannableString getSpanPrice(String price, @DimenRes int size, boolean hideSymbolStyle) {
		int textSize = DhbApplication.appContext.getResources().getDimensionPixelSize(size);
		// Unlike getClientMoneySpan, the price is not formatted with
		// ConfigHelper.formatClientMoney first. The numeric part is always rounded to price
		// precision.
		return buildMoneySpan(price, textSize, hideSymbolStyle, true);
	}

	/**
	 * 根据系统精度参数，四舍五入,无数去零
	 *
	 * @param data 数据
	 * @param point 精度类型（0 数量，1 价格）
	 */
	public static String roundBySystemNoZeroEnd(double data, int point) {
		// The double is turned into text with String.valueOf and rounded by the String overload.
		return roundBySystemNoZeroEnd(String.valueOf(data), point);
	}

	/**
	 * 根据系统精度参数 商品价格，四舍五入
	 */
	public static String roundPriceBySystem(String data) {

		if (StringUtils.isEmpty(data)) {
			return "0.00";
		}
		// Text that is not numeric, such as "面议", is returned as is.
		if(!StringUtils.isNumeric(data)) return data;
		int precisionPoint = 2;
		// Reads price_accuracy. A null systemInfo or a bad value is caught and leaves 2 decimals.
		try {
			if (DhbApplication.appConfig != null) {
				precisionPoint = NumberUtils.parseScale(DhbApplication.appConfig
						.getGoods_set().getPrice_accuracy());
			} else {
				precisionPoint = NumberUtils.parseScale(MHomeActivity.systemInfo
						.getGoods_set().getPrice_accuracy());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return NumberUtils.roundBySystem(data, precisionPoint, !ConfigHelper.isManngerLogin());
	}

	/**
	 * 设置活动标签信息
	 */
	public static SpannableStringBuilder setSuggestInfoByring(
			StringBuilder sourceStr, String activyTag, String activty_tags, List<GoodsNewType> tags, @DimenRes int resId) {
		SpannableStringBuilder spb = null;
		if (sourceStr == null) {
			sourceStr = new StringBuilder("");
		}
		spb = new SpannableStringBuilder(sourceStr.toString());
		List<GoodsNewType> newtags = new ArrayList<GoodsNewType>();

		// The given tags are reversed before the code tags are added. Because setSpan inserts at
		// the front, codes "1,3" plus tags [A,B] display as "3 1 A B text".
		if (tags != null && tags.size() > 0) {
			newtags.addAll(tags);
		}
		Collections.reverse(newtags);
		if (StringUtils.isEmpty(activty_tags) && newtags.size()==0 && StringUtils.isEmpty(activyTag)) {
			return spb;
		}
			
		int activySize = StringUtils.isEmpty(activyTag) ? 0 : 1;
		int size = StringUtils.isEmpty(activty_tags) ? 0 : activty_tags.split(",").length;
		int byTag = size + activySize;
		// Unlike getTagNames, "special" is mapped to its localized name here, not skipped.
		if (!StringUtils.isEmpty(activty_tags)) {
			String[] dataTag=new String[byTag];
			for (int i = 0; i < byTag-activySize; i++) {
				dataTag[i] = activty_tags.split(",")[i];
			}
			if (activySize != 0) {
				dataTag[byTag-1] = activyTag;
			}
			for (int i = 0; i < byTag; i++) {
				GoodsNewType inteTag = new GoodsNewType();
				switch (dataTag[i]) {
				case "1"://新品
					inteTag.setTags_name(AppUtils.appContext.getString(R.string.xin_mwn));
					break;
				case "2"://减价
					inteTag.setTags_name(AppUtils.appContext.getString(R.string.jian_ia8));
					break;
				case "3"://热销
					inteTag.setTags_name(AppUtils.appContext.getString(R.string.re_hpx));
					break;
				case "100"://促
					inteTag.setTags_name(AppUtils.appContext.getString(R.string.cu_ia0));
					break;
				case "buy_present": // 买赠
					inteTag.setTags_name(AppUtils.appContext.getString(R.string.maizeng_z2u));
					break;
				case "full_gift": // 满赠
					inteTag.setTags_name(AppUtils.appContext.getString(R.string.manzeng_nt6));
					break;
				case "group_buy": // 团购
					inteTag.setTags_name(AppUtils.appContext.getString(R.string.tuangou_q1r));
					break;
				case "special": // 特价
					inteTag.setTags_name(AppUtils.appContext.getString(R.string.tejia_kpm));
					break;
				default:
					inteTag.setTags_name(dataTag[i]);
					break;
				}
				newtags.add(inteTag);
			}
		}else if (!StringUtils.isEmpty(activyTag)) {
			GoodsNewType inteTag = new GoodsNewType();
			switch (activyTag) {

			case "buy_present": // 买赠
				inteTag.setTags_name(AppUtils.appContext.getString(R.string.maizeng_z2u));
				break;
			case "full_gift": // 满赠
				inteTag.setTags_name(AppUtils.appContext.getString(R.string.manzeng_nt6));
				break;
			case "group_buy": // 团购
				inteTag.setTags_name(AppUtils.appContext.getString(R.string.tuangou_q1r));
				break;
			case "special": // 特价
				inteTag.setTags_name(AppUtils.appContext.getString(R.string.tejia_kpm));
				break;
			default:
				inteTag.setTags_name(activyTag);
				break;
			}
			newtags.add(inteTag);
		}
		// resId sets the chip height for every tag in the list.
		setSpan(spb, newtags,resId);
		return spb;
	}

	public static String roundBySystemNoZeroEnd(String data, int accuracyType) {

		if (StringUtils.isEmpty(data)) {
			return "0.00";
		}

		// Non-numeric input is returned as it is, which keeps text like unit suffixes.
		if(!StringUtils.isNumeric(data)) return data;
		int precisionPoint = 2;
		try {
			if (DhbApplication.appConfig != null) {
				try {
					// Type 0 reads quantity accuracy and type 1 reads price accuracy. Any other
					// type keeps 2 decimals.
					if (accuracyType==0) {
						precisionPoint = NumberUtils.parseScale(DhbApplication.appConfig
								.getGoods_set().getQuantitative_accuracy());
					}else if (accuracyType==1) {
						precisionPoint = NumberUtils.parseScale(DhbApplication.appConfig
								.getGoods_set().getPrice_accuracy());	
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					if (accuracyType==0) {
						precisionPoint = NumberUtils.parseScale(MHomeActivity.systemInfo
								.getGoods_set().getQuantitative_accuracy());
					}else if (accuracyType==1) {
						precisionPoint = NumberUtils.parseScale(MHomeActivity.systemInfo
								.getGoods_set().getPrice_accuracy());
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return NumberUtils.roundBySystem(data, precisionPoint, !ConfigHelper.isManngerLogin());
	}

	public static String setNumberDecimalLimit(String number) {
		int dicimalNumber = 0;
		// Same lookup order as the EditText version, so systemInfo overrides appConfig. Missing
		// values mean 0 decimals.
		if (DhbApplication.appConfig != null&&DhbApplication.appConfig.getGoods_set()!=null) {
			if (!StringUtils.isEmpty(DhbApplication.appConfig.getGoods_set().getQuantitative_accuracy())) {
				dicimalNumber = Integer.parseInt(DhbApplication.appConfig.getGoods_set().getQuantitative_accuracy());
			}
		} 
		if (MHomeActivity.systemInfo
				!= null && MHomeActivity.systemInfo
				.getGoods_set()!= null) {
			if (!StringUtils.isEmpty(MHomeActivity.systemInfo
					.getGoods_set()
					.getQuantitative_accuracy())) {
				dicimalNumber = Integer
						.parseInt(MHomeActivity.systemInfo
								.getGoods_set()
								.getQuantitative_accuracy());
			}
			
		} 
		// NumberUtils.limitDecimals cuts the number to the chosen decimal count and returns text,
		// not an input filter.
		String nubmerStr = NumberUtils.limitDecimals(number,
				dicimalNumber);		
		return nubmerStr;
	}

}
