/*
 * Lists a product's pictures in a RecyclerView, each shown either from an in-memory bitmap or from
 * a file URL, with a delete button and a drag handle. A delete removes the entry from the shared
 * pictures list, animates the removal, briefly shows a loading dialog and then informs the
 * DeleteListener. Pressing the drag handle hands the holder to the DragListener, so the caller
 * decides how dragging proceeds.
 */
package rs.dhb.manager.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.push.R;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import java.util.List;

import rs.dhb.manager.goods.model.MPictureResult;
import util.StringUtils;

//修改商品的图片适配器
public class MModifyPictureAdapter extends RecyclerView.Adapter<MModifyPictureAdapter.Holder> {
	private List<MPictureResult.MPictureData> pictures;
	private DeleteListener deleteListener;
	private DragListener dragListener;
	private Context context;

	public MModifyPictureAdapter(List<MPictureResult.MPictureData> pictures, Context context) {
		super();
		this.pictures = pictures;
		this.context = context;
	}

	/**
	 * Does nothing without a context; otherwise shows the dialog and closes it 1000 ms later on
	 * the looper of the calling thread. Any exception is only printed.
	 */
	private void showLoading(){
		if (context == null)
			return;
		try {
			LoadingDialog.show(context,"加载中...");
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					LoadingDialog.dismiss();
				}
			}, 1000l);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public int getItemCount() {
		return pictures.size();
	}

	@Override
	public void onBindViewHolder(final Holder holder, int position) {
		MPictureResult.MPictureData mPictureData = pictures.get(position);
		// Entries without a bitmap are tagged with their URL, and an empty URL shows the invalid
		// drawable. Bitmap entries are tagged with their position instead, so the tag's type
		// differs between the two branches.
		if (mPictureData.getBitmap() == null){
			holder.imgV.setTag(mPictureData.getFile_url());
			if (StringUtils.isEmpty(mPictureData.getFile_url())) {
				holder.imgV.setImageResource(R.drawable.invalid);
			}else {
				holder.imgV.setImageURI(Uri.parse(mPictureData.getFile_url()));
			}
		}else{
			holder.imgV.setTag(position);
			if ((Integer) (holder.imgV.getTag()) == position) {
				holder.imgV.setImageBitmap(mPictureData.getBitmap());
			}
		}
		holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The position is read at click time rather than taken from the bind, because
				// earlier deletions shift items without rebinding this holder. The range check
				// skips clicks on holders already detached, whose position is -1.
				if(pictures.size() > holder.getLayoutPosition() && holder.getLayoutPosition() >= 0 ){
					showLoading();
					pictures.remove(holder.getLayoutPosition());
					// Only the removal is signalled, so other holders keep their old binding and
					// rely on reading their position when clicked.
					notifyItemRemoved(holder.getLayoutPosition());
					if (deleteListener !=null) {
						deleteListener.onDeleted();
					}
				}

			}
		});
	}

	@Override
	public MModifyPictureAdapter.Holder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.list_m_pic_mdf, null);

		return new Holder(view);
	}

	public class Holder extends RecyclerView.ViewHolder {
		@BindView(R.id.imgv)
		SimpleDraweeView imgV;

		@BindView(R.id.delete)
		ImageView deleteBtn;

		@BindView(R.id.mov)
		ImageView dragBtn;

		public Holder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			// Installed once per holder. ACTION_DOWN is consumed and reports this holder even when
			// no listener is set; all other actions return false.
			dragBtn.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction() == MotionEvent.ACTION_DOWN){
						if (dragListener != null) {
							dragListener.onDragStart(Holder.this);
						}
						return true;
					}
					return false;
				}
			});
		}
	}

	/**
	 * May be null, since onClick checks it before calling.
	 */
	public void setDeleteListener(DeleteListener deleteListener) {
		this.deleteListener = deleteListener;
	}

	public void setDragListener(DragListener dragListener) {
		this.dragListener = dragListener;
	}

	public interface DeleteListener {
		public void onDeleted();
	}

	public interface DragListener {
		public void onDragStart(RecyclerView.ViewHolder holder);
	}

}
