/*
 * Gives each subclass screen a bind to SinchService for its whole life. It binds in onCreate with
 * BIND_AUTO_CREATE, so the service is created if it isn't running, and unbinds in onDestroy. The
 * binder arrives later in the ServiceConnection callback, where it is stored; the no-argument hook
 * then lets subclasses begin their work. On disconnect the field is cleared again.
 */
package com.zalbebex.buypassnow.society.sinchvideo;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen bound to SinchService. onServiceConnected() runs once the binding is made; until then
 * getSinchServiceInterface() returns null.
 */
public class BaseActivity extends AppCompatActivity implements ServiceConnection {

    private SinchService.SinchServiceInterface sinchServiceInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindService(new Intent(this, SinchService.class), this, BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        unbindService(this);
        super.onDestroy();
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The cast relies on SinchService.onBind returning its SinchServiceInterface instance.
        sinchServiceInterface = (SinchService.SinchServiceInterface) iBinder;
        onServiceConnected();
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        sinchServiceInterface = null;
    }

    protected void onServiceConnected() {
    }

    protected SinchService.SinchServiceInterface getSinchServiceInterface() {
        return sinchServiceInterface;
    }
}
