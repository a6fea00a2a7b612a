/*
 * Hosts one MCustomerFragment in m_customer_fl and hands it the order type, which comes from
 * ORDER_TYPE_EXTRA or defaults to TYPE_MOCK_ONLINE when that extra is empty. Toolbar buttons open
 * the custom page and the screening page through OrderRouteUtil, and the screening page receives
 * the last filter map. Results come back in onActivityResult, which stores the map and applies it
 * to the fragment. onCreate has to bind views and resolve the order type before it attaches the
 * fragment, because the fragment is given that type as soon as it is found or created.
 */
package rs.dhb.manager.custom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;

import java.util.Map;

import rs.dhb.manager.Utils.OrderRouteUtil;
import rs.dhb.manager.goods.present.MOpenOrderPresenter;

@Route(path = "/m/order/mock")
public class MCommonClientChooseActivity extends DHBActivity{

    /**
     * Intent extra key under which start() stores the order type and initOrderType reads it back.
     */
    public static final String ORDER_TYPE_EXTRA = "in_intent_mcustomeractivity_ordertype";

    @BindView(R.id.home_right1)
    TextView home_right1;
    @BindView(R.id.home_right2)
    TextView home_right2;
    @BindView(R.id.home_title)
    TextView home_title;
    @BindView(com.rs.bhjkyy.com.R.id.ibtn_back)
    ImageButton ibtn_back;

    /**
     * Order type handed to the fragment. It is never empty after initOrderType runs.
     */
    private String mockType;
    /**
     * Last filter map returned with RESULT_OK for request 100. It stays null until the first such
     * result, so the screening page is first opened with null.
     */
    private Map<String, String> screenMap;

    private MCustomerFragment customerFragment;

    /**
     * Static accessor that the home_right1 listener uses to read the current filter map.
     */
    static Map getScreenMap(MCommonClientChooseActivity activity) {
        return activity.screenMap;
    }

    private void initOrderType(){
        mockType = getIntent().getStringExtra(ORDER_TYPE_EXTRA);
        // A missing or empty extra falls back to TYPE_MOCK_ONLINE in its toString form, so every
        // fragment always receives a non-empty type.
        if (TextUtils.isEmpty(mockType)) mockType = MOpenOrderPresenter.ORDER_TYPE.TYPE_MOCK_ONLINE.toString();
    }

    public static void start(Context context, String openType) {
        Intent starter = new Intent(context, MCommonClientChooseActivity.class);
        // FLAG_ACTIVITY_NEW_TASK allows start() to be called with a Context that is not an
        // Activity.
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        starter.putExtra(ORDER_TYPE_EXTRA, openType);
        context.startActivity(starter);
    }

    private void initFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager may already hold the fragment. Reusing it avoids
        // adding a second copy on top, and it still receives the current order type.
        if (fragmentManager.findFragmentById(R.id.m_customer_fl) instanceof MCustomerFragment) {
            customerFragment = (MCustomerFragment) fragmentManager.findFragmentById(R.id.m_customer_fl);
            customerFragment.setOrderType(mockType);
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The false argument is passed to newInstance unchanged.
        customerFragment = MCustomerFragment.newInstance(false);
        customerFragment.setOrderType(mockType);
        // commit() is asynchronous, but customerFragment is assigned before it runs, so
        // onActivityResult can reach the fragment.
        transaction.add(R.id.m_customer_fl, customerFragment).commit();
    }

    private void init(){
        ibtn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        home_right2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                OrderRouteUtil.openCustomPage(MCommonClientChooseActivity.this);
            }
        });

        home_right1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                OrderRouteUtil.openScreeningPage(MCommonClientChooseActivity.this, getScreenMap(MCommonClientChooseActivity.this));
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_customer);

        // Binding must happen before init(), because init() sets listeners on the bound views.
        ButterKnife.bind(this);
        initOrderType();
        init();
        // Runs last so that mockType is already resolved when the fragment is handed its order
        // type.
        initFragment();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 100 && resultCode == RESULT_OK) {

            // The filter map is read from the "screen_map" extra, stored for the next screening
            // call, and then applied to the fragment.
            Map screenMap = (Map)data.getSerializableExtra("screen_map");
            this.screenMap = screenMap;
            customerFragment.applyFilter(screenMap);

        }else if (requestCode == 200 && resultCode == RESULT_OK){
            // For request 200 the fragment's filter is cleared with null, but the stored screenMap
            // is left as it is, so the next screening page opens with the previous map.
            customerFragment.applyFilter(null);
        }
    }
}
