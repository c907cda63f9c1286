/*
 * A Mobile Ads initialization listener that ignores the completion status. The shared INSTANCE can
 * be passed wherever the SDK needs a callback but nothing should happen on completion.
 */
package app.storage;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class NoOpListener implements OnInitializationCompleteListener {
    public static final NoOpListener INSTANCE = new NoOpListener();

    @Override
    public final void onInitializationComplete(InitializationStatus event) {
    }
}
