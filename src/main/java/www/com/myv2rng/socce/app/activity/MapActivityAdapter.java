/*
 * A multi-type list adapter fed plain objects, with MapDetail_1_Delegate registered as its single
 * row type.
 */
package www.com.myv2rng.socce.app.activity;

import android.content.Context;

import com.guyj.MultiItemTypeAdapter;

import java.util.List;

public class MapActivityAdapter extends MultiItemTypeAdapter<Object> {

    public MapActivityAdapter(Context context, List<Object> datas) {
        super(context, datas);
        addItemViewDelegate(new MapDetail_1_Delegate());
    }

}
