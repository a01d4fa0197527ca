package com.priverio.hive;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The engine's surface. Its renderer starts the engine when the surface changes and steps it each
 * frame.
 */
public class HiveView extends GLSurfaceView
    {
    public static final String TAG = "Hive";

    HiveSettings settings;

    public HiveView(Context _context, HiveSettings _settings)
        {
        super(_context);
        settings = _settings;
        setRenderer(new HiveRenderer());
        }

    @Override
    public boolean onTouchEvent(MotionEvent _event)
        {
        // Coordinates pass through settings' mapping before the engine sees them.
        HiveLib.touch(_event.getAction(), settings.mapX(_event.getX()), settings.mapY(_event.getY()));
        return true;
        }

    class HiveRenderer implements GLSurfaceView.Renderer
        {
        public void onSurfaceCreated(GL10 _gl, EGLConfig _config) {}

        public void onSurfaceChanged(GL10 _gl, int _width, int _height)
            {
            // Runs on the GL thread each time the surface changes, so init below can run more than
            // once.
            settings.win_width = _width;
            settings.win_height = _height;
            HiveLib.init(settings.pakname, getContext().getApplicationInfo().sourceDir, getContext().getApplicationInfo().nativeLibraryDir,
                         _width, _height, settings.bNewInstance, HiveLib.getlocale(), settings.isForceHDMI(), settings.getScriptParams());
            // A later surface belongs to the same instance.
            settings.bNewInstance = false;
            }

        public void onDrawFrame(GL10 _gl)
            {
            // The engine steps first, so a purchase it sets during this step is posted in the same
            // frame.
            HiveLib.step();

            // HiveLib only sets the purchase; it is run here, on the UI thread.
            Runnable purchase = HiveLib.currentPurchase;
            if (purchase!=null)
                {
                // Cleared before posting, so each purchase runs once and a later frame does not
                // post it again.
                HiveLib.currentPurchase = null;
                ((Activity)getContext()).runOnUiThread(purchase);
                }
            }
        }
    }
