/*
 * Opens a web page for the "/m/staff/commission" route. The page URL and title come from the "url"
 * and "title" intent extras.
 */
package rs.dhb.manager.me.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.rs.dhb.base.activity.BaseWebActivity;

@Route(path = "/m/staff/commission")
public class MWebActivity extends BaseWebActivity {
    private String url;
    private String title;

    @Override
    protected String getPageTitle() {
        return title;
    }

    @Nullable
    @Override
    protected String getPageUrl() {
        return url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        // The extras are read first, so both fields are set before the base class's onCreate runs.
        super.onCreate(savedInstanceState);
    }

}
