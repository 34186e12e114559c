package adapter;

import android.content.Context;

/**
 * Shows each emoji drawable as an image, as FrameAdapter does for frames.
 */
public class EmojiAdapter extends FrameAdapter {
    public EmojiAdapter(Context context, int[] drawables) {
        super(context, drawables);
    }
}
