/*
 * Hosts the "me" pages in one container. Each page is tagged with its title, so the title bar can
 * be rebuilt from whichever fragment is current. On first creation it opens the requested page
 * without a back stack entry. After recreation it only rereads the title, because the fragment
 * manager restores the page itself. Every back stack change rereads the title the same way.
 */
package rs.dhb.manager.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.rs.push.R;
import com.rs.dhb.base.activity.DHBActivity;

/**
 * 管理端 "我的" 页面容器
 * Without the "page" extra it shows MMeFragment; with one it opens that page directly. Sub-pages are
 * pushed on the back stack, and backBtn goes back one page (or closes the screen). Pages reach the
 * host through callback: dispatch(700, 0, {value, name}) edits one account field.
 */
public class MMeActivity extends DHBActivity {

    public static final String EXTRA_PAGE = "page";
    /**
     * openPage matches these with equals, so an unknown or missing page value falls through to
     * MMeFragment.
     */
    public static final String PAGE_ACCOUNT = "account";
    public static final String PAGE_PASSWORD = "password";
    public static final String PAGE_FEEDBACK = "feedback";
    public static final String PAGE_ABOUT = "about";

    /** 修改账户信息中的一项: obj 为 {当前值, 名称} */
    public static final int ACTION_CHANGE_INFO = 700;

    /**
     * 页面向容器发出的请求
     */
    public interface PageCallback {
        void dispatch(int what, int arg, Object obj);
    }

    /**
     * Both views are public and assigned in onCreate, so they are null before onCreate runs.
     */
    public View backBtn;
    public TextView titleV;

    /**
     * Only ACTION_CHANGE_INFO with a String[] is handled. Any other what, or an obj of another
     * type, is ignored without feedback, and arg is never read.
     */
    public final PageCallback callback = new PageCallback() {
        @Override
        public void dispatch(int what, int arg, Object obj) {
            if (what == ACTION_CHANGE_INFO && obj instanceof String[]) {
                // The array needs at least two entries. With fewer, reading field[1] throws
                // ArrayIndexOutOfBoundsException.
                String[] field = (String[]) obj;
                // For example, {"a@b", "邮箱"} opens the change page titled "修改邮箱". That title is
                // also the fragment tag and the back stack name. The page is always stacked, so
                // back returns to the previous page.
                showPage(MChangeInfoFragment.newInstance(field[0], field[1]), "修改" + field[1], true);
            }
        }
    };

    /**
     * The page may be null, which openPage treats as the main page.
     */
    public static void start(Context context, String page) {
        Intent intent = new Intent(context, MMeActivity.class);
        intent.putExtra(EXTRA_PAGE, page);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_me);
        backBtn = findViewById(R.id.m_me_back);
        titleV = findViewById(R.id.m_me_title);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // On first creation the requested page is opened unstacked. On recreation, opening it
        // again would replace the restored page with a fresh one.
        if (savedInstanceState == null) {
            openPage(getIntent().getStringExtra(EXTRA_PAGE), false);
        } else {
            // After recreation titleV is a new view, so the title is read back from the restored
            // fragment's tag.
            updateTitle();
        }
        // Popping changes the current fragment without going through showPage, so the title is
        // refreshed here from the new fragment's tag.
        getSupportFragmentManager().addOnBackStackChangedListener(this::updateTitle);
    }

    /**
     * 打开 "我的" 中的一页
     */
    public void openPage(String page, boolean addToBackStack) {
        if (PAGE_ACCOUNT.equals(page)) {
            // "F" is passed through unchanged.
            showPage(MAccountInfoFragment.newInstance("F"), "账户信息", addToBackStack);
        } else if (PAGE_PASSWORD.equals(page)) {
            showPage(MChangePWDFragment.newInstance(), "修改密码", addToBackStack);
        } else if (PAGE_FEEDBACK.equals(page)) {
            showPage(MFadeBackFragment.newInstance(), "意见反馈", addToBackStack);
        } else if (PAGE_ABOUT.equals(page)) {
            showPage(MAboutFragment.newInstance(), "关于", addToBackStack);
        } else {
            showPage(MMeFragment.newInstance(), "我的", addToBackStack);
        }
    }

    /**
     * The title is set first, then the container's content is replaced. The fragment is tagged
     * with that same title, which updateTitle reads later.
     */
    private void showPage(Fragment fragment, String title, boolean addToBackStack) {
        titleV.setText(title);
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.m_me_container, fragment, title);
        // The first page opened from onCreate is not stacked, so popping never leaves the
        // container empty.
        if (addToBackStack) {
            transaction.addToBackStack(title);
        }
        // This does not throw when called after state is saved. If state has already been saved,
        // the change may be missing after a restore.
        transaction.commitAllowingStateLoss();
    }

    private void updateTitle() {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.m_me_container);
        // A fragment without a tag, or an empty container, leaves the current title as it was.
        if (current != null && current.getTag() != null) {
            titleV.setText(current.getTag());
        }
    }

    @Override
    public void onBackPressed() {
        // After one pushed page the count is 1. The first back press pops that page, and the
        // second, with a count of 0, closes the screen.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }
}
