/*
 * Lets the user attach up to a limited number of images to an order, or to whatever table
 * setContentTable names, and upload them. Each image sits on a button in one row of a
 * RelativeLayout, and bitmaps maps each button's id to its image. Tapping an empty slot opens a
 * gallery-or-camera dialog, and the picked file becomes a new picture slot. Submitting saves each
 * bitmap as a JPEG and uploads it. The reply callbacks count answers, drop the pictures that
 * succeeded, and then either leave with a "com.upload.ok" broadcast or offer a retry of what is
 * left. Create it through newInstance, because onCreateView reads its arguments.
 */
package rs.dhb.manager.order.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kotlin.base.utils.pictureselector.PictureSelectionExtKt;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.config.FileDirs;
import com.rs.dhb.utils.pictureselector.GlideImageEngine;
import com.rs.dhb.utils.pictureselector.LocalMediaPathResolver;
import com.rs.dhb.utils.pictureselector.PictureEngines;
import com.rs.dhb.view.CommonAlertDialog;
import com.rs.dhb.view.PictureChoiseDialog;
import com.zenvidex.dhbplugin.file.FileHelper;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import clock.DateUtil;
import d3.FileIntentHelper;
import prefs.ToastUtils;
import bitmap.BitmapUtils;
import network.NetworkCallback;
import network.NetworkCallbackHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MOrderUpdateFragment extends Fragment implements NetworkCallback {
	
	private static final String TAG = "MOrderUpdateFragment";
	public static final int REQUEST_CODE_GALLERY = 909;
	private static final int REQUEST_CODE_CAMERA = 1458;

	@BindView(R.id.od_update_ok)
	Button button;
	@BindView(R.id.od_update_layout)
	RelativeLayout layout;
	@BindView(R.id.od_update_hits)
	TextView odUpdateHits;

	/**
	 * Row order equals on-screen order, because relayoutButtons places buttons by index; while
	 * there is room, index 0 is the empty add slot.
	 */
	private List<Button> picButtons = new ArrayList<Button>();
	/**
	 * Keyed by the id of the button showing each picture; the keys also name the cache files and
	 * the upload tags.
	 */
	private Map<Integer, Bitmap> bitmaps = new HashMap<Integer, Bitmap>();

	private PictureChoiseDialog choiceDialog;
	private CommonAlertDialog alertDialog;
	/**
	 * Slots still free for this order, set in onCreateView.
	 */
	private int picLimit;
	private int unusedCount;
	/**
	 * Replies received versus bitmaps sent in the current round; when they are equal the round is
	 * over.
	 */
	private int uploadDone;
	private int uploadTotal;
	private File photoFile, tempFile;
	private String orderId, contentTable="business_orders";

	/**
	 * Result of the retry dialog: code 1 re-sends only the pictures still in bitmaps, and code 2
	 * gives up, shows a toast and leaves the screen.
	 */
	private CodedCallback dialogCallback = new CodedCallback() {
		@Override
		public void callBack(int code, Object arg) {
			switch (code) {
				case 1:
					uploadPictures();
					break;
				case 2:
					alertDialog.dismiss();
					ToastUtils.showToast(getActivity(),
							getString(R.string.quxiaofu_c3q));
					popAndNotifyUploaded();
					break;
			}
		}
	};

	private void submitAttachments() {
		// Uploads when at least one picture is chosen; otherwise it asks the user to pick one.
		if(bitmaps!=null && bitmaps.size()>0){
			uploadPictures();
		}else if(bitmaps.size()==0){
			ToastUtils.showToast(getActivity(), getString(R.string.qingxuanze_loq));
		}else{
			ToastUtils.showToast(getActivity(), getString(R.string.fujianshang_t6t));
			popAndNotifyUploaded();
		}
	}

	/**
	 * Adds an empty "F" slot. By default it goes after the existing buttons: with 2 buttons and
	 * dimens 30, 29 and 110 it gets 30+2*29+2*110=308. With addFirst it goes to index 0 at
	 * leftStart, so the caller must relayout the rest.
	 */
	private void addAddButton(final boolean addFirst) {
		final int size = (int) getResources().getDimension(R.dimen.dimen_110_dip);
		int leftMargin = (int) getResources().getDimension(R.dimen.dimen_30_dip);
		final int leftStart = (int) getResources().getDimension(R.dimen.dimen_30_dip);
		final int gap = (int) getResources().getDimension(R.dimen.dimen_29_dip);
		final int topMargin = (int) getResources().getDimension(R.dimen.dimen_29_dip);
		if (picButtons.size() > 0) {
			leftMargin += gap * picButtons.size() + picButtons.size() * size;
		}
		final Button addButton = new Button(getContext());
		addButton.setBackgroundResource(R.drawable.add);
		addButton.setTag("F");
		// The id comes from the clock's minutes and seconds and becomes this slot's key in
		// bitmaps.
		addButton.setId(Integer.parseInt(DateUtil.format("mmss")));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
		if (addFirst) {
			params.leftMargin = leftStart;
		} else {
			params.leftMargin = leftMargin;
		}
		params.topMargin = topMargin;
		addButton.setLayoutParams(params);
		addButton.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
					case MotionEvent.ACTION_DOWN:
						float rx = event.getX();
						float ry = event.getY();
						int w = addButton.getMeasuredWidth();
						int h = addButton.getMeasuredHeight();
						// Tag "F" marks an empty slot that opens the picker dialog; "T" marks a
						// slot that holds a picture.
						if(v.getTag().equals("F")){
							if(bitmaps.size() <= picLimit){
								showChoiceDialog();
							}
						}else{
							// a touch in the top-right corner hits the delete icon
							if(rx > 2*w/3 && ry < 1*h/3){
								removePicture(v);
							}
						}
						break;
				}
				// Returning false lets the touch continue to the button's default handling.
				return false;
			}
		});
		if (addFirst) {
			picButtons.add(0, addButton);
		} else {
			picButtons.add(addButton);
		}
		layout.addView(addButton);
	}

	/**
	 * A full row has no add slot, because the last pick filled it. So when a removal drops the
	 * count to picLimit-1, an add slot is put back at the front, and relayoutButtons closes the
	 * gap.
	 */
	private void removePicture(View view) {
		bitmaps.remove(view.getId());
		picButtons.remove(view);
		layout.removeView(view);
		if (bitmaps.size() == picLimit - 1) {
			addAddButton(true);
		}
		relayoutButtons();
	}

	private void dismissChoiceDialog() {
		if (null != choiceDialog) {
			choiceDialog.dismiss();
		}
	}
	
	/**
	 * Asks a camera app to write into photoFile through a content uri, but only when the SD card
	 * is ready.
	 */
	private void launchCamera() {
		if (FileHelper.isSdCardReady()) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, FileIntentHelper.getUri(
					getContext(), photoFile));
			startActivityForResult(intent, REQUEST_CODE_CAMERA);
		}
	}

	/**
	 * count is the number of attachments the order already has; onCreateView subtracts it from the
	 * configured limit.
	 */
	public static MOrderUpdateFragment newInstance(int count, String orderId) {
		MOrderUpdateFragment frag = new MOrderUpdateFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("count", count);
		bundle.putString("order_id", orderId);
		frag.setArguments(bundle);
		return frag;
	}

	/**
	 * Leaves this screen and broadcasts "com.upload.ok" so that listeners can react to the
	 * finished upload.
	 */
	private void popAndNotifyUploaded() {
		getFragmentManager().popBackStack();
		getActivity().sendBroadcast(new Intent("com.upload.ok"));
	}


	private void handleSelectedMedia(ArrayList<LocalMedia> result) {
		dismissChoiceDialog();
		// An empty result gives an empty path; if no bitmap loads from it, addPicture adds
		// nothing.
		String path = result.size() > 0 ? LocalMediaPathResolver.resolvePath(result.get(0)) : "";
		addPicture(new File(path));
	}

	private void addPicture(File file) {
		dismissChoiceDialog();
		Bitmap bitmap = BitmapUtils.loadBitmap(getContext(), file);
		if (null != bitmap) {
			Button button = null;
			//未满
			if (picButtons.size() < picLimit) {
				addAddButton(false);
				button = picButtons.get(picButtons.size() - 1);
			//满
			} else if (picButtons.size() == picLimit) {
				button = picButtons.get(0);
			}
			Bitmap del = BitmapFactory.decodeResource(getResources(), R.drawable.delete);
			// Draws the delete icon onto the picture, where the touch listener's top-right hit
			// test expects it.
			BitmapDrawable drawable = new BitmapDrawable(BitmapUtils.overlayIcon(bitmap, del));
			button.setBackgroundDrawable(drawable);
			button.setTag("T");
			bitmaps.put(button.getId(), bitmap);
		}
	}

	private void relayoutButtons() {
		final int size = (int) getResources().getDimension(R.dimen.dimen_110_dip);
		final int leftStart = (int) getResources().getDimension(R.dimen.dimen_30_dip);
		final int gap = (int) getResources().getDimension(R.dimen.dimen_29_dip);
		for (int index = 0; index < picButtons.size(); index++) {
			Button button = picButtons.get(index);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) button
					.getLayoutParams();
			// Index 2 with dimens 30, 29 and 110 gives 30+2*29+2*110=308.
			params.leftMargin = leftStart + gap * index + index * size;
			button.setLayoutParams(params);
		}
	}

	/**
	 * Opens a single-image picker or the camera; the result goes to handleSelectedMedia, and a
	 * cancel does nothing.
	 */
	private void openPicker(boolean fromCamera) {
		OnResultCallbackListener resultCallback = new OnResultCallbackListener<LocalMedia>() {
			@Override
			public void onResult(ArrayList<LocalMedia> result) {
				handleSelectedMedia(result);
			}

			@Override
			public void onCancel() {
			}
		};

		if (fromCamera) {
			PictureSelectionExtKt.applyCameraPermissionListeners(PictureSelector.create(MOrderUpdateFragment.this)
					.openCamera(SelectMimeType.ofImage())
					.setSandboxFileEngine(PictureEngines.getSandboxFileEngine())
					.setCompressEngine(PictureEngines.getCompressEngine()))
					.forResult(resultCallback);
		} else {
			PictureSelectionExtKt.applyPermissionListeners(PictureSelector.create(MOrderUpdateFragment.this)
					.openGallery(SelectMimeType.ofImage())
					.setImageEngine(GlideImageEngine.getInstance())
					.setSandboxFileEngine(PictureEngines.getSandboxFileEngine())
					.setCompressEngine(PictureEngines.getCompressEngine())
					.setSelectionMode(com.luck.picture.lib.config.SelectModeConfig.SINGLE)
					.isPreviewImage(true)
					.isGif(false)
					.isOpenClickSound(false))
					.forResult(resultCallback);
		}
	}
	
	private void showChoiceDialog() {
		choiceDialog = new PictureChoiseDialog(getContext(), R.style.Translucent_NoTitle,
				new CodedCallback() {
			@Override
			public void callBack(int code, Object arg) {
				switch (code) {
					// The dialog reports the id of the clicked button: the first case opens the
					// gallery and the second the camera.
					case R.id.pic_choise_btn_tk:
						openPicker(false);
						break;
					case R.id.pic_choise_btn_xj:
						openPicker(true);
						break;
				}
			}
		});
		choiceDialog.applyWindowAnimation(R.style.dialog_up_anim);
		choiceDialog.show();
	}

	private void uploadPictures() {
		// Only the pictures still in bitmaps are sent, so a retry skips the ones that already
		// succeeded.
		uploadTotal = bitmaps.size();
		LoadingDialog.show(getActivity(), "");
		Map<String, String> params = new HashMap<String, String>();
		params.put("skey", AppUtils.extraStringTwo);
		Map<String, String> valueMap = new HashMap<String, String>();
		valueMap.put("content_table", contentTable);
		valueMap.put("content_id", orderId);
		params.put("content", JsonUtil.mapToJsonArrayString(valueMap));
		Map<String, String> toInfoMap = new HashMap<String, String>();
		toInfoMap.put("c", "MyManager");
		toInfoMap.put("a", "uploadAttachment");
		// The request names the action in c and a, and val carries skey plus the content_table and
		// content_id JSON.
		toInfoMap.put("val", JsonUtil.mapToJsonString(params));
		String target = FileDirs.getImageCacheDir();
		File file = new File(target);
		if (!file.exists() && !file.isDirectory()) {
			file.mkdirs();
		}
		for (int index : bitmaps.keySet()) {
			BufferedOutputStream bs = null;
			try {
				Bitmap bitmap = bitmaps.get(index);
				// Each file is named by its bitmap key, and the same key is passed as the upload
				// tag so networkSuccess can map the reply back.
				File image = new File(target + "/" + index);
				bs = new BufferedOutputStream(new FileOutputStream(image));
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bs);
				bs.flush();
				bs.close();
				FileHelper.uploadFile(C.BaseUrl, String.valueOf(index), image, toInfoMap, this);
			} catch (IOException e) {
				e.printStackTrace();
				// A failed write still counts as one reply, so the round can reach uploadTotal and
				// end.
				networkFailure(9527, null);
			}
		}
	}

	@Override
	public void onUploadFailure(int requestCode, Object obj, Exception e) {
		NetworkCallbackHelper.handleFailure(this, requestCode, obj, e);
	}

	@Override
	public void networkFailure(int type, Object message) {
		// Counts the failure; once the last reply is in and pictures remain, it resets the counter
		// and offers a retry.
		switch (type) {
		case 9527:
			uploadDone++;
			if (uploadDone == uploadTotal) {
				if (!bitmaps.isEmpty()) {
					uploadDone = 0;
					LoadingDialog.dismiss();
					alertDialog = new CommonAlertDialog(getActivity(),
							R.style.Translucent_NoTitle, dialogCallback,
							getString(R.string.tishi_yvm), "图片上传失败，是否重新上传?", null, true);
					alertDialog.show();
				}
			}
			break;
		}
	}

	@Override
	public void networkSuccess(int type, Object arg) {
		switch (type) {
		case 9527:
			uploadDone++;
			// arg holds the upload tag, which is the bitmap key, followed by the response body.
			String[] objs = (String[]) arg;
			String index = objs[0];
			String result = objs[1];
			if (JsonUtil.isSuccess(result)) {
				// the map is keyed by the numeric button id
				try {
					// Removing the successes makes a retry send only the failures; a tag that is
					// not numeric is ignored rather than crashing.
					bitmaps.remove(Integer.valueOf(index));
				} catch (NumberFormatException ignored) {
				}
				if (uploadDone == uploadTotal) {
					LoadingDialog.dismiss();
					// An empty map means every picture in this round succeeded.
					if (bitmaps.isEmpty()) {
						ToastUtils.showToast(getActivity(),
								getString(R.string.fujianshang_t6t));
						popAndNotifyUploaded();
					} else {
						uploadDone = 0;
						alertDialog = new CommonAlertDialog(getActivity(),
								R.style.Translucent_NoTitle, dialogCallback,
								getString(R.string.tishi_yvm), "图片上传失败，是否重新上传?", null, true);
						alertDialog.show();
					}
				}
			} else {
				// A rejected reply keeps its picture in bitmaps, so the retry dialog offers it
				// again.
				if (uploadDone == uploadTotal) {
					LoadingDialog.dismiss();
					if (!bitmaps.isEmpty()) {
						uploadDone = 0;
						alertDialog = new CommonAlertDialog(getActivity(),
								R.style.Translucent_NoTitle, dialogCallback,
								getString(R.string.tishi_yvm), "图片上传失败，是否重新上传?", null, true);
						alertDialog.show();
					}
				}
			}
			break;
		}
	}

	/**
	 * Sent as content_table in the next upload; it defaults to business_orders, so set it before
	 * submitting.
	 */
	public void setContentTable(String table) {
		this.contentTable = table;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fgm_m_od_update_file, null);
		ButterKnife.bind(this, view);
		// With a limit of 5 and a count of 2, three slots remain.
		picLimit = ConfigHelper.getOrderSalePictureLimit() - getArguments().getInt("count");
		orderId = getArguments().getString("order_id");
		addAddButton(false);

		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitAttachments();
			}});

		// The hint shows how many pictures may still be added.
		odUpdateHits.setText(getString(R.string.zuiduo5_mrg, picLimit));
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the page-view tracking that onResume starts.
		MobclickAgent.onPageEnd(TAG);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
	}

	@Override
	public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
		// Hands a permission-denied reply to the shared helper.
		NetworkCallbackHelper.handlePermissionDenied(this, response, requestCode, code, message);
	}

}
