/*
 * Hosts the cart screen. onCreate inflates the layout, wires the back button to finish, and adds a
 * CartFragment into the cart_fragment container. finish is overridden so that every way of closing
 * the screen reports RESULT_OK to the caller.
 */
package com.rs.dhb.shoppingcar.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;

public class NewCartActivity extends DHBActivity {


    private void addFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.cart_fragment, fragment);
        transaction.commit();
    }

    @Override
    public void finish() {
        // The result must be set before super.finish, or the caller would not receive it.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_cart);
        ButterKnife.bind(this);
        ImageButton backBtn = (ImageButton) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only on first creation; after recreation the fragment manager restores the existing
        // fragment, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            addFragment(CartFragment.newInstance());
        }
    }

}
