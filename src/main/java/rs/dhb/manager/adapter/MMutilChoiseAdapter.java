/*
 * Shows a list of MSArea1 entries in a row style picked by the mode given to the constructor. Each
 * row shows the area name, a right arrow when the area has children, and a selection mark. getView
 * inflates a layout by mode only for new rows and keeps the found views in a Holder stored as the
 * view tag. It then restyles the row on every call, so nothing from the item a recycled row showed
 * before stays behind. The list passed in is kept as given and read on each call.
 */
package rs.dhb.manager.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;

import java.util.List;

import rs.dhb.manager.custom.model.MCustomScreenningResult;

public class MMutilChoiseAdapter extends BaseAdapter {


    private Context context;
    private List<MCustomScreenningResult.MSArea1> areas;
    private int bgGrayDark;
    private int bgGrayLight;
    private int bgWhite;
    /**
     * Row style fixed at construction. Values 0 to 4 pick a layout and a selection look. Any other
     * value falls back to the mode 0 layout with no selection styling.
     */
    private int mode;

    public MMutilChoiseAdapter(Context context, List<MCustomScreenningResult.MSArea1> areas, int tag) {
        this.context = context;
        this.areas = areas;
        this.mode = tag;


        // The three row backgrounds are parsed once here instead of on every bind. Modes 0 to 2
        // choose between them by selection state.
        bgGrayDark = Color.parseColor("#f0f0f0");
        bgGrayLight = Color.parseColor("#f8f8f8");
        bgWhite = Color.parseColor("#ffffff");
    }

    @Override
    public int getCount() {
        return areas.size();
    }

    @Override
    public Object getItem(int position) {
        return areas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays with an item only while the list order is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        Holder holder;
        // Only a new row is inflated. A recycled convertView already has this adapter's single
        // mode layout and its Holder in the tag.
        if (view == null) {

            // Modes 1 and 2 share a layout and differ only in that mode 2 first hides the sign.
            switch (mode) {
                case 0:
                    view = LayoutInflater.from(context).inflate(R.layout.category1_lv_layout, null);
                    break;
                case 1:

                    view = LayoutInflater.from(context).inflate(R.layout.category2_lv_layout, null);
                    break;
                case 2:

                    view = LayoutInflater.from(context).inflate(R.layout.category2_lv_layout, null);
                    break;
                case 3:

                    view = LayoutInflater.from(context).inflate(R.layout.category3_lv_layout, null);
                    break;
                case 4:

                    view = LayoutInflater.from(context).inflate(R.layout.category4_lv_layout, null);
                    break;

                default:

                    view = LayoutInflater.from(context).inflate(R.layout.category1_lv_layout, null);

                    break;
            }

            // Holder binds the same category1_lv_* ids whatever layout was inflated, so every
            // layout chosen above has to contain views with those ids.
            holder = new Holder(view);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        MCustomScreenningResult.MSArea1 area = areas.get(position);

        //区域名称
        holder.title.setText(area.getArea_name());

        //右箭头
        if (area.isChild()) {

            // Visibility is set in both branches because a recycled row may still show the
            // previous item's arrow.
            holder.arrow.setVisibility(View.VISIBLE);
        } else {

            holder.arrow.setVisibility(View.GONE);
        }

        //箭头，勾
        if (mode == 2) {
            // The switch below overwrites this for modes 0 to 2. It only takes effect for modes 3,
            // 4 and unknown modes, where the sign stays visible.
            holder.sign.setVisibility(View.GONE);
        } else {
            holder.sign.setVisibility(View.VISIBLE);
        }

        // In modes 0 to 2 a selected row shows the sign, hides line_rt and gets the lighter of its
        // two backgrounds. For example, mode 0 uses bgGrayLight when selected and bgGrayDark when
        // not, while modes 1 and 2 use bgWhite and bgGrayLight.
        switch (mode) {
            case 0:

                if (area.isSelected()) {

                    holder.sign.setVisibility(View.VISIBLE);
                    holder.line_rt.setVisibility(View.GONE);
                    view.setBackgroundColor(bgGrayLight);
                } else {

                    holder.sign.setVisibility(View.GONE);
                    holder.line_rt.setVisibility(View.VISIBLE);
                    view.setBackgroundColor(bgGrayDark);
                }

                break;
            case 1:

                if (area.isSelected()) {

                    holder.sign.setVisibility(View.VISIBLE);
                    holder.line_rt.setVisibility(View.GONE);
                    view.setBackgroundColor(bgWhite);
                } else {

                    holder.sign.setVisibility(View.GONE);
                    holder.line_rt.setVisibility(View.VISIBLE);
                    view.setBackgroundColor(bgGrayLight);
                }


                break;
            case 2:


                if (area.isSelected()) {

                    holder.sign.setVisibility(View.VISIBLE);
                    holder.line_rt.setVisibility(View.GONE);
                    view.setBackgroundColor(bgWhite);
                } else {

                    holder.sign.setVisibility(View.GONE);
                    holder.line_rt.setVisibility(View.VISIBLE);
                    view.setBackgroundColor(bgGrayLight);
                }

                break;
            // Modes 3 and 4 ignore the selection flag and leave line_rt and the background as the
            // layout sets them.
            case 3:

                break;
            case 4:

                break;

            default:

                break;
        }


        return view;
    }

    class Holder {

        @BindView(R.id.category1_lv_arrow)
        ImageView arrow;
        @BindView(R.id.category1_lv_sign)
        TextView sign;
        @BindView(R.id.category1_lv_line_rt)
        TextView line_rt;
        @BindView(R.id.category1_lv_title)
        TextView title;

        public Holder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
