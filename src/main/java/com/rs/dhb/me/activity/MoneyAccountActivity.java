/*
 * Hosts the funds-account screens as a stack of fragments in one container. The root page is the
 * account summary, or the income/expense list when a non-empty "from" extra is present. Child
 * fragments report taps through dispatchEvent, which builds the next fragment and passes it to
 * showFragment. showFragment pushes the page's title onto titleStack and, for every page after the
 * root, adds a back-stack entry. The back button and the hardware back key both go through
 * onClick, which pops one entry, trims titleStack to match, and restores the title and the filter
 * button. The right-hand filter button shows only on list pages and forwards the tap to the list
 * fragment it finds.
 */
package com.rs.dhb.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.DualCodeCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.pay.activity.OfflinePayFragment;
import com.rs.dhb.pay.activity.PayMethodChoiceActivity;
import com.rs.dhb.pay.model.PayMethodsResult;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import prefs.PrefsUtils;
import util.StringUtils;

/**
 *资金账户
 */

public class MoneyAccountActivity extends DHBActivity implements DualCodeCallback, View.OnClickListener {
	
	/**
	 * Page name sent to the analytics page start and end calls in onResume and onPause.
	 */
	private static final String pageName5 = "MoneyAccountActivity";
	
	//从推送点击
	private String fromPage;
	/**
	 * Read from the "account" extra and written to preferences under C.accountMoney when the
	 * screen closes.
	 */
	private String account;
	/**
	 * Passed to MoneyAccountFragment as the balance text it shows before its own request returns.
	 */
	private String balanceAccount;
	/**
	 * Static, so it is shared by every instance; showFragment sets it and reads it straight away
	 * to decide the filter button.
	 */
	private static int currentPageType;//当前页面
	
	@BindView(R.id.m_account_title)
	TextView titleV;
	@BindView(R.id.m_account_back)
	ImageButton backBtn;
	@BindView(R.id.m_account_right)
	TextView rightV;
	
	/**
	 * Titles of the shown pages, root first; its size stays one more than the back-stack count,
	 * which onClick relies on to find the title beneath the popped page.
	 */
	private List<String> titleStack;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_money_account);
		ButterKnife.bind(this);
		// Must run before the first showFragment call, because that call adds to the titleStack
		// created here.
		initView();
		// Fills fromPage, which the branch below depends on.
		initData();

		bindRightClick();
		if (StringUtils.isEmpty(fromPage)) {//消息返回判断，不是从推送进入就默认进入资金账户页面
			// Root page, shown with init true so it replaces the container content and gets no
			// back-stack entry.
			MoneyAccountFragment macFragment = MoneyAccountFragment.newInstance(balanceAccount);
			macFragment.setListener(this);
			showFragment(macFragment, true, 1,getString(R.string.zijinzhanghu_yqo));
			
		} else {//从收支明细进入，默认显示收支明细
			BudgetListFragment blFragment = new BudgetListFragment();
			blFragment.setCallback(this);
			showFragment(blFragment, true, 5, getString(R.string.shouzhimingxi_fto));
		}
	}


	/**
	 * Makes the right-hand button open the filter of the list page in the container; other pages
	 * have no handler to call.
	 */
	private void bindRightClick() {
		rightV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BudgetListFragment budgetListFragment = null;
				RebateListFragment rebateListFragment = null;
				RebateRecordListFragment rebateRecordListFragment = null;
				PaymentListFragment paymentListFragment = null;
				
				// The loop stops at the first fragment of any of the four list types in the
				// manager's list, so only that fragment's filter opens.
				List<Fragment> fragments  = getSupportFragmentManager().getFragments();
				for (Fragment fragment : fragments) {
					if (fragment instanceof BudgetListFragment) {
						budgetListFragment = (BudgetListFragment) fragment;
						break;
					}
					
					if (fragment instanceof PaymentListFragment) {
						paymentListFragment = (PaymentListFragment) fragment;
						break;
					}
					if (fragment instanceof RebateListFragment) {
						rebateListFragment = (RebateListFragment) fragment;
						break;
					}
					if (fragment instanceof RebateRecordListFragment) {
						rebateRecordListFragment = (RebateRecordListFragment) fragment;
						break;
					}
				}
				
				if (budgetListFragment != null) {
					budgetListFragment.showFilter();
					
				} else if (paymentListFragment != null) {
					paymentListFragment.onFilterClick();
					
				} else if (rebateListFragment != null) {
					rebateListFragment.onFilterClicked();
					
				} else if (rebateRecordListFragment != null) {
					rebateRecordListFragment.openFilter();
				}
			}
		});
	}
	
	public void onContainerClick(View v) {
	}
	
	private void showTitle(String title) {
		titleV.setText(title);
	}
	
	/**
	 * pageType 5 marks list pages that get the filter button. init true replaces the container
	 * without a back-stack entry. false adds the fragment on top with slide animations and a
	 * "back" entry that onClick pops.
	 */
	private void showFragment(Fragment fragment, boolean init, int pageType, String title) {
		currentPageType = pageType;
		
		showTitle(title);
		// The root title is pushed too, which keeps titleStack one entry longer than the back
		// stack.
		titleStack.add(title);
		
		if (currentPageType == 5) {
			rightV.setVisibility(View.VISIBLE);
			
			
		} else {
			rightV.setVisibility(View.GONE);

		}
		
		if (init) {
			getSupportFragmentManager()
			.beginTransaction()
			.replace(R.id.m_account_framel, fragment)
			.commit();
		} else {
			getSupportFragmentManager()
			.beginTransaction()
			.setCustomAnimations(R.anim.in_from_right,
					R.anim.out_to_left, R.anim.in_from_left,
					R.anim.out_to_right)
					.add(R.id.m_account_framel, fragment)
					.addToBackStack("back").commit();
		}
	}

	private void initData() {
		account = getIntent().getStringExtra("account");
		fromPage = getIntent().getStringExtra("from");
		balanceAccount = getIntent().getStringExtra("balance_account");
	}

	private void initView() {
		backBtn.setOnClickListener(this);
		titleStack = new ArrayList<String>();
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id==R.id.m_account_back) {
			// Counts pushed pages only; 0 means the root is showing and back leaves the activity.
			int backCount = getSupportFragmentManager().getBackStackEntryCount();
			if (backCount>0) {
				getSupportFragmentManager().popBackStack();
				// Example: root A with B and C pushed gives titleStack [A,B,C] and backCount 2;
				// the title is B, and subList(2,3) clears C, leaving [A,B].
				String title = titleStack.get(backCount-1);
				//去掉已出栈页面的标题
				titleStack.subList(backCount, titleStack.size()).clear();
				showTitle(title);
				// Filter visibility is chosen by comparing the restored title with these literal
				// texts; a page whose title resource yields one of them gets the button, and any
				// other page hides it.
				switch (title) {
				//返利单
				case "返利单":
					rightV.setVisibility(View.VISIBLE);
					break;
				case "返利明细":
					rightV.setVisibility(View.VISIBLE);
					break;
					//支付记录
				case "支付记录":
					rightV.setVisibility(View.VISIBLE);
					break;
					//收支明细
				case "收支明细":
					rightV.setVisibility(View.VISIBLE);
					break;
				default:
					rightV.setVisibility(View.GONE);
					break;
				}
			} else {
				// No pushed page is left, so the activity closes.
				finishAndReturn();
			}
			// After the last pushed page is popped, titleStack is reset to the root title alone.
			if (backCount == 1) {//切换根页面标题
				String rootTitle = titleStack.get(0);
				showTitle(rootTitle);
				titleStack.clear();
				titleStack.add(rootTitle);
				
				//充值之后提现按钮可点
				List<Fragment> list = getSupportFragmentManager().getFragments();
				// Takes the first fragment the manager lists; the recharge button is re-skinned
				// only when that fragment is the summary page.
				Fragment fragment1 = list.get(0);
				if (fragment1 instanceof MoneyAccountFragment) {
					((MoneyAccountFragment) fragment1).refreshRechargeButton();
				}
			}
		} 
	}
	
	/**
	 * Maps each event id from a child fragment to the next page; tagert carries that page's input.
	 * Page types are 5 for lists with the filter button, 6 for details, 7 for picture lists, 8 for
	 * picture detail and 3 for transfer payment.
	 */
	@Override
	public void dispatchEvent(int id, int type, Object tagert) {
		switch (id) {
		case MoneyAccountFragment.ACTION_BUDGET:
			BudgetListFragment blFragment = new BudgetListFragment();
			blFragment.setCallback(this);
			showFragment(blFragment, false, 5,getString(R.string.shouzhimingxi_fto));
			break;
			
		case BudgetListFragment.ITEM_CLICK_CODE:
			// The same detail fragment is opened with 2 from the payment list.
			BudgetDetailFragment bdFragment = BudgetDetailFragment.newInstance(tagert.toString(), 1);
			bdFragment.setCallback(this);
			showFragment(bdFragment, false, 6,getString(R.string.shouzhixiangqing_jth));
			break;
			
		case BudgetDetailFragment.IMAGE_REQUEST_CODE:
			// Raw list of picture data handed unchanged to the picture list page.
			List bpDatas = (List) tagert;
			BudgetPictureListFragment fragment = new BudgetPictureListFragment(bpDatas, false);
			showFragment(fragment, false, 7,getString(R.string.pingzhengtupian_zpl));
			break;
			
		case BudgetPictureListFragment.OPEN_FILE_REQUEST_CODE:
			String pictureId = tagert.toString();
			BudgetPictureDetailFragment planFragment = BudgetPictureDetailFragment.newInstance(pictureId);
			showFragment(planFragment, false, 8,getString(R.string.tupianxiangqing_vkl));
			break;

		case MoneyAccountFragment.ACTION_PAYMENT_LIST:
			PaymentListFragment plFragment = new PaymentListFragment();
			plFragment.setListener(this);
			showFragment(plFragment, false, 5,getString(R.string.zhifujilu_y0k));
			break;
		case PaymentListFragment.ITEM_CLICK_EVENT:
			BudgetDetailFragment bdFragment1 = BudgetDetailFragment.newInstance(tagert.toString(), 2);
			bdFragment1.setCallback(this);
			showFragment(bdFragment1, false, 6,getString(R.string.zhifuxiangqing_yi5));
			break;

		case MoneyAccountFragment.ACTION_REBATE_LIST:
			RebateListFragment rlFragment = RebateListFragment.newInstance();
			rlFragment.setCallback(this);
			showFragment(rlFragment, false, 5,getString(R.string.fanlimingxi_ui7));
			break;
			
		case RebateListFragment.ITEM_CLICK_CODE:
			@SuppressWarnings("unchecked")
			Map<String, String> params = (Map<String, String>) tagert;
			RebateDetailFragment rData = RebateDetailFragment.newInstance(params.get("rebateId"), params.get("type"),params.get("rebateMoney"));
			rData.setCallback(this);
			showFragment(rData, false, 6,getString(R.string.xiangqing_uqu));
			break;

		case MoneyAccountFragment.ACTION_REBATE_RECORD_LIST:
			RebateRecordListFragment rrlFragment = RebateRecordListFragment.newInstance();
			rrlFragment.setListener(this);
			showFragment(rrlFragment, false, 5, getString(R.string.fanlidan_a02));
			break;
		case RebateRecordListFragment.ADAPTER_CLICK_CODE:
			@SuppressWarnings("unchecked")
			Map<String, String> params2 = (Map<String, String>) tagert;
			RebateRecordDetailFragment fragment1 = RebateRecordDetailFragment.newInstance(params2.get("rebateId"), params2.get("type"),params2.get("rebateMoney"));
			fragment1.setListener(this);
			showFragment(fragment1, false, 6, getString(R.string.fanlixiangqing_exk));
			break;
			
		case 56:
			// A null tagert becomes an empty string before it is passed on.
			showFragment(RebateCtrlListFragment.newInstance(tagert!=null? tagert.toString():""), false, 6, getString(R.string.caozuorizhi_wnq));
			break;
			
		// Starts another activity instead of pushing a fragment, so titleStack and the back stack
		// stay unchanged.
		case MoneyAccountFragment.ACTION_RECHARGE:
			//open:T -预存款  F -充值
			if (ConfigHelper.clientCompanyFeature() != null
					&& "T".equals(ConfigHelper.clientCompanyFeature().getClient_subaccount_balancedeposit())) {
				//预存款流水
				Intent intentYck = new Intent(this,YckListActivity.class);
				AppUtils.startActivityWithAnim(intentYck,this);
			} else {//充值流水
				Intent intent = new Intent(this, PayMethodChoiceActivity.class);
				intent.putExtra("type", "cz");
				AppUtils.startActivityWithAnim(intent,this);
			}            
			break;


		case 600:
			// tagert must be a PayMethods object; its amount and order count seed the transfer
			// payment page.
			PayMethodsResult.PayMethods payMethods = (PayMethodsResult.PayMethods) tagert;
			OfflinePayFragment offlinepayfragment=OfflinePayFragment.newInstance(payMethods.getShouldPay(),payMethods.getOrdersNum());
			offlinepayfragment.setResultCallback(this);
			showFragment(offlinepayfragment, false, 3,getString(R.string.zhuanzhangzhifu_ze3));
			break;
			
		default:
			break;
		}
	}


	/**
	 * The account is saved in both branches. Only a "from" value of exactly "push" also starts
	 * HomeActivity; any other non-empty value opened the income/expense list but simply finishes
	 * here.
	 */
	private void finishAndReturn() {
		if (fromPage!=null&&fromPage.equals("push")) {
			Intent intent2 = new Intent(this,HomeActivity.class);
			PrefsUtils.saveString(this, C.accountMoney, account);
			AppUtils.startActivityWithAnim(intent2,this);
			finish();
		} else {
			PrefsUtils.saveString(this, C.accountMoney, account);
			finish();
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart( pageName5 );
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd( pageName5 );
		MobclickAgent.onPause(this);
	}
	//点击返回键的监听
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Sends the back key through the back button so the same pop and title logic runs;
		// returning true consumes the event.
		if (keyCode == event.KEYCODE_BACK) {
			backBtn.performClick();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
}
