/*
 * Binds a list of manager-side goods items to recycled row views for a list widget, and reports
 * row taps to an AdapterEventCallback with the row position and goods id. getView inflates a row
 * once, keeps its bound views in a Holder stored as the view tag, then fills picture, title, tag
 * labels, price details, sale-state button and custom fields from the item at that position. The
 * picture width is measured from the first posted row, and every later row reuses it through
 * photoWidth when resizing image URLs. fillTagLayout builds tag label lists per position and keeps
 * them in tagCache keyed by that position.
 */
package rs.dhb.manager.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.utils.ImageUrlUtil;
import com.zenvidex.dhbplugin.view.RealHeightListView;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import collection.ListUtils;
import rs.dhb.manager.goods.model.MGoodsListResult;
import util.StringUtils;

/**
 * 管理端-商品列表-适配器
 *
 * @ClassNmae MGoodsListAdapter
 */
public class MGoodsListAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, create tag label views and read resources.
     */
    private Context context;
    /**
     * Kept as given, not copied, so later changes by the caller change what getCount and getView
     * see.
     */
    private List<MGoodsListResult.MGoodsListItem> items;
    /**
     * Measured width of the picture view in pixels, shared by all rows. While it is 0, getView
     * defers the image load with post until layout has run.
     */
    int photoWidth = 0; // 获取实际图片的宽度
    /**
     * Receives every row click and custom-field item click through onGoodsClicked.
     */
    private AdapterEventCallback callback;


    /**
     * Caches the row's child views, bound by ButterKnife from the annotated ids once per inflated
     * row, so recycled rows skip repeated lookups.
     */
    class Holder {
        @BindView(R.id.goods_l_img)
        SimpleDraweeView photo;
        @BindView(R.id.goods_info_layout_layout)
        RelativeLayout noClickLayout;
        @BindView(R.id.goods_l_dgg)
        TextView priceCount;
        @BindView(R.id.goods_l_bh)
        TextView goodsNumV;
        @BindView(R.id.goods_l_unit1)
        TextView unit;
        @BindView(R.id.tag_layout)
        HorizontalScrollView tagLayout;
        @BindView(R.id.tag_group)
        LinearLayout tagGroup;
        @BindView(R.id.goods_l_name)
        TextView title;
        @BindView(R.id.goods_l_car)
        ImageButton shopping_car;
        @BindView(R.id.goods_l_img_layout)
        RelativeLayout imgLayout;
        @BindView(R.id.goods_l_price_l)
        LinearLayout priceLayout;
        @BindView(R.id.goods_l_price)
        TextView price;
        @BindView(R.id.goods_l_car_no)
        Button shopping_car_no;
        @BindView(R.id.id_goods_custom_field_lv)
        RealHeightListView id_goods_custom_field_lv;

        public Holder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 构造函数
     *
     * @param items    数据
     * @param context  上下文
     * @param callback 点击回调
     */
    public MGoodsListAdapter(List<MGoodsListResult.MGoodsListItem> items, Context context, AdapterEventCallback callback) {
        this.context = context;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the positions themselves, so an id follows the slot rather than the goods
        // item if the list is reordered.
        return position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // Every view touched below is set on all branches, since a recycled row still shows the
        // previous item's state.
        final Holder viewHolder;
        if (view == null) {
            // Inflated without a parent, so the layout parameters on the XML root are not applied.
            // The Holder is created once here and stored as the tag for reuse.
            view = LayoutInflater.from(context).inflate(R.layout.list_m_goodslist_layout, null);
            viewHolder = new Holder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (Holder) view.getTag();
        }

        final MGoodsListResult.MGoodsListItem goodsItem = items.get(position);

        // Rows with a picture show the image block and append the model in full-width brackets,
        // e.g. name "Pen" with model "A1" gives "Pen（A1）". Rows without a picture hide the image
        // block and build the title from the type data instead.
        if (goodsItem.isHasPicture()) {
            viewHolder.imgLayout.setVisibility(View.VISIBLE);
            // The picture URL is set as the view tag before any resizing below.
            viewHolder.photo.setTag(goodsItem.getGoods_picture());
            if (goodsItem.getGoods_picture() == null || goodsItem.getGoods_picture().equals("")) {
                viewHolder.photo.setImageResource(R.drawable.invalid2);
            } else {
                // Until the width is known, the load waits for post, which runs after the view is
                // measured. For example, if the first row measures 240 px, later rows skip post
                // and resize straight to 240.
                if (photoWidth == 0) {
                    viewHolder.photo.post(new Runnable() {
                        @Override
                        public void run() {
                            // 获取图片控件的实际宽度
                            photoWidth = viewHolder.photo.getMeasuredWidth();
                            // The resized URL is written back into the item, and the image is
                            // loaded from that stored value.
                            goodsItem.setGoods_picture(ImageUrlUtil.resizeImageUrl(goodsItem.getGoods_picture(),
                                    photoWidth, "管理端-商品"));
                            viewHolder.photo.setImageURI(Uri.parse(goodsItem.getGoods_picture()));
                        }
                    });
                } else {
                    goodsItem.setGoods_picture(ImageUrlUtil.resizeImageUrl(goodsItem.getGoods_picture(),
                            photoWidth, "管理端-商品"));
                    viewHolder.photo.setImageURI(Uri.parse(goodsItem.getGoods_picture()));
                }
            }

            if (StringUtils.isEmpty(goodsItem.getGoods_model())) {
                viewHolder.title.setText(goodsItem.getGoods_name());
            } else {
                viewHolder.title.setText(goodsItem.getGoods_name() + "（" + goodsItem.getGoods_model() + "）");
            }
        } else {
            viewHolder.imgLayout.setVisibility(View.GONE);
            if (!StringUtils.isEmpty(goodsItem.getGoods_type())) {
                // CommonUtil.setSuggestInfoByring combines the name with the type and new-type
                // data into the title. An empty type leaves the plain name.
                viewHolder.title.setText(CommonUtil.setSuggestInfoByring(new StringBuilder(goodsItem.getGoods_name()),
                        null, goodsItem.getGoods_type(), goodsItem.getGoods_new_type()));
            } else {
                viewHolder.title.setText(goodsItem.getGoods_name());
            }
        }
        // Runs for every row whatever its picture state, passing a null title.
        fillTagLayout(position, viewHolder.tagLayout, viewHolder.tagGroup, null, goodsItem.getGoods_type(), goodsItem.getGoods_new_type());

        // Options "T" shows the spec-count text, e.g. price count "3" followed by the
        // zhongguige_nq7 string. An empty count clears the text but keeps the view visible. Any
        // other option hides it.
        if ("T".equals(goodsItem.getOptions())) {
            viewHolder.priceCount.setVisibility(View.VISIBLE);
            if (StringUtils.isEmpty(goodsItem.getPrice_count())) {
                viewHolder.priceCount.setText("");
            } else {
                viewHolder.priceCount.setText(goodsItem.getPrice_count() + AppUtils.appContext.getString(R.string.zhongguige_nq7));
            }
        } else {
            viewHolder.priceCount.setVisibility(View.GONE);
        }
        viewHolder.unit.setText(goodsItem.getBase_units());
        viewHolder.goodsNumV.setText(AppUtils.appContext.getString(R.string.bianhao_stq) + goodsItem.getGoods_num());

        // The whole price string is shown as supplied, with no formatting.
        viewHolder.price.setText((goodsItem.getWhole_price()));

        String str_translation = goodsItem.getTranslation();
        // Translation "2" and "3" show the disabled button with the presale string or the sold-out
        // text. Any other value hides both buttons. A null translation makes the String switch
        // throw NullPointerException, so the item must supply one.
        switch (str_translation) {

            case "2":// 预售
                viewHolder.shopping_car_no.setVisibility(View.VISIBLE);
                viewHolder.shopping_car.setVisibility(View.GONE);
                viewHolder.shopping_car_no.setText(AppUtils.appContext.getString(R.string.yushou_avd));
                break;

            case "3":// 售罄
                viewHolder.shopping_car_no.setVisibility(View.VISIBLE);
                viewHolder.shopping_car.setVisibility(View.GONE);
                viewHolder.shopping_car_no.setText("售罄");
                break;
            default:
                viewHolder.shopping_car_no.setVisibility(View.GONE);
                viewHolder.shopping_car.setVisibility(View.GONE);
                break;
        }

        // Only fields with both a name and a value are kept, e.g. [(Color, Red), (Size, "")]
        // leaves just Color. A null or empty result hides the inner list.
        List<GoodsItem.CustomField> fl = filterValidFields(goodsItem.getCustom_field());
        if (fl != null && fl.size() > 0) {
            viewHolder.id_goods_custom_field_lv.setVisibility(View.VISIBLE);
            // A new adapter is made on each bind, and each entry is rendered as name, full-width
            // colon, value.
            viewHolder.id_goods_custom_field_lv
                    .setAdapter(new CommonAdapter<GoodsItem.CustomField>(context, R.layout.item_mgoods_custom_file, fl) {
                        @Override
                        protected void convert(ViewHolder viewHolder, GoodsItem.CustomField item, int position) {
                            ((TextView) viewHolder.getView(R.id.id_kv_tv))
                                    .setText(item.getName() + "：" + item.getValue());
                        }
                    });
        } else {
            viewHolder.id_goods_custom_field_lv.setVisibility(View.GONE);
        }

        // Taps on a custom-field entry report the outer row position, not the inner positionz, so
        // they act like a tap on the row itself.
        viewHolder.id_goods_custom_field_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int positionz, long id) {
                onGoodsClicked(position, view);
            }
        });

        // A fresh listener on each bind captures the current position and replaces any listener
        // left from the view's previous item.
        view.setOnClickListener(new GoodsClickListener(view, position));
        return view;
    }


    /**
     *
     * @param list
     * @return 如果自定义字段值为空或未空串列表,可过滤掉,如果都为空,则不显示ListView
     */

    private List<GoodsItem.CustomField> filterValidFields(List<GoodsItem.CustomField> list) {
        // A null or empty input is returned unchanged. Otherwise a new list is built, so the
        // caller's list is not modified.
        if (list != null && list.size() > 0) {
            List<GoodsItem.CustomField> goodsInfoCustomFields = new ArrayList<>();
            for (GoodsItem.CustomField customField : list) {
                if (TextUtils.isEmpty(customField.getName())) {
                    continue;
                }
                if (TextUtils.isEmpty(customField.getValue())) {
                    continue;
                }
                goodsInfoCustomFields.add(customField);
            }
            return goodsInfoCustomFields;
        }
        return list;
    }

    /**
     * 将文本中每隔一个字符替换为对应的标签图标（推、热、其他为新品）
     *
     * @param text   标签文本
     * @param length 需要处理的字符长度
     * @return 带图标的文本
     */
    private SpannableString buildTagIconText(String text, int length) {
        SpannableString spannable = new SpannableString(text);
        Resources resources = context.getResources();
        for (int start = 0; start < length; start += 2) {
            int end = start + 1;
            String tag = text.substring(start, end);
            Drawable drawable;
            switch (tag) {
                case "推":
                    drawable = resources.getDrawable(R.drawable.recommend);
                    break;
                case "热":
                    drawable = resources.getDrawable(R.drawable.selling);
                    break;
                default:
                    drawable = resources.getDrawable(R.drawable.xin);
                    break;
            }
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), start, end,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return spannable;
    }

    /**
     * Holds the position bound at getView time. onClick uses the clicked view passed in rather
     * than the stored one.
     */
    class GoodsClickListener implements View.OnClickListener {
        View view;
        int position;

        public GoodsClickListener(View view, int position) {
            this.view = view;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            onGoodsClicked(position, view);
        }
    }

    private void onGoodsClicked(int position, View view) {
        // The goods id is read from the list at click time, so the callback gets position, clicked
        // view and id.
        callback.adapterViewClicked(position, view, items.get(position).getGoods_id());
    }

    /**
     * 标签数据缓存
     */
    private Map<Integer, List<GoodsItem.GoodsNewType>> tagCache = new HashMap<>();

    /**
     * 构建标签布局
     *
     * @param tagGroup
     * @param title
     * @param goods_type
     * @param goods_new_type
     */
    private void fillTagLayout(int itemPos, HorizontalScrollView tagLayout,
                               LinearLayout tagGroup, String title, String goods_type,
                               List<GoodsItem.GoodsNewType> goods_new_type) {
        // When tagGroup carries no tag, the tag list is rebuilt from CommonUtil.getTagNames and
        // cached under this position. Otherwise the list cached for the position is used.
        List<GoodsItem.GoodsNewType> tagList = tagCache.get(itemPos);
        if (tagGroup.getTag() == null) { // 标签数据未设置,需要重置数据
            tagList = CommonUtil.getTagNames(title, goods_type, goods_new_type);
            tagCache.put(itemPos, tagList);
        }
        // Clearing first keeps labels from a recycled row's previous item from showing. An empty
        // or null list then hides the whole scroll row.
        tagGroup.removeAllViews();

        String label = itemPos + "";
        if (ListUtils.isEmpty(tagList)) {
            tagLayout.setVisibility(View.GONE);
            return;
        }
        TextView labelTv;

        // Right margin in pixels between neighbouring labels.
        int margin = context.getResources().getDimensionPixelSize(R.dimen.dimen_4_dip);
        // Always true after the removal above, so labels are rebuilt and the row made visible on
        // every bind.
        if (tagGroup.getChildCount() == 0) {
            tagLayout.setVisibility(View.VISIBLE);
            for (GoodsItem.GoodsNewType item : tagList) {
                labelTv = new TextView(context);
                labelTv.setText(item.getTags_name());
                labelTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        context.getResources().getDimensionPixelSize(R.dimen.dimen_18_dip));
                // A label without a color uses the default text color. A color without '#' gets
                // one prepended, e.g. "FF6600" becomes "#FF6600" for Color.parseColor. A string
                // that parseColor cannot read makes it throw IllegalArgumentException.
                if (StringUtils.isEmpty(item.getTags_color())) {
                    labelTv.setTextColor(context.getResources().getColor(R.color.new_logo_text_color));
                } else {
                    String color = item.getTags_color();
                    if (!color.contains("#"))
                        color = "#" + color;
                    labelTv.setTextColor(Color.parseColor(color));
                }
                labelTv.setBackgroundResource(R.drawable.btn_rect_orange_round);
                labelTv.setPadding(context.getResources().getDimensionPixelSize(R.dimen.theme_dimes_common_8dp),
                        context.getResources().getDimensionPixelSize(R.dimen.dimen_4_dip),
                        context.getResources().getDimensionPixelSize(R.dimen.theme_dimes_common_8dp),
                        context.getResources().getDimensionPixelSize(R.dimen.dimen_4_dip));
                // Wrap-content size with only a right margin, so labels sit side by side in the
                // horizontal scroll view.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, 0, margin, 0);
                labelTv.setLayoutParams(lp);
                tagGroup.addView(labelTv);
            }
        }
    }
}
