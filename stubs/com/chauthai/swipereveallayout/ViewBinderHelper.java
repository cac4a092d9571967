// Stand-in for SwipeRevealLayout's ViewBinderHelper (com.chauthai.swipereveallayout), which no registry
// serves here: remembers by id which rows are open, so a recycled row shows the state of the item it
// is bound to, and with openOnlyOne closes the other rows when one opens.
package com.chauthai.swipereveallayout;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Only bind and setOpenOnlyOne exist, unlike the library's helper, which also has
 * saveStates/restoreStates, lockSwipe and openLayout/closeLayout.
 */
public class ViewBinderHelper {

    private final Set<String> mOpenIds = new HashSet<>();
    private final Map<String, SwipeRevealLayout> mLayouts = new HashMap<>();
    private boolean mOpenOnlyOne;

    public void bind(final SwipeRevealLayout swipeLayout, final String id) {
        mLayouts.values().remove(swipeLayout);
        mLayouts.put(id, swipeLayout);
        swipeLayout.setStateListener((view, open) -> {
            if (open) {
                mOpenIds.add(id);
                if (mOpenOnlyOne) {
                    closeOthers(id);
                }
            } else {
                mOpenIds.remove(id);
            }
        });
        if (mOpenIds.contains(id)) {
            swipeLayout.open(false);
        } else {
            swipeLayout.close(false);
        }
    }

    public void setOpenOnlyOne(boolean openOnlyOne) {
        mOpenOnlyOne = openOnlyOne;
    }

    private void closeOthers(String openId) {
        for (Map.Entry<String, SwipeRevealLayout> entry : new HashMap<>(mLayouts).entrySet()) {
            if (!entry.getKey().equals(openId)) {
                mOpenIds.remove(entry.getKey());
                entry.getValue().close(true);
            }
        }
    }
}
