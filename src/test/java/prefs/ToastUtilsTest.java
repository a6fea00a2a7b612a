package prefs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The login job sends the account as formatAccount cleans it, and screens toast from any thread.
 */
@RunWith(RobolectricTestRunner.class)
public class ToastUtilsTest {

    @Before
    public void setUp() {
        // as the application does at start
        ToastUtils.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void accountTypedFullWidthOrWithSpacesLogsInAsHalfWidth() {
        assertEquals("abc123@shop.cn", ToastUtils.formatAccount(" ａｂｃ\u3000１２３ ＠shop.cn\t"));
        // letters that have no half-width form are kept as typed
        assertEquals("张三01", ToastUtils.formatAccount("张三 ０1"));
        assertEquals("", ToastUtils.formatAccount(null));
    }

    @Test
    public void toastFromAWorkerThreadIsShownOnTheMainThreadAndEmptyTextIsNotShown() throws Exception {
        int before = ShadowToast.shownToastCount();
        Thread worker = new Thread(() -> ToastUtils.show("已加入购物车"));
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, ShadowToast.shownToastCount());
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());

        ToastUtils.show("");
        ToastUtils.showToast(null, null);
        assertEquals(before + 1, ShadowToast.shownToastCount());
    }
}
