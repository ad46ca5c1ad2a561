/*
 * Provides a shared click listener that only dismisses the LDialog it was clicked in.
 */
package www.com.myv2rng.socce.app

import android.view.View

import com.liys.dialoglib.LDialog

internal object DismissDialogListener: LDialog.DialogOnClickListener {
    override fun onClick(view: View, dialog: LDialog) {
        dialog.dismiss()
    }
}
