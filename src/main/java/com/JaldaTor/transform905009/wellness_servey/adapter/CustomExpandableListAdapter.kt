/*
 * Presents a list of survey questions in an ExpandableListView, with each question as a group and
 * its options as that group's children. Group rows show the question text, coloring its last
 * character red when the text contains "*". While a group is collapsed, its row also shows the
 * first answer's value. Tapping an option row changes that question's answer inside the shared
 * dataList, and for the tobacco question it also rewrites the next question's text. Most taps then
 * collapse the group, and every tap ends with notifyDataSetChanged so both the group rows and the
 * option rows are rebuilt from the updated list.
 */
package com.JaldaTor.transform905009.wellness_servey.adapter

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.JaldaTor.transform905009.R
import com.JaldaTor.transform905009.model.Option
import com.JaldaTor.transform905009.model.WellnessServeyModel
import com.JaldaTor.transform905009.widgets.TypefaceTextView

/**
 * dataList is mutated in place by the click handlers, and some handlers replace its elements with
 * copies, so any holder of the same ArrayList sees the answers. The expandableListView parameter
 * is used only to collapse a group after a selection.
 */
class CustomExpandableListAdapter(private val context: Context, private val dataList: ArrayList<WellnessServeyModel>,
    private val expandableListView: ExpandableListView) : BaseExpandableListAdapter() {


    /**
     * Child positions index the options list directly, so the footer entry with id -1 counts as a
     * child like any other option.
     */
    override fun getChild(listPosition: Int, expandedListPosition: Int): Any {
        return this.dataList.get(listPosition).options[expandedListPosition]
    }

    override fun getChildId(listPosition: Int, expandedListPosition: Int): Long {
        // Child ids are positions inside one group, so they repeat across groups, which fits
        // hasStableIds returning false.
        return expandedListPosition.toLong()
    }

    override fun getChildView(listPosition: Int, expandedListPosition: Int,
                              isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {
        // convertView is never reused: every call inflates a new row, so a recycled footer row is
        // never rebound as an option row, or the reverse.
        var convertView = convertView


        // An option with id -1 is the footer row showing the question's note
        if (dataList.get(listPosition).options.get(expandedListPosition).id == -1) {
            val layoutInflater = this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Inflating with a null root means the layout parameters on the root of child_footer
            // are not applied.
            convertView = layoutInflater.inflate(R.layout.child_footer, null)

            val txtFooter = convertView!!.findViewById(R.id.txtFooter) as TypefaceTextView
            txtFooter.setText("Note:- " + dataList.get(listPosition).note)


        } else {

            val layoutInflater = this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            convertView = layoutInflater.inflate(R.layout.wellness_child_element, null)

            val expandedListTextView = convertView!!
                .findViewById(R.id.expandedListItem) as TypefaceTextView
            val expandedListMainView = convertView.findViewById(R.id.expandedListMainView) as LinearLayout
            val expandedListItemImage = convertView.findViewById(R.id.expandedListItemImage) as ImageView


            expandedListTextView.setText(this.dataList.get(listPosition).options[expandedListPosition].value)


            // Only the first answer entry decides which row gets the filled icon. For example, if
            // answer holds the option with id 3, the row with id 3 shows
            // ic_check_circle_app_secondary_color and every other row shows check. A null or empty
            // answer leaves every row with check.
            if (this.dataList.get(listPosition).answer != null) {
                if (this.dataList.get(listPosition).answer!!.size > 0) {
                    if (this.dataList.get(listPosition).options[expandedListPosition].id == this.dataList.get(listPosition).answer!!.get(0).id) {
                        expandedListItemImage.setImageResource(R.drawable.ic_check_circle_app_secondary_color)
                    } else {
                        expandedListItemImage.setImageResource(R.drawable.check)
                    }
                } else {
                    expandedListItemImage.setImageResource(R.drawable.check)
                }
            } else {
                expandedListItemImage.setImageResource(R.drawable.check)
            }



            // The listener captures this bind's group and child positions, and the next bind
            // replaces it with a fresh view.
            expandedListMainView.setOnClickListener {
                // Any "*" anywhere in the question text marks the question as required, and the
                // same test drives the red marker in getGroupView.
                if (this@CustomExpandableListAdapter.dataList.get(listPosition).question.contains("*")) {
                    // required question: the tapped option replaces any previous answer
                    if (this@CustomExpandableListAdapter.dataList.get(listPosition).answer != null) {
                        if (this@CustomExpandableListAdapter.dataList.get(listPosition).answer!!.size > 0) {
                            this@CustomExpandableListAdapter.dataList.get(listPosition).answer!!.clear()
                            this@CustomExpandableListAdapter.dataList.get(listPosition).answer!!.add(this@CustomExpandableListAdapter.dataList.get(listPosition).options[expandedListPosition])
                        } else {
                            this@CustomExpandableListAdapter.dataList.get(listPosition).answer!!.add(this@CustomExpandableListAdapter.dataList.get(listPosition).options[expandedListPosition])
                        }
                    } else {
                        // Reached only when answer is null: the question is replaced by a copy whose
                        // answer holds the tapped option, and so is the other null branch of the
                        // optional path.
                        this@CustomExpandableListAdapter.dataList.set(listPosition, this@CustomExpandableListAdapter.dataList.get(listPosition).copy(answer = arrayListOf(this@CustomExpandableListAdapter.dataList.get(listPosition).options[expandedListPosition])))
                    }


                    // a "Yes" to the tobacco question makes the follow-up question required
                    if (this@CustomExpandableListAdapter.dataList.get(listPosition).question.equals("Do you smoke or use tobacco? *")) {
                        // answer holds at least one option here, because each branch above has
                        // just put the tapped option into it. This code reads listPosition + 1, so
                        // the tobacco question must be followed by another question in dataList.
                        if (this@CustomExpandableListAdapter.dataList.get(listPosition).answer!!.get(0).value.equals("Yes")) {
                            if (!this@CustomExpandableListAdapter.dataList.get(listPosition + 1).question.contains("*")) {
                                // The contains check appends " *" only once, even after repeated
                                // "Yes" taps.
                                this@CustomExpandableListAdapter.dataList.get(listPosition + 1).question = this@CustomExpandableListAdapter.dataList.get(listPosition + 1).question + " *"
                            }
                        } else {
                            // Any answer other than "Yes" resets the next question to this fixed
                            // text, which drops the required marker again.
                            this@CustomExpandableListAdapter.dataList.get(listPosition + 1).question =  "If Yes how often?"
                        }
                    }
                    // On the required path the group always collapses, even when the same option
                    // is tapped again.
                    expandableListView.collapseGroup(listPosition)
                } else {
                    // optional question: tapping the selected option again clears the answer

                    if (this@CustomExpandableListAdapter.dataList.get(listPosition).answer != null) {
                        if (this@CustomExpandableListAdapter.dataList.get(listPosition).answer!!.size > 0) {
                            // Options are compared by id. For example, if answer holds id 2,
                            // tapping id 2 empties the answer and leaves the group open, while
                            // tapping id 5 swaps in that option and collapses the group.
                            if (this@CustomExpandableListAdapter.dataList.get(listPosition).answer!!.get(0).id == this@CustomExpandableListAdapter.dataList.get(listPosition).options[expandedListPosition].id) {
                                this@CustomExpandableListAdapter.dataList.get(listPosition).answer!!.clear()

                            } else {

                                this@CustomExpandableListAdapter.dataList.get(listPosition).answer!!.clear()

                                this@CustomExpandableListAdapter.dataList.get(listPosition).answer!!.add(this@CustomExpandableListAdapter.dataList.get(listPosition).options[expandedListPosition])

                                expandableListView.collapseGroup(listPosition)

                            }

                        } else {
                            this@CustomExpandableListAdapter.dataList.get(listPosition).answer!!.add(this@CustomExpandableListAdapter.dataList.get(listPosition).options[expandedListPosition])

                            expandableListView.collapseGroup(listPosition)
                        }
                    } else {
                        this@CustomExpandableListAdapter.dataList.set(listPosition, this@CustomExpandableListAdapter.dataList.get(listPosition).copy(answer = arrayListOf(this@CustomExpandableListAdapter.dataList.get(listPosition).options[expandedListPosition])))

                        expandableListView.collapseGroup(listPosition)
                    }

                }


                // Rebuilding the views is what updates the check icons and the collapsed header,
                // and it also binds the copied question objects that were placed into dataList by
                // set.
                notifyDataSetChanged()
            }


        }

        return convertView
    }

    override fun getChildrenCount(listPosition: Int): Int {
        // The count includes the footer entry, so the footer row appears after the option rows
        // only if the footer entry comes last in options.
        return this.dataList.get(listPosition).options.size
    }

    override fun getGroup(listPosition: Int): Any {
        return this.dataList.get(listPosition)
    }

    override fun getGroupCount(): Int {
        return this.dataList.size
    }

    override fun getGroupId(listPosition: Int): Long {
        // Group ids are positions, so they shift if dataList is reordered.
        return listPosition.toLong()
    }

    override fun getGroupView(listPosition: Int, isExpanded: Boolean,
                              convertView: View?, parent: ViewGroup): View {
        var convertView = convertView


        // Unlike child rows, group rows reuse convertView, because every group row uses the same
        // layout.
        if (convertView == null) {
            val layoutInflater = this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            convertView = layoutInflater.inflate(R.layout.wellness_parent_items, null)
        }
        val listTitleTextView = convertView!!
            .findViewById(R.id.listTitleValue) as TypefaceTextView
        val headerMainView = convertView.findViewById(R.id.headerMainView) as LinearLayout
        val headerTitle = convertView.findViewById(R.id.headerTitle) as TypefaceTextView
        val headerImage = convertView.findViewById(R.id.headerImage) as ImageView


        if (this@CustomExpandableListAdapter.dataList.get(listPosition).question.contains("*")) {
            val wordtoSpan = SpannableStringBuilder()
            val spannable = SpannableString(this@CustomExpandableListAdapter.dataList.get(listPosition).question)
            // The span covers only the final character. For "Age *", the length is 5, so the range
            // 4 to 5 colors the "*". If the star sits elsewhere in the text, the last character is
            // still the one colored red.
            spannable.setSpan(ForegroundColorSpan(Color.RED), this@CustomExpandableListAdapter.dataList.get(listPosition).question.length - 1, this@CustomExpandableListAdapter.dataList.get(listPosition).question.length, 0) // set color
            wordtoSpan.append(spannable)

            listTitleTextView.setText(wordtoSpan, TextView.BufferType.SPANNABLE)
        } else {
            listTitleTextView.text = this@CustomExpandableListAdapter.dataList.get(listPosition).question
        }


        // When collapsed, the row shows the chosen answer's value, or hides the answer area if
        // there is none. When expanded, it always hides the answer area, because the option rows
        // show the selection instead.
        if (!isExpanded) {


            if (this.dataList.get(listPosition).answer != null) {
                if (this.dataList.get(listPosition).answer!!.size > 0) {
                    headerMainView.visibility = View.VISIBLE
                    headerTitle.text = this.dataList.get(listPosition).answer!!.get(0).value
                } else {
                    headerMainView.visibility = View.GONE
                }
            } else {
                headerMainView.visibility = View.GONE
            }

            headerImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_arrow_drop_down_black_24dp))

        } else {
            headerImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_arrow_drop_up_black_24dp))

            headerMainView.visibility = View.GONE
        }


        return convertView
    }

    override fun hasStableIds(): Boolean {
        // Returning false matches the position-based ids from getGroupId and getChildId.
        return false
    }

    override fun isChildSelectable(listPosition: Int, expandedListPosition: Int): Boolean {
        // Every child reports itself selectable, including the footer row, although only option
        // rows attach a click listener.
        return true
    }


}
