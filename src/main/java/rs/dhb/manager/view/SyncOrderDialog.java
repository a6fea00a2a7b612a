/*
 * A progress dialog whose layout holds a rotating image and a text line that callers update
 * through setProcessMessage; onCreate sizes the window and starts the rotation.
 */
package rs.dhb.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.rs.push.R;
import com.zenvidex.dhbplugin.anim.AnimationHelper;

public class SyncOrderDialog extends Dialog {

	ImageView loadingImage;
	TextView processText;

	public SyncOrderDialog(Context context) {
		super(context);
	}
	/**
	 * processText is only bound in onCreate, so this works only after the dialog has been created,
	 * normally by its first show.
	 */
	public void setProcessMessage(String message){
		processText.setText(message);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_synchronized_orders);

		Display display = getWindow().getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Divides before multiplying, so a 1080 px display gives 180 * 5 = 900 px.
		params.width = display.getWidth() / 6 * 5;
		getWindow().setAttributes(params);
		processText = findViewById(R.id.tv_process);
		loadingImage = findViewById(R.id.img);

		Animation animation = AnimationHelper.createRotateAnimation(0, 360, 700, Integer.MAX_VALUE);

		loadingImage.setAnimation(animation);
	}

	public SyncOrderDialog(@NonNull Context context, @StyleRes int themeResId) {
		super(context, themeResId);
	}

	public SyncOrderDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
}
