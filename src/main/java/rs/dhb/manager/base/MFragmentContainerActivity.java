package rs.dhb.manager.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;

import rs.dhb.manager.home.activity.MDataBoardashFragment;

/**
 * 管理端 Fragment 容器页(数据看板)
 * navBar is the title bar, which the hosted fragment anchors its popups to. A category picked in
 * MCategoryActivity comes back as a new intent with the "category" extra and is handed to the
 * fragment.
 */
public class MFragmentContainerActivity extends DHBActivity {

    public View navBar;

    private Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_fragment_container);
        navBar = findViewById(R.id.m_fragment_container_nav);
        ((TextView) findViewById(R.id.m_fragment_container_title)).setText("数据看板");
        findViewById(R.id.m_fragment_container_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        fragment = getSupportFragmentManager().findFragmentById(R.id.m_fragment_container_content);
        if (fragment == null) {
            fragment = MDataBoardashFragment.newInstance();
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
