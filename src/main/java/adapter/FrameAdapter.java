/*
 * Feeds an int array of drawable resource ids to a Gallery-style AdapterView. Each item is the
 * resource id itself, its id is its position, and its view is a square ImageView showing that
 * drawable.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * Shows each drawable of the array as an image.
 */
public class FrameAdapter extends BaseAdapter {
    private final Context context;
    private final int[] drawables;

    public FrameAdapter(Context context, int[] drawables) {
        this.context = context;
        this.drawables = drawables;
    }

    @Override
    public int getCount() {
        return drawables.length;
    }

    @Override
    public Object getItem(int position) {
        return drawables[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds only while every recycled view comes from this method.
        ImageView imageView = convertView == null ? new ImageView(context) : (ImageView) convertView;
        // 72 dp converted to pixels: at density 2.0 this gives a 144 by 144 square. The layout
        // params are set again on reused views too.
        int size = (int) (72 * context.getResources().getDisplayMetrics().density);
        imageView.setLayoutParams(new Gallery.LayoutParams(size, size));
        imageView.setImageResource(drawables[position]);
        return imageView;
    }
}
