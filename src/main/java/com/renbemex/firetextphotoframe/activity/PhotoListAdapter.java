/*
 * Lists saved image files by path. Each row shows the decoded image, the file name and a delete
 * button that asks for confirmation before removing the file. paths is the same list handed to
 * ArrayAdapter, so removing a path and calling notifyDataSetChanged drops its row.
 */
package com.renbemex.firetextphotoframe.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbemex.firetextphotoframe.R;

import java.io.File;
import java.util.List;

public class PhotoListAdapter extends ArrayAdapter<String> {
    Context context;
    private String currentPath;
    List<String> paths;
    LayoutInflater inflater;

    /**
     * getView inflates lst_mycreation_ct itself, so resourceId is only handed to ArrayAdapter.
     */
    public PhotoListAdapter(Context context, int resourceId, List<String> paths) {
        super(context, resourceId, paths);
        new SparseBooleanArray();
        this.context = context;
        this.paths = paths;
        inflater = LayoutInflater.from(context);
    }


    /**
     * Deletes only when the file still exists. Once it is deleted, the path is taken out of the
     * list before notifyDataSetChanged, so the row disappears.
     */
    public void confirmDelete(final Context currentActivity, final String path) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(currentActivity);
        alertDialogBuilder.setMessage("Are you sure to delete_ct ?");
        alertDialogBuilder.setCancelable(true);

        alertDialogBuilder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        System.out.println("DD-" + path);
                        File file = new File(path);
                        if (file.exists() && file.delete()) {
                            paths.remove(path);

                            // Rescanning the deleted path lets the media store drop its entry.
                            MediaScannerConnection.scanFile(currentActivity, new String[]{path}, null, null);
                            notifyDataSetChanged();
                        }
                    }
                });

        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();


        alertDialog.show();
    }

    /**
     * Unlike confirmDelete, this deletes the file at once with no prompt. It takes the path out of
     * the list whether or not File.delete succeeds.
     */
    @Override
    public void remove(String string) {
        paths.remove(string);
        new File(string).delete();
        notifyDataSetChanged();
    }

    /**
     * Reuses a recycled row through its ViewHolder tag and inflates only when none is given. It
     * then rebinds the name, image and delete action.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View rowView = convertView;
        if (rowView == null) {
            holder = new ViewHolder();
            rowView = inflater.inflate(R.layout.lst_mycreation_ct, null);
            holder.image = (ImageView) rowView.findViewById(R.id.myImage_ct);
            holder.deleteButton = (ImageView) rowView.findViewById(R.id.delete_ct);
            holder.textView = (TextView) rowView.findViewById(R.id.textview_ct);
            // The selected state lets a marquee-ellipsized TextView scroll long names.
            holder.textView.setSelected(true);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }
        // Bind name and delete action on every call so recycled rows show the current item
        String path = paths.get(position);
        // Holds the path of the most recently bound row, which need not be the tapped or visible
        // one.
        currentPath = path;
        // For "/storage/Pictures/App/Photo1.jpg" this gives "Photo1.jpg". A path with no slash is
        // shown whole, since lastIndexOf returns -1.
        String displayName = path.substring(path.lastIndexOf("/") + 1);
        holder.textView.setText(displayName);
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The captured position is looked up again on tap, so the tap reads the list as it
                // is at that moment.
                confirmDelete(context, paths.get(position));
            }
        });
        // Decodes the whole file at full size on every bind, on the UI thread.
        holder.image.setImageBitmap(BitmapFactory.decodeFile(paths.get(position)));
        return rowView;
    }

    private class ViewHolder {
        ImageView image;
        public TextView textView;
        public ImageView deleteButton;
    }
}
