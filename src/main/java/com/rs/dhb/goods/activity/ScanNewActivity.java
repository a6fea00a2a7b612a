/*
 * A scanner screen that, after each successful scan, places a ScanGoodsListFragment for the
 * scanned text in the bottom container. The fragment's callbacks either resume scanning, show the
 * bottom panel or remove the fragment. The back key, the close view and a tap on the panel all
 * remove the fragment and resume scanning. goodsFragment is non-null exactly while a result
 * fragment is attached through this class.
 */
package com.rs.dhb.goods.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.rs.push.R;

import prefs.ToastUtils;

import org.jetbrains.annotations.NotNull;

public class ScanNewActivity extends HwScanQRCodeActivity implements View.OnClickListener {


    /**
     * Null when no result fragment is shown; onKeyDown uses this to decide whether back closes the
     * result or the screen.
     */
    private ScanGoodsListFragment goodsFragment;
    private View bottomPanel;
    private View closeView;

    @Override
    public void onScanSuccess(String success) {
        super.onScanSuccess(success);
        showGoodsFragment(success);
    }

    /**
     * Failed scans change nothing on this screen.
     */
    @Override
    public void onScanFailure(String errorMsg) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bottomPanel = findViewById(R.id.id_fragment_dialog_scan_bottom_view_father);
        bottomPanel.setOnClickListener(this);
        // This id comes from a different R class, and onClick compares against that same id.
        closeView = findViewById(com.rs.bhjkyy.com.R.id.closeTv);
        closeView.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The event is consumed only while a result is shown; otherwise the default back
            // handling runs.
            if (goodsFragment != null) {
                removeFragment();
                restartScan();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * The null check makes repeated calls harmless. The panel is hidden along with the fragment.
     */
    private void removeFragment() {
        if (goodsFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(goodsFragment).commit();
            goodsFragment = null;
            bottomPanel.setVisibility(View.GONE);
        }
    }


    private void showGoodsFragment(String codedString) {
        goodsFragment = createFragment();
        // The barcode and listener are set before the transaction, so both are in place when the
        // fragment's onCreateView sends the request.
        goodsFragment.setBarcode(codedString);
        goodsFragment.setListener(new ScanGoodsListFragment.ScanGoodsListener() {
            @Override
            public void showMessage(String message) {
                ToastUtils.show(message);
                restartScan();
            }

            @Override
            public void onNoResult() {
                restartScan();
            }

            @Override
            public void onResultFound() {
                showBottomPanel();
            }

            @Override
            public void onClose() {
                removeFragment();
            }
        });
        // replace swaps out any fragment already in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.id_fragment_dialog_scan_bottom_view, goodsFragment).commit();
    }

    private void showBottomPanel() {
        bottomPanel.setVisibility(View.VISIBLE);
    }

    @NotNull
    protected ScanGoodsListFragment createFragment() {
        return new ScanGoodsListFragment();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == com.rs.bhjkyy.com.R.id.closeTv || id == R.id.id_fragment_dialog_scan_bottom_view_father) {
            removeFragment();
            restartScan();
        }
    }
}
