/*
 * Lets the user pick an audio track from a list and returns the choice to the calling screen as an
 * activity result. onCreate sets up the presenter, the progress dialog and the adapter before it
 * requests data. The presenter then calls back through showHideProgress and setMusicData, and a
 * row tap arrives at onMusicSelected. The back button finishes without setting a result.
 */
package com.JaldaTor.transform905009.songs_playlist_screen.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.JaldaTor.transform905009.R
import com.JaldaTor.transform905009.activites.BaseActivity
import com.JaldaTor.transform905009.model.music_model.MusicItemBean
import com.JaldaTor.transform905009.songs_playlist_screen.adapters.MusicListAdapter
import com.JaldaTor.transform905009.songs_playlist_screen.presenter.MusicListPresenter
import com.JaldaTor.transform905009.songs_playlist_screen.presenter.MusicListPresenterClass
import com.JaldaTor.transform905009.widgets.CustomProgressDialog

class MusicListActivity : BaseActivity(), MusicListScreenView, View.OnClickListener,
    MusicListAdapter.MusicClickListener {

    private lateinit var mContext: Context
    private var mPresenter: MusicListPresenter? = null
    private var mCustomProgressDialog: CustomProgressDialog? = null
    private var mAdapter: MusicListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_music_list)

        // initViews must run first. It creates the progress dialog that showHideProgress
        // dereferences with !!, and it attaches this view so getMusicList has somewhere to report.
        // The adapter is set before the request so that setMusicData finds it.
        initViews()
        setRecyclerView()

        mPresenter?.getMusicList()
    }

    private fun initViews() {
        mContext = this
        setUserGymLogo(findViewById<ImageView>(R.id.imgLogo))
        mPresenter = MusicListPresenterClass()
        mCustomProgressDialog = CustomProgressDialog(mContext)
        mPresenter?.setRequirements(this)

        findViewById<ImageView>(R.id.music_back_btn).setOnClickListener(this)
    }

    private fun setRecyclerView(){
        mAdapter = MusicListAdapter(mContext, this)
        findViewById<RecyclerView>(R.id.music_list_rv).adapter = mAdapter
    }

    override fun setMusicData(musicData: MutableList<MusicItemBean>) {
        mAdapter?.addAll(musicData)
    }

    override fun showHideProgress(show: Boolean) {
        // Both branches rely on initViews having already created the dialog.
        if (show) mCustomProgressDialog!!.showDialog()
        else mCustomProgressDialog!!.dismissDialog()
    }

    override fun onClick(v: View?) {
        when(v?.id) {

            R.id.music_back_btn -> finish()
        }
    }

    override fun onMusicSelected(position: Int, item: MusicItemBean) {

        Log.e("DATA_SELECTED", "${item.artistName}, ${item.name}, ${item.filePath}")

        // The caller reads the chosen track from the extras file_name, music_name and artist_name.
        // RESULT_OK marks a successful pick.
        val intent = Intent()
        intent.putExtra("file_name", item.filePath)
        intent.putExtra("music_name", item.name)
        intent.putExtra("artist_name", item.artistName)
        setResult(RESULT_OK, intent)
        finish()
    }
}
