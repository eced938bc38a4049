package com.teltevel.sociodownloader.Models

/** One tile or row: its title and the drawable id of its icon. */
class MyGenericModel(val title: String, val icon: Int)
