// Stand-in for com.liys.dialoglib.LDialog (library not served here): a Dialog showing a layout, with a click helper.
package com.liys.dialoglib;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

public class LDialog extends Dialog {
    public interface DialogOnClickListener {
        void onClick(View view, LDialog dialog);
    }

    public LDialog(Context context, int layoutId) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);
    }

    public static LDialog newInstance(Context context, int layoutId) {
        return new LDialog(context, layoutId);
    }

    public LDialog setOnClickListener(DialogOnClickListener listener, int... viewIds) {
        for (int id : viewIds) {
            findViewById(id).setOnClickListener(v -> listener.onClick(v, this));
        }
        return this;
    }
}
