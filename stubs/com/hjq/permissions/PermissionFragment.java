// Part of the stand-in for XXPermissions (com.hjq.permissions): a fragment without a view that asks the
// system for permissions, or opens the app's settings page, on behalf of its activity and reports back.
package com.hjq.permissions;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public final class PermissionFragment extends Fragment {

    private static final int REQUEST_CODE = 0x2A1;
    private static final int SETTINGS_CODE = 0x2A2;

    private String[] permissions;
    private OnPermissionCallback callback;
    private OnPermissionPageCallback pageCallback;

    static void request(FragmentActivity activity, String[] permissions, OnPermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions;
        fragment.callback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, fragment.toString()).commitAllowingStateLoss();
    }

    static void openSettings(FragmentActivity activity, String[] permissions, OnPermissionPageCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions;
        fragment.pageCallback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, fragment.toString()).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (permissions == null) {
            // recreated by the system without its request: nothing to do
            detach();
            return;
        }
        if (pageCallback != null) {
            // Always the app details page here; the library picks a settings page that fits the
            // requested permissions.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", requireContext().getPackageName(), null));
            startActivityForResult(intent, SETTINGS_CODE);
        } else {
            // Every permission goes through the system's runtime request here, while the library
            // handles special permissions, such as all-files access or drawing over other apps,
            // through their own settings pages.
            requestPermissions(permissions, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] perms, @NonNull int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < perms.length; i++) {
            if (grantResults.length > i && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(perms[i]);
            } else {
                denied.add(perms[i]);
            }
        }
        boolean doNotAskAgain = false;
        for (String permission : denied) {
            if (!shouldShowRequestPermissionRationale(permission)) {
                doNotAskAgain = true;
            }
        }
        OnPermissionCallback result = callback;
        detach();
        if (result == null) {
            return;
        }
        if (!granted.isEmpty()) {
            result.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            result.onDenied(denied, doNotAskAgain);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != SETTINGS_CODE) {
            return;
        }
        OnPermissionPageCallback result = pageCallback;
        boolean granted = XXPermissions.isGranted(requireContext(), permissions);
        detach();
        if (result == null) {
            return;
        }
        if (granted) {
            result.onGranted();
        } else {
            result.onDenied();
        }
    }

    private void detach() {
        if (isAdded() && getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
