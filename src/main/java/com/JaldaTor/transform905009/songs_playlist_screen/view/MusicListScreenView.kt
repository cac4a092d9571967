/*
 * Extends the base screen view with a callback that receives the loaded music list.
 */
package com.JaldaTor.transform905009.songs_playlist_screen.view

import com.JaldaTor.transform905009.me.presenter_views.TransformBaseView
import com.JaldaTor.transform905009.model.music_model.MusicItemBean

interface MusicListScreenView:TransformBaseView {
    fun setMusicData(musicData: MutableList<MusicItemBean>)
}
