/*
 * Holds process-wide mutable state in public static fields (app context, activities, screen size,
 * session strings and flags) next to static helpers for version info, resources, screen metrics,
 * account checks, the signing-certificate SHA-1 and animated activity launches.
 * DhbApplication.onCreate sets appContext and calls initScreenSize, so helpers that read the
 * context or screen size depend on that having run. getStringRes and getColor2 read the context
 * through DhbApplication.getAppContext instead. The throttled launch and isFastDoubleClick share
 * lastClickTime, so launches within 2000 ms of the last accepted one are dropped.
 */
package com.rs.dhb.base.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;

import androidx.fragment.app.Fragment;

import com.rs.dhb.config.DebugConfig;
import com.rs.push.R;
import com.rs.dhb.me.bean.AddressModel;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;

import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.Utils.ScreenUtils;

public class AppUtils {

	public static Bitmap cachedBitmap;
	public static Activity currentActivity;
	public static Activity previousActivity;
	/**
	 * Set to the Application in DhbApplication.onCreate; getString2 falls back to it when given a
	 * null context.
	 */
	public static Context appContext;

	/**
	 * Time in ms of the last launch accepted by isFastDoubleClick; it starts at 0, so the first
	 * call always passes.
	 */
	private static long lastClickTime;

	/**
	 * Pixel sizes filled by initScreenSize; both stay 0 until it runs.
	 */
	public static int screenWidth;
	public static int screenHeight;

	static public List<AddressModel> addressList;

	public static String versionCode;

	public static String extraStringThree,extraStringFour,extraStringFive,extraStringSix,extraStringSeven;
	public static int activityCountTwo;
	public static boolean boolThree,boolFour,boolFive,boolSix,boolSeven,boolEight;
	/** skey of the signed-in customer (One) and manager (Two) */
	public static String extraStringOne, extraStringTwo;
	/** stringThree: the manager's company_var ("affiliate"...) */
	public static String stringOne, stringTwo, stringThree;
	public static String accountType, accountsId, clientsId;
	/** cart count of packages (combos) */
	public static int packageNum;
	/** flagOne: valet order / mock order mode; flagThree: open the order tab, flagFive: the category tab on next home resume; flagFour: manager's order tab */
	public static boolean flagOne, flagThree, flagFour, flagFive;
	public static boolean payJumpFlag, loginLogFlag, skipVerify, clientMode;
	public static boolean isMock, isClientRelationMock;

	//统一使用同一个的intent的action
	//	通用地址返回字段匹配action
	public static final String ACTION_COMMON_MANNER_ADDR = "BROADCAST_ACTION_COMMON_MANNER_ADDR";
	public static final String ACTION_JUMP_MANAGER_PAY = "broadcast_action_jump_manager_pay_page_by_client";

	/**
	 * Reads versionCode from this package's PackageInfo; any exception is printed and 0 is
	 * returned.
	 */
	public static int getVersionCode(Context context) {
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			return pi.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public static String getAppVersionTag() {
		String gTag;
		if (DebugConfig.grayRelease) {
			gTag = "g";
		} else {
			gTag = "vd";
		}
		return gTag + "3.18.70.00";
	}

	/**
	 * Same lookup as getVersionCode but returns versionName, or null if the lookup throws.
	 */
	public static String getVersionName(Context context) {
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			return pi.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Needs DhbApplication.onCreate to have set the context first, since the returned context is
	 * dereferenced directly.
	 */
	public static int getColor2(int id) {
		return DhbApplication.getAppContext().getResources().getColor(id);
	}
	public static String getPackageName(Context context) {
		return context.getPackageName();
	}


	/**
	 * Width 1080 or more gives 3; anything smaller gives 2, including 0 before initScreenSize
	 * runs.
	 */
	public static int getScreenScale() {
		if (screenWidth >= 1080) {
			return 3;
		} else {
			return 2;
		}
	}

	/**
	 * Looks up the framework's "status_bar_height" dimen by name; an identifier of 0 means not
	 * found, and the result stays 0.
	 */
	public static int getStatusBarHeight(Context context) {
		int result = 0;
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = context.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	public static String getStringRes(int id) {
		return DhbApplication.getAppContext().getString(id);
	}
    /**
     * Uses appContext when no context is passed, and returns "" instead of throwing when both are
     * null.
     */
    public static String getString2(Context context, int id) {
		if (context == null) {
			context = appContext;
		}
		if (context == null) return "";
        return context.getString(id);
    }

	/**
	 * Returns a fixed number that does not depend on the installed package's versionCode.
	 */
	public static int getBuildNumber() {
		return 3187000;
	}

	public static void initScreenSize(Context context) {
		int[] screen_size = ScreenUtils.getScreenSize(context);
		// Index 0 of the returned array is stored as the width and index 1 as the height.
		screenWidth = screen_size[0];
		screenHeight = screen_size[1];
	}

	// 判断是否填入正确的账号
	public static boolean isValidAccount(String account) {
		// The regex alone accepts 6 to 30 ASCII letters, digits or underscores, and the length
		// checks agree with it: "user_01" passes, while "abc" and "a-b-c-d" fail. A null account
		// throws.
		boolean isValidAccount = account.matches("^[a-zA-Z0-9_]{6,30}$") && account.length() > 5
				&& account.length() <= 30;
		return isValidAccount;
	}

	/**
	 * Returns true within 2000 ms of the last accepted call. Only a gap over 2000 ms moves
	 * lastClickTime, so repeated taps do not extend the window: with lastClickTime 10000, a call
	 * at 11500 returns true and leaves it at 10000, and a call at 12001 returns false and sets it
	 * to 12001.
	 */
	private static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (timeD > 2000) {
			lastClickTime = time;
		}
		return timeD <= 2000;
	}

	/**
	 * Each step is null-guarded, so a config that is not yet loaded reads as disabled; only the
	 * exact string "T" enables the feature.
	 */
	public static boolean isIssEnabled() {
		return DhbApplication.appConfig != null
				&& DhbApplication.appConfig.getCompany_feature() != null
				&& "T".equals(DhbApplication.appConfig.getCompany_feature().getIss());
	}

	/**
	 * Same test, made against the manager side's MHomeActivity.systemInfo instead of
	 * DhbApplication.appConfig.
	 */
	public static boolean isManagerIssEnabled() {
		return MHomeActivity.systemInfo != null
				&& MHomeActivity.systemInfo.getCompany_feature() != null
				&& "T".equals(MHomeActivity.systemInfo.getCompany_feature().getIss());
	}

	/**
	 * Reads the collaborator flag rather than the main iss flag.
	 */
	public static boolean isCollaboratorIssEnabled(){
		return MHomeActivity.systemInfo != null &&
				MHomeActivity.systemInfo.getCompany_feature() != null &&
				"T".equals(MHomeActivity.systemInfo.getCompany_feature().getIss_collaborator());
	}

	public static boolean isFeatureEnabled() {
		return true;
	}

	/**
	 * Takes the first signing certificate, SHA-1 hashes its bytes and writes uppercase hex with
	 * two digits per byte. Returns null if the package or the algorithm is not found.
	 */
	public static String getSignatureSha1(Context pContext) {
		String sign = null;
		try {
			Signature[] signs = pContext.getPackageManager().getPackageInfo(	pContext.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
			Signature sig = signs[0];
			MessageDigest md = MessageDigest.getInstance("SHA1");
			byte[] digest = md.digest(sig.toByteArray());
			StringBuilder hexString = new StringBuilder();
			for (int i = 0; i < digest.length; i++) {
				// Masking with 0xFF stops negative bytes from sign-extending, so a byte of -1
				// becomes "FF" and not "FFFFFFFF".
				String appendString = Integer.toHexString(0xFF & digest[i]).toUpperCase(
						Locale.US);
				// toHexString drops leading zeros, so 0x0A gives "A" and is padded here to "0A".
				if (appendString.length() == 1)
					hexString.append("0");
				hexString.append(appendString);
			}
			sign = hexString.toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return sign;
	}

	public static void startActivityWithAnim(Intent intent, Activity activity) {
		activity.startActivity(intent);
		// Called right after startActivity so that this transition uses the animations: the new
		// screen enters from the right and the old one leaves to the left.
		activity.overridePendingTransition(R.anim.in_from_right,
				R.anim.out_to_left);
	}

    public static void startActivityForResultWithAnim(Intent intent, Activity activity, int code) {
        activity.startActivityForResult(intent, code);
        activity.overridePendingTransition(R.anim.in_from_right,
                R.anim.out_to_left);
    }

	public static void startFragmentForResultWithAnim(Intent intent, Fragment fragment, int code) {
		// A null fragment does nothing; an attached one is assumed, because getActivity() is
		// dereferenced without a check.
		if(fragment != null){
			fragment.startActivityForResult(intent, code);
			fragment.getActivity().overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);
		}
	}

    public static void startActivityBackAnim(Intent intent, Activity activity) {
        activity.startActivity(intent);
        // The incoming screen slides in from the left and the outgoing one out to the right.
        activity.overridePendingTransition(R.anim.in_from_left,
                R.anim.out_to_right);
    }

    /**
     * Launches only when isFastDoubleClick reports more than 2000 ms since the last accepted
     * launch; an accepted launch starts a new window.
     */
    public static void startActivityForResultThrottled(Intent intent, Activity activity, int code) {
        if (!isFastDoubleClick()) {
            startActivityForResultWithAnim(intent, activity, code);
        }
    }

	public static void startActivityFromBottom(Intent intent, Activity activity) {
		activity.startActivity(intent);
		// The new screen enters from the bottom and the old one leaves upward.
		activity.overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);

	}

}
