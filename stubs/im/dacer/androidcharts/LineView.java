// Stand-in for AndroidCharts' LineView (im.dacer:AndroidCharts), which no registry serves here: draws
// one line per data list (colours taken in turn from the colour array) over the labels of the bottom
// text list, with a dot at each value, horizontal grid lines and, when asked, dotted vertical lines.
// Popup mode 1 labels every value, 2 only each line's highest and lowest, 3 none.
package im.dacer.androidcharts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;

public class LineView extends View {

    private static final int SHOW_POPUPS_All = 1;
    private static final int SHOW_POPUPS_MAXMIN_ONLY = 2;
    private static final int SHOW_POPUPS_NONE = 3;

    private ArrayList<String> mBottomTextList = new ArrayList<>();
    private ArrayList<ArrayList<Integer>> mDataLists = new ArrayList<>();
    private int[] mColorArray = {Color.parseColor("#e74c3c"), Color.parseColor("#2980b9"), Color.parseColor("#1abc9c")};
    private boolean mDrawDotLine;
    private int mShowPopupType = SHOW_POPUPS_NONE;

    private final float mDensity;
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mLinePaint.setStrokeWidth(2f * mDensity);
        mGridPaint.setColor(Color.parseColor("#EEEEEE"));
        mGridPaint.setStrokeWidth(1f * mDensity);
        mTextPaint.setColor(Color.GRAY);
        mTextPaint.setTextSize(12f * mDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setBottomTextList(ArrayList<String> bottomTextList) {
        mBottomTextList = bottomTextList != null ? bottomTextList : new ArrayList<String>();
        requestLayout();
        invalidate();
    }

    public void setColorArray(int[] colors) {
        if (colors != null && colors.length > 0) {
            mColorArray = colors;
        }
        invalidate();
    }

    public void setDrawDotLine(boolean drawDotLine) {
        mDrawDotLine = drawDotLine;
        invalidate();
    }

    public void setShowPopup(int popupType) {
        mShowPopupType = popupType;
        invalidate();
    }

    public void setDataList(ArrayList<ArrayList<Integer>> dataLists) {
        // Lists longer than the bottom text list are accepted here and widen the columns, whereas
        // AndroidCharts throws a RuntimeException for them; the dots are drawn at once, without
        // the library's animation of them rising into place.
        mDataLists = dataLists != null ? dataLists : new ArrayList<ArrayList<Integer>>();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (Math.max(1, mBottomTextList.size()) * 40 * mDensity);
        int height = (int) (200 * mDensity);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int columns = mBottomTextList.size();
        for (ArrayList<Integer> list : mDataLists) {
            columns = Math.max(columns, list.size());
        }
        if (columns == 0) {
            return;
        }
        float textHeight = mTextPaint.getTextSize();
        float left = getPaddingLeft() + 12f * mDensity;
        float right = getWidth() - getPaddingRight() - 12f * mDensity;
        float top = getPaddingTop() + textHeight * 2;
        float bottom = getHeight() - getPaddingBottom() - textHeight * 2;
        float step = columns > 1 ? (right - left) / (columns - 1) : 0;

        int max = 1;
        for (ArrayList<Integer> list : mDataLists) {
            for (Integer value : list) {
                max = Math.max(max, value);
            }
        }
        int rows = Math.min(max, 5);
        for (int r = 0; r <= rows; r++) {
            float y = bottom - (bottom - top) * r / rows;
            canvas.drawLine(left, y, right, y, mGridPaint);
        }
        if (mDrawDotLine) {
            Paint dotted = new Paint(mGridPaint);
            dotted.setColor(Color.LTGRAY);
            dotted.setPathEffect(new DashPathEffect(new float[]{4f * mDensity, 4f * mDensity}, 0));
            for (int c = 0; c < columns; c++) {
                canvas.drawLine(left + c * step, top, left + c * step, bottom, dotted);
            }
        }
        for (int c = 0; c < mBottomTextList.size(); c++) {
            canvas.drawText(mBottomTextList.get(c), left + c * step, getHeight() - getPaddingBottom() - textHeight / 2, mTextPaint);
        }

        for (int s = 0; s < mDataLists.size(); s++) {
            ArrayList<Integer> list = mDataLists.get(s);
            int color = mColorArray[s % mColorArray.length];
            Path path = new Path();
            for (int i = 0; i < list.size(); i++) {
                float x = left + i * step;
                float y = bottom - (bottom - top) * list.get(i) / max;
                if (i == 0) path.moveTo(x, y); else path.lineTo(x, y);
            }
            mLinePaint.setColor(color);
            mLinePaint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, mLinePaint);
            mLinePaint.setStyle(Paint.Style.FILL);
            int listMax = list.isEmpty() ? 0 : Collections.max(list);
            int listMin = list.isEmpty() ? 0 : Collections.min(list);
            for (int i = 0; i < list.size(); i++) {
                int value = list.get(i);
                float x = left + i * step;
                float y = bottom - (bottom - top) * value / max;
                canvas.drawCircle(x, y, 3f * mDensity, mLinePaint);
                boolean popup = mShowPopupType == SHOW_POPUPS_All
                        || (mShowPopupType == SHOW_POPUPS_MAXMIN_ONLY && (value == listMax || value == listMin));
                if (popup) {
                    mTextPaint.setColor(color);
                    canvas.drawText(String.valueOf(value), x, y - 6f * mDensity, mTextPaint);
                    mTextPaint.setColor(Color.GRAY);
                }
            }
        }
    }
}
