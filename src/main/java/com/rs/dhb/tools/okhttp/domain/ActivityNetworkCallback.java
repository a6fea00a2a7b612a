/*
 * Routes network results for one activity into domain switching. Successes pass to
 * DomainSwitcher.onCompanyIdReceived together with the activity, the DomainCallback and the
 * request id. Permission denial, network errors and failures fall through to NetworkCallback's
 * default methods unchanged.
 */
package com.rs.dhb.tools.okhttp.domain;

import android.app.Activity;

import org.json.JSONObject;

import callback.DomainCallback;
import network.NetworkCallback;

public final class ActivityNetworkCallback implements NetworkCallback
{
	public final Activity activity;
	public final DomainCallback callback;

	public ActivityNetworkCallback(Activity activity, DomainCallback callback)
	{
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void permissionDenied(JSONObject response, int requestCode, String code, String message)
	{
		NetworkCallback.super.permissionDenied(response, requestCode, code, message);
	}

	@Override
	public void onNetworkError(int tag, Object result, Exception e)
	{
		NetworkCallback.super.onNetworkError(tag, result, e);
	}

	@Override
	public void networkFailure(int requestId, Object data)
	{
		NetworkCallback.super.networkFailure(requestId, data);
	}

	@Override
	public final void networkSuccess(int requestId, Object data)
	{
		// Data is handed over as received and is not parsed here.
		DomainSwitcher.onCompanyIdReceived(activity, callback, requestId, data);
	}

}
