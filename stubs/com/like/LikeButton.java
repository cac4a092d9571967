// Stand-in for LikeButton (com.github.jd-alexander:LikeButton), which no registry serves here: a heart
// drawn filled red when liked and as a grey outline when not. A tap toggles it and tells the
// OnLikeListener; setLiked only changes the state (no listener call). No custom XML attributes are read.
package com.like;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * This stub is a plain View that draws its own heart, whereas LikeButton is a FrameLayout that
 * shows icon drawables.
 */
public class LikeButton extends View implements View.OnClickListener {

    private boolean mLiked;
    private OnLikeListener mLikeListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mHeart = new Path();

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setOnClickListener(this);
    }

    public void setOnLikeListener(OnLikeListener likeListener) {
        mLikeListener = likeListener;
    }

    public boolean isLiked() {
        return mLiked;
    }

    public void setLiked(boolean status) {
        mLiked = status;
        invalidate();
    }

    @Override
    public void onClick(View v) {
        // The state flips at once with no animation, whereas LikeButton plays its circle and dots
        // burst when it is liked.
        mLiked = !mLiked;
        invalidate();
        if (mLikeListener != null) {
            if (mLiked) {
                mLikeListener.liked(this);
            } else {
                mLikeListener.unLiked(this);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(w, h) * 0.8f;
        float left = getPaddingLeft() + (w - size) / 2f;
        float top = getPaddingTop() + (h - size) / 2f;
        mHeart.reset();
        mHeart.moveTo(left + size / 2f, top + size);
        mHeart.cubicTo(left - size * 0.1f, top + size * 0.55f, left + size * 0.05f, top - size * 0.05f,
                left + size / 2f, top + size * 0.25f);
        mHeart.cubicTo(left + size * 0.95f, top - size * 0.05f, left + size * 1.1f, top + size * 0.55f,
                left + size / 2f, top + size);
        mHeart.close();
        if (mLiked) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(233, 30, 99));
        } else {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(2f * getResources().getDisplayMetrics().density);
            mPaint.setColor(Color.GRAY);
        }
        canvas.drawPath(mHeart, mPaint);
    }
}
