package com.fenronia.bimo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenronia.bimo.common.util.NetworkUtils;

/** Tells its listener when the network becomes connected. Register it for CONNECTIVITY_ACTION. */
public class NetworkConnectChangedReceiver extends BroadcastReceiver {
    /**
     * Null until setNetworkListener is called, and every broadcast is ignored until then.
     */
    private NetworkListener listener;

    public interface NetworkListener {
        void onNetWorkConnected();
    }

    public void setNetworkListener(NetworkListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The sticky broadcast delivered on registration reports the current state, not a change.
        if (isInitialStickyBroadcast() || listener == null) {
            return;
        }
        // Only a connection is reported. A broadcast for a lost connection arrives here too, but
        // calls nothing.
        if (NetworkUtils.isNetworkAvailable(context)) {
            listener.onNetWorkConnected();
        }
    }
}
