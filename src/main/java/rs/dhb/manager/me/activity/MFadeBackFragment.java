/*
 * Lets the user write a feedback text of up to a counted length and attach up to five pictures
 * shown as thumbnail buttons, then posts the text and uploads the pictures. Submitting sends the
 * text under tag 901; once the server returns a content_id, each stored bitmap is written to the
 * image cache as JPEG and uploaded separately, with replies counted under tag 9527. Pictures that
 * upload successfully are removed from imageBitmaps, so after every reply has arrived, what
 * remains in the map is what failed and is offered for retry. The button row is rebuilt by hand
 * with computed left margins whenever a picture is added or removed. Control leaves through
 * popOrFinish, which pops the back stack or finishes the activity.
 */
package rs.dhb.manager.me.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.kotlin.base.utils.pictureselector.PictureSelectionExtKt;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.rs.push.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.config.FileDirs;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.pictureselector.CropEngineBuilder;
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
import util.StringUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

@Route(path = "/m/suggestion/fadeback")
public class MFadeBackFragment extends DHBFragment implements NetworkCallback, View.OnClickListener{
	
	private static final String pageName = "MAccountInfoFragment";

	/**
	 * Buttons in display order; the "add picture" button (tag "F") and picture buttons (tag "T")
	 * share this list, and their position in it decides their left margin.
	 */
	private List<Button> imageButtons = new ArrayList<Button>();
	private static final int CAMERA_REQUEST_CODE = 1458;
	@BindView(R.id.edt_suggestion)
	EditText edtSuggestion;
	@BindView(R.id.tv_count)
	TextView tvCount;
	private File cameraFile;
	@BindView(R.id.btn_add)
	Button okBtn;
	
	private File tempFile;
	private PictureChoiseDialog pictureDialog;
	@BindView(R.id.add_extra_remark_l)
	RelativeLayout inputLayout;
	private String contentId;
	/**
	 * Bitmaps keyed by their button's view id; the key is also used as the cache file name and as
	 * the upload identifier, and successful uploads remove their entry.
	 */
	private Map<Integer, Bitmap> imageBitmaps = new HashMap<Integer, Bitmap>();
	private int attachmentIndex;
	// 总共上传的图片数量(用于判断图片是否上传完毕)
	private int uploadTotal;
	// 已经上传的图片数量(用于判断图片是否上传完毕)
	private int uploadedCount;
	/**
	 * Kept in a field so the retry callback's "give up" action can dismiss it.
	 */
	private CommonAlertDialog retryDialog;
	
	public static MFadeBackFragment newInstance() {
		return new MFadeBackFragment();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fgm_m_fadeback_add, null);
		ButterKnife.bind(this, view);
		initView();
		return view;
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	/**
	 * With no pictures the flow ends right after the text is saved; otherwise the success toast
	 * waits until every upload has replied.
	 */
	private void uploadOrFinish() {
		if (imageBitmaps != null && imageBitmaps.size() > 0) {
			uploadImages();
		} else {
			ToastUtils.show(getActivity(), getString(R.string.liuyancheng_m75));
			popOrFinish();
		}
	}
	
	/**
	 * Recomputes every button's left margin from its list index, so removing a button closes the
	 * gap. For example, index 2 gets 30dip + 2×29dip + 2×110dip = 308dip, converted to pixels by
	 * getDimension.
	 */
	private void updateButtonMargins() {
		int btnDimen = (int) getResources().getDimension(R.dimen.dimen_110_dip);
		int marginLeft = (int) getResources().getDimension(R.dimen.dimen_30_dip);
		int margin = (int) getResources().getDimension(R.dimen.dimen_29_dip);
		
		for (int i = 0; i < imageButtons.size(); i++) {
			Button btn = imageButtons.get(i);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btn.getLayoutParams();
			params.leftMargin = marginLeft + (i * margin) + (i * btnDimen);
			btn.setLayoutParams(params);
		}
	}
	
	/**
	 * With atFirst the button is inserted at index 0 with the base margin; otherwise it is
	 * appended, placed after the existing buttons by the same spacing as updateButtonMargins,
	 * below the character counter.
	 */
	private void addAddButton(boolean atFirst) {
		int btnDimen = (int) getResources().getDimension(R.dimen.dimen_110_dip);
		int marginLeft = (int) getResources().getDimension(R.dimen.dimen_30_dip);
		int marginLeft1 = (int) getResources().getDimension(R.dimen.dimen_30_dip);
		int space = (int) getResources().getDimension(R.dimen.dimen_29_dip);
		int marginTop = (int) getResources().getDimension(R.dimen.dimen_10_dip);
		if (imageButtons.size() > 0) {
			marginLeft += (imageButtons.size() * space) + (imageButtons.size() * btnDimen);
		}
		
		Button button = new Button(getContext());
		button.setBackgroundResource(R.drawable.add);
		// Tag "F" marks the add button; setImageOnButton changes it to "T", which makes the shared
		// click listener remove the picture instead of opening the chooser.
		button.setTag("F");
		// The view id is parsed from DateUtil.format("mmss") and later becomes the bitmap's key in
		// imageBitmaps.
		button.setId(Integer.parseInt(DateUtil.format("mmss")));
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(btnDimen, btnDimen);
		lp.addRule(RelativeLayout.BELOW, tvCount.getId());
		if (atFirst) {
			lp.leftMargin = marginLeft1;
		} else {
			lp.leftMargin = marginLeft;
		}
		lp.topMargin = marginTop;
		button.setLayoutParams(lp);
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (v.getTag().equals("F")) { //添加图片的按钮
					// The chooser opens only while the map holds five or fewer pictures.
					if (imageBitmaps.size() <= 5) { //最多5张图片
						showPictureChooser();
					}
				} else {
					removeImageButton(v);
				}
				
			}
		});
		if (atFirst) {
			imageButtons.add(0, button);
		} else {
			imageButtons.add(button);
		}
		
		inputLayout.addView(button);
	}
	
	/**
	 * Removes the bitmap, list entry and view for a picture button. When four pictures remain, the
	 * add button had been used up as the fifth picture, so a new one is inserted at the front
	 * before the row is re-laid out.
	 */
	private void removeImageButton(View v) {
		imageBitmaps.remove(v.getId());
		imageButtons.remove(v);
		inputLayout.removeView(v);
		if (imageBitmaps.size() == 4) {
			addAddButton(true);
		}
		updateButtonMargins();
	}
	
	private void initView() {
		okBtn.setOnClickListener(this);
		edtSuggestion.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Shows the current length over 200 after every edit.
				tvCount.setText(s.toString().length() + "/200");
			}
		});
		// The view starts with a single add button and no pictures.
		addAddButton(false);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add:
			String suggestion = edtSuggestion.getText().toString();
			if (StringUtils.isEmpty(suggestion)) {
				ToastUtils.show(getActivity(), getString(R.string.qingshuru_pqi));
				return;
			}
			
			// Text must be non-empty and at least four characters long before anything is sent.
			if (suggestion.length() < 4) {
				ToastUtils.show(getActivity(), getString(R.string.qingshuru_uyo));
				return;
			}
			
			submitFeedback(suggestion);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Posts controller "MyManager", action "feedBack", with the session key and text as JSON in
	 * "val"; the reply is handled under tag 901.
	 */
	private void submitFeedback(String content) {
		LoadingDialog.show(getActivity(), getString(R.string.jiazaizhong_kh6));
		String baseUrl = C.BaseUrl;
		
		Map<String, String> params = new HashMap<String, String>();
		Map<String, String> requestMap = new HashMap<String, String>();

		requestMap.put("skey", AppUtils.extraStringTwo);
		requestMap.put("feedback_value", content);
		
		params.put("c", "MyManager");
		params.put("a", "feedBack");
		params.put("val", JsonUtil.mapToJsonString(requestMap));
		
		ZenviDexNet.doPostWithHandleError(this, baseUrl, 901, params);
	}

	@Override
	public void onRequestError(int tag, Object flag, Exception exception) {
		NetworkCallbackHelper.onRequestError(this,tag,flag,exception);
	}

	@Override
	public void networkFailure(int tag, Object message) {
		switch (tag) {
		case 901: // 提交反馈意见
			ToastUtils.show(getActivity(), getString(R.string.liuyanshi_pm6));
			break;
		case 9527:
			// A failed upload reply still counts toward uploadedCount, so the all-replied check
			// can be reached even when requests fail.
			uploadedCount++;
			LoadingDialog.dismiss();
			// 上传完所有的图片.查看是否上传完毕
			if (uploadedCount == uploadTotal) {
				// 如果上传图片有失败得，弹出框提示用户是否重新上传
				if (!imageBitmaps.isEmpty()) {
					// The failed bitmaps stay in imageBitmaps, so resetting the counter lets a
					// retry upload exactly those.
					uploadedCount = 0;
					LoadingDialog.dismiss();
					retryDialog = new CommonAlertDialog(getActivity(), R.style.Translucent_NoTitle, retryCallback,
							getString(R.string.tishi_yvm), "图片上传失败，是否重新上传?", null, true);
					retryDialog.show();
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Counts non-null fragments in the activity's manager: with zero or one the activity is
	 * finished, otherwise the top back-stack entry is popped.
	 */
	private void popOrFinish() {
		List<Fragment> fragments = getActivity().getSupportFragmentManager().getFragments();
		int count = 0;
		for (Fragment fragment : fragments) {
			if (fragment != null) {
				count++;
			}
		}
		
		if (count == 0 || count == 1) {
			getActivity().finish();
		} else {
			getActivity().getSupportFragmentManager().popBackStack();
		}
		
	}

	@Override
	public void networkSuccess(int tag, Object message) {
		switch (tag) {
		case 901: // 提交反馈意见
			//清空输入框
			edtSuggestion.setText("");
			
			// The input is cleared before the result is checked, so the text is gone even when the
			// server rejects it.
			String result = message.toString();
			if (JsonUtil.isSuccess(result)) {
				// The returned content_id is stored because every attachment upload sends it to
				// link the picture to this feedback record.
				contentId = JsonUtil.getJsonValue(result, "data", "content_id").toString();
				uploadOrFinish();
			} else {
				ToastUtils.show(getActivity(), getString(R.string.liuyanshibai_xxw));
				LoadingDialog.dismiss();
			}
			break;
		case 9527:
			uploadedCount++;
			// Upload replies arrive as a two-element array: the bitmap key as a string, then the
			// raw JSON result.
			String[] uploadReply = (String[]) message;
			String imageKey = uploadReply[0];
			String rawResult = uploadReply[1];
			// A rejected upload keeps its bitmap in the map; only when all replies are in is the
			// retry dialog shown.
			if (!JsonUtil.isSuccess(rawResult)) {
				// 上传完所有的图片.查看是否上传完毕
				if (uploadedCount == uploadTotal) { //上传完毕
					// 如果上传图片有失败得，弹出框提示用户是否重新上传
					if (!imageBitmaps.isEmpty()) {
						uploadedCount = 0;
						LoadingDialog.dismiss();
						retryDialog = new CommonAlertDialog(getActivity(), R.style.Translucent_NoTitle, retryCallback,
								getString(R.string.tishi_yvm), "图片上传失败，是否重新上传?", null, true);
						retryDialog.show();
					}
				}
			} else {
				// The key comes back as a string and must be parsed to an Integer so that the map
				// entry is actually removed.
				imageBitmaps.remove(Integer.parseInt(imageKey));

				// 上传完所有的图片.查看是否上传完毕
				if (uploadedCount == uploadTotal) {
					LoadingDialog.dismiss();
					// An empty map after the last reply means every picture was accepted, so the
					// flow ends; otherwise the remaining ones failed and the retry dialog is
					// offered.
					if (imageBitmaps.isEmpty()) {
						ToastUtils.show(getActivity(), getString(R.string.liuyancheng_m75));
						popOrFinish();
					} else {
						uploadedCount = 0;
						retryDialog = new CommonAlertDialog(getActivity(), R.style.Translucent_NoTitle, retryCallback,
								getString(R.string.tishi_yvm), "图片上传失败，是否重新上传?", null, true);
						retryDialog.show();
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * While there are fewer than five buttons, a new button is appended and the picture goes on
	 * that new last button. With five, the leading add button itself becomes the fifth picture, so
	 * no add button remains.
	 */
	private void setImageOnButton(File file) {
		Button button = null;
		if (imageButtons.size() < 5) {
			addAddButton(false);
			button = imageButtons.get(imageButtons.size() - 1);
		} else if (imageButtons.size() == 5) {
			button = imageButtons.get(0);
		}
		Bitmap bitmap = BitmapUtils.loadBitmap(getActivity(), file);
		Bitmap delete = BitmapFactory.decodeResource(getResources(), R.drawable.delete);
		// The thumbnail shows the picture with the delete badge merged in, while the map stores
		// the plain bitmap, which is what gets uploaded.
		Bitmap mergedBitmap = BitmapUtils.mergeWithBadge(bitmap, delete);
		button.setBackgroundDrawable(new BitmapDrawable(mergedBitmap));
		button.setTag("T");
		
		imageBitmaps.put(button.getId(), bitmap);
	}
	
	private void pickMedia(boolean useCamera) {
		// Camera and gallery both feed their result into handleSelectedMedia; cancelling does
		// nothing, and the chooser dialog stays open.
		OnResultCallbackListener listener = new OnResultCallbackListener<LocalMedia>() {
			@Override
			public void onResult(ArrayList<LocalMedia> result) {
				handleSelectedMedia(result);
			}

			@Override
			public void onCancel() {
			}
		};

		if (useCamera) {
			// Both paths crop the image at 160×160 without compression; the gallery path also
			// enforces single selection, image preview and no GIFs.
			PictureSelectionExtKt.applyCameraPermissionListeners(PictureSelector.create(this).openCamera(SelectMimeType.ofImage())
					.setSandboxFileEngine(PictureEngines.getSandboxFileEngine())
					.setCropEngine(new CropEngineBuilder().setCompress(false).setCrop(true).setCropSize(160.0F, 160.0F))
			).forResult(listener);
		} else {
			PictureSelectionExtKt.applyPermissionListeners(PictureSelector.create(this).openGallery(SelectMimeType.ofImage())
					.setImageEngine(GlideImageEngine.getInstance())
					.setSandboxFileEngine(PictureEngines.getSandboxFileEngine())
					.setCropEngine(new CropEngineBuilder().setCompress(false).setCrop(true).setCropSize(160.0F, 160.0F))
					.setSelectionMode(SelectModeConfig.SINGLE)
					.isPreviewImage(true)
					.isGif(false)
					.isOpenClickSound(false)
			).forResult(listener);
		}

	}

	/**
	 * Only the first selected item is used; its resolved path is loaded into a new thumbnail
	 * button.
	 */
	private void handleSelectedMedia(ArrayList<LocalMedia> result) {
		pictureDialog.dismiss();
		String path = "";
		if (result.size() > 0) {
			path = LocalMediaPathResolver.resolvePath(result.get(0));
		}
		setImageOnButton(new File(path));
	}

	/**
	 * Action 1 retries the uploads still left in imageBitmaps; action 2 gives up, reports the
	 * feedback as saved and leaves the page.
	 */
	private CodedCallback retryCallback = new CodedCallback() {

		@Override
		public void callBack(int action, Object message) {
			switch (action) {
			case 1:
				uploadImages();
				break;

			case 2:
				retryDialog.dismiss();
				ToastUtils.show(getActivity(), getString(R.string.liuyancheng_m75));
				popOrFinish();
				break;

			default:
				break;
			}

		}
	};

	private void uploadImages() {
		// The total is taken from the current map size, so a retry counts only the pictures that
		// have not yet succeeded.
		uploadTotal = imageBitmaps.size();
		// 进度条提示
		LoadingDialog.show(getActivity(), "");
		// 开始上传图片
		Map<String, String> requestMap = new HashMap<>();
		requestMap.put("skey", AppUtils.extraStringTwo);
		Map<String, String> contentArray = new HashMap<>();
		contentArray.put("content_table", "common_feedback");
		// Every attachment is linked to table "common_feedback" and the content_id from the 901
		// reply, so uploadImages must not run before that reply.
		contentArray.put("content_id", contentId); // 关联的记录的id
		requestMap.put("content", JsonUtil.mapToJsonArrayString(contentArray));

		Map<String, String> params = new HashMap<>();
		params.put("c", "MyManager");
		params.put("a", "uploadAttachment");
		params.put("val", JsonUtil.mapToJsonString(requestMap));
		
		BufferedOutputStream bos = null;
		// Creates the cache directory when it is missing, so each bitmap can be written to a file
		// named after its key.
		String rootImageCacheDir = FileDirs.getImageCacheDir();
		File rootImageCacheFile = new File(rootImageCacheDir);
		if (!rootImageCacheFile.exists() && !rootImageCacheFile.isDirectory()) {// 如果指定目录不存在,则创建之
			rootImageCacheFile.mkdirs();
		}
		for (int hash : imageBitmaps.keySet()) {

			try {
				// Each bitmap is saved as JPEG at quality 80 and the stream is closed before the
				// file is handed to the uploader.
				Bitmap bitmap = imageBitmaps.get(hash);
				// 首先保存图片
				File file = new File(rootImageCacheDir + "/" + hash);

				FileOutputStream fos = new FileOutputStream(file);
				bos = new BufferedOutputStream(fos);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
				bos.flush();
				bos.close();
				// The key is sent as a string and comes back as element 0 of the reply array read
				// in networkSuccess.
				FileHelper.uploadAttachment(C.BaseUrl, String.valueOf(hash), file, params, this);
			} catch (IOException e) {
				e.printStackTrace();
				// A write failure is fed through networkFailure with tag 9527, so it counts as a
				// reply and the bitmap stays in the map for retry.
				networkFailure(9527, e);
			}
		}
	}
	
	/**
	 * 显示拍照或选择照片dialog
	 */
	private void showPictureChooser() {
		// The chooser's gallery button opens the gallery, and its camera button opens the camera.
		pictureDialog = new PictureChoiseDialog(getActivity(), R.style.Translucent_NoTitle, new CodedCallback() {
			@Override
			public void callBack(int action, Object message) {
				switch (action) {
				case R.id.pic_choise_btn_tk:
					pickMedia(false);
					break;
				case R.id.pic_choise_btn_xj:
					pickMedia(true);
					break;
				default:
					break;
				}

			}
		});
		pictureDialog.setAnimStyle(R.style.dialog_up_anim);
		pictureDialog.show();
	}
	/**
	 * Launches the system camera only when FileHelper grants the camera check, asking it to write
	 * the photo to cameraFile and delivering the result under CAMERA_REQUEST_CODE.
	 */
	private void startCamera() {
		if(FileHelper.checkCameraPermission()) {
			Intent intent = new Intent();
			intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
			File file = cameraFile;
			// 把文件地址转换成Uri格式
			Uri uri = FileIntentHelper.getFileUri(getContext(),file);
			// 设置系统相机拍摄照片完成后图片文件的存放地址
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intent, CAMERA_REQUEST_CODE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		//友盟统计
		MobclickAgent.onPageEnd(pageName);
	}

	@Override
	public void onResume() {
		super.onResume();
		//友盟统计
		MobclickAgent.onPageStart(pageName);
	}

	@Override
	public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
		NetworkCallbackHelper.onPermissionDenied(this, response,requestCode,code,message);
	}
}
