/*
 * Lets the user choose one of several accounts, passed in as the "accounts" extra, to continue
 * password recovery with. Each account becomes an inflated row with a radio-style icon whose tag
 * holds the account. Tapping a row selects its icon and clears the others, and the confirm button
 * sends the selected account on to SetNewPasswordActivity.
 */
package com.rs.dhb.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.login.model.PasswordResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import prefs.ToastUtils;

/**
 * 找回密码，选择验证方式
 *
 */

public class ChoiseFindStyleActivity extends DHBActivity implements View.OnClickListener
{

    /**
     * Null when the intent has no "accounts" extra; then no rows are built.
     */
    private List<PasswordResult.Accounts> accounts;
    @BindView(com.rs.bhjkyy.com.R.id.ibtn_back)
    ImageButton ibtnBack;
    @BindView(R.id.count)
    TextView countV;
    @BindView(R.id.layout)
    LinearLayout layout;
    @BindView(R.id.btn_confirm)
    Button okBtn;
    /**
     * Icons of every added row. Selection state lives in each icon's selected flag, which the
     * confirm handler reads back.
     */
    private List<TextView> iconViews=new ArrayList<TextView>();



    private void addAccountItem(PasswordResult.Accounts item)
    {

        String name=item.getName()+"：";
        String value=item.getValue();

        LinearLayout contentView= (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_choice_find_layout,null);
        TextView bt =contentView.findViewById(R.id.icon);
        TextView nameTV= contentView.findViewById(R.id.name);
        TextView valueTV =contentView.findViewById(R.id.account);

        // The tag carries the account object itself, which the confirm handler later passes on.
        bt.setTag(item);

        iconViews.add(bt);
        nameTV.setText(name);
        valueTV.setText(value);

        contentView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Relies on the row layout: the row's first child is a LinearLayout whose first
                // child is the icon, the same view stored in iconViews.
                LinearLayout contentView = (LinearLayout)v;
                LinearLayout layout= (LinearLayout) contentView.getChildAt(0);
                TextView icon= (TextView) layout.getChildAt(0);

                // Marks the tapped icon active and every other one default, so at most one icon is
                // selected at a time.
                for (TextView bt:iconViews
                        ) {

                    if (bt.equals(icon)){

                        bt.setBackgroundResource(R.drawable.radiobox_active);
                        bt.setSelected(true);

                    }else {

                        bt.setBackgroundResource(R.drawable.radiobox_default);
                        bt.setSelected(false);
                    }
                }
            }
        });

        layout.addView(contentView);

    }

    private void initData()
    {
        accounts= (List<PasswordResult.Accounts>) getIntent().getSerializableExtra("accounts");

    }

    private void initView()
    {

        // Listeners are set before the null check, so back and confirm still work with no
        // accounts. Confirm then only shows the toast, since iconViews is empty.
        ibtnBack.setOnClickListener(this);
        okBtn.setOnClickListener(this);

        if (accounts==null){

            return;
        }

        // Puts the account count between two string resources; for example, 3 accounts gives the
        // first string, then "3", then the second.
        countV.setText(getString(R.string.cishouji_r2e)+accounts.size()+getString(R.string.gezhanghao_gwk));

        for (PasswordResult.Accounts item:accounts
                ) {


            addAccountItem(item);
        }

    }




    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_choise_style);
        // Must bind before initView, which uses the bound views.
        ButterKnife.bind(this);

        initData();
        initView();

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()){

            case com.rs.bhjkyy.com.R.id.ibtn_back:

                finish();

                break;

            case R.id.btn_confirm:

                TextView selectedTV=null;

                // Takes the first selected icon; the row handler keeps at most one selected.
                for (TextView bt:iconViews

                     ) {

                    if (        bt.isSelected()){

                        selectedTV=bt;

                        break;
                    }
                }


                // No row tapped yet: show a toast and stay on this screen.
                if (selectedTV==null){

                    ToastUtils.show(this,getString(R.string.ninhuanmei_hkp));

                    return;
                }

                Intent intent=new Intent(this,SetNewPasswordActivity.class);
                // Casting the tag to Serializable compiles for any object, so the account class
                // must implement it or this throws at runtime.
                intent.putExtra("phone",(Serializable) selectedTV.getTag());

                AppUtils.startActivityWithAnim(intent,this);

                break;
        }
    }
}
