// Stand-in for the NetEase IM UIKit's ContactFragment (not served by any registry): the friend list, built in code. It shows what
// ContactRepo finds, an empty list here since there is no IM server, and hands a click on a friend
// to the listener the app set under key 1.
package com.netease.yunxin.kit.contactkit.ui.normal.contact;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.netease.yunxin.kit.chatkit.repo.ContactRepo;
import com.netease.yunxin.kit.contactkit.ui.ContactKitClient;
import com.netease.yunxin.kit.contactkit.ui.ContactUIConfig;
import com.netease.yunxin.kit.contactkit.ui.interfaces.IContactClickListener;
import com.netease.yunxin.kit.contactkit.ui.model.ContactFriendBean;
import com.netease.yunxin.kit.corekit.im.model.FriendInfo;
import com.netease.yunxin.kit.corekit.im.provider.FetchCallback;

import java.util.ArrayList;
import java.util.List;

public class ContactFragment extends Fragment {
    private static final int TYPE_FRIEND = 1;

    private final List<FriendInfo> friends = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ContactUIConfig config = ContactKitClient.getContactUIConfig();
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // The config's showHeader is never read here, so no header rows appear above the friends,
        // whereas the UIKit shows its header entries when it is true.
        if (config.showTitleBar) {
            TextView title = new TextView(inflater.getContext());
            title.setText("通讯录");
            title.setGravity(Gravity.CENTER);
            root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        TextView empty = new TextView(inflater.getContext());
        empty.setText("暂无联系人");
        empty.setGravity(Gravity.CENTER);
        ListView list = new ListView(inflater.getContext());
        list.setEmptyView(empty);
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IContactClickListener listener = ContactKitClient.getContactUIConfig().itemClickListeners.get(TYPE_FRIEND);
                if (listener != null) {
                    listener.onClick(position, new ContactFriendBean(friends.get(position)));
                }
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        ContactRepo.getContactList(new FetchCallback<List<FriendInfo>>() {
            @Override
            public void onSuccess(List<FriendInfo> param) {
                if (adapter == null) {
                    return;
                }
                friends.clear();
                adapter.clear();
                if (param != null) {
                    for (FriendInfo friend : param) {
                        friends.add(friend);
                        adapter.add(displayName(friend));
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
    }

    private static String displayName(FriendInfo friend) {
        if (!TextUtils.isEmpty(friend.getAlias())) {
            return friend.getAlias();
        }
        if (friend.getUserInfo() != null && !TextUtils.isEmpty(friend.getUserInfo().getName())) {
            return friend.getUserInfo().getName();
        }
        return friend.getAccount();
    }
}
