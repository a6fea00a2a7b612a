/*
 * Lets the user edit a tiered price for one customer type: a base-unit price, optional middle- and
 * container-unit prices, a minimum order quantity and the unit that quantity is counted in.
 * onCreate reads the type id, name, any existing price and the unit settings from the launching
 * Intent. initView then sets input filters and listeners, and fillViews copies existing values
 * into the fields. When unit prices are not set separately ("F"), edits to the base price
 * recompute the other prices. Confirm accepts the form only when no field or every expected field
 * is filled, copies the fields into the price object and returns it with the type id as the
 * activity result.
 */
package rs.dhb.manager.goods.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.zenvidex.dhbplugin.view.DecimalInputFilter;
import com.umeng.analytics.MobclickAgent;

import number.NumberUtils;
import rs.dhb.manager.goods.model.MGoodsDetailResult;
import rs.dhb.manager.goods.model.MUnitSetResult;
import rs.dhb.manager.home.activity.MHomeActivity;
import prefs.ToastUtils;
import util.StringUtils;

public class MLevelPriceSettingActivity extends DHBActivity {
    /**
     * Page name reported to analytics; the start and end calls in onResume and onPause use the
     * same name.
     */
    private static final String PAGE_NAME="MLevelPriceActivity";
    @BindView(R.id.edt_order_price)
    EditText unitEdit;
    @BindView(R.id.price_base_unit)
    TextView baseUnitV;
    @BindView(R.id.price_layout2)
    LinearLayout middleUnitLayout;
    @BindView(R.id.edt_middle_order_price)
    EditText middleUnitEdit;
    @BindView(R.id.price_middle_unit)
    TextView middleUnitV;
    @BindView(R.id.price_layout3)
    LinearLayout bigUnitLayout;
    @BindView(R.id.edt_big_order_price)
    EditText bigUnitEdit;
    @BindView(R.id.price_big_unit)
    TextView bigUnitV;
    @BindView(R.id.min_edt)
    EditText minOrderEdit;
    @BindView(R.id.unit_btn)
    TextView unitChangeBtn;
    @BindView(R.id.ok_btn)
    Button comfirmBtn;
    @BindView(com.rs.bhjkyy.com.R.id.ibtn_back)
    ImageButton backBtn;
    @BindView(R.id.company_info_title)
    TextView titleV;
    @BindView(R.id.clearn_all_btn)
    TextView clearnBtn;

    /**
     * Price being edited. It comes from the optional "type_price" extra, is created empty on save
     * if absent, and is returned as the "level_price" extra.
     */
    private MGoodsDetailResult.OptionsPrice optionsPrice;
    /**
     * Supplies the unit names, the conversion factors and the flag that decides whether the extra
     * unit prices are derived from the base price.
     */
    private MUnitSetResult.DataBean unitData;//单位设置

    /**
     * Passed back unchanged in the result Intent so the caller knows which type the price belongs
     * to.
     */
    private String typeId;
    private String typeName;
    /**
     * Unit names cached from unitData in onCreate; updateUnitButton and the unit toggle read these
     * copies rather than unitData.
     */
    private String baseUnits;
    private String containerUnits;
    private String middleUnits;

    /**
     * Runs after initView, so setting the base price here already fires its watcher; in "F" mode
     * that fills the middle and container fields with derived values, which the later setText
     * calls below replace with the stored prices when optionsPrice exists.
     */
    private void fillViews(){
        if(typeName!=null){
            titleV.setText(typeName);
        }
        if(unitData!=null&&optionsPrice!=null){
            unitEdit.setText(optionsPrice.getBase_units());
            minOrderEdit.setText(optionsPrice.getMin_order());
            String unit=unitData.getContainer_units();
            // Maps the stored order-unit key to its display name; any key other than base_units or
            // middle_units, including null, shows the container unit name, while the tag keeps the
            // raw key.
            if("base_units".equals(optionsPrice.getOrder_units())){
                unit=unitData.getBase_units();
            }else if ("middle_units".equals(optionsPrice.getOrder_units())) {
                unit=unitData.getMiddle_units();
            }
            unitChangeBtn.setText(unit);
            unitChangeBtn.setTag(optionsPrice.getOrder_units());
        }else if(unitData!=null){
            unitChangeBtn.setText(unitData.getBase_units());
            unitChangeBtn.setTag("base_units");
        }
        if(unitData!=null) {
            baseUnitV.setText("元/"+unitData.getBase_units());
            // The extra rows are only switched to VISIBLE here, never hidden; their visibility
            // later decides how many filled fields hasMissingInput expects.
            if(!StringUtils.isEmpty(unitData.getMiddle_units())){
                middleUnitLayout.setVisibility(View.VISIBLE);
                if(optionsPrice!=null) {
                    middleUnitEdit.setText(optionsPrice.getMiddle_units());
                }
                middleUnitV.setText("元/"+unitData.getMiddle_units());

            }

            if(!StringUtils.isEmpty(unitData.getContainer_units())) {
                bigUnitLayout.setVisibility(View.VISIBLE);
                if(optionsPrice!=null) {
                    bigUnitEdit.setText(optionsPrice.getContainer_units());
                }
                bigUnitV.setText("元/"+unitData.getContainer_units());
            }

        }
    }

    /**
     * errors actually counts filled fields among min order and the three prices, and only 0 or the
     * expected total passes: 4 with both extra rows shown, 3 with one, 2 with none. Example: with
     * only the middle row shown, filling base price and min order gives 2, which is neither 0 nor
     * 3, so it returns true. isShown also requires every ancestor to be visible.
     */
    private boolean hasMissingInput(){
        int errors = 0;
        if(!StringUtils.isEmpty(minOrderEdit.getText().toString())){errors++;}
        if(!StringUtils.isEmpty(unitEdit.getText().toString())){errors++;}
        if(!StringUtils.isEmpty(middleUnitEdit.getText().toString())){errors++;}
        if(!StringUtils.isEmpty(bigUnitEdit.getText().toString())){errors++;}

        if(middleUnitLayout.isShown()&&bigUnitLayout.isShown()){
            if(errors==0||errors==4){
                return false;
            }else{
                return true;
            }
        }else if(middleUnitLayout.isShown()||bigUnitLayout.isShown()){
            if(errors==0||errors==3){
                return false;
            }else{
                return true;
            }
        }else{
            if(errors==0||errors==2){
                return false;
            }else{
                return true;
            }
        }
    }

    /**
     * On a failed check it shows a toast and returns with no result set, leaving the activity
     * open. Otherwise it writes the fields into optionsPrice and finishes with RESULT_OK.
     */
    private void saveResult(){
        if(optionsPrice==null){
            optionsPrice=new MGoodsDetailResult.OptionsPrice();
        }

        Intent intent=new Intent();
        intent.putExtra("type_id",typeId);

        // The Intent already holds type_id, but it is only delivered if this check passes.
        if(hasMissingInput()){
            ToastUtils.show(MLevelPriceSettingActivity.this,"请完成全部信息填写");
            return;
        }


        optionsPrice.setBase_units(unitEdit.getText().toString());
        optionsPrice.setMin_order(minOrderEdit.getText().toString());
        optionsPrice.setOrder_units(unitChangeBtn.getTag().toString());
        // A price for a unit that unitData lacks is set to null, so no value from an earlier setup
        // is returned.
        if(!StringUtils.isEmpty(unitData.getMiddle_units())){
            optionsPrice.setMiddle_units(middleUnitEdit.getText().toString());
        }else{
            optionsPrice.setMiddle_units(null);
        }

        if(!StringUtils.isEmpty(unitData.getContainer_units())){
            optionsPrice.setContainer_units(bigUnitEdit.getText().toString());
        }else{
            optionsPrice.setContainer_units(null);
        }

        intent.putExtra("level_price", optionsPrice);

        setResult(RESULT_OK,intent);
        finish();
    }

    /**
     * With neither a middle nor a container unit there is nothing to toggle, so the button loses
     * its outline and arrow and is disabled. setBounds is needed because setCompoundDrawables
     * draws with the bounds already set on the drawable.
     */
    private void updateUnitButton(){
        Drawable right = this.getResources().getDrawable(
                R.drawable.zk);
        right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
        if(StringUtils.isEmpty(containerUnits)&&StringUtils.isEmpty(middleUnits)){
            unitChangeBtn.setBackgroundResource(R.color.transparent);
            unitChangeBtn.setCompoundDrawables(null,null,null,null);
            unitChangeBtn.setEnabled(false);
        }else{
            unitChangeBtn.setBackgroundResource(R.drawable.btn_rect_circle_line_bg);
            unitChangeBtn.setCompoundDrawables(null,null,right,null);
            unitChangeBtn.setEnabled(true);
        }

    }


    private void initView(){
        updateUnitButton();

        // Both default to 0 decimals when the settings or the value are missing; Integer.parseInt
        // throws on a non-numeric string.
        int price_accuracy = 0;//价格小数位
        int quantity_accuracy = 0;//数量小数位
        if(MHomeActivity.systemInfo!=null
                &&MHomeActivity.systemInfo.getGoods_set()!=null
                && !StringUtils.isEmpty(MHomeActivity.systemInfo.getGoods_set().getPrice_accuracy())){
            price_accuracy=Integer.parseInt(MHomeActivity.systemInfo.getGoods_set().getPrice_accuracy());
        }
        if(MHomeActivity.systemInfo!=null
                &&MHomeActivity.systemInfo.getGoods_set()!=null
                && !StringUtils.isEmpty(MHomeActivity.systemInfo.getGoods_set().getQuantitative_accuracy())){
            quantity_accuracy=Integer.parseInt(MHomeActivity.systemInfo.getGoods_set().getQuantitative_accuracy());
        }
        // Final copy so the anonymous TextWatcher can capture it.
        final int priceAccuracy = price_accuracy;

        // With 0 decimals the fields accept digits only and are capped at 7 characters. Otherwise
        // a DecimalInputFilter replaces the whole filter array, so there is no length cap, and the
        // layout's input type is kept.
        if(price_accuracy==0){
            unitEdit.setInputType(InputType.TYPE_CLASS_NUMBER);//设置0的时候，设置编辑框输入
            unitEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
            middleUnitEdit.setInputType(InputType.TYPE_CLASS_NUMBER);//设置0的时候，设置编辑框输入
            middleUnitEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
            bigUnitEdit.setInputType(InputType.TYPE_CLASS_NUMBER);//设置0的时候，设置编辑框输入
            bigUnitEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
        }else{
            unitEdit.setFilters(new InputFilter[]{new DecimalInputFilter(price_accuracy)});
            middleUnitEdit.setFilters(new InputFilter[]{new DecimalInputFilter(price_accuracy)});
            bigUnitEdit.setFilters(new InputFilter[]{new DecimalInputFilter(price_accuracy)});
        }
        if(quantity_accuracy==0){
            minOrderEdit.setInputType(InputType.TYPE_CLASS_NUMBER);//设置0的时候，设置编辑框输入
            minOrderEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
        }else{
             minOrderEdit.setFilters(new InputFilter[]{new DecimalInputFilter(quantity_accuracy)});
        }



        comfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveResult();
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Cycles the order unit and skips a unit whose name is empty. From base it goes to middle
        // if present, else container; from middle it goes to container if present, else back to
        // base; from container or any other tag it goes back to base. The tag holds the key that
        // saveResult stores, and the text holds the display name.
        unitChangeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String targetFlag = "base_units";
                if("base_units".equals(unitChangeBtn.getTag())){
                    if(!StringUtils.isEmpty(middleUnits)){
                        targetFlag="middle_units";
                    }else{
                        targetFlag="container_units";
                    }
                }else if("middle_units".equals(unitChangeBtn.getTag())){
                    if(!StringUtils.isEmpty(containerUnits)){
                        targetFlag="container_units";
                    }
                }
                String targetText=baseUnits;
                if("middle_units".equals(targetFlag)){
                    targetText = middleUnits;
                }else if("container_units".equals(targetFlag)){
                    targetText=containerUnits;
                }

                unitChangeBtn.setText(targetText);
                unitChangeBtn.setTag(targetFlag);
            }
        });

        // The base price is cleared first. In "F" mode its watcher may then write derived values
        // into the other price fields, and the next lines clear those again.
        clearnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unitEdit.setText("");
                middleUnitEdit.setText("");
                bigUnitEdit.setText("");
                minOrderEdit.setText("");
            }
        });

        unitEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Without unit settings there are no conversion factors to apply.
                if(unitData==null){
                    return;
                }
                // Other prices are derived as base price × rate. For example, base 2.5 with
                // base2middle rate 10 gives 25. Results are formatted to the price decimal
                // count. Only edits to the base price trigger this.
                if("F".equals(unitData.getMulti_unit_diff_price())){//多单位不单独定价，按换算比例计算
                    if(!StringUtils.isEmpty(unitData.getMiddle_units())){
                        double middleUnitAdd = NumberUtils.toDouble(unitData.getBase2middle_unit_rate()) * NumberUtils.toDouble(s.toString());
                        int mQuantity = priceAccuracy;
                        middleUnitEdit.setText(NumberUtils.format(middleUnitAdd,mQuantity));
                    }
                    if(!StringUtils.isEmpty(unitData.getContainer_units())){
                        // The container price multiplies the base price by conversion_number
                        // directly, not by the middle price. Example: base 2.5 with
                        // conversion_number 24 gives 60, formatted to priceAccuracy decimals.
                        double bigUnitAdd = NumberUtils.toDouble(unitData.getConversion_number()) * NumberUtils.toDouble(s.toString());
                        int bQuantity = priceAccuracy;
                        bigUnitEdit.setText(NumberUtils.format(bigUnitAdd,bQuantity));
                    }
                }
            }
        });

        // In "F" mode the derived price fields become read-only, so saveResult stores the
        // watcher's values rather than user edits.
        if(unitData!=null&&!StringUtils.isEmpty(unitData.getMiddle_units())){
            if("F".equals(unitData.getMulti_unit_diff_price())) {//多单位不单独定价，其他单位价格不可编辑
                middleUnitEdit.setEnabled(false);
                bigUnitEdit.setEnabled(false);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_level_price_setting);
        ButterKnife.bind(this);
        typeId=getIntent().getStringExtra("type_id");
        typeName=getIntent().getStringExtra("type_name");
        if(getIntent().getSerializableExtra("type_price")!=null){
            optionsPrice=(MGoodsDetailResult.OptionsPrice)getIntent().getSerializableExtra("type_price");
        }
        if(getIntent().getSerializableExtra("unit_data")!=null){
            unitData=(MUnitSetResult.DataBean)getIntent().getSerializableExtra("unit_data");
        }
        baseUnits=unitData.getBase_units();
        containerUnits=unitData.getContainer_units();
        middleUnits=unitData.getMiddle_units();

        initView();
        fillViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page timing and session tracking started in onResume.
        MobclickAgent.onPageEnd(PAGE_NAME);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);
        MobclickAgent.onResume(this);
    }
}
