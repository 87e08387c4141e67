/*
 * Image view that shows an animated loading indicator drawn by a LoadingDrawable wrapping a
 * renderer. The construction builds a default renderer with a 6dp stroke, and the animation is
 * started on attach or on becoming visible and stopped on detach or on being hidden, so it runs
 * only while the view can be seen.
 */
package com.jalsario.puzzle.games.view.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import app.core.BitmapUtils;

import loading.LoadingDrawable;

import loading.LoadingRenderer;

public class LoadingView extends AppCompatImageView {
    private LoadingDrawable renderer;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRenderer(context, attrs);
    }

    private void initRenderer(Context context, AttributeSet attrs) {
        try {
            setLoadingRenderer(new DefaultLoadingRenderer.Builder(getContext()).setStrokeWidth(BitmapUtils.dpToPx(6)).build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startAnimation() {
        if (renderer != null) {
            renderer.start();
        }
    }

    private void stopAnimation() {
        if (renderer != null) {
            renderer.stop();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The changed view may be an ancestor, so this view's own visibility is checked too before
        // starting.
        if (visibility == VISIBLE && getVisibility() == VISIBLE) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    public void setLoadingRenderer(LoadingRenderer renderer) {
        // No start call is made here; a replaced renderer starts on the next attach or visibility
        // change.
        this.renderer = new LoadingDrawable(renderer);
        setImageDrawable(this.renderer);
    }
}
