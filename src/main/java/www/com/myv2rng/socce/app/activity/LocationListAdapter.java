/*
 * Binds AppInfo location entries to list rows and turns a row tap into the activity's result. Each
 * bind reads values from DPreference. "buy" picks the lock icon and the default status label, and
 * "name_id" decides which row shows the selected mark. The place string resource gives the row
 * title and, through CountyUtilKt, the icon. A tap packs the entry into an Intent, may store its
 * place resource under "adderid", then sets result code 4 and finishes the activity.
 */
package www.com.myv2rng.socce.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.Glide;
import com.guyj.AutoLoadMoreAdapter;
import com.guyj.base.ViewHolder;

import java.util.List;

import me.gecko.dpreference.DPreference;

import www.com.myv2rng.socce.app.R;
import www.com.myv2rng.socce.app.dto.AppInfo;
import www.com.myv2rng.socce.app.util.CountyUtilKt;

public class LocationListAdapter extends AutoLoadMoreAdapter<AppInfo> {
    private DPreference mDPreference;
    private Activity mActivity;

    public LocationListAdapter(Activity activity, int layoutId, List<AppInfo> datas, DPreference dPreference) {
        super(activity, layoutId, datas);
        mDPreference = dPreference;
        mActivity = activity;
    }

    @Override
    protected void convert(ViewHolder holder, AppInfo appInfo, int position) {
        // A "buy" value of 1 shows the ic_xin_g icon and a Free label. Any other value, including
        // the -1 default when unset, shows the lock icon and VIP.
        if (mDPreference.getPrefInt("buy", -1) == 1){
            Glide.with(holder.getContext()).load(holder.itemView.getResources().getDrawable(R.drawable.ic_xin_g)).into(holder.getImageView(R.id.lock));
            holder.setText(R.id.status, "Free");
        }else {
            holder.setText(R.id.status, "VIP");
            Glide.with(holder.getContext()).load(holder.itemView.getResources().getDrawable(R.drawable.ic_suo)).into(holder.getImageView(R.id.lock));
        }

        // Entries named automatic or with isvip "0" always get the green Free style. Others keep
        // the text chosen above and only get the yellow VIP style, so with buy 1 and isvip "1" the
        // row reads Free on a VIP background.
        if (appInfo.getAppName().equals("automatic") || appInfo.getIsvip().equals("0")) {
            holder.setText(R.id.status, "Free");
            holder.setTextColor(R.id.status, mActivity.getResources().getColor(R.color.color_lv));
            holder.getTextView(R.id.status).setBackgroundResource(R.drawable.soild_shape);
        } else {
            holder.setTextColor(R.id.status, mActivity.getResources().getColor(R.color.color_yellow));
            holder.getTextView(R.id.status).setBackgroundResource(R.drawable.soild_shape_vip);
        }
        Log.e("TAG", "convert: " + mDPreference.getPrefInt("ok", -1));
        // The tag on the xuan view records which mark was last loaded into this recycled row, so
        // Glide is only called again when the selection state differs. An untagged view is loaded
        // unconditionally in the else branch.
        if (holder.getImageView(R.id.xuan).getTag() != null) {
            if (mDPreference.getPrefString("name_id", "").equals(appInfo.getAddname())) {
                if ("2131558441" != holder.getImageView(R.id.xuan).getTag()) {
                    Glide.with(holder.getContext()).load(holder.getContext().getResources().getDrawable(R.mipmap.ok)).into(holder.getImageView(R.id.xuan));
                    holder.getImageView(R.id.xuan).setTag("2131558441");
                }
            } else {
                if ("2131558449" != holder.getImageView(R.id.xuan).getTag()) {
                    Glide.with(holder.getContext()).load(holder.getContext().getResources().getDrawable(R.mipmap.un)).into(holder.getImageView(R.id.xuan));
                    holder.getImageView(R.id.xuan).setTag("2131558449");
                }
            }
        } else {
            if (mDPreference.getPrefString("name_id", "").equals(appInfo.getAddname())) {
                Glide.with(holder.getContext()).load(holder.getContext().getResources().getDrawable(R.mipmap.ok)).into(holder.getImageView(R.id.xuan));
                holder.getImageView(R.id.xuan).setTag("2131558441");
            } else {
                Glide.with(holder.getContext()).load(holder.getContext().getResources().getDrawable(R.mipmap.un)).into(holder.getImageView(R.id.xuan));
                holder.getImageView(R.id.xuan).setTag("2131558449");
            }
        }
        try {
            // The place name is read from the placeRes string, reduced by getWord and mapped to a
            // drawable id. A missing resource is caught below, which skips the icon load but still
            // binds ping and title.
            int icon = CountyUtilKt.setCityImg(CountyUtilKt.getWord(holder.getContext().getString(appInfo.getPlaceRes())), holder.getContext());
            if (holder.getImageView(R.id.icon).getTag() != null) {
                // The tag is compared against the icon of the placeRes string resource, the
                // one loaded and tagged below.
                if (!(icon + "").equals(holder.getImageView(R.id.icon).getTag() + "")) {
                    Glide.with(holder.getContext()).load(holder.getContext().getResources().getDrawable(icon)).into(holder.getImageView(R.id.icon));
                    holder.getImageView(R.id.icon).setTag(icon + "");
                }
            } else {
                Glide.with(holder.getContext()).load(holder.getContext().getResources().getDrawable(icon)).into(holder.getImageView(R.id.icon));
                holder.getImageView(R.id.icon).setTag(icon + "");
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        holder.setText(R.id.ping, appInfo.getPing());
        holder.setText(R.id.item_tv, holder.getContext().getString(appInfo.getPlaceRes()));
        holder.setOnItemChildClickListener(holder.itemView.getId());
        // The listener captures appInfo and the position from this bind, so rebinding a recycled
        // row replaces it with the new entry's values.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("data", appInfo.getGuid());
                intent.putExtra("remarks", holder.getContext().getString(appInfo.getPlaceRes()));
                intent.putExtra("position", position);
                intent.putExtra("name_id", appInfo.getAddname());
                // Free entries report vip "0" and save their place resource as "adderid" at once.
                // VIP entries report "1" and are saved only when buy is 1, which is checked next.
                if (appInfo.getAppName().equals("automatic") || appInfo.getIsvip().equals("0")) {

                    intent.putExtra("vip", "0");
                    mDPreference.setPrefInt("adderid", appInfo.getPlaceRes());

                } else {

                    intent.putExtra("vip", "1");
                }
                if (mDPreference.getPrefInt("buy", -1) == 1) {
                    mDPreference.setPrefInt("adderid", appInfo.getPlaceRes());
                }
                // Result code 4 with the Intent is handed back to the activity that started this
                // one, and then this screen closes.
                mActivity.setResult(4, intent);
                mActivity.finish();
            }
        });
    }


    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
}
