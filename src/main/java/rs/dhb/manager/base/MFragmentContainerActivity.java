package rs.dhb.manager.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;

import rs.dhb.manager.Utils.RouteConstants;
import rs.dhb.manager.home.activity.MDataBoardashFragment;

/**
 * 管理端 Fragment 容器页(数据看板、意见反馈)
 * Opened by the route /m/fragment/container: the "fragmentid" extra is the hashCode of the hosted fragment's own
 * route (RouteUtils.navigate sets it), and that route gives the fragment with the extras as its arguments; without
 * it the data board is shown.
 * navBar is the title bar, which the hosted fragment anchors its popups to. A category picked in
 * MCategoryActivity comes back as a new intent with the "category" extra and is handed to the
 * fragment.
 */
@Route(path = RouteConstants.ManagerRoutes.fragmentContainer)
public class MFragmentContainerActivity extends DHBActivity {

    public View navBar;

    private Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_fragment_container);
        navBar = findViewById(R.id.m_fragment_container_nav);
        boolean feedback = getIntent().getIntExtra("fragmentid", 0) == RouteConstants.ManagerRoutes.suggestionFeedback.hashCode();
        ((TextView) findViewById(R.id.m_fragment_container_title)).setText(feedback ? "意见反馈" : "数据看板");
        findViewById(R.id.m_fragment_container_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        fragment = getSupportFragmentManager().findFragmentById(R.id.m_fragment_container_content);
        if (fragment == null) {
            fragment = getIntent().hasExtra("fragmentid") ? (Fragment) ARouter.getInstance().build(feedback
                    ? RouteConstants.ManagerRoutes.suggestionFeedback : RouteConstants.ManagerRoutes.salesStaffReport)
                    .with(getIntent().getExtras()).navigation() : MDataBoardashFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.m_fragment_container_content, fragment)
                    .commit();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String[] category = intent.getStringArrayExtra("category");
        if (fragment instanceof MDataBoardashFragment) {
            ((MDataBoardashFragment) fragment).onCategorySelected(category);
        }
    }
}
