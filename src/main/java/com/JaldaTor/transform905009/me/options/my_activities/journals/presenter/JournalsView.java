/*
 * Callbacks the presenter uses to push results to the screen: append a saved entry, reset the
 * input form, replace the whole list, remove one row.
 */
package com.JaldaTor.transform905009.me.options.my_activities.journals.presenter;

import com.JaldaTor.transform905009.me.presenter_views.TransformBaseView;
import com.JaldaTor.transform905009.model.Journals;

import java.util.List;

public interface JournalsView extends TransformBaseView {
    void addJournal(Journals journals);

    void clearForm();

    void updateJournalsRecyclerView(List<Journals> journalsList);

    void deleteJournal(int pos);
}
