/*
 * Binds LetterSortItem entries, read from the items list inherited from SortAdapter, to rows of a
 * letter-sorted list. A row shows a group header only when its item carries a type, and the header
 * shows that type in upper case. Views are recycled through a small holder kept in the view tag.
 */
package rs.dhb.manager.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rs.push.R;

import rs.dhb.manager.order.model.LetterSortItem;

public class LetterSortAdapter extends SortAdapter{

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LetterSortViewHolder holder;
        if(convertView == null){
            holder = new LetterSortViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_m_letter_sort_layout,null,false);
            holder.groupTitle = (TextView)convertView.findViewById(R.id.group_title);
            // The title id comes from another library's R class, so the inflated layout must
            // contain that view.
            holder.titleText = (TextView)convertView.findViewById(com.lihang.R.id.title);
            convertView.setTag(holder);
        }else{
            holder = (LetterSortViewHolder)convertView.getTag();
        }
        LetterSortItem itemL = items.get(position);
        // A non-null type marks the first entry of a group, e.g. type "a" shows header "A" above
        // the name. Items with a null type hide the header.
        if(itemL.type != null){
            holder.groupTitle.setVisibility(View.VISIBLE);
            holder.groupTitle.setText(itemL.type.toUpperCase());
            holder.titleText.setText(itemL.name);
        }else {
            holder.groupTitle.setVisibility(View.GONE);
            holder.titleText.setText(itemL.name);
        }
        return convertView;
    }

    private class LetterSortViewHolder{
        TextView groupTitle;
        TextView titleText;
    }
}
