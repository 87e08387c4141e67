package app.core;

import android.graphics.Canvas;

import app.blocks.board.RenderTextureView;

/**
 * Draws frames of a RenderTextureView on its own thread, about 60 a second, while rendering is on.
 * The thread ends once running is cleared.
 */
public class RenderThread extends Thread {

    /**
     * Sleeping 16 ms gives about 60 frames a second; drawing time comes on top, so the real rate
     * is lower.
     */
    private static final long FRAME_MILLIS = 16L;

    private final RenderTextureView view;
    /**
     * Volatile because other threads set these flags while run reads them on this thread.
     */
    private volatile boolean running;
    private volatile boolean rendering;

    public RenderThread(RenderTextureView view) {
        this.view = view;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public void setRendering(boolean rendering) {
        this.rendering = rendering;
    }

    /**
     * Stops drawing frames; with finish set the thread also ends.
     */
    public void requestStop(boolean finish) {
        rendering = false;
        if (finish) {
            running = false;
        }
    }

    @Override
    public void run() {
        // running must be set before start, or the loop exits at once.
        while (running) {
            if (rendering) {
                // Null while the texture has no surface.
                Canvas canvas = view.lockCanvas();
                if (canvas != null) {
                    try {
                        view.onDrawFrame(canvas);
                    } finally {
                        // Posted in finally so the canvas is released even if drawing throws.
                        view.unlockCanvasAndPost(canvas);
                    }
                }
            }
            try {
                Thread.sleep(FRAME_MILLIS);
            } catch (InterruptedException e) {
                // An interrupt ends the thread just as clearing running does.
                return;
            }
        }
    }
}
