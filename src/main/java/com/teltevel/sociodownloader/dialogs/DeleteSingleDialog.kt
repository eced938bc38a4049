package com.teltevel.sociodownloader.dialogs

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import com.teltevel.sociodownloader.interfaces.DeleteDialogInterface

/** Asks before deleting one item: Yes deletes it, No only closes the dialog. */
class DeleteSingleDialog(context: Context, private val deleteDialogInterface: DeleteDialogInterface) :
    AlertDialog(context) {

    init {
        setMessage("Do you want to delete this item?")
        setButton(DialogInterface.BUTTON_POSITIVE, "Yes") { _, _ ->
            deleteDialogInterface.deleteThisItem()
        }
        // Either button closes the dialog by itself.
        setButton(DialogInterface.BUTTON_NEGATIVE, "No") { _, _ -> }
    }
}
