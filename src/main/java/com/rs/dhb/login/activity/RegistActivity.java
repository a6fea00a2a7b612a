/*
 * Registration screen whose views are bound by ButterKnife. Only the back button (closes the
 * screen) and the JS test button (opens JSTestActivity with an animation) get click handling here.
 */
package com.rs.dhb.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;

public class RegistActivity extends DHBActivity implements View.OnClickListener {

    /**
     * This id comes from the com.rs.bhjkyy.com R class, while the other fields use com.rs.push.R.
     * onClick compares against the same constant.
     */
    @BindView(com.rs.bhjkyy.com.R.id.ibtn_back)
    ImageButton ibtnBack;
    @BindView(R.id.edt_phone)
    EditText edtPhone;
    @BindView(R.id.edt_confirm_code)
    EditText edtConfirmCode;
    @BindView(R.id.edt_name)
    EditText edtName;
    @BindView(R.id.edt_password)
    EditText edtPassword;
    @BindView(R.id.edt_invitation_code)
    EditText edtInvitationCode;
    @BindView(R.id.btn_send)
    Button btnSend;
    @BindView(R.id.btn_regist)
    Button btnRegist;
    @BindView(R.id.btn_regist_js)
    Button btnJSTest;

    /**
     * Only two buttons get this listener; the other bound views have no handler in this class. It
     * must run after ButterKnife.bind, because the fields are null before that.
     */
    private void initView() {
        ibtnBack.setOnClickListener(this);
        btnJSTest.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        // Fills the @BindView fields; initView relies on them being non-null.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.rs.bhjkyy.com.R.id.ibtn_back) {
            this.finish();
        } else if (id == R.id.btn_regist_js) {
            Intent intent = new Intent(this, JSTestActivity.class);
            AppUtils.startActivityWithAnim(intent, this);

        }
    }
}
