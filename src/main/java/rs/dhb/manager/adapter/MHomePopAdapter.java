/*
 * Shows a fixed grid of nine labelled icons, the last of which is an empty placeholder. Taps on
 * the other cells are reported by index through a listener the caller sets.
 */
package rs.dhb.manager.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;

public class MHomePopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Icons and labels are parallel by index. The item count comes from labels, so both arrays
     * must keep the same length.
     */
    private int[] icons = {R.drawable.jine, R.drawable.kehu_h, R.drawable.zijin, R.drawable.dingdanshu, R.drawable.dingdan, R.drawable.shangpin, R.drawable.diqu, R.drawable.yewuyuan, R.drawable.empty};

    /**
     * The labels are resolved when the adapter is constructed, so AppUtils.appContext must already
     * be set.
     */
    private String[] labels = {AppUtils.appContext.getString(R.string.dingdanjine_c1j),
            AppUtils.appContext.getString(R.string.kehutongji_fcn),
            AppUtils.appContext.getString(R.string.zijintongji_blf),
            AppUtils.appContext.getString(R.string.dingdanshu_aq4),
            AppUtils.appContext.getString(R.string.kehupaiming_e7h),
            AppUtils.appContext.getString(R.string.shangpinpaiming_uhs),
            AppUtils.appContext.getString(R.string.diqupaiming_sny),
            AppUtils.appContext.getString(R.string.yewuyuan_qhe),
            ""
    };
    private ItemClickListener listener;

    public MHomePopAdapter(Context context){
        this.context  = context ;
    }

    /**
     * While no listener is set, taps are ignored.
     */
    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return labels.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String label = labels[position];
        int icon = icons[position];
        // setCompoundDrawables draws a drawable with its current bounds, so they are set here to
        // its minimum size.
        Drawable drawable= this.context.getResources().getDrawable(icon);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        GridHolder gridHolder = (GridHolder)holder;
        gridHolder.title.setText(label);
        gridHolder.title.setCompoundDrawables(null, drawable, null,null);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cell is inflated without a parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mpop,null);
        return new GridHolder(view);
    }
    public class GridHolder extends RecyclerView.ViewHolder {
        TextView title;

        public GridHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // the last cell is an empty placeholder and is not clickable
                    if(listener != null && getPosition() != icons.length-1) {
                        listener.onItemClick(v, getPosition());
                    }
                }
            });
            // The title is found by an id from the com.lihang resources.
            title = (TextView) itemView.findViewById(com.lihang.R.id.title);
        }
    }

    /**
     * Receives the tapped adapter position, which is never the final placeholder index.
     */
    public interface ItemClickListener{
        void onItemClick(View view, int position);
    }
}
