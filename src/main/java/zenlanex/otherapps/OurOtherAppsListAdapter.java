/*
 * ArrayAdapter that shows each app entry as a logo and a name in a list row. Rows are recycled
 * through a view-holder tag, so views are looked up only when a row is first inflated. The bold
 * typeface is loaded once per adapter and applied only at inflation time, since recycled rows keep
 * it.
 */
package zenlanex.otherapps;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class OurOtherAppsListAdapter extends ArrayAdapter<OurOtherApps> {
    private Context context;
    private ArrayList<OurOtherApps> otherAppslist;
    private Typeface faceRaleway ;
    /**
     * Reassigned on every getView call, so it only holds the holder of the row currently being
     * bound.
     */
    private AppHolder holder ;

    public OurOtherAppsListAdapter(Context context, ArrayList<OurOtherApps> otherAppslist) {
        super(context, R.layout.list_item_our_other_apps, otherAppslist);
        this.context = context;
        this.otherAppslist = otherAppslist;
        faceRaleway = Typeface.createFromAsset(context.getAssets(),"fonts/noteworthy_bold.otf") ;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View view = convertView;
        // A null convertView means there is no recycled row, so a row is inflated into parent
        // without attaching it and its child views are cached.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.list_item_our_other_apps, parent, false);
            holder = new AppHolder() ;
            holder.imgAppLogo = view.findViewById(R.id.imgAppLogo);
            holder.txtAppName = view.findViewById(R.id.txtAppName);
            holder.btnDownload = view.findViewById(R.id.imgDownload);

            holder.txtAppName.setTypeface(faceRaleway);

            // The tag carries the holder with the row, so a recycled row skips the findViewById
            // lookups.
            view.setTag(holder);

        } else {
            holder = (AppHolder) view.getTag();
        }

        // getAppLogo supplies a drawable resource id; each row is rebound from the list at
        // position, which also overwrites stale data on recycled rows.
        holder.imgAppLogo.setImageResource(otherAppslist.get(position).getAppLogo());
        holder.txtAppName.setText(otherAppslist.get(position).getAppName());

        return view;
    }

    private class AppHolder {
        public ImageView imgAppLogo;
        public TextView txtAppName;
        public ImageView btnDownload;
    }
}
