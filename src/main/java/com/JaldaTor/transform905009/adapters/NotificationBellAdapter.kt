/*
 * Fills notification rows with a title, the HTML description as plain text, the notification's age
 * and an optional image or video thumbnail. The activity supplies a mutable list, which updateData
 * and updateDataTrash change in place before refreshing the whole list. Taps on a row's
 * description area or trash icon go to the NotificationItemsListener with the row's current
 * position and item. A row is removed only if the listener calls back into updateDataTrash.
 */
package com.JaldaTor.transform905009.adapters

import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.NonNull
import androidx.recyclerview.widget.RecyclerView
import com.JaldaTor.transform905009.R
import com.JaldaTor.transform905009.activites.NotificationBellActivity
import com.JaldaTor.transform905009.model.notification_data.NotificationModule
import com.JaldaTor.transform905009.widgets.CustomImageWithLoader
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

class NotificationBellAdapter(
    var mContext: NotificationBellActivity,
    var listItems: MutableList<NotificationModule>,
    private val mListener: NotificationBellAdapter.NotificationItemsListener?
) : RecyclerView.Adapter<NotificationBellAdapter.ViewHolder>() {

    fun updateData(data: List<NotificationModule>) {
        listItems.clear()

        listItems.addAll(data)

        notifyDataSetChanged()

    }

    /**
     * deleteID is a list index, not a notification id, and must lie between 0 and size minus 1 or
     * removeAt throws.
     */
    fun updateDataTrash(deleteID: Int) {

        listItems.removeAt(deleteID)

        notifyDataSetChanged()
    }

    @NonNull
    override fun onCreateViewHolder(@NonNull parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.notification_bell_row, parent, false)
        return ViewHolder(
            view
        )
    }

    override fun getItemCount(): Int {
        return listItems.size
    }

    override fun onBindViewHolder(@NonNull holder: ViewHolder, position: Int) {
        holder.bindItems(listItems[position])

    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        init {

            itemView.setOnClickListener(this)
        }

        override fun onClick(view: View?) {

            val vid: Int? = view?.id

            when (vid) {
                R.id.rlDesc -> {

                }

                R.id.iv_trash -> {

                    Log.e("getDate ", "Callllllllll")
                }
            }


        }

        fun bindItems(myListItems: NotificationModule) {

            val tv_title = itemView.findViewById<TextView>(R.id.tv_title)
            val tv_time = itemView.findViewById<TextView>(R.id.tv_time)
            val tvDescription = itemView.findViewById<TextView>(R.id.tv_description)
            val img_url = itemView.findViewById<CustomImageWithLoader>(R.id.img_url)
            val rlDesc = itemView.findViewById<RelativeLayout>(R.id.rlDesc)
            val iv_trash = itemView.findViewById<ImageView>(R.id.iv_trash)
            val ivPlayBtn = itemView.findViewById<ImageView>(R.id.ivPlayBtn)

            tv_title.text = myListItems.title
            val result = Html.fromHtml(myListItems.description)
            // trim drops whitespace at both ends, such as line breaks the converted markup leaves
            // after a closing paragraph.
            tvDescription.text = result.trim().toString()
            tv_time.text = showDate(myListItems)
            // The play icon is hidden first, so on a reused row only the video branch below can
            // show it.
            ivPlayBtn.visibility = View.GONE

            // An empty urlType hides the image. Otherwise imageUrl is checked before videoUrl: if
            // both are set and urlType is "video", the image branch is taken, "image" does not
            // match, and the view stays visible with no new URL set.
            if (myListItems.urlType != "") {

                img_url.visibility = View.VISIBLE

                if (myListItems.imageUrl != null) {

                    if (myListItems.urlType == "image") {

                        img_url.setUrl(myListItems.imageUrl)
                        img_url.setShowPlay(false)

                    }
                } else if (myListItems.videoUrl != null) {

                    if (myListItems.urlType == "video") {

                        // The video case needs a thumbnail; the play overlay comes from the
                        // separate ivPlayBtn, not from the loader view.
                        if (myListItems.videothumbUrl != null) {

                            ivPlayBtn.visibility = View.VISIBLE
                            img_url.setUrl(myListItems.videothumbUrl)
                            img_url.setShowPlay(false)

                        }
                    }

                }
            } else {
                img_url.visibility = View.GONE
            }

            rlDesc.setOnClickListener {
                Log.e("getDate ", "Callllllllll")
                // adapterPosition is read at click time, so it reflects removals made after
                // binding. NO_POSITION means the row is not currently placed in the adapter, and
                // the click is then skipped.
                if (mListener != null && adapterPosition != RecyclerView.NO_POSITION) {

                    val listItem: NotificationModule = listItems!![this.adapterPosition] as NotificationModule
                    mListener.onNotificationItemsSelection(adapterPosition, listItem)
                }

            }

            // Only reports the tap; the row stays until the listener removes it.
            iv_trash.setOnClickListener {

                Log.e("getDate ", "iv_trash")
                if (mListener != null && adapterPosition != RecyclerView.NO_POSITION) {

                    val listItem: NotificationModule = listItems!![this.adapterPosition]
                    mListener.onTrashItemsSelection(adapterPosition, listItem)

                }
            }
        }
    }

    interface NotificationItemsListener {
        fun onNotificationItemsSelection(position: Int, item: NotificationModule)
        fun onTrashItemsSelection(position: Int, item: NotificationModule)

    }


    // Age of the notification relative to now, e.g. "3 hour ago"; the publish date is UTC.
    fun showDate(list: NotificationModule): String {

        val publishDate = list.publishDate

        // publishDate must start with text in this pattern or parse throws ParseException. Reading
        // it as UTC makes the age independent of the device time zone.
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm")
        format.timeZone = TimeZone.getTimeZone("UTC")

        val date1 = format.parse(publishDate)

        val date2 = Date()

        val difference = date2.time - date1.time
        // Each unit is whole-number division of the same total, and the first nonzero one from
        // days down is shown. For example, 90 minutes gives days 0 and hours 1, so "1 hour ago",
        // while 26 hours gives "1 day ago". A future publish time gives a negative difference and
        // ends in the seconds branch.
        val days = (difference / (1000 * 60 * 60 * 24)).toInt()
        val hours = (difference / (1000 * 60 * 60)).toInt()
        val min = (difference / (1000 * 60)).toInt()
        val sec = (difference / (1000)).toInt()

        var datePoint = ""

        Log.e("hours", " $days $hours $min $sec")

        return if (days > 0) {
            if (days == 1) {
                datePoint = "$days day ago"
            } else {
                datePoint = "$days days ago"
            }
            datePoint
        } else if (hours > 0) {
            datePoint = "$hours hour ago"
            datePoint
        } else if (min > 0) {
            datePoint = "$min min ago"
            datePoint
        } else {
            datePoint = "$sec sec ago"
            datePoint
        }
    }

}
