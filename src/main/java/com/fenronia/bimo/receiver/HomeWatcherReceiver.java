package com.fenronia.bimo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tells its listener when the Home key is pressed (the system closes its dialogs with the reason
 * "homekey"). Register it for Intent.ACTION_CLOSE_SYSTEM_DIALOGS.
 */
public class HomeWatcherReceiver extends BroadcastReceiver {
    private HomeKeyListener listener;

    /** A listener reacts in onHomePressed; by default that pauses playback. */
    public interface HomeKeyListener {
        /**
         * Implementers may override onHomePressed alone. By default it only forwards to
         * pausePlayback, which does nothing unless it is overridden.
         */
        default void onHomePressed() {
            pausePlayback();
        }

        default void pausePlayback() {
        }
    }

    public void setOnHomeKeyDownListener(HomeKeyListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // All three checks must hold. Any other close reason, or a listener that was never set,
        // drops the broadcast silently.
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
                && "homekey".equals(intent.getStringExtra("reason")) && listener != null) {
            listener.onHomePressed();
        }
    }
}
