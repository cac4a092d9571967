/*
 * Loads audio metadata from the device's media store on a worker thread and hands it to the
 * attached screen on the UI thread. setRequirements must attach the view before getMusicList runs,
 * because both the content resolver and the UI-thread hop are reached through mView. onDestroy
 * hides the progress indicator and detaches the view; after that, a pending callback finds mView
 * null and does nothing. Each cursor row becomes a MusicItemBean holding a title, an artist and a
 * file path.
 */
package com.JaldaTor.transform905009.songs_playlist_screen.presenter

import android.provider.MediaStore

import com.JaldaTor.transform905009.model.music_model.MusicItemBean
import com.JaldaTor.transform905009.songs_playlist_screen.view.MusicListScreenView

class MusicListPresenterClass : MusicListPresenter {

    private var mView: MusicListScreenView? = null

    override fun setRequirements(mView: MusicListScreenView) {
        this.mView = mView
    }

    override fun onDestroy() {
        mView?.showHideProgress(false)
        mView = null
    }

    override fun getMusicList() {
        mView?.showHideProgress(true)

        // Only the query runs on the worker thread. The progress and data updates are posted back
        // through runOnUiThread.
        val callback =
            Thread {
                val data = getMusicData()
                mView?.activity?.runOnUiThread {
                    mView?.showHideProgress(false)
                    mView?.setMusicData(data)
                }
            }
        callback.start()
    }

    private fun getMusicData(): MutableList<MusicItemBean> {
        val dataList = mutableListOf<MusicItemBean>()

        val projection = arrayOf(
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.MIME_TYPE,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.IS_RINGTONE,
            MediaStore.Audio.Media.IS_ALARM,
            MediaStore.Audio.Media.IS_MUSIC,
            MediaStore.Audio.Media.IS_NOTIFICATION
        )

        //query audio files on external storage
        val cursor =
            mView?.context?.contentResolver?.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection,
                null,
                null,
                null
            )
        // The fallback 0 is used only when cursor is null, and in that case the loop below never
        // runs.
        val filePathCol = cursor?.getColumnIndex(MediaStore.Audio.Media.DATA) ?: 0
        val typeCol = cursor?.getColumnIndex(MediaStore.Audio.Media.MIME_TYPE) ?: 0
        val titleCol = cursor?.getColumnIndex(MediaStore.Audio.Media.TITLE) ?: 0
        val audioArtistCol = cursor?.getColumnIndex(MediaStore.Audio.Media.ARTIST) ?: 0

        //collect each row into a bean
        if (cursor != null && cursor.count > 0) {
            while (cursor.moveToNext()) {
                val filePath: String = cursor.getString(filePathCol)
                val type: String? = cursor.getString(typeCol)
                val recordName: String = cursor.getString(titleCol)
                // A null artist becomes an empty string, so every bean gets a non-null artistName.
                val recordArtist: String = cursor.getString(audioArtistCol) ?: ""

                val bean = MusicItemBean()
                bean.artistName = recordArtist
                bean.filePath = filePath
                bean.name = recordName
                dataList.add(bean)
            }
        }
        // Runs whenever a cursor was returned, including one with no rows.
        cursor?.close()


        // Empty, never null, when there is no cursor or the cursor has no rows.
        return dataList
    }

}
