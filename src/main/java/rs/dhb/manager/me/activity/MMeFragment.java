/*
 * Shows the manager's own page: the staff name and company taken from the home screen's cached
 * system info, then four entries that each open a page of MMeActivity. onCreateView fills the
 * header and binds the entries through bindEntry, which makes the fragment their click listener.
 * onClick turns the tapped view's id into a page constant. Where that page opens depends on the
 * host: inside MMeActivity it is switched in place, and anywhere else a new MMeActivity is
 * started.
 */
package rs.dhb.manager.me.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBFragment;

import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.home.model.ManagerSystemInfoResult;

/**
 * 管理端 "我的": 当前账号与公司, 以及账户信息、修改密码、意见反馈、关于几项入口.
 * Inside MMeActivity an entry opens in place; on the home tab it opens MMeActivity on that page.
 */
public class MMeFragment extends DHBFragment implements View.OnClickListener {

    public static MMeFragment newInstance() {
        return new MMeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgm_m_me, container, false);
        TextView nameTv = view.findViewById(R.id.m_me_name);
        TextView companyTv = view.findViewById(R.id.m_me_company);
        // systemInfo is a static field on MHomeActivity; while it is still null, both header texts
        // keep whatever the layout gives them.
        ManagerSystemInfoResult.ManagerSystemInfo info = MHomeActivity.systemInfo;
        if (info != null) {
            companyTv.setText(info.getSystem_name());
            // The company shows even when the login or staff info is missing; only the name needs
            // the whole chain to be present.
            if (info.getLogin_info() != null && info.getLogin_info().getStaff_info() != null) {
                nameTv.setText(info.getLogin_info().getStaff_info().getStaff_name());
            }
        }
        bindEntry(view, R.id.m_me_account, "账户信息");
        bindEntry(view, R.id.m_me_password, "修改密码");
        bindEntry(view, R.id.m_me_feedback, "意见反馈");
        bindEntry(view, R.id.m_me_about, "关于");
        return view;
    }

    private void bindEntry(View root, int id, String text) {
        TextView entry = root.findViewById(id);
        entry.setText(text);
        entry.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String page;
        int id = v.getId();
        if (id == R.id.m_me_account) {
            page = MMeActivity.PAGE_ACCOUNT;
        } else if (id == R.id.m_me_password) {
            page = MMeActivity.PAGE_PASSWORD;
        } else if (id == R.id.m_me_feedback) {
            page = MMeActivity.PAGE_FEEDBACK;
        } else {
            page = MMeActivity.PAGE_ABOUT;
        }
        if (getActivity() instanceof MMeActivity) {
            ((MMeActivity) getActivity()).openPage(page, true);
        } else {
            MMeActivity.start(getActivity(), page);
        }
    }
}
