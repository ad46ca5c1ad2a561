/*
 * Row delegate that claims ListBean items and binds user_name and user_title into the title and ip
 * text views of the item_map_tv layout.
 */
package www.com.myv2rng.socce.app.activity;

import com.guyj.base.ItemViewDelegate;
import com.guyj.base.ViewHolder;

import www.com.myv2rng.socce.app.R;
import www.com.myv2rng.socce.app.viewmodel.ListBean;

public class MapDetail_1_Delegate implements ItemViewDelegate<Object> {

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof ListBean;
    }

    @Override
    public void convert(ViewHolder holder, Object o, int position) {
        // The cast relies on isForViewType having accepted this item as a ListBean.
        ListBean bean = (ListBean) o;
        holder.setText(R.id.title_tv, bean.user_name);
        holder.setText(R.id.ip_tv, bean.user_title);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_map_tv;
    }
}
