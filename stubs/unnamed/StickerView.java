/*
 * Stand-in for the sticker view library: draws its bitmap, scaled to fit half the view, and moves
 * it by touch. In edit mode it draws a frame and a delete handle on the top left corner. It tells
 * its OperationListener of a delete, of a touch that should put it in edit mode, and of a touch
 * that brings it to the top.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

public class StickerView extends View {

    private final float handleRadius;
    private final Paint framePaint = new Paint();
    private final Paint handlePaint = new Paint();
    private Bitmap bitmap;
    private boolean inEdit;
    private OperationListener operationListener;
    private float offsetX, offsetY, lastX, lastY;

    public StickerView(Context context) {
        super(context);
        handleRadius = 12 * getResources().getDisplayMetrics().density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        framePaint.setColor(Color.WHITE);
        handlePaint.setColor(Color.RED);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    private RectF bounds() {
        float scale = Math.min(1f, Math.min(getWidth() / 2f / bitmap.getWidth(), getHeight() / 2f / bitmap.getHeight()));
        float width = bitmap.getWidth() * scale;
        float height = bitmap.getHeight() * scale;
        float left = (getWidth() - width) / 2 + offsetX;
        float top = (getHeight() - height) / 2 + offsetY;
        return new RectF(left, top, left + width, top + height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        RectF bounds = bounds();
        canvas.drawBitmap(bitmap, null, bounds, null);
        if (inEdit) {
            canvas.drawRect(bounds, framePaint);
            canvas.drawCircle(bounds.left, bounds.top, handleRadius, handlePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        RectF bounds = bounds();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (inEdit && Math.hypot(event.getX() - bounds.left, event.getY() - bounds.top) <= handleRadius) {
                    operationListener.onDeleteClick();
                    return true;
                }
                if (!bounds.contains(event.getX(), event.getY())) {
                    return false;
                }
                if (!inEdit) {
                    operationListener.onEdit(this);
                }
                operationListener.onTop(this);
                break;
            case MotionEvent.ACTION_MOVE:
                offsetX += event.getX() - lastX;
                offsetY += event.getY() - lastY;
                invalidate();
                break;
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView sticker);

        void onTop(StickerView sticker);
    }
}
