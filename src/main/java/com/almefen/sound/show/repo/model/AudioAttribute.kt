package com.almefen.sound.show.repo.model

/** One audio file of the lists: its shown name, its path and its length in ms. */
data class AudioAttribute(var mName: String, var path: String, val time: Long)
