/*
 * Collects a goods item's fields in a form and passes them, with the chosen ids, to an injected
 * MAddGoodsPresenter through submit. Clicks on category, brand and split type ask the presenter to
 * load choices. These come back to showCategory, showBrandDialog or showSplitTypeDialog, and the
 * picked row goes to the presenter's CodedCallback. setCategory, setBrand and setSplitType store
 * an id in categoryId, brandId or splitType and show its name; submit sends those fields as they
 * stand. The show*Error methods mark a field, and some also show a toast. After a save,
 * addSingleOK either returns the goods id to the caller or moves on to the options screen.
 */
package rs.dhb.manager.goods.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.categry.model.CategoryResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import prefs.ToastUtils;
import rs.dhb.manager.goods.component.DaggerGoodsComponent;
import rs.dhb.manager.goods.model.MAddGoodsResult;
import rs.dhb.manager.goods.model.MGoodsImage;
import rs.dhb.manager.goods.model.MPictureResult;
import rs.dhb.manager.goods.model.MSinglePriceResult;
import rs.dhb.manager.goods.model.MUnitSetResult;
import rs.dhb.manager.goods.model.SideSlipBean;
import rs.dhb.manager.goods.module.GoodsPresenterModule;
import rs.dhb.manager.goods.present.MAddGoodsPresenter;
import rs.dhb.manager.goods.view.MAddGoodsView;
import util.StringUtils;

/**
 * 新增/修改商品
 * Extras: "goods_id" and "is_edit" when an existing goods item is edited. On success the screen
 * returns RESULT_OK with "goods_id". Unit, price, options and pictures are set on their own
 * screens (request codes 100, 200, 400 and 300) and come back through onActivityResult.
 */
public class MAddGoodsActivity extends DHBActivity implements MAddGoodsView, View.OnClickListener {

    /**
     * onActivityResult switches on these codes, so a result arriving under any other code falls to
     * default and is dropped; only REQUEST_PICTURE is started from this class, in
     * addAndChangeImgs.
     */
    private static final int REQUEST_UNIT = 100;
    private static final int REQUEST_PRICE = 200;
    private static final int REQUEST_PICTURE = 300;
    private static final int REQUEST_OPTIONS = 400;

    /**
     * Filled by DaggerGoodsComponent in onCreate; it must be set before initView, which calls
     * presenter.setImgs.
     */
    @Inject
    MAddGoodsPresenter presenter;

    /**
     * Starts from the "goods_id" extra and is replaced by the saved id in addSingleOK;
     * finishWithResult returns it.
     */
    private String goodsId;
    private boolean isEdit;

    private EditText nameEt;
    private EditText numEt;
    private EditText modelEt;
    private EditText keywordsEt;
    private EditText contentEt;
    private TextView categoryTv;
    private TextView brandTv;
    private TextView splitTypeTv;
    private TextView unitTv;
    private TextView priceTv;
    private CheckBox presaleCb;
    private CheckBox putawayCb;
    private CheckBox optionsCb;
    private LinearLayout picturesLayout;

    /**
     * These three ids are null until a chooser or showDefault sets them.
     */
    private String categoryId;
    private String brandId;
    private String splitType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_add_goods);
        goodsId = getIntent().getStringExtra("goods_id");
        isEdit = getIntent().getBooleanExtra("is_edit", false);
        // Injection runs before initView because initView already uses the presenter.
        DaggerGoodsComponent.builder()
                .goodsPresenterModule(new GoodsPresenterModule(this, goodsId, isEdit, null))
                .build().inject(this);
        initView();
        TextView titleTv = findViewById(R.id.add_goods_title);
        titleTv.setText("新增商品");
        // The title changes only when is_edit is set and goods_id is non-empty; is_edit without an
        // id leaves an empty add form.
        if (isEdit && !StringUtils.isEmpty(goodsId)) {
            titleTv.setText("修改商品");
            presenter.getDefaultData();
            presenter.loadDefaultPrice();
        }
    }

    private void initView() {
        nameEt = findViewById(R.id.add_goods_name);
        numEt = findViewById(R.id.add_goods_num);
        modelEt = findViewById(R.id.add_goods_model);
        keywordsEt = findViewById(R.id.add_goods_keywords);
        contentEt = findViewById(R.id.add_goods_content);
        categoryTv = findViewById(R.id.add_goods_category);
        brandTv = findViewById(R.id.add_goods_brand);
        splitTypeTv = findViewById(R.id.add_goods_split_type);
        unitTv = findViewById(R.id.add_goods_unit);
        priceTv = findViewById(R.id.add_goods_price);
        presaleCb = findViewById(R.id.add_goods_presale);
        putawayCb = findViewById(R.id.add_goods_putaway);
        optionsCb = findViewById(R.id.add_goods_options);
        picturesLayout = findViewById(R.id.add_goods_pictures);
        nameEt.setHint("商品名称");
        numEt.setHint("商品编号");
        modelEt.setHint("规格型号");
        keywordsEt.setHint("关键词");
        contentEt.setHint("商品描述");
        categoryTv.setHint("商品分类");
        brandTv.setHint("品牌");
        splitTypeTv.setHint("拆分类型");
        unitTv.setHint("计量单位");
        priceTv.setHint("价格");
        presaleCb.setText("预售商品");
        putawayCb.setText("上架");
        optionsCb.setText("多规格商品");
        ((TextView) findViewById(R.id.add_goods_pictures_label)).setText("商品图片(点击修改)");
        ((TextView) findViewById(R.id.add_goods_save)).setText("保存");
        ((TextView) findViewById(R.id.add_goods_submit)).setText("保存并设置规格");
        // New goods start ticked as 上架; showDefault overwrites this with the stored flag when it
        // is called.
        putawayCb.setChecked(true);

        categoryTv.setOnClickListener(this);
        brandTv.setOnClickListener(this);
        splitTypeTv.setOnClickListener(this);
        unitTv.setOnClickListener(this);
        priceTv.setOnClickListener(this);
        findViewById(R.id.add_goods_save).setOnClickListener(this);
        findViewById(R.id.add_goods_submit).setOnClickListener(this);
        // Gives the presenter an empty picture list at start.
        presenter.setImgs(new ArrayList<String>());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.add_goods_category) {
            presenter.loadCategoryData();
        } else if (id == R.id.add_goods_brand) {
            presenter.loadBrand();
        } else if (id == R.id.add_goods_split_type) {
            presenter.loadSplitType();
        } else if (id == R.id.add_goods_unit) {
            presenter.jump2SetUnit();
        } else if (id == R.id.add_goods_price) {
            // Passes the 多规格 box's state at the time of the click.
            presenter.jump2SetSinglePrice(optionsCb.isChecked());
        } else if (id == R.id.add_goods_save) {
            // 保存 passes justSave true and 保存并设置规格 passes false; both go through the same presenter
            // call.
            submit(true);
        } else if (id == R.id.add_goods_submit) {
            submit(false);
        }
    }

    private void submit(boolean justSave) {
        // 销售状态: 1 现货, 2 预售
        int translation = presaleCb.isChecked() ? 2 : 1;
        // Text fields are trimmed, except the description, which goes as typed with its spaces and
        // line breaks; putaway and options go as "T" or "F".
        presenter.submit(justSave,
                nameEt.getText().toString().trim(),
                numEt.getText().toString().trim(),
                categoryId, brandId, splitType,
                modelEt.getText().toString().trim(),
                "",
                translation,
                putawayCb.isChecked() ? "T" : "F",
                optionsCb.isChecked() ? "T" : "F",
                keywordsEt.getText().toString().trim(),
                contentEt.getText().toString());
    }

    /**
     * 单选列表; the chosen row goes back through callback with code and {id, name}
     */
    private void showChooser(String title, final List<SideSlipBean> list, final int code, final CodedCallback callback) {
        // A null or empty list shows a toast and no dialog, so the callback is not called.
        if (list == null || list.isEmpty()) {
            ToastUtils.show(this, "暂无可选项");
            return;
        }
        // names runs parallel to list, so the dialog's index picks the matching bean.
        String[] names = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            names[i] = list.get(i).getName();
        }
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setItems(names, (dialog, which) -> {
                    // The picked row goes back as a map keyed "id" and "name", under the caller's
                    // code: 6 for brand, 7 for split type.
                    Map<String, String> map = new HashMap<>();
                    map.put("id", list.get(which).getId());
                    map.put("name", list.get(which).getName());
                    callback.callBack(code, map);
                })
                .show();
    }

    @Override
    public void setSplitType(Map<String, String> splitTypeMap) {
        // Expects the map shape showChooser builds; a map without "id" sets splitType to null.
        splitType = splitTypeMap.get("id");
        splitTypeTv.setText(splitTypeMap.get("name"));
    }

    @Override
    public void setBrand(Map<String, String> brandMap) {
        brandId = brandMap.get("id");
        brandTv.setText(brandMap.get("name"));
    }

    @Override
    public void showBrandDialog(List<SideSlipBean> list, CodedCallback callback) {
        showChooser("选择品牌", list, 6, callback);
    }

    @Override
    public void showSplitTypeDialog(List<SideSlipBean> list, CodedCallback callback) {
        showChooser("选择拆分类型", list, 7, callback);
    }

    @Override
    public void showDefault(MAddGoodsResult.DataBean bean) {
        // The goods' fields fill the form; its pictures the presenter shows through showImgs.
        nameEt.setText(bean.getGoods_name());
        numEt.setText(bean.getGoods_num());
        modelEt.setText(bean.getGoods_model());
        keywordsEt.setText(bean.getKeywords());
        contentEt.setText(bean.getContent());
        categoryId = bean.getCategory_id();
        categoryTv.setText(bean.getCategory_name());
        brandId = bean.getBrand_id();
        brandTv.setText(bean.getBrand_name());
        splitType = bean.getSplit_type();
        splitTypeTv.setText(bean.getSplit_type_name());
        // Checkboxes are set from string flags: putaway "T", translation "2" for presale, options
        // "T". Any other value, null included, leaves the box unticked.
        putawayCb.setChecked("T".equals(bean.getPutaway()));
        presaleCb.setChecked("2".equals(bean.getTranslation()));
        optionsCb.setChecked("T".equals(bean.getOptions()));
        unitTv.setText(bean.getUnits_text());
    }

    /**
     * 分类: 一级分类及其下的二级分类, 选中后带 category_id/category/parent_id 回调(5)
     */
    @Override
    public void showCategory(CategoryResult.CategoryData data, final CodedCallback callback) {
        // items and names are filled in step, so the dialog's index maps to the matching item.
        final List<CategoryResult.CategoryItem> items = new ArrayList<>();
        final List<String> names = new ArrayList<>();
        if (data.first_category != null) {
            for (CategoryResult.CategoryItem first : data.first_category) {
                items.add(first);
                names.add(first.category_name);
                // Second-level rows follow their parent and are labelled "parent / child"; for
                // example, 食品 with children 饮料 and 零食 gives the rows 食品, 食品 / 饮料 and 食品 / 零食.
                List<CategoryResult.CategoryItem> seconds =
                        data.second_category == null ? null : data.second_category.get(first.category_id);
                if (seconds != null) {
                    for (CategoryResult.CategoryItem second : seconds) {
                        items.add(second);
                        names.add(first.category_name + " / " + second.category_name);
                    }
                }
            }
        }
        // With no rows, a toast shows and the callback is not called.
        if (items.isEmpty()) {
            ToastUtils.show(this, "暂无分类");
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle("选择分类")
                .setItems(names.toArray(new String[0]), (dialog, which) -> {
                    CategoryResult.CategoryItem item = items.get(which);
                    Map<String, String> map = new HashMap<>();
                    map.put("category_id", item.category_id);
                    map.put("category", names.get(which));
                    map.put("parent_id", item.parent_id);
                    // A parent_id of null or "0" marks level 1, and any other value marks level 2;
                    // "category" carries the shown label, so a child sends "parent / child".
                    map.put("level_num", item.parent_id == null || "0".equals(item.parent_id) ? "1" : "2");
                    callback.callBack(5, map);
                })
                .show();
    }

    @Override
    public void showImgs(List<MGoodsImage> imgs, final AdapterEventCallback callback) {
        // The row is rebuilt from scratch on each call.
        picturesLayout.removeAllViews();
        // Thumbnails are 70dp square in pixels; at density 3 that is 210 px, with a right margin
        // of 210 / 7 = 30 px.
        int size = (int) (70 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < imgs.size(); i++) {
            ImageView iv = new ImageView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.rightMargin = size / 7;
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(this).load(imgs.get(i).getUrl()).into(iv);
            picturesLayout.addView(iv, lp);
        }
        // A "+" tile follows the thumbnails, so with no pictures only the tile shows.
        TextView add = new TextView(this);
        add.setText("+");
        add.setTextSize(30);
        add.setGravity(android.view.Gravity.CENTER);
        add.setBackgroundColor(0xFFEEEEEE);
        picturesLayout.addView(add, new ViewGroup.LayoutParams(size, size));
        // The row, its label and the "+" tile all report the same event: position 0, the tapped
        // view and no data.
        View.OnClickListener listener = v -> callback.adapterViewClicked(0, v, null);
        picturesLayout.setOnClickListener(listener);
        findViewById(R.id.add_goods_pictures_label).setOnClickListener(listener);
        add.setOnClickListener(listener);
    }

    @Override
    public void setCategory(String oneCategoryId, String oneCategoryTitle, String twoCategoryId, String twoCategoryTitle) {
        // Stores the first-level id and title and clears any error mark left by showCategoryError.
        categoryId = oneCategoryId;
        categoryTv.setText(oneCategoryTitle);
        categoryTv.setError(null);
    }

    /**
     * 新增成功: 只保存时返回; 多规格商品接着设置规格
     */
    @Override
    public void addSingleOK(String goodsId, boolean success) {
        // The id passed here replaces goodsId, so finishWithResult returns the saved goods' id.
        this.goodsId = goodsId;
        // The screen goes on to options only when success is false and 多规格 is ticked; a
        // REQUEST_OPTIONS result with ok=true then ends this screen. In every other case it shows
        // a toast and returns the id.
        if (!success && optionsCb.isChecked()) {
            presenter.jump2OptionsSet(nameEt.getText().toString().trim(), numEt.getText().toString().trim(), goodsId);
            return;
        }
        ToastUtils.show(this, "保存成功");
        finishWithResult();
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("goods_id", goodsId);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showCategoryError(boolean show) {
        // A missing category and a missing price each get a toast as well as an error mark; name,
        // number and unit get only the mark.
        categoryTv.setError(show ? "请选择分类" : null);
        if (show) ToastUtils.show(this, "请选择分类");
    }

    @Override
    public void showNameError(boolean show) {
        nameEt.setError(show ? "请输入商品名称(最多80字)" : null);
    }

    @Override
    public void showNumError(boolean show) {
        numEt.setError(show ? "请输入商品编号" : null);
    }

    @Override
    public void showPriceError(boolean show) {
        priceTv.setError(show ? "请设置价格" : null);
        if (show) ToastUtils.show(this, "请设置价格");
    }

    @Override
    public void showLimitedError(boolean show) {
        presaleCb.setError(show ? "请选择销售状态" : null);
    }

    @Override
    public void showUnittext(String text) {
        unitTv.setText(text);
        unitTv.setError(null);
    }

    @Override
    public void showUnitError(boolean show) {
        unitTv.setError(show ? "请设置单位" : null);
    }

    @Override
    public void getSinglePriceOK(MSinglePriceResult.MSinglePriceData data) {
        // Keeps the price in the presenter and shows it, the same two steps a REQUEST_PRICE result
        // takes.
        presenter.setSinglePriceData(data);
        showPrice(data);
    }

    private void showPrice(MSinglePriceResult.MSinglePriceData data) {
        // Shows whole_price, or blank when the data or its whole_price is missing.
        priceTv.setText(data == null || StringUtils.isEmpty(data.getWhole_price()) ? "" : data.getWhole_price());
        priceTv.setError(null);
    }

    @Override
    public void addAndChangeImgs(List<MPictureResult.MPictureData> imageModels, String li_id) {
        Intent intent = new Intent(this, MModifyPictureActivity.class);
        intent.putExtra("goods_id", li_id);
        // A null list goes as an empty ArrayList, so the picture screen gets a list from this
        // call.
        intent.putExtra("finish_data", (Serializable) (imageModels == null ? new ArrayList<MPictureResult.MPictureData>() : imageModels));
        startActivityForResult(intent, REQUEST_PICTURE);
    }

    @Override
    public void finishPage() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored, so backing out of a sub-screen
        // changes nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_UNIT:
                MUnitSetResult.DataBean unit = (MUnitSetResult.DataBean) data.getSerializableExtra("finish_data");
                if (unit != null) {
                    presenter.setUnitBean(unit);
                }
                break;
            case REQUEST_PRICE:
                MSinglePriceResult.MSinglePriceData price =
                        (MSinglePriceResult.MSinglePriceData) data.getSerializableExtra("finish_data");
                // Unlike unit and pictures, a null price is still passed on, and it blanks the
                // price text.
                presenter.setSinglePriceData(price);
                showPrice(price);
                break;
            case REQUEST_PICTURE:
                List<MPictureResult.MPictureData> pictures =
                        (List<MPictureResult.MPictureData>) data.getSerializableExtra("finish_data");
                if (pictures != null) {
                    presenter.setPictureDatas(pictures);
                }
                break;
            case REQUEST_OPTIONS:
                // The options screen ends this one only when it reports "ok" as true.
                if (data.getBooleanExtra("ok", false)) {
                    finishWithResult();
                }
                break;
            default:
                break;
        }
    }
}
