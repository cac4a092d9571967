/*
 * Shows audio entries in a RecyclerView as rows of title and artist, and reports row taps back to
 * a MusicClickListener. The list is kept in dataList and replaced as a whole by addAll, which
 * redraws every row. Until addAll runs, the adapter reports zero rows. Each ViewHolder handles its
 * own row's click and looks up the tapped entry by its current adapter position.
 */
package com.JaldaTor.transform905009.songs_playlist_screen.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.JaldaTor.transform905009.R
import com.JaldaTor.transform905009.model.music_model.MusicItemBean

class MusicListAdapter(
    var mContext: Context, var mListener:MusicClickListener
) :
    RecyclerView.Adapter<MusicListAdapter.ViewHolder>() {

    /**
     * Null until addAll is first called. After that it holds the same list object the caller
     * passed.
     */
    private var dataList: MutableList<MusicItemBean>? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.music_list_adapter_view, parent, false)
        return ViewHolder(view)
    }


    override fun getItemCount(): Int = if (dataList != null) dataList!!.size else 0


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (dataList != null) {
            holder.setData(dataList!![position])
        }
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        init {
            itemView.setOnClickListener(this)
        }


        /**
         * A null bean or null field shows as empty text, so a recycled row never keeps the values
         * of the entry it showed before.
         */
        fun setData(data: MusicItemBean?) {
            itemView.findViewById<TextView>(R.id.music_title).text =
                data?.name ?: ""
            itemView.findViewById<TextView>(R.id.artist_name).text =
                data?.artistName ?: ""
        }

        override fun onClick(v: View?) {
            // The list is read at click time, so a tap uses the latest list set by addAll. With no
            // list, the click does nothing.
            val data = if(dataList!=null) dataList!![adapterPosition] else null
            data?.let {
                mListener.onMusicSelected(adapterPosition, data)
            }
        }
    }

    fun addAll(list:MutableList<MusicItemBean>) {
        dataList = list
        notifyDataSetChanged()
    }

    interface MusicClickListener{
        fun onMusicSelected(position:Int, item:MusicItemBean)
    }

}
