/*
 * Adds one request, loading the music list, to the presenter contract for MusicListScreenView.
 */
package com.JaldaTor.transform905009.songs_playlist_screen.presenter

import com.JaldaTor.transform905009.me.presenter.BasePresenter
import com.JaldaTor.transform905009.songs_playlist_screen.view.MusicListScreenView

interface MusicListPresenter:BasePresenter<MusicListScreenView> {
    fun getMusicList()
}
