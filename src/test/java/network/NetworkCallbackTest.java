package network;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import prefs.ToastUtils;

/**
 * The contract of the form posts' listener: every event comes back with the caller's request code,
 * a transport error ends in networkFailure unless the screen handles it under one of its names,
 * and a permission denial shows the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkCallbackTest {

    @Before
    public void setUp() {
        // as the application does at start
        ToastUtils.init(RuntimeEnvironment.getApplication());
    }

    /** A screen that only handles success and failure, as most screens do. */
    static class Screen implements NetworkCallback {
        final List<String> calls = new ArrayList<>();

        @Override
        public void networkSuccess(int requestCode, Object result) {
            calls.add("success " + requestCode);
        }

        @Override
        public void networkFailure(int requestCode, Object result) {
            calls.add("failure " + requestCode + " " + result);
        }
    }

    @Test
    public void transportErrorEndsInNetworkFailureWithTheSameRequestCode() {
        Screen screen = new Screen();
        screen.onNetworkError(2078, "call", new IOException("timeout"));
        assertEquals(Collections.singletonList("failure 2078 call"), screen.calls);
    }

    @Test
    public void errorReachesTheHandlerTheScreenOverridesInsteadOfTheDefault() {
        Screen early = new Screen() {
            @Override
            public void onError(int requestCode, Object data, Exception e) {
                calls.add("onError " + requestCode + " " + e.getMessage());
            }
        };
        Screen late = new Screen() {
            @Override
            public void onFailure(int requestCode, Object data, Exception e) {
                calls.add("onFailure " + requestCode + " " + e.getMessage());
            }
        };
        early.onNetworkError(7, null, new IOException("reset"));
        late.onNetworkError(8, null, new IOException("reset"));
        assertEquals(Collections.singletonList("onError 7 reset"), early.calls);
        assertEquals(Collections.singletonList("onFailure 8 reset"), late.calls);
    }

    @Test
    public void permissionDeniedShowsTheServerMessageByDefaultAndNothingWithoutOne() throws Exception {
        Screen screen = new Screen();
        JSONObject reply = new JSONObject("{\"code\":\"401\",\"message\":\"没有权限\"}");
        screen.permissionDenied(reply, 5, "401", "没有权限");
        assertEquals("没有权限", ShadowToast.getTextOfLatestToast());
        int shown = ShadowToast.shownToastCount();

        screen.permissionDenied(new JSONObject("{\"code\":\"402\"}"), 5, "402", "");
        assertEquals(shown, ShadowToast.shownToastCount());
        assertEquals(Collections.emptyList(), screen.calls);
    }
}
