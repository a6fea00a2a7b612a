/*
 * Binds a list of comment messages to chat rows for a ListView. Each row is inflated from one
 * layout that holds both a send bubble and a receive bubble. getView shows one bubble and hides
 * the other depending on who wrote the message. A ChatViewHolder stored in the view tag caches the
 * looked-up child views, so recycled rows skip findViewById.
 */
package rs.dhb.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rs.push.R;

import java.util.List;

import rs.dhb.manager.order.model.MCommentMessageModel;

public class ChatMessageAdapter extends BaseAdapter{
	
	/**
	 * Backing list, held by reference; getCount and the last-row check read its current size on
	 * every call.
	 */
	private List<MCommentMessageModel> messages;
	private Context context;
	
	public ChatMessageAdapter(Context context,List<MCommentMessageModel> messages) {
		this.messages = messages;
		this.context = context;
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {
		ChatViewHolder holder;
		// A null view means there is nothing to recycle, so the layout is inflated once and its
		// children are cached in a new holder.
		if(view == null){
			holder = new ChatViewHolder();
			
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.item_me_chat, null);
			
			holder.sendTime = (TextView) view.findViewById(R.id.lv_time);
			holder.receiveTime = (TextView) view.findViewById(R.id.lv_time2);
			holder.sendLayout = (RelativeLayout) view.findViewById(R.id.lv_send);
			holder.sendText = (TextView) view.findViewById(R.id.lv_send_tv);
			holder.sendImage = (ImageView) view.findViewById(R.id.lv_send_img);
			holder.receiveLayout = (RelativeLayout) view.findViewById(R.id.lv_rcv);
			holder.receiveText = (TextView) view.findViewById(R.id.lv_rcv_tv);
			holder.receiveImage = (ImageView) view.findViewById(R.id.lv_rcv_img);
			holder.dividerLayout = (RelativeLayout) view.findViewById(R.id.lay_line);
			
			view.setTag(holder);
		}else{
			holder = (ChatViewHolder) view.getTag();
		}
		
		// Messages whose operation name is exactly "admin" go in the send bubble; anything else,
		// including a null name, goes in the receive bubble. Both visibilities are set on every
		// bind because a recycled row may still show the other bubble.
		final MCommentMessageModel item = messages.get(index);
		//是员工的
		if("admin".equals(item.getOperation_name())){
			
			holder.sendLayout.setVisibility(View.VISIBLE);
			holder.receiveLayout.setVisibility(View.GONE);
			
			holder.sendText.setText(item.getRemark());
			holder.sendTime.setText(item.getCreate_date());
		}else{
		
			holder.sendLayout.setVisibility(View.GONE);
			holder.receiveLayout.setVisibility(View.VISIBLE);
			
			holder.receiveText.setText(item.getRemark());
			holder.receiveTime.setText(item.getCreate_date());
		}
		
		// The divider is hidden only under the final message. For example, with 3 messages, index
		// 2 has no divider and indexes 0 and 1 show one.
		if(index == messages.size()-1){
			holder.dividerLayout.setVisibility(View.GONE);
		}else{
			holder.dividerLayout.setVisibility(View.VISIBLE);
		}
		
		return view;
	}

	//聊天窗holder
	class ChatViewHolder {		
		/**
		 * Each bubble has its own time label, so only the time of the visible side is filled.
		 */
		TextView sendTime;
		TextView receiveTime;
		
		//聊天出去
		RelativeLayout sendLayout;
		TextView sendText;
		ImageView sendImage;
		
		//聊天进来
		RelativeLayout receiveLayout;
		TextView receiveText;
		ImageView receiveImage;
		
		RelativeLayout dividerLayout;
	}

}
