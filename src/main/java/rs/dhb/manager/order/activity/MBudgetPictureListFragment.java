/*
 * A fragment that lists the image and file attachments of a budget detail, each in a row with a
 * name and an action button. It gets the attachment list and a flag from the arguments that
 * newInstance builds. onCreateView binds the views, reads the arguments and then calls initList,
 * which sets cacheDir and attaches the adapter; the adapter reads both images and cacheDir on
 * every bind. The button sends a picture's path to the hosting activity's resultCallback. For
 * other files it opens the local copy at cacheDir plus the last path segment, or starts a
 * download.
 */
package rs.dhb.manager.order.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.push.R;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.me.bean.BudgeDetailResult;
import com.rs.dhb.utils.FileReaderHelper;
import com.zenvidex.dhbplugin.PathHelper;
import com.zenvidex.dhbplugin.file.FileHelper;
import com.umeng.analytics.MobclickAgent;

import common.CollectionUtils;

import java.io.File;
import java.io.Serializable;
import java.util.List;

@SuppressLint({"NewApi", "ValidFragment"})
public class MBudgetPictureListFragment extends Fragment {
	private static final String TAG = "BudgetPictureListFragment";

	private String pageTitle;
	private String cacheDir;
	private boolean fromOrder;

	private List<BudgeDetailResult.ImageResource> images;

	@BindView(R.id.extra_file_add_layout)
	LinearLayout addLayout;

	@BindView(R.id.extra_file_tips)
	TextView tipsV;

	@BindView(R.id.extra_file_add)
	Button addV;

	@BindView(R.id.extra_file_item)
	ListView pullLV;

	public static final int REQUEST_PICTURE = 1100;
	public static final int REQUEST_PICTURE_EDIT = 1110;

	// Event code passed to the host activity's resultCallback.dispatchEvent when a picture row's
	// button is tapped.
	public static final int REQUEST_OPEN_FILE = 222;

	// The list is cast to Serializable, so its runtime type must implement Serializable or this
	// throws ClassCastException.
	public static MBudgetPictureListFragment newInstance(List<BudgeDetailResult.ImageResource> images, boolean from) {
		MBudgetPictureListFragment fragment = new MBudgetPictureListFragment();
		Bundle args = new Bundle();
		args.putSerializable("images", (Serializable) images);
		args.putBoolean("from",from);
		fragment.setArguments(args);
		return fragment;
	}

	private void initList() {
		// downloadPath is built by plain string concatenation, so this directory string has to end
		// with a separator for the existence check to look inside it. It must be set before the
		// adapter is attached, because getView reads it.
		cacheDir = PathHelper.getDownloadDir(DhbApplication.getAppContext()) ;
		PictureAdapter adapter = new PictureAdapter();
		pullLV.setAdapter(adapter);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fgm_m_budget_picture_list,null);
		ButterKnife.bind(this, root);
		// images must be read before initList, since getCount runs against it. getArguments() is
		// non-null only when the fragment was built through newInstance.
		images = (List<BudgeDetailResult.ImageResource>) getArguments().getSerializable("images");
		fromOrder = getArguments().getBoolean("from");
		initList();
		return root;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG); // 手动统计页面

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG); // 手动统计页面

	}



	private class PictureAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null or empty list yields zero rows, so getView never indexes into a null list.
			return CollectionUtils.isEmpty(images)? 0 : images.size();
		}

		@Override
		public Object getItem(int position) {
			return images.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a new row is inflated and its child views are cached in a
			// ViewHolder tag only the first time.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.extra_file_lv_layout, null);
				holder = new ViewHolder();
				holder.nameView = (TextView) convertView.findViewById(R.id.extra_file_name);
				holder.openButton = (Button) convertView.findViewById(R.id.extra_file_open);
				holder.lineView = (TextView) convertView.findViewById(R.id.extra_file_line);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final BudgeDetailResult.ImageResource resource = images.get(position);
			holder.nameView.setText(resource.getOld_name());
			// Example: file_path "up/a/123.pdf" gives fileName "123.pdf", and old_name
			// "report.PDF" gives extension "PDF". With no '/' or '.', lastIndexOf returns -1 and
			// substring(0) keeps the whole string.
			int index = resource.getFile_path().lastIndexOf("/") ;
			int dotIndex = resource.getOld_name().lastIndexOf(".") ;
			final String fileName = resource.getFile_path().substring(index + 1 ) ;
			final String extension = resource.getOld_name().substring(dotIndex + 1 ) ;
			final String downloadPath = cacheDir + fileName ;
			File file = new File(downloadPath) ;
			// The button text doubles as state. An existing local file or a picture gets the
			// R.string.dakai_y2a label in orange; anything else gets R.string.xiazai_eov in grey.
			// The click handler later compares against that text.
			if (file.exists()){
				holder.openButton.setText(getString(R.string.dakai_y2a)) ;
				holder.openButton.setTextColor(Color.parseColor("#fe4600"));
			}else {
				if (FileHelper.isPicture(extension)) {
					holder.openButton.setText(getString(R.string.dakai_y2a));
					holder.openButton.setTextColor(Color.parseColor("#fe4600"));
				}else {
					holder.openButton.setText(getString(R.string.xiazai_eov));
					holder.openButton.setTextColor(Color.parseColor("#333333"));
				}
			}
			
			// The divider is hidden only under the last row; it is set explicitly either way
			// because recycled rows keep the old visibility.
			if (position == images.size() - 1){
				holder.lineView.setVisibility(View.INVISIBLE);
			}else {
				holder.lineView.setVisibility(View.VISIBLE);
			}
			
			// The listener is replaced on every bind, so the captured resource and downloadPath
			// always match the row's current position.
			holder.openButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Button open = (Button) v ;
					// Pictures are never downloaded here. The host activity receives the remote
					// path, and the cast means the host must be an MOrderDetailActivity.
					if (FileHelper.isPicture(extension)){
						if (getActivity() == null || resource.getFile_path() == null) return;
						((MOrderDetailActivity)getActivity()).resultCallback.dispatchEvent(REQUEST_OPEN_FILE,0,resource.getFile_path());
					}else {
						// Non-picture files are opened locally only when the label was set to
						// R.string.dakai_y2a, which for these files happens only when the file
						// already exists in cacheDir.
						if (open.getText().equals(getString(R.string.dakai_y2a))){
							FileReaderHelper.INSTANCE.openFile(getActivity(),downloadPath);
						}else {
							// 下载
							FileHelper.downloadFile(getContext(),resource.getFile_path(),false);
						}
					}
				}
			});
			
			return convertView;
		}

		class ViewHolder {
			TextView nameView;
			Button openButton;
			TextView lineView;
		}
	}

}
