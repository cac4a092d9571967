// Stand-in for LikeButton (com.github.jd-alexander:LikeButton), which no registry serves here: told when
// a tap likes or unlikes the button.
package com.like;

public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
