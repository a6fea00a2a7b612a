/*
 * Lists receive addresses and lets a row be deleted through a reveal-then-confirm gesture. Tapping
 * a row's delete circle closes any row opened before, scrolls this row's content aside and
 * animates its delete text in. The swipedItemLayout and swipedDeleteView fields are shared by all
 * rows so only one row stays open. Confirming removes the address from the list at once, refreshes
 * the list and posts a delete request for that address. A tap on the row closes any open row and
 * hands the address to the callback. The caller sets the delete, edit-icon and edit flags, which
 * take effect on the next bind.
 */
package rs.dhb.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.AdapterEventCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.anim.AnimationHelper;
import com.zenvidex.dhbplugin.json.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rs.dhb.manager.order.model.MOrderAddressModel;

public class MReceiveAddrListAdapter extends BaseAdapter {

	private Context context;
	private AdapterEventCallback callback;

	private List<MOrderAddressModel> addressList;
	/**
	 * Starts as true, so the edit icon is shown until the caller turns editing off.
	 */
	private boolean editEnabled = true;

	/**
	 * These two fields hold the one row whose delete text is revealed, or null before any reveal;
	 * hideDeleteButton reads them and the delete circle's click sets them.
	 */
	LinearLayout swipedItemLayout;
	TextView swipedDeleteView;

	public MReceiveAddrListAdapter(Context context,
			List<MOrderAddressModel> addrList, AdapterEventCallback callback) {
		this.context = context;
		this.callback = callback;
		addressList = addrList;
	}

	// 收起已展开的删除按钮
	private void hideDeleteButton() {
		// Nothing happens if no row was revealed or its delete text is already hidden; otherwise
		// the row is scrolled back to its resting place.
		if (swipedDeleteView != null
				&& swipedDeleteView.getVisibility() == View.VISIBLE) {
			swipedDeleteView.setVisibility(View.GONE);
			swipedItemLayout.scrollTo(0, 0);
		}
	}

	public boolean isEditEnabled() {
		return editEnabled;
	}

	public void setEditEnabled(boolean editEnabled) {
		this.editEnabled = editEnabled;
	}

	@Override
	public int getCount() {
		return addressList.size();
	}

	@Override
	public Object getItem(int position) {
		return addressList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v;
		ViewHolder holder = null;
		if (convertView == null) {
			v = LayoutInflater.from(context).inflate(
					R.layout.item_receive_addr, null);
			holder = new ViewHolder(v);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			v = convertView;
		}

		final MOrderAddressModel address = addressList.get(position);
		holder.tvAddress.setText(address.getConsignee_address());
		holder.tvName.setText(address.getConsignee_contact());
		holder.tvPhone.setText(address.getConsignee_phone());
		// A recycled row may still be scrolled open with its delete text showing, so both are
		// reset on every bind.
		holder.tvDefault.setVisibility(View.GONE);
		holder.tvDelete.setVisibility(View.GONE);
		holder.layItem.scrollTo(0, 0);

		if (deleteShown) {
			holder.ivDeleteCircle.setVisibility(View.VISIBLE);
		} else {
			holder.ivDeleteCircle.setVisibility(View.GONE);
		}

		// editEnabled below is applied afterwards, so it alone decides the final visibility of the
		// edit icon.
		if (editIconVisible) {
			holder.ivEdit.setVisibility(View.VISIBLE);
			holder.ivEdit.setImageResource(R.drawable.edit);
		}

		if (editEnabled) {
			holder.ivEdit.setVisibility(View.VISIBLE);
		} else {
			holder.ivEdit.setVisibility(View.GONE);
		}

		// The divider is hidden only under the last row.
		if (position == addressList.size() - 1) {
			holder.layLine.setVisibility(View.GONE);
		} else {
			holder.layLine.setVisibility(View.VISIBLE);
		}

		holder.tvDelete.setTag(address.getConsignee());
		// The delete circle carries the delete text, the row layout and the position in its tags,
		// so its shared click code can act on the row it belongs to.
		holder.ivDeleteCircle.setTag(R.id.tag_first, holder.tvDelete);
		holder.ivDeleteCircle.setTag(R.id.tag_second, holder.layItem);
		holder.ivDeleteCircle.setTag(R.id.tag_third, position);
		holder.ivDeleteCircle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MReceiveAddrListAdapter.this.hideDeleteButton();

				swipedItemLayout = (LinearLayout) v.getTag(R.id.tag_second);
				// scrollTo(100, 0) moves the row content 100 pixels to the left to make room for
				// the delete text.
				swipedItemLayout.scrollTo(100, 0);

				swipedDeleteView = (TextView) v.getTag(R.id.tag_first);
				// The delete text slides in over 300 ms as it becomes visible.
				AnimationSet set = AnimationHelper.buildAnimationSet(AnimationHelper.buildTranslateAnimation(100f,
						0f, 0f, 0f, 300, 0));
				swipedDeleteView.startAnimation(set);
				swipedDeleteView.setVisibility(View.VISIBLE);
			}
		});

		final ViewHolder currentHolder = holder;
		holder.tvDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MReceiveAddrListAdapter.this.hideDeleteButton();

				// The position is read from the tag at click time rather than from the bind's
				// position argument.
				final int position = (Integer) currentHolder.ivDeleteCircle.getTag(R.id.tag_third);
				// The address is removed from the local list and the list is refreshed before the
				// request is posted.
				addressList.remove(position);
				notifyDataSetChanged();

				Map<String, Object> valMap = new HashMap<String, Object>();
				// The request holds the session key, a delete flag and the address id, packed as
				// JSON under "val" with the "DingHuo" and "addressSubmit" parameters; 508 is
				// passed to ZenviDexNet as given.
				valMap.put("skey", AppUtils.extraStringOne);
				valMap.put("delete_flag", "T");
				valMap.put("address_id", address.getConsignee());

				Map<String, String> params = new HashMap<String, String>();
				params.put("c", "DingHuo");
				params.put("a", "addressSubmit");
				params.put("val", JsonUtil.mapToJsonString(valMap));

				ZenviDexNet.doPostWithHandleError(context, C.BaseUrl,
						508, params);
			}
		});

		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MReceiveAddrListAdapter.this.hideDeleteButton();

				final int position = (Integer) currentHolder.ivDeleteCircle.getTag(R.id.tag_third);
				// A row tap reports the position and the address model, with a null view.
				callback.adapterViewClicked(position, null, address);
			}
		});

		return v;
	}

	/**
	 * Flags set by the caller and read in getView; both start false.
	 */
	private boolean deleteShown;
	private boolean editIconVisible;

	public void setDeleteShown(boolean deleteShown) {
		this.deleteShown = deleteShown;
	}

	public void setEditIconVisible(boolean editIconVisible) {
		this.editIconVisible = editIconVisible;
	}

	class ViewHolder {
		@BindView(R.id.tv_name)
		TextView tvName;
		@BindView(R.id.tv_phone)
		TextView tvPhone;
		@BindView(R.id.tv_address)
		TextView tvAddress;
		@BindView(R.id.tv_default)
		TextView tvDefault;
		@BindView(R.id.lay_item)
		LinearLayout layItem;
		@BindView(R.id.tv_delete)
		TextView tvDelete;
		@BindView(R.id.line)
		RelativeLayout layLine;
		@BindView(R.id.iv_edit)
		ImageView ivEdit;
		@BindView(R.id.iv_delete_circle)
		ImageView ivDeleteCircle;

		public ViewHolder(View v) {
			ButterKnife.bind(this, v);
		}
	}
}
