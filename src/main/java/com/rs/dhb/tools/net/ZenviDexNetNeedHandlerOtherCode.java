/*
 * Decides how a server response that is not a plain success reaches the caller. The JSON body is
 * parsed; when its code is "4012" and the data's custom type is "default", a confirm dialog shows
 * the server's custom message. When the custom type equals a DialogType constant marked with
 * PageHandlerDialog, the raw body goes to the callback as a success so the page can handle it. Any
 * other case shows the message as a toast and reports a failure, and parse errors report a failure
 * with the exception message.
 */
package com.rs.dhb.tools.net;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.rs.push.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

import prefs.ToastUtils;

import rs.dhb.manager.Utils.DialogFactory;
import rs.dhb.manager.view.DHBDialog;

import network.NetworkCallback;

public class ZenviDexNetNeedHandlerOtherCode
{
	public static final String CODE_DIALOG = "4012";

	/**
	 * Reads, by reflection, the values of DialogType's fields that carry PageHandlerDialog;
	 * get(null) reads them as static fields. Any exception during the scan makes the result false.
	 */
	private static boolean checkPageHandlerDialog(ZenviDexNetBaseBean.NetData netData)
	{
		try
		{
			String custom_type = netData.getCustom_type();
			ArrayList<String> list2Check = new ArrayList<>();
			Class<?> clazz = DialogType.class;
			Field[] fields = clazz.getDeclaredFields();
			for (int i = 0; i < fields.length; i++)
			{
				Field field = fields[i];
				PageHandlerDialog annotation = field.getAnnotation(PageHandlerDialog.class);
				if (annotation != null)
				{
					field.setAccessible(true);
					list2Check.add(field.get(null).toString());
				}
			}
			if (list2Check.size() > 0 && list2Check.contains(custom_type))
			{
				return true;
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}

	public static void handlerOtherCode(NetworkCallback callback, Context context, int tag, String data)
	{
		try
		{
			ZenviDexNetBaseBean netBaseBean = JSON.parseObject(data, ZenviDexNetBaseBean.class);
			String code = netBaseBean.getCode();
			String message = netBaseBean.getMessage();
			// A body without a code throws here, and the catch below reports it as a failure.
			if (code.equals(CODE_DIALOG))
			{
				ZenviDexNetBaseBean.NetData netData = netBaseBean.getData();
				// A null custom_type throws here and is reported as a failure below.
				if (netData.getCustom_type().equals("default"))
				{
					// The callback is not called on this path, so the request ends with neither
					// success nor failure.
					showDefaultDialog(context, netData);
					return;
				} else if (checkPageHandlerDialog(netData))
				{
					callback.networkSuccess(tag, data);
					return;
				}
			}
			ToastUtils.showToast(context, message);
			callback.networkFailure(tag, message);
		} catch (Exception e)
		{
			e.printStackTrace();
			callback.networkFailure(tag, e.getMessage());
		}
	}

	private static void showDefaultDialog(Context context, ZenviDexNetBaseBean.NetData netData)
	{
		try
		{
			// Both buttons only dismiss the dialog, and exceptions while building it are
			// swallowed.
			DialogFactory.showConfirmDialog(context, context.getString(R.string.tishi_yvm),
					netData.getCustom_message(), context.getString(R.string.queren_z3w), new DHBDialog.ButtonClickListener()
					{
						@Override
						public void onNegativeClick(DHBDialog dialog, View view, Object tag)
						{
							dialog.dismiss();
						}

						@Override
						public void onPositiveClick(DHBDialog dialog, View view, Object tag)
						{
							dialog.dismiss();
						}
					}).show();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
