/*
 * Reports screen on and off events to a single ScreenStateListener. startObserving stores the
 * listener, registers a receiver for ACTION_SCREEN_ON and ACTION_SCREEN_OFF, and then reports the
 * current state once through PowerManager's isScreenOn, found by reflection. stopObserving
 * unregisters that receiver, so it must follow startObserving; Android throws
 * IllegalArgumentException when unregistering a receiver that is not registered.
 */
package com.rs.dhb.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import java.lang.reflect.Method;

/**
 * 屏幕变化监听器
 */
public class ScreenObserver
{
    private static String TAG = "ScreenObserver";

    private ScreenReceiver receiver;

    private ScreenStateListener listener;

    private Context context;

    /**
     * This field is static, so it is shared by all instances and set again by each constructor. It
     * stays null if the lookup fails.
     */
    private static Method isScreenOnMethod;

    public ScreenObserver(Context context)
    {
        this.context = context;
        receiver = new ScreenReceiver();
        try
        {
            isScreenOnMethod = PowerManager.class.getMethod("isScreenOn");
        } catch (NoSuchMethodException e)
        {
        }
    }

    private class ScreenReceiver extends BroadcastReceiver
    {
        private String lastAction = null;

        @Override
        public void onReceive(Context context, Intent intent)
        {
            this.lastAction = intent.getAction();
            // The listener is not null-checked here; the receiver is registered only after
            // startObserving has set it.
            if (Intent.ACTION_SCREEN_ON.equals(lastAction))
            {
                listener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(lastAction))
            {
                listener.onScreenOff();
            }
        }
    }


    private void notifyScreenState()
    {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        boolean screenOn = isScreenOn(pm);
        if (screenOn)
        {
            if (listener != null)
            {
                listener.onScreenOn();
            }
        } else
        {
            if (listener != null)
            {
                listener.onScreenOff();
            }
        }
    }

    private static boolean isScreenOn(PowerManager powerManager)
    {
        try
        {
            // Any failure, including a missing method, reports the screen as off.
            return (Boolean) isScreenOnMethod.invoke(powerManager);
        } catch (Exception ignore)
        {
        }
        return false;
    }

    private void registerReceiver()
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        context.registerReceiver(receiver, filter);

    }

    public void startObserving(ScreenStateListener listener)
    {
        this.listener = listener;
        registerReceiver();
        // The current state is pushed after registration because the broadcasts only report later
        // changes.
        notifyScreenState();
    }

    public void stopObserving()
    {
        context.unregisterReceiver(receiver);
    }

    public interface ScreenStateListener
    {
        void onScreenOn();

        void onScreenOff();
    }
}
