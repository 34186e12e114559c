/*
 * Binds a list of AppModel entries to RecyclerView rows inflated from item_app_ct. Each row shows
 * the entry's name, loads its icon through Glide from whatever getIcon returns, and on a tap
 * starts an ACTION_VIEW intent for the parsed link. The list is kept by reference, not copied, so
 * getItemCount and each bind read it as it stands at that moment.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renbemex.firetextphotoframe.R;

import java.util.List;

import model.AppModel;

/**
 * Shows each app's icon and name; a tap opens the app's store link.
 */
public class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.ViewHolder> {
    private final Context context;
    private final List<AppModel> apps;

    public AppsAdapter(Context context, List<AppModel> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; passing parent still
        // gives the inflated root its layout params.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_app_ct, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the anonymous listener captures this row's entry; the listener is replaced on
        // every bind, so a recycled row opens the link of its new entry.
        final AppModel app = apps.get(position);
        holder.nameText.setText(app.getName());
        Glide.with(context).load(app.getIcon()).into(holder.iconImage);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.getLink())));
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iconImage;
        TextView nameText;

        ViewHolder(View itemView) {
            super(itemView);
            // Both ids must exist in item_app_ct, or the cast fields stay null and the first bind
            // fails.
            iconImage = (ImageView) itemView.findViewById(R.id.img_app_icon_ct);
            nameText = (TextView) itemView.findViewById(R.id.txt_app_name_ct);
        }
    }
}
