/*
 * Answers a two-choice prompt: each choice sets the presenter's community flag, true for sure and
 * false otherwise, then sends the image to the server.
 */
package com.JaldaTor.transform905009.activites

import com.JaldaTor.transform905009.listeners.TwoOptionInterface

class CreateRecipeTwoOptionListener(private val activity: CreateRecipeActivity) : TwoOptionInterface{
    override fun sure() {
        activity.presenter.setToCommuntiyServer(true)
        // mProgressDialog must already be set, or !! throws here.
        activity.presenter.sendImageToServer(activity,activity.mProgressDialog!!)
    }

    override fun NoThanks() {
        activity.presenter.setToCommuntiyServer(false)
        activity.presenter.sendImageToServer(activity,activity.mProgressDialog!!)
    }

}
