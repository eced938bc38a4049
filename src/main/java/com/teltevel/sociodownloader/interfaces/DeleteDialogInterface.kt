/*
 * The one callback DeleteSingleDialog invokes when the user answers Yes.
 */
package com.teltevel.sociodownloader.interfaces

interface DeleteDialogInterface {
    fun deleteThisItem()
}
