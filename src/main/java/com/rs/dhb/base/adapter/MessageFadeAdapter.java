/*
 * Renders message entries as rows with the content text, a num badge and a divider. The badge's
 * visibility depends on the message's is_view value, and the divider is hidden on the last row.
 * Rows are recycled through a MessageViewHolder stored in the view tag, and the list must be
 * non-null.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rs.push.R;
import com.rs.dhb.message.model.MessageFadeResult;

import java.util.List;

/**
 * 消息列表适配器
 */
public class MessageFadeAdapter extends BaseAdapter {
	private List<MessageFadeResult.MessageFades> dataList;
	private LayoutInflater inflate;

	public MessageFadeAdapter(Context context,
			List<MessageFadeResult.MessageFades> data) {
		this.dataList=data;
		this.inflate=LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return this.dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageViewHolder holder = null;
		MessageFadeResult.MessageFades  message=dataList.get(position);
		if (convertView==null) {
			convertView=inflate.inflate(R.layout.fdbk_msg_lv_layout, null);
			holder=new MessageViewHolder();
			holder.icon=(ImageView) convertView.findViewById(R.id.fdbk_msg_lv_icon);
			holder.title=(TextView) convertView.findViewById(R.id.fdbk_msg_lv_title);
			holder.num=(TextView) convertView.findViewById(R.id.fdbk_msg_num);
			holder.line=(RelativeLayout) convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		}else {
			holder=(MessageViewHolder) convertView.getTag();
		}
		holder.title.setText(message.getContent());
		// The badge text is always cleared, so only its visibility carries meaning here.
		holder.num.setText("");
		// The badge is hidden for is_view "T" or "M". Any other value shows it, including null,
		// because the literal is the receiver of equals.
		if ("T".equals(message.getIs_view())||"M".equals(message.getIs_view()))  {
			holder.num.setVisibility(View.GONE);
		}else {
			holder.num.setVisibility(View.VISIBLE);
		}

		// With 4 messages only position 3 hides the divider. Both branches set visibility because
		// a recycled row keeps its previous state.
		if(position==dataList.size()-1){
			holder.line.setVisibility(View.GONE);
		}else{
			holder.line.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	/**
	 * Views of one row, looked up once per inflation and reused while the row is recycled.
	 */
	class MessageViewHolder{
		ImageView icon;
		TextView title;//标题
		TextView num;//消息条数
		RelativeLayout line;
	}
}
