/*
 * Plays audio through AudioService using static state, so all callers share one bound service.
 * play and setListener act on the service at once when it is bound. Otherwise they park the url
 * and listener in pending fields and start and bind the service, and the connection callback
 * applies them once the binder arrives. stop unbinds and stops the service and drops pending work
 * queued by the same context.
 */
package org.noear.ddcat.dao;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import java.util.Map;

import org.noear.ddcat.controller.BaseActivity;

public final class AudioPlaybackManager {
    /**
     * Null until onServiceConnected runs, and null again after stop or a disconnect; each entry
     * point checks it to choose between acting now and deferring.
     */
    private static AudioService service;

    private static PlaybackListener pendingListener;
    private static BaseActivity pendingContext;
    private static String pendingUrl;
    private static Map<String, String> pendingParams;

    public static void stop(final BaseActivity context) {
        Intent intent = new Intent();
        intent.setClass(context, AudioService.class);
        try {
            context.unbindService(connection);
        } catch (Exception e) {
            e.printStackTrace();
        }

        context.stopService(intent);
        service = null;
        // Pending work is cleared only when the stopping context is the one that queued it, so
        // stopping another screen leaves a waiting play request in place.
        if (pendingContext == context) {
            pendingContext = null;
            pendingUrl = null;
            pendingParams = null;
        }
    }

    public static void play(BaseActivity context, String url, Map<String, String> params) {
        if (service != null) {
            service.play(url);
        } else {
            // Repeated calls before the connection arrives overwrite these fields, so only the
            // last url is played once the service binds.
            pendingContext = context;
            pendingUrl = url;
            pendingParams = params;

            //异步绑定服务
            Intent intent = new Intent();
            intent.setClass(context, AudioService.class);
            context.startService(intent);
            context.bindService(intent, connection, Service.BIND_AUTO_CREATE);
            Log.v("playUrl:::", url);
        }
    }

    public static void setListener(PlaybackListener listener){
        if (service != null) {
            service.listener = listener;
        }else{
            pendingListener = listener;
        }
    }

    private static ServiceConnection connection = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName className, IBinder service) {
            AudioPlaybackManager.service = ((AudioService.LocalBinder) service).getService();

            // The listener is applied before the pending url plays, so it is in place when
            // playback begins.
            if (pendingListener != null) {
                AudioPlaybackManager.service.listener = pendingListener;
                pendingListener = null;
            }

            if (pendingContext != null) {
                AudioService audioService = AudioPlaybackManager.service;
                String url = pendingUrl;
                Map params = pendingParams;

                audioService.play(url);

                pendingContext = null;
                pendingUrl = null;
                pendingParams = null;
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName arg0) {
            service.listener = null;
            service = null;
        }
    };
}
