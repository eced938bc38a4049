/*
 * One-method callback that receives an item's position on each click.
 */
package com.teltevel.sociodownloader.interfaces

interface MyAppAdapterCallback {
    fun itemClicked(position: Int)
}
