package sticker;

import android.content.Context;
import android.view.View;

/**
 * A view over the picture that holds its edit state; in edit mode it shows its handles.
 */
public class OverlayView extends View {
    protected boolean isInEdit;

    public OverlayView(Context context) {
        super(context);
    }

    public void setInEdit(boolean isInEdit) {
        this.isInEdit = isInEdit;
        invalidate();
    }
}
