/*
 * Lets the user pick a goods category, loaded either from the server or from the local database,
 * and then sends the choice on. loadCategories picks the source from the loadlocaldata flag read
 * in onCreate. The server reply arrives in networkSuccess under request code 300, and both paths
 * end in showFragment replacing the container with a first-level fragment. Fragment events come
 * back through dispatchEvent: a group event pushes a second-level fragment onto the back stack,
 * and item or confirm events go to returnCategories. In union mode the choice is returned as an
 * activity result; otherwise the activity chosen by the launch flags is started with it.
 */
package rs.dhb.manager.goods.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.reactivex.annotations.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.DualCodeCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.goods.model.CategoryItem;
import com.rs.dhb.goods.model.CategoryResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.RxDbUtils;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import clock.DateUtil;

import data.dhb.db.BaseCategory;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import collection.ListUtils;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

import org.json.JSONObject;

import prefs.ToastUtils;

import rs.dhb.manager.base.MFragmentContainerActivity;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.home.activity.MHomeThreeTabActivity;
import rs.dhb.manager.placeod.activity.MNewPlaceODActivity;

public class MCategoryActivity extends DHBActivity implements DualCodeCallback, NetworkCallback {

    /**
     * Page name sent to the analytics start call in onResume and the end call in onPause, which
     * must stay paired.
     */
    private static final String PAGE_NAME = "CategoryActivity";

    /**
     * Intent extra key read in onCreate and onNewIntent; when true and loadlocaldata is false,
     * returnCategories opens MHomeThreeTabActivity.
     */
    public static final String EXTRA_FROM_THREE_TAB = "from_three_tab";


    /**
     * When true, categories come from the local database instead of the server, and the chosen
     * category is sent to MNewPlaceODActivity; set from the loadlocaldata extra.
     */
    private boolean loadLocalData = false;


    @BindView(R.id.act_category_back)
    ImageButton backBtn;
    @BindView(R.id.act_category_title)
    TextView titleView;

    /**
     * Counts pushed sub-level fragments; the back button overwrites it with the back stack entry
     * count before using it, so the increment in dispatchEvent decides nothing on its own.
     */
    private int fragmentDepth;
    /**
     * Set from the home_fragment extra; returnCategories checks it after loadLocalData and
     * fromThreeTab when it picks a target.
     */
    private boolean fromHomeFragment = false;
    private boolean fromThreeTab = false;


    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        // Permission-denied replies are handed to the shared helper, with this activity as
        // context.
        NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
    }

    @Override
    public void onRequestError(int what, Object obj, Exception e) {
        NetworkCallbackHelper.handleRequestError(this, what, obj, e);
    }

    @Override
    public void networkFailure(int what, Object obj) {
        // 300 is the request code passed to doPostWithHandleError in loadCategories; failures
        // under any other code leave the flag alone.
        if (what == 300) {
//            请求一级分类失败
            needsReload = false;
        }
    }

    @Override
    public void networkSuccess(int what, Object obj) {
        // The same code 300 ties this reply to the level-1 request; setting the flag back stops
        // onResume from retrying.
        if (what == 300) {
            needsReload = true;
            // The raw reply is parsed as a CategoryResult and shown with replace, so the first
            // level never sits on the back stack and back on it closes the activity.
            showFragment(MCategory1Fragment.newInstance((CategoryResult) JsonUtil.parseObject(obj.toString(), CategoryResult.class)), true);
        }
    }

    /**
     * The meaning is inverted: false means the last level-1 request failed, and onResume retries
     * while it stays false. networkFailure clears it and networkSuccess sets it again.
     */
    private boolean needsReload = true;

    private void loadCategories() {

        // The local path skips the loading dialog and the request; its result arrives later, in
        // loadLocalCategories.
        if (loadLocalData) {
            loadLocalCategories();
            return;
        }

        LoadingDialog.show(this, "加载中...");

        String url = C.BaseUrl;
        Map<String, Object> parameterMap = new HashMap<>();

        // The request body is the JSON form of parameterMap, carried in the val field next to the
        // c and a fields.
        parameterMap.put("skey", AppUtils.extraStringTwo);
        // company_id is added only in union mode, taken from the static systemInfo on
        // MHomeActivity.
        if (getIntent().getBooleanExtra("isUnion", false)) {
            parameterMap.put("company_id", MHomeActivity.systemInfo.getCompany_union_goods_id());
        }

        Map<String, String> httpMap = new HashMap<>();
        httpMap.put("c", "GoodsManager");
        httpMap.put("a", "goodsCategory");
        httpMap.put("val", JsonUtil.mapToJsonString(parameterMap));
        // Returns at once; the result comes back through networkSuccess or networkFailure with
        // code 300.
        ZenviDexNet.doPostWithHandleError(this, url, 300, httpMap);

    }


    private void loadLocalCategories() {
        // Results are moved to the main thread because onNext touches views and the fragment
        // manager.
        RxDbUtils.loadCategories().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<BaseCategory>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull List<BaseCategory> baseCategories) {
                        // An empty list only shows a toast; no fragment is added, so the container
                        // stays blank.
                        if (ListUtils.isEmpty(baseCategories)) {
                            ToastUtils.show(MCategoryActivity.this, getString(R.string.meiyoufen_ela));
                        } else {
                            // Wraps the rows in a CategoryResult shaped like a server reply, with
                            // code "100" and the current time as action_time, so
                            // MCategory1Fragment can take either source.
                            CategoryResult result = new CategoryResult();
                            result.setAction_time(DateUtil.formatNow("yyyy-MM-dd HH:mm:ss"));
                            result.setCode("100");
                            List<CategoryItem> categoryItemList = new ArrayList<>();
                            // Copies id, parent id, name, level and count field by field; any
                            // other BaseCategory fields are not carried over.
                            for (BaseCategory item : baseCategories) {
                                CategoryItem categoryItem = new CategoryItem();
                                categoryItem.setCategory_id(item.getCategory_id());
                                categoryItem.setParent_id(item.getParent_id());
                                categoryItem.setCategory_name(item.getCategory_name());
                                categoryItem.setLevel_num(item.getLevel_num());
                                categoryItem.setCategory_count(item.getCategory_count());
                                categoryItemList.add(categoryItem);
                            }
                            result.setData(categoryItemList);
                            showFragment(MCategory1Fragment.newInstance(result), true);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void dispatchEvent(int what, int arg1, Object obj) {
        switch (what) {
            // Picks at levels 1 to 3 all carry the selected category as a String[] and are handled
            // the same way.
            case MCategory1Fragment.CODE_CAT2_ITEM:
                returnCategories((String[]) obj);
                break;

            case MCategory1Fragment.CODE_CAT3_ITEM:
                returnCategories((String[]) obj);
                break;

            case MCategory1Fragment.CODE_CAT1_ITEM:
                returnCategories((String[]) obj);
                break;

            //一级分类点击接口
            case MCategory1Fragment.CODE_CAT3_GROUP:
                // Only the last key read from the map is kept; a single-entry map yields its key
                // as the title and its list as the rows shown.
                Map<String, List<CategoryItem>> map = (Map<String, List<CategoryItem>>) obj;
                String title = null;
                List<CategoryItem> mList = null;
                for (String key : map.keySet()) {
                    title = key;
                    mList = map.get(key);
                }
                titleView.setText(title);
                // Added to the back stack so that the back button or system back returns to the
                // first level.
                showFragment(MCategory2Fragment.newInstance(mList), false);
                fragmentDepth++;
                break;

            case MCategory1Fragment.CODE_CAT_CONFIRM:
                // A null payload is passed on as a null category extra.
                if (obj == null) {
                    returnCategories(null);
                } else {
                    returnCategories((String[]) obj);
                }
                break;

            case MCategory2Fragment.CODE_SUB_ITEM:
                returnCategories((String[]) obj);
                break;

            case MCategory2Fragment.CODE_SUB_GROUP:
                if (obj == null) {
                    returnCategories(null);
                } else {
                    returnCategories((String[]) obj);
                }
                break;
            case MCategory2Fragment.CODE_LIST_ITEM:
                returnCategories((String[]) obj);
                break;
        }
    }

    //联盟商品模式下返回选中的分类，否则带着分类跳转到来源页面
    private void returnCategories(String[] data) {
        // In union mode the choice goes back to the caller through setResult, and the screen
        // closes.
        if (getIntent().getBooleanExtra("isUnion", false)) {
            Intent intent = new Intent();
            intent.putExtra("category", data);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {

            Intent intent;
            // The order is: local data, then three-tab, then home fragment, then the fragment
            // container. For example, with loadlocaldata and from_three_tab both true,
            // MNewPlaceODActivity opens.
            if (loadLocalData) {
                intent = new Intent(this, MNewPlaceODActivity.class);
            } else if (fromThreeTab) {
                intent = new Intent(this, MHomeThreeTabActivity.class);
            } else if (fromHomeFragment) {
                intent = new Intent(this, MHomeActivity.class);
            } else {
                intent = new Intent(this, MFragmentContainerActivity.class);
            }

            intent.putExtra("category", data);
            AppUtils.startActivityWithAnim(intent, this);
        }
    }


    /**
     * 显示分类fragment，如果replace为true，则直接显示不加入返回栈中，否则加入返回栈被管理
     */
    private void showFragment(Fragment fragment, boolean replace) {
        // commitAllowingStateLoss lets the commit run even after state has been saved, as when a
        // network reply lands late; the cost is that the transaction is lost if the activity is
        // restored.
        if (replace) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.category_framel, fragment)
                    .commitAllowingStateLoss();
        } else {
            getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left,
                                         R.anim.in_from_left, R.anim.out_to_right)
                    .add(R.id.category_framel, fragment)
                    .addToBackStack("back")
                    .commitAllowingStateLoss();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_category);
        ButterKnife.bind(this);

        // The flags must be read before loadCategories runs below, because loadLocalData decides
        // the data source.
        if (getIntent() != null) {
            fromHomeFragment = getIntent().getBooleanExtra("home_fragment", false);
            loadLocalData = getIntent().getBooleanExtra("loadlocaldata", false);
            fromThreeTab = getIntent().getBooleanExtra(EXTRA_FROM_THREE_TAB, false);
        }


        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //当处于一级目录时，点击后退按钮，直接关闭此Activity，否则按返回键展示上级目录分类
                fragmentDepth = getSupportFragmentManager().getBackStackEntryCount();
                if (fragmentDepth == 0) {
                    MCategoryActivity.this.finish();
                } else {
                    fragmentDepth--;
                    getSupportFragmentManager().popBackStack();
                }
            }
        });

        // needsReload starts true, so the onResume that follows onCreate does not start a second
        // load.
        loadCategories();

    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Only the three flags are refreshed, and no reload starts; isUnion is still read
            // through getIntent(), which this method does not replace.
            fromHomeFragment = intent.getBooleanExtra("home_fragment", false);
            loadLocalData = intent.getBooleanExtra("loadlocaldata", false);
            fromThreeTab = intent.getBooleanExtra(EXTRA_FROM_THREE_TAB, false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);
        MobclickAgent.onResume(this);

        //如果上次请求分类失败，则尝试重新加载
        if (!needsReload) {
            loadCategories();
        }
    }
}
