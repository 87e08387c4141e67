/*
 * Draws a zigzag line through the level items a RecyclerView currently has laid out, with small
 * dots between neighbouring items. updateFromRecyclerView groups children by the getPosition()
 * value in their LevelEntry tag and reverses every odd group so the line runs back and forth. It
 * passes each group to connectRow, which extends the shared path and points list, using lastX and
 * lastY carried over from the previous group. Child coordinates are read at call time, so the
 * method must run again after layout or scrolling. onDraw strokes the path translucently and then
 * fills the dots.
 */
package com.jalsario.puzzle.games.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsario.puzzle.games.App;
import com.jalsario.puzzle.games.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.ui.adapters.LevelAdapter;

public class StrokeView extends View {

    private Paint paint;
    private Path path;
    private float lastX;
    private float lastY;
    private List<PointF> points;
    /**
     * Dot radius and the horizontal offsets that shape the bend between rows, read from resources
     * when the view is constructed.
     */
    private final float dotRadius = getResources().getDimension(R.dimen.size_4_dp);
    private final float edgeInset = getResources().getDimension(R.dimen.size_20_dp);
    private final float arcInnerOffset = getResources().getDimension(R.dimen.size_22_dp);
    private final float arcMidOffset = getResources().getDimension(R.dimen.size_27_5_dp);
    private final float arcTipOffset = getResources().getDimension(R.dimen.size_30_dp);


    public StrokeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void connectRow(List<View> views, boolean reverse) {
        for (int i = 0; i < views.size(); i++) {
            View currentView = views.get(i);
            LevelAdapter.LevelEntry currentEntry = (LevelAdapter.LevelEntry) currentView.getTag();
            float x = currentView.getLeft() + currentView.getWidth() * 0.5f;
            float y = currentView.getTop() + currentView.getHeight() * 0.5f;

            // When a row starts and an earlier point exists, the line bends outward past the row
            // edge in three segments instead of crossing straight over. The segments sit at 15%,
            // 50% and 85% of the vertical gap, and dots go at 25%, 50% and 75%. In a reversed row
            // the bend goes right (+1); otherwise it goes left.
            if (i == 0 && lastX != 0) {
                float connectY = y - lastY;
                float startX = reverse ? (currentView.getRight() - edgeInset) : (currentView.getLeft() + edgeInset);
                int direction = reverse ? 1 : -1;

                path.lineTo(startX + direction * edgeInset, lastY + 0.15f * connectY);
                path.lineTo(startX + direction * arcTipOffset, lastY + 0.5f * connectY);
                path.lineTo(startX + direction * edgeInset, lastY + 0.85f * connectY);

                points.add(new PointF(startX + direction * arcInnerOffset, lastY + 0.25f * connectY));
                points.add(new PointF(startX + direction * arcMidOffset, lastY + 0.5f * connectY));
                points.add(new PointF(startX + direction * arcInnerOffset, lastY + 0.75f * connectY));
            } else {
                // Within a row, one dot marks the midpoint between the previous item's centre and
                // this one.
                points.add(new PointF((lastX + x) / 2.0f, (lastY + y) / 2f));
            }


            // A first entry starts a new subpath at its centre, so the line is not joined to
            // anything drawn before it.
            if (currentEntry.isFirst()) {
                path.moveTo(x, y);
            }

            // Crosses the item in its direction of travel: near edge inset, centre, then far edge
            // inset.
            if (reverse) {
                path.lineTo(currentView.getRight() - edgeInset, y);
                path.lineTo(x, y);
                path.lineTo(currentView.getLeft() + edgeInset, y);
            } else {
                path.lineTo(currentView.getLeft() + edgeInset, y);
                path.lineTo(x, y);
                path.lineTo(currentView.getRight() - edgeInset, y);
            }

            lastX = x;
            lastY = y;
        }
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        path = new Path();
        // A 50dp corner effect rounds the joints between straight segments, turning the
        // three-point bend and row turns into curves.
        CornerPathEffect effect = new CornerPathEffect(App.getInstance().getResources().getDimension(R.dimen.size_50_dp));
        points = new ArrayList<>();
        paint.setColor(0x66FFFFFF);
        paint.setPathEffect(effect);
        paint.setStrokeWidth(App.getInstance().getResources().getDimension(R.dimen.size_13_dp));
    }

    public void updateFromRecyclerView(RecyclerView rv) {
        path.reset();
        points.clear();

        int count = rv.getChildCount();
        boolean reverse = false;
        int currentRow = 0;
        List<View> views = new ArrayList<>();

        // Zero means no previous point, so connectRow draws no bend before the first row.
        lastX = 0;
        lastY = 0;

        for (int i = 0; i < count; i++) {
            View view = rv.getChildAt(i);
            LevelAdapter.LevelEntry entry = (LevelAdapter.LevelEntry) view.getTag();

            // A change of value closes the collected row. Its parity is set from currentRow before
            // the new row's value is stored.
            if (entry.getPosition() != currentRow) {
                // Odd rows run right to left
                if (currentRow % 2 == 1) {
                    Collections.reverse(views);
                    reverse = true;
                } else {
                    reverse = false;
                }

                // If the first child's value is not 0, the list is still empty at the first
                // change, so no row is drawn for it.
                if (!views.isEmpty()) {
                    connectRow(views, reverse);
                }

                currentRow = entry.getPosition();
                views.clear();
            }
            views.add(view);
        }
        // Flushes the last collected row with the same parity rule; with no children the list is
        // empty and connectRow adds nothing.
        if (currentRow % 2 == 1) {
            Collections.reverse(views);
            reverse = true;
        } else {
            reverse = false;
        }

        connectRow(views, reverse);

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(0x66FFFFFF);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, paint);

        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.FILL);
        for (PointF point : points) {
            canvas.drawCircle(point.x, point.y, dotRadius, paint);
        }
    }
}
