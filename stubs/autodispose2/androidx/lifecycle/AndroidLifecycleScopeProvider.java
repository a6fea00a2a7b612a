// Stand-in for AutoDispose's autodispose-androidx-lifecycle (autodispose2.androidx.lifecycle)
// AndroidLifecycleScopeProvider: a ScopeProvider (autodispose core) whose scope ends at a lifecycle event:
// the one given, or the event that matches the state at subscription (ON_PAUSE after ON_RESUME, and so on).
package autodispose2.androidx.lifecycle;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import autodispose2.OutsideScopeException;
import autodispose2.ScopeProvider;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableSource;

public final class AndroidLifecycleScopeProvider implements ScopeProvider {

    private final Lifecycle lifecycle;
    private final Lifecycle.Event untilEvent;

    private AndroidLifecycleScopeProvider(Lifecycle lifecycle, Lifecycle.Event untilEvent) {
        this.lifecycle = lifecycle;
        this.untilEvent = untilEvent;
    }

    public static AndroidLifecycleScopeProvider from(LifecycleOwner owner) {
        return new AndroidLifecycleScopeProvider(owner.getLifecycle(), null);
    }

    public static AndroidLifecycleScopeProvider from(LifecycleOwner owner, Lifecycle.Event untilEvent) {
        return new AndroidLifecycleScopeProvider(owner.getLifecycle(), untilEvent);
    }

    /**
     * For a lifecycle in CREATED this stub ends the scope at ON_DESTROY, and for one in STARTED at
     * ON_STOP. AutoDispose's provider instead takes those states as just after ON_START and
     * ON_RESUME, so it ends such scopes at ON_STOP and ON_PAUSE.
     */
    private static Lifecycle.Event correspondingEvent(Lifecycle.State state) {
        switch (state) {
            case INITIALIZED:
            case CREATED:
                return Lifecycle.Event.ON_DESTROY;
            case STARTED:
                return Lifecycle.Event.ON_STOP;
            case RESUMED:
                return Lifecycle.Event.ON_PAUSE;
            default:
                return null;
        }
    }

    @Override
    public CompletableSource requestScope() {
        final Lifecycle.Event end = untilEvent != null ? untilEvent : correspondingEvent(lifecycle.getCurrentState());
        if (end == null || lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            return Completable.error(new OutsideScopeException("Lifecycle has ended!"));
        }
        return Completable.create(emitter -> {
            final LifecycleEventObserver observer = (source, event) -> {
                if (event == end) {
                    emitter.onComplete();
                }
            };
            final Handler main = new Handler(Looper.getMainLooper());
            Runnable add = () -> lifecycle.addObserver(observer);
            if (Looper.myLooper() == Looper.getMainLooper()) {
                add.run();
            } else {
                main.post(add);
            }
            emitter.setCancellable(() -> main.post(() -> lifecycle.removeObserver(observer)));
        });
    }
}
