package rs.dhb.manager.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;

/**
 * 管理端页面基类(新)
 * initData() runs in onCreate, before any view exists, so it only reads extras and state.
 * setContentView puts the page's layout under the common header, binds the @BindView fields, sets
 * up the header and then calls initView().
 */
public abstract class MNewBaseActivity extends DHBActivity {

    private TextView headerTitleTv;
    private TextView headerActionTv;

    protected abstract void initData();

    protected abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.activity_m_base);
        ViewGroup content = findViewById(R.id.m_base_content);
        LayoutInflater.from(this).inflate(layoutResID, content, true);
        headerTitleTv = findViewById(R.id.m_base_title);
        headerActionTv = findViewById(R.id.m_base_right);
        ButterKnife.bind(this);
        initHeader();
        initView();
    }

    /**
     * 标题栏返回键, 与系统返回键相同
     */
    protected void initHeader() {
        findViewById(R.id.m_base_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    protected void setHeaderTitle(int resId) {
        setPageTitle(getString(resId));
    }

    protected void setPageTitle(String title) {
        headerTitleTv.setText(title);
    }

    /**
     * 标题栏右侧操作按钮
     */
    protected void setHeaderAction(int resId, View.OnClickListener listener) {
        headerActionTv.setText(resId);
        headerActionTv.setVisibility(View.VISIBLE);
        headerActionTv.setOnClickListener(listener);
    }
}
