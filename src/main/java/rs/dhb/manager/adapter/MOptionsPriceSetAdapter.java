/*
 * Binds each MOptionsList entry to a row with its name, an editable goods number, a delete icon
 * and a set button whose label shows whether a type price is set. Clicks on the two buttons go to
 * the AdapterEventCallback given through setListener. Edits to the number field are written
 * straight back into the bound item, so the list itself holds the user's input. Each row keeps its
 * current TextWatcher in the EditText tag so that a rebind can detach it before the row is reused.
 */
package rs.dhb.manager.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.AdapterEventCallback;

import java.util.List;

import rs.dhb.manager.goods.model.MMultiPriceResult;

public class MOptionsPriceSetAdapter extends RecyclerView.Adapter<MOptionsPriceSetAdapter.OptionsViewHolder> {
    private List<MMultiPriceResult.MOptionsList> items;
    /**
     * Optional: clicks are dropped while it is null. It may be set after binding, because the
     * handlers read this field at click time.
     */
    private AdapterEventCallback listener;

    public MOptionsPriceSetAdapter(List<MMultiPriceResult.MOptionsList> items) {
        this.items = items;
    }

    public void setListener(AdapterEventCallback listener) {
        this.listener = listener;
    }

    @Override
    public OptionsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.options_item_layout, parent, false);
        return new OptionsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OptionsViewHolder holder, final int position) {
        final MMultiPriceResult.MOptionsList item = items.get(position);
        // Delete reports the option id with a null view. The set button below reports its own view
        // and the whole item, so the two calls differ in their second and third arguments.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.adapterViewClicked(position, null, item.getOptions_id());
                }
            }
        });
        holder.setButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.adapterViewClicked(position, view, item);
                }
            }
        });
        holder.nameText.setText(item.getOptions_name());
        // Only the exact value "T" counts as set. Null or any other value shows the not-set label.
        holder.setButton.setText("T".equals(item.getIs_set_type_price()) ? AppUtils.appContext.getString(R.string.yishezhi_lpq) : AppUtils.appContext.getString(R.string.weishezhi_sqx));
        //清除之前的输入框监听
        if (holder.goodsNumEdit.getTag() instanceof TextWatcher){
            holder.goodsNumEdit.removeTextChangedListener((TextWatcher) holder.goodsNumEdit.getTag());
        }
        // The old watcher must be removed before this setText. Otherwise a recycled holder would
        // write the new item's number into the item it showed before. Adding the new watcher only
        // after setText also keeps the bind itself from firing it.
        holder.goodsNumEdit.setText(item.getOptions_goods_num());
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every change overwrites the item's goods number with the full field text, so an
                // emptied field stores an empty string.
                item.setOptions_goods_num(editable.toString());
            }
        };
        holder.goodsNumEdit.addTextChangedListener(textWatcher);
        // Kept in the tag so the next bind of this holder can find and remove it.
        holder.goodsNumEdit.setTag(textWatcher);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public class OptionsViewHolder extends RecyclerView.ViewHolder {
        ImageView deleteButton;
        TextView nameText;
        EditText goodsNumEdit;
        TextView setButton;

        public OptionsViewHolder(View itemView) {
            super(itemView);
            deleteButton = itemView.findViewById(R.id.delete);
            nameText = itemView.findViewById(R.id.options_name_text);
            goodsNumEdit = itemView.findViewById(R.id.goods_num_edt);
            setButton = itemView.findViewById(R.id.set_btn);
        }
    }
}
