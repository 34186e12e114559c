package sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.renbemex.firetextphotoframe.R;

/**
 * A bitmap drawn through a matrix, starting centred in the view. Dragging its body moves it; in
 * edit mode a border and three handles show: delete at the top left, copy at the top right, and
 * at the bottom right one that scales and rotates it by drag. Touches outside the bitmap and its
 * handles are not consumed, so the stickers below get them.
 */
public class StickerView extends OverlayView {
    private static final int NONE = 0, DRAG = 1, SCALE_ROTATE = 2;

    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    private final Bitmap deleteIcon, copyIcon, scaleRotateIcon;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OperationListener operationListener;
    private int mode = NONE;
    private float lastX, lastY;

    public interface OperationListener {
        void onDelete();

        void onCopy(StickerView stickerView);

        void onSelect(StickerView stickerView);
    }

    public StickerView(Context context) {
        super(context);
        deleteIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_sticker_delete);
        copyIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_sticker_copy);
        scaleRotateIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_sticker_scale_rotate);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(3);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /** Places the bitmap in the middle of the view, shrunk to fit if it is larger. */
    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        float scale = Math.min(1f, Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight()));
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - scale * bitmap.getWidth()) / 2, (height - scale * bitmap.getHeight()) / 2);
    }

    /** The bitmap's corners in the view: top left, top right, bottom right, bottom left. */
    private float[] corners() {
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, matrix, null);
        if (isInEdit) {
            float[] c = corners();
            canvas.drawLines(new float[]{c[0], c[1], c[2], c[3], c[2], c[3], c[4], c[5], c[4], c[5], c[6], c[7], c[6], c[7], c[0], c[1]}, borderPaint);
            canvas.drawBitmap(deleteIcon, c[0] - deleteIcon.getWidth() / 2f, c[1] - deleteIcon.getHeight() / 2f, null);
            canvas.drawBitmap(copyIcon, c[2] - copyIcon.getWidth() / 2f, c[3] - copyIcon.getHeight() / 2f, null);
            canvas.drawBitmap(scaleRotateIcon, c[4] - scaleRotateIcon.getWidth() / 2f, c[5] - scaleRotateIcon.getHeight() / 2f, null);
        }
    }

    private boolean onHandle(Bitmap icon, float handleX, float handleY, MotionEvent event) {
        return isInEdit && Math.abs(event.getX() - handleX) <= icon.getWidth() / 2f && Math.abs(event.getY() - handleY) <= icon.getHeight() / 2f;
    }

    private boolean onBitmap(MotionEvent event) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {event.getX(), event.getY()};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float[] c = corners();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (onHandle(deleteIcon, c[0], c[1], event)) {
                    operationListener.onDelete();
                    return true;
                } else if (onHandle(copyIcon, c[2], c[3], event)) {
                    operationListener.onCopy(this);
                    return true;
                } else if (onHandle(scaleRotateIcon, c[4], c[5], event)) {
                    mode = SCALE_ROTATE;
                } else if (onBitmap(event)) {
                    mode = DRAG;
                    operationListener.onSelect(this);
                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                } else if (mode == SCALE_ROTATE) {
                    // Scales and turns about the bitmap's centre, as the handle moves away from or
                    // round it.
                    float centreX = (c[0] + c[4]) / 2, centreY = (c[1] + c[5]) / 2;
                    float scale = (float) (Math.hypot(event.getX() - centreX, event.getY() - centreY) / Math.hypot(lastX - centreX, lastY - centreY));
                    float degrees = (float) Math.toDegrees(Math.atan2(event.getY() - centreY, event.getX() - centreX) - Math.atan2(lastY - centreY, lastX - centreX));
                    matrix.postScale(scale, scale, centreX, centreY);
                    matrix.postRotate(degrees, centreX, centreY);
                }
                invalidate();
                break;
            default:
                mode = NONE;
                return true;
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
