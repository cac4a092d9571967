// Stands in for the kotlin-android-extensions synthetic view properties of layout
// activity_dance_accelerator (used by DanceAcceleratorActivity): plain findViewById look-ups in
// the activity's layout.
package kotlinx.android.synthetic.main.activity_dance_accelerator

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.JaldaTor.transform905009.R
import com.JaldaTor.transform905009.widgets.CustomExoPlayerWithLoader

/**
 * Each property is a getter, so every read runs findViewById again on the activity's current
 * content and nothing is cached. Reading one before setContentView, or when the id is not in the
 * layout, gives null, which fails with a NullPointerException against the non-null declared type.
 */
val Activity.dance_accelerate_video: CustomExoPlayerWithLoader get() = findViewById(R.id.dance_accelerate_video)
val Activity.dance_accelerator_back_btn: ImageView get() = findViewById(R.id.dance_accelerator_back_btn)
val Activity.dance_accelerator_time: TextView get() = findViewById(R.id.dance_accelerator_time)
val Activity.dance_warm_up_rv: RecyclerView get() = findViewById(R.id.dance_warm_up_rv)
val Activity.dance_warm_up_time: TextView get() = findViewById(R.id.dance_warm_up_time)
val Activity.dance_warm_up_tv: TextView get() = findViewById(R.id.dance_warm_up_tv)
val Activity.im_workout_complete: ImageView get() = findViewById(R.id.im_workout_complete)
val Activity.iv_Complete_Time: ImageView get() = findViewById(R.id.iv_Complete_Time)
val Activity.mark_as_completed: LinearLayout get() = findViewById(R.id.mark_as_completed)
val Activity.plus_iv: ImageView get() = findViewById(R.id.plus_iv)
/**
 * The declared type must match the view class in the layout; e.g. start_accelerator_btn must be a
 * Button or a subclass, or reading it throws ClassCastException.
 */
val Activity.start_accelerator_btn: Button get() = findViewById(R.id.start_accelerator_btn)
val Activity.start_timer_tv: TextView get() = findViewById(R.id.start_timer_tv)
val Activity.subs_iv: ImageView get() = findViewById(R.id.subs_iv)
val Activity.tv_mark_as_completed_text: TextView get() = findViewById(R.id.tv_mark_as_completed_text)
