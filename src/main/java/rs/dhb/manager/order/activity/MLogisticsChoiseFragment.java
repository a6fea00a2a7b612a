/*
 * Lets the user pick a logistics company from a letter-grouped list. newInstance stores the
 * grouped data and the code list as arguments, and onCreateView reads them back through initData
 * and loads them into a LetterSortLayout with its adapter. A selection is forwarded to the host
 * MOrderDetailActivity through updateSendGoodsInfo. Of the NetworkCallback methods, onError and
 * permissionDenied hand off to NetworkCallbackHelper.
 */
package rs.dhb.manager.order.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import rs.dhb.manager.adapter.LetterSortAdapter;
import rs.dhb.manager.view.LetterSortLayout;

import network.NetworkCallback;

public class MLogisticsChoiseFragment extends DHBFragment implements NetworkCallback {
    public MLogisticsChoiseFragment() {}

    /**
     * The map and list are cast to Serializable, so the concrete collections must implement it or
     * the cast throws. If logistics is null, no arguments are set and codes is dropped, so the
     * fragment shows an empty list.
     */
    public static MLogisticsChoiseFragment newInstance(Map<String,List<Map<String,String>>> logistics,List<String> codes) {
        MLogisticsChoiseFragment logisticsFragment = new MLogisticsChoiseFragment();
        if (logistics != null){
            Bundle bundle = new Bundle();
            bundle.putSerializable("map",(Serializable)logistics);
            bundle.putSerializable("code",(Serializable)codes);
            logisticsFragment.setArguments(bundle);
        }
        return logisticsFragment;
    }

    //分组获取到的数据
    private Map<String,List<Map<String, String>>> groupedData;

    //物流编码数据
    private List<String> codes;

    private LetterSortLayout sortLayout;

    /**
     * Runs from onCreateView. Without arguments, both fields stay null, and the null check in
     * onCreateView then skips loading.
     */
    private void initData(){
        if (getArguments() != null) {
            // Unchecked casts: the stored objects must really be a map of string lists and a
            // string list, or a later use fails.
            groupedData = (Map<String,List<Map<String, String>>>) getArguments().getSerializable("map");
            codes = (List<String>) getArguments().getSerializable("code");
        }
    }

    private final static String PAGE_NAME = "MLogisticsChoiseFragment";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fgm_m_logistics, null, false);
        sortLayout = rootView.findViewById(R.id.logitics_layout);
        initData();
        // A null or empty map skips the loading, adapter and listener, leaving a bare layout that
        // does nothing on tap.
        if (groupedData != null && groupedData.size() > 0) {
            sortLayout.loadData(groupedData,codes);
            sortLayout.setAdapter(new LetterSortAdapter());
            sortLayout.setOnItemClickListener(new LetterSortLayout.OnItemSelectListener() {
                @Override
                public void onItemSelected(String data, String data1) {
                    // getActivity is null once the fragment is detached, so a late selection is
                    // ignored. The host must be MOrderDetailActivity, or the cast throws.
                    if (getActivity() != null) {
                        //传递回去物流公司的编码
                        ((MOrderDetailActivity)getActivity()).updateSendGoodsInfo(data, data1);
                    }
                }
            });
        }
        return rootView;
    }

    @Override
    public void onError(int requestType, Object message, Exception e) {
        // Error handling is left entirely to the shared helper, with this fragment passed in as
        // the callback.
        network.NetworkCallbackHelper.onError(this, requestType, message, e);
    }

    @Override
    public void networkFailure(int requestType, Object message) {

    }

    @Override
    public void networkSuccess(int requestType, Object message) {

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        // Permission denials are handled by the shared helper in the same way as onError.
        network.NetworkCallbackHelper.permissionDenied(this, response, requestCode, code, message);
    }
}
