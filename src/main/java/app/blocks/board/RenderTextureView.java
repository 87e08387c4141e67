/*
 * Base TextureView that starts a RenderThread when its surface becomes available and stops it when
 * the surface is destroyed, handing size and release to subclass hooks. The view is non-opaque and
 * registers itself as its own surface listener during construction. A new thread is created for
 * each surface that becomes available.
 */
package app.blocks.board;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

import app.core.RenderThread;

public abstract class RenderTextureView extends TextureView implements TextureView.SurfaceTextureListener {


    protected RenderThread renderThread;

    protected abstract void onSurfaceSize(int width, int height);
    protected abstract void onSurfaceRelease();

    public abstract void onDrawFrame(Canvas canvas);

    public RenderTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    protected void initView() {
        setOpaque(false);
        setSurfaceTextureListener(this);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The subclass gets the surface size before the thread starts.
        onSurfaceSize(width, height);
        renderThread = new RenderThread(this);
        renderThread.setRunning(true);
        renderThread.setRendering(true);
        renderThread.start();
    }

    /**
     * Size changes after the surface exists are not passed on to onSurfaceSize.
     */
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    /**
     * Stops the render thread and waits for it before the subclass releases its resources, so no
     * frame draws into a released surface or with freed resources; returning true lets the texture
     * be released.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {

        // A thread that has already ended is not joined; an interrupted join is only printed, and
        // release still goes ahead.
        if (renderThread.isAlive()) {
            renderThread.setRunning(false);
            try {
                renderThread.join();
            } catch (InterruptedException e) {

                e.printStackTrace();
            }
        }

        onSurfaceRelease();

        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
