/*
 * Binds print-setting rows and section headers for a BaseSectionQuickAdapter. Each item wraps a
 * SettingContentBean in its t field, and the bean drives the check icon, the title and whether an
 * editable value field with a pen icon is shown. Text typed into that field is written straight
 * back into the bean now tagged on the field, so the list data holds the edited values. Taps on
 * the check icon and the title are passed on as child clicks through the base adapter.
 */
package rs.dhb.manager.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;

import java.util.List;

import rs.dhb.manager.me.model.MPrintSettingContent;
import rs.dhb.manager.me.model.MSettingResult.DataBean.PrintBean.SettingContentBean;
import util.StringUtils;

public class MPrintSettingAdapter extends
		BaseSectionQuickAdapter<MPrintSettingContent, BaseViewHolder> {

	/**
	 * @param layoutResId
	 *            The layout resource id of each item.
	 * @param sectionHeadResId
	 *            The section head layout id for each item
	 * @param data
	 *            The initial data
	 */
	public MPrintSettingAdapter(int layoutResId, int sectionHeadResId,
			List data) {
		super(layoutResId, sectionHeadResId, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, MPrintSettingContent item) {
		SettingContentBean contentBean = item.t;
		// A read-only setting always shows the unchecked icon, even when is_selected is "T"; only
		// editable settings reflect their selection.
		if (contentBean.getIs_readonly().equals("T")) {
			helper.setImageResource(R.id.check, R.drawable.print_uncheck);
		} else {
			if (contentBean.getIs_selected().equals("T")) {
				helper.setImageResource(R.id.check, R.drawable.checkbox_action);
			} else {
				helper.setImageResource(R.id.check, R.drawable.print_uncheck);
			}
		}

		helper.setText(com.lihang.R.id.title, contentBean.getSet_name());
		final EditText editText = (EditText) helper.getView(com.lihang.R.id.content);
		// The field is tagged with the bean of this bind before any setText below, so the watcher
		// copies that text into this bean and not into one bound earlier to the same field.
		editText.setTag(contentBean);
		ImageView pen = (ImageView) helper.getView(R.id.pen);
		if (contentBean.getIs_setvalue().equals("T")) {
			editText.setVisibility(View.VISIBLE);
			pen.setVisibility(View.VISIBLE);

			String tvalue = contentBean.getName_value();
			// An empty value shows the hint and sets the text to "", so a recycled field shows no
			// leftover value.
			if (StringUtils.isEmpty(tvalue)) {
				editText.setHint(AppUtils.appContext
						.getString(R.string.qingtianxie_qh1));
				editText.setText("");
			}
			else
				editText.setText(tvalue);

		} else {
			editText.setVisibility(View.GONE);
			pen.setVisibility(View.GONE);
			// For a setting without a value field the text is still cleared, and through the
			// watcher this also sets that bean's name_value to "".
			editText.setText("");

		}
		// One watcher is added per edit field, on its first bind. It writes to whatever bean the tag
		// holds when the text changes.
		if (editText.getTag(com.lihang.R.id.content) == null) {
		// A second tag slot on the same field marks that the watcher is attached, kept apart from
		// the plain tag that holds the bean.
		editText.setTag(com.lihang.R.id.content, Boolean.TRUE);
		editText.addTextChangedListener(new TextWatcher() {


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

				((SettingContentBean)editText.getTag()).setName_value(s.toString());

			}
		});
		}
		// add click listener
		helper.addOnClickListener(R.id.check);
		// Both ids are registered on every bind so the base adapter reports taps on them for any
		// row.
		helper.addOnClickListener(com.lihang.R.id.title);
	}

	@Override
	protected void convertHead(BaseViewHolder helper, MPrintSettingContent item) {
		// Header rows only show the header text of the section item.
		helper.setText(com.lihang.R.id.title, item.header);
	}

}
