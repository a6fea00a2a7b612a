/*
 * Builds one TextView chip per combo option for a tag flow layout. Each chip is tagged with the
 * option id, and its text, background and enabled state follow the option's enable and selected
 * flags.
 */
package com.rs.dhb.base.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rs.push.R;
import com.rs.dhb.promotion.model.ComboOptionsResult;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class ComboOptionAdapter extends TagAdapter<ComboOptionsResult.DataBean.OptionsBean> {

    public ComboOptionAdapter(List<ComboOptionsResult.DataBean.OptionsBean> list) {
        super(list);
    }

    @Override
    public View getView(FlowLayout parent, int position, ComboOptionsResult.DataBean.OptionsBean item) {
        // Inflated with no parent, so the layout params on the XML root are not applied to the
        // chip.
        TextView tv = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option_layout,null);
        // The tag holds the option id, so code that receives the clicked view can tell which
        // option it is.
        tv.setTag(item.getOptions_id());
        tv.setText(item.getOptions_name());
        tv.setEnabled(item.isEnable());
        // There are three looks. Enabled and selected gives white text on the logo background.
        // Enabled and not selected gives dark gray text on gray. Disabled gives a partly
        // transparent gray on gray, and setEnabled(false) is also applied.
        if(item.isEnable()){
            if(item.isSelected()){
                tv.setTextColor(Color.parseColor("#FFFFFF"));
                tv.setBackgroundResource(R.drawable.circle_half_logo);
            }else{
                tv.setTextColor(Color.parseColor("#4C4C4C"));
                tv.setBackgroundResource(R.drawable.circle_half_gray);
            }
        }else{
            tv.setTextColor(Color.parseColor("#3F4C4C4C"));
            tv.setBackgroundResource(R.drawable.circle_half_gray);
        }
        return tv;
    }
}
