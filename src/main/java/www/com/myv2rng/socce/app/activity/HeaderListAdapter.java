/*
 * Binds each HeaderList entry to a recycled row of the auto-load-more list. Glide loads the app
 * icon into the lock image view and the title logo into the icon image view, and the app name goes
 * into the text view.
 */
package www.com.myv2rng.socce.app.activity;

import android.app.Activity;

import com.bumptech.glide.Glide;
import com.guyj.AutoLoadMoreAdapter;
import com.guyj.base.ViewHolder;

import java.util.List;

import me.gecko.dpreference.DPreference;

import www.com.myv2rng.socce.app.R;
import www.com.myv2rng.socce.app.viewmodel.HeaderList;

public class HeaderListAdapter extends AutoLoadMoreAdapter<HeaderList> {
    private DPreference mDPreference;
    private Activity mActivity;

    public HeaderListAdapter(Activity activity, int layoutId, List<HeaderList> datas, DPreference dPreference) {
        super(activity, layoutId, datas);
        mDPreference = dPreference;
        mActivity = activity;
    }

    @Override
    protected void convert(ViewHolder holder, HeaderList item, int position) {
        Glide.with(holder.getContext()).load(item.getAppIcon()).into(holder.getImageView(R.id.lock));
        Glide.with(holder.getContext()).load(item.getTitleLogo()).into(holder.getImageView(R.id.icon));
        holder.setText(R.id.item_tv, item.getAppName());
        // Only item_cl is registered for child clicks, and this adapter handles no click itself.
        holder.setOnItemChildClickListener(R.id.item_cl);

    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

}
