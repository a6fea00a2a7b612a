/*
 * Lists the attached files of a finance record and lets the user open or download each one.
 * onCreateView reads the file list and editable flag from the arguments, and initList resolves the
 * download folder and attaches FileListAdapter. For each row the adapter derives a local file name
 * from the server path and an extension from the original name, then labels the button by whether
 * that file is already downloaded or is an image. A tap either hands an image path to the host
 * activity, opens the local file or starts a download.
 */
package com.rs.dhb.me.activity;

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
import com.rs.dhb.base.callback.DualCodeCallback;
import com.rs.dhb.me.bean.BudgeDetailResult;
import com.rs.dhb.utils.FileReaderHelper;
import com.zenvidex.dhbplugin.PathHelper;
import com.zenvidex.dhbplugin.file.FileHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * The file list and editable flag arrive through the constructor, which keeps them in the fragment
 * arguments, so a fragment the system re-creates reads them back.
 */
@SuppressLint({"NewApi", "ValidFragment"})
public class BudgetPictureListFragment extends Fragment {

    @BindView(R.id.extra_file_tips)
    TextView tipsV;

    @BindView(R.id.extra_file_item)
    ListView pullLV;

    @BindView(R.id.extra_file_add_layout)
    LinearLayout addLayout;

    @BindView(R.id.extra_file_add)
    Button addV;

    private boolean editable;
    // Download folder from PathHelper; a row's local path is this string followed directly by the
    // file name.
    private String cacheDir;
    private List<BudgeDetailResult.ImageResource> files;
    private String title;

    public BudgetPictureListFragment() {
    }

    // Also sets the fields directly, but onCreateView overwrites them from the arguments.
    public BudgetPictureListFragment(List<BudgeDetailResult.ImageResource> files, boolean editable) {
        this.files = files;
        this.editable = editable;
        Bundle args = new Bundle();
        args.putSerializable("files", (Serializable) files);
        args.putBoolean("editable", editable);
        setArguments(args);
    }

    private void initList() {
        cacheDir = PathHelper.getDownloadDir(DhbApplication.getAppContext());
        FileListAdapter adapter = new FileListAdapter();
        pullLV.setAdapter(adapter);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgm_budget_picture_list, null);
        ButterKnife.bind(this, view);
        // Read back from the arguments here, so a fragment made with the no-argument constructor
        // needs arguments with these keys before its view is created.
        files = (List<BudgeDetailResult.ImageResource>) getArguments().getSerializable("files");
        editable = getArguments().getBoolean("editable");

        initList();


        return view;
    }

    private class FileListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public Object getItem(int position) {
            return files.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row and its FileViewHolder tag, and inflates and tags a new row
            // only when convertView is null.
            View view = convertView;
            FileViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.extra_file_lv_layout, null);
                holder = new FileViewHolder();
                holder.nameView = (TextView) view.findViewById(R.id.extra_file_name);
                holder.openButton = (Button) view.findViewById(R.id.extra_file_open);
                holder.lineView = (TextView) view.findViewById(R.id.extra_file_line);
                view.setTag(holder);
            } else {
                holder = (FileViewHolder) view.getTag();
            }

            final BudgeDetailResult.ImageResource file = files.get(position);

            holder.nameView.setText(file.getOld_name());

            // The file name is the part of file_path after the last slash, and the extension is
            // the part of old_name after the last dot. With no slash or no dot, lastIndexOf gives
            // -1 and the whole string is used. For example, path "upload/a1b2.pdf" with old name
            // "contract.pdf" gives "a1b2.pdf" and "pdf".
            int nameIndex = file.getFile_path().lastIndexOf("/");
            int extenstion = file.getOld_name().lastIndexOf(".");
            String fileName = file.getFile_path().substring(nameIndex + 1);
            final String extension = file.getOld_name().substring(extenstion + 1);

            final String localPath = cacheDir + fileName;
            // A downloaded file or any image gets the R.string.dakai_y2a label in #fe4600; every
            // other file gets R.string.xiazai_eov in #333333.
            if (new File(localPath).exists()) {
                holder.openButton.setText(getString(R.string.dakai_y2a));
                holder.openButton.setTextColor(Color.parseColor("#fe4600"));
            } else if (FileHelper.isImageFile(extension)) {
                holder.openButton.setText(getString(R.string.dakai_y2a));
                holder.openButton.setTextColor(Color.parseColor("#fe4600"));
            } else {
                holder.openButton.setText(getString(R.string.xiazai_eov));
                holder.openButton.setTextColor(Color.parseColor("#333333"));
            }
            // The last row hides its divider; INVISIBLE keeps that row the same height as the
            // others.
            if (position == files.size() - 1) {
                holder.lineView.setVisibility(View.INVISIBLE);
            } else {
                holder.lineView.setVisibility(View.VISIBLE);
            }
            holder.openButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Button button = (Button) v;

                    // The button's own label acts as the state. Images always go to the host, a
                    // R.string.dakai_y2a label opens the local copy, and anything else starts a
                    // download. Labels are set only in getView, so a finished download changes the
                    // label only when the row is bound again.
                    if (FileHelper.isImageFile(extension)) {
                        // The host activity has to implement DualCodeCallback; it receives the
                        // server file_path under OPEN_FILE_REQUEST_CODE (222).
                        DualCodeCallback callback = (DualCodeCallback) getActivity();
                        callback.dispatchEvent(OPEN_FILE_REQUEST_CODE, 0, file.getFile_path());

                    } else if (button
                            .getText()
                            .equals(getString(R.string.dakai_y2a))) {
                        FileReaderHelper.INSTANCE.openFile(getActivity(), localPath);

                    } else {
                        FileHelper.downloadFile(getContext(), file.getFile_path(), false);
                    }
                }
            });

            return view;
        }

        /**
         * Holds a row's views so that recycled rows skip findViewById.
         */
        class FileViewHolder {
            TextView nameView;
            Button openButton;
            TextView lineView;
        }
    }

    public static final int SELECT_FILE_REQUEST_CODE = 910;
    public static final int ADD_FILE_REQUEST_CODE = 909;
    public static final int OPEN_FILE_REQUEST_CODE = 222;

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    private static final String TAG = "BudgetPictureListFragment";

    public static BudgetPictureListFragment instance;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
