/*
 * Backs a carousel that looks endless: it reports a huge item count and maps each position back
 * into the list with modulo. Each row shows one HeaderList entry's logo, loaded through Glide, and
 * its app name.
 */
package www.com.myv2rng.socce.app.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import www.com.myv2rng.socce.app.R;
import www.com.myv2rng.socce.app.viewmodel.HeaderList;

public class RecyAdapter extends RecyclerView.Adapter<RecyAdapter.ViewHolder> {
    private List<HeaderList> datas;
    private Context context;

    public RecyAdapter(Context context, List<HeaderList> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.buy_image_ltem, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Positions wrap around the data to scroll endlessly
        int real = position % datas.size();
        Glide.with(context).load(datas.get(real).getTitleLogo()).into(holder.img);
        // The tag holds the raw position, not the wrapped index, so code reading it must apply the
        // same modulo.
        holder.itemView.setTag(position);
        holder.item_title .setText(datas.get(real).getAppName());
    }

    @Override
    public int getItemCount() {
        if (datas == null || datas.isEmpty()) {
            return 0;
        }
        // Integer.MAX_VALUE stands in for an endless list, so positions can climb far past
        // datas.size().
        return  Integer.MAX_VALUE  ;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView item_title;

        public ViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.image_iv);
            item_title =itemView.findViewById(R.id.item_title);
        }
    }
}
