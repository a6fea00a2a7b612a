/*
 * Shows the result screen after a payment, reading type, amount and method from the launching
 * Intent. A type of "cz" gets its own title, description and tips, hides the method row, and sends
 * the back button to MoneyAccountActivity. Every other type, including a missing one, shows the
 * method row with a label and makes the back button set AppUtils.flagFour before closing. onResume
 * and onPause report page start and end to MobclickAgent under PAGE_NAME.
 */
package rs.dhb.manager.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.me.activity.MoneyAccountActivity;
import com.umeng.analytics.MobclickAgent;

import util.StringUtils;

public class MPayFinishActivity extends DHBActivity{

	@BindView(R.id.pay_finish_cancle)
    Button buttonBack;
    @BindView(R.id.pay_finish_yck)
    TextView methodV;
    @BindView(R.id.pay_finish_czje)
    TextView priceV;
    @BindView(R.id.pay_finish_desc)
    TextView descV;
    @BindView(R.id.pay_finish_tips)
    TextView tipsV;
    @BindView(R.id.pay_finish_title)
    TextView title;
    @BindView(R.id.pay_finish_yck_layout)
    LinearLayout methoddLayout;
    
    /**
     * Analytics page key; onResume and onPause pass the same value, so the start and end events
     * carry one name.
     */
    private static final String PAGE_NAME = "PayFinishActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_m_pay_finish);
		ButterKnife.bind(this);
		// Declared final because the click listener below reads it later to decide where the back
		// button leads.
		final String type=getIntent().getStringExtra("type");
		String paymoney=getIntent().getStringExtra("paymoney");
		String method=getIntent().getStringExtra("method");
		// Stays empty when method is absent or matches none of the four known codes, so the method
		// row then shows blank text.
		String payMethod="";
        if(!StringUtils.isEmpty(method)){
            switch (method) {
                case "quick":
                    payMethod = MPayFinishActivity.this.getString(R.string.kuaijiezhifu_e8l);
                    break;
                case "alipay":
                    payMethod = MPayFinishActivity.this.getString(R.string.zhifubao_nqj);
                    break;
                case "offline":
                    payMethod = MPayFinishActivity.this.getString(R.string.xianxiazhifu_djb);
                    break;
                case "depositpay":
                    payMethod = MPayFinishActivity.this.getString(R.string.yucunkuan_ggf);
                    break;
            }
        }
		// Putting the literal first means a null type extra does not throw; it falls through to
		// the payment branch.
		if("cz".equals(type)){
			title.setText(getString(R.string.chongzhichenggong_d7d));
			descV.setText(getString(R.string.bencichong_vff));
			tipsV.setText(getString(R.string.zhengzainu_oyx));
			priceV.setText(paymoney);
			methoddLayout.setVisibility(View.GONE);
		}else{
			title.setText(getString(R.string.fukuanchenggong_hma));
			descV.setText(getString(R.string.bencizhi_x2k));
			tipsV.setText(getString(R.string.fukuanchenggong_hma));
			priceV.setText(paymoney);
			methoddLayout.setVisibility(View.VISIBLE);
			methodV.setText(payMethod);
		}
		buttonBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if("cz".equals(type)){
					Intent linIntent = new Intent(MPayFinishActivity.this,MoneyAccountActivity.class);
					AppUtils.startActivityWithAnim( linIntent, MPayFinishActivity.this);
				}else{
					// Outside the "cz" case, no new screen is opened: the flag is recorded and
					// this activity simply finishes.
					AppUtils.flagFour = true;
					finish();
				}
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		 /**
    	 *
    	 * 页面统计
    	 */
    	MobclickAgent.onPageEnd(PAGE_NAME);
        MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		 /**
    	 *
    	 * 页面统计
    	 */
    	MobclickAgent.onPageStart(PAGE_NAME);
        MobclickAgent.onResume(this);
	}
    
}
