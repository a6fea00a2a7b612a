/*
 * Loads and saves a search history, kept as one comma-joined string in preferences under a key the
 * caller gives. Loaded entries reach the view through onSuccess with request code 0.
 */
package rs.dhb.manager.goods.present;

import android.content.Context;

import com.rs.dhb.daggerbase.BasePresenter;
import com.rs.dhb.daggerbase.BaseView;

import java.util.List;

import javax.inject.Inject;

import prefs.PrefsUtils;
import util.StringUtils;

public class MSearchPresenter extends BasePresenter {


    @Inject
    public MSearchPresenter(BaseView view) {
        // The view is also cast to Context for preference access, so it must be one.
        mActivity = view;
    }


    public void loadHistoryData(String spKey) {
        String value = PrefsUtils.getValue((Context) mActivity, spKey);
        List<String> result = StringUtils.toList(value);
        mActivity.onSuccess(0, result);

    }

    @Override
    public void parseData(int requestCode, Object obj) {

    }

    @Override
    public void onFailed(int requestCode, Object obj) {
        mActivity.onFailure(requestCode, obj);
    }


    public void saveHistoryData( final List<String> historys,final String spKey) {
        // Runs on a new thread. At most the first 20 entries are used and empty ones are skipped,
        // so ["a","","b"] is saved as "a,b". If no entry is kept, nothing is written and the old
        // value stays.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String history = "";

                for (int i = 0; i < (historys.size() > 20 ? 20 : historys.size()); i++) {
                    if (!StringUtils.isEmpty(historys.get(i))) {
                        history += historys.get(i) + ",";
                    }
                }

                if (history.length() > 1) {
                    PrefsUtils.saveValue((Context) mActivity, spKey, history.substring(0, history.length()-1));
                }


            }
        }).start();

    }
}
