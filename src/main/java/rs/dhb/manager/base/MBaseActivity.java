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
 * 管理端带标题栏的页面基类
 * The page's own layout goes under a title bar (back button, title, optional small title and a
 * right-hand action). Tapping the right-hand action calls submit(), which by default goes on to
 * onSubmit(); subclasses override either one.
 */
public class MBaseActivity extends DHBActivity {

    private TextView titleTv;
    private TextView smallTitleTv;
    private TextView rightTv;
    private ViewGroup contentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_m_base);
        titleTv = findViewById(R.id.m_base_title);
        smallTitleTv = findViewById(R.id.m_base_small_title);
        rightTv = findViewById(R.id.m_base_right);
        contentLayout = findViewById(R.id.m_base_content);
        findViewById(R.id.m_base_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * 设置页面内容布局, 放在标题栏下方, 然后绑定 @BindView 字段
     */
    protected void setContentLayout(int layoutId) {
        contentLayout.removeAllViews();
        LayoutInflater.from(this).inflate(layoutId, contentLayout, true);
        ButterKnife.bind(this);
    }

    protected void setTitleText(String title) {
        titleTv.setText(title);
    }

    /**
     * 标题下方的小标题
     */
    protected void setSmallTitle(String title) {
        smallTitleTv.setText(title);
        smallTitleTv.setVisibility(View.VISIBLE);
    }

    /**
     * 标题栏右侧按钮文字, 点击后提交
     */
    protected void setRightText(String text) {
        rightTv.setText(text);
        rightTv.setVisibility(View.VISIBLE);
    }

    protected void setSubmitText(String text) {
        setRightText(text);
    }

    /**
     * 点击标题栏右侧按钮
     */
    protected void submit() {
        onSubmit();
    }

    protected void onSubmit() {
    }
}
