/*
 * Draws the fast-scroll sidebar over a list that must be a FastScrollRecyclerView, reading its
 * sidebar metrics, section letters, current section and showLetter flag on every draw pass. When a
 * non-empty section is set and showLetter is true, it first dims the whole list and prints that
 * letter large in the centre. Then it draws each section letter as a column on the left. The
 * current section is drawn white and bold with a bullet beside it, and every other letter is light
 * gray.
 */
package com.JaldaTor.transform905009.listwithsidealphabet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTor.transform905009.R;

public class FastScrollRecyclerViewItemDecoration extends RecyclerView.ItemDecoration
{
  private Context mContext;

  public FastScrollRecyclerViewItemDecoration(Context context)
  {
    mContext=context;
  }

  @Override
  public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state)
  {
    super.onDrawOver(c, parent, state);

    // The cast requires the decoration to be attached only to a FastScrollRecyclerView; any other
    // RecyclerView throws ClassCastException here.
    FastScrollRecyclerView  fastScrollRecyclerView =(FastScrollRecyclerView)parent;
    float sidebar_fontsize=fastScrollRecyclerView.scaledWidth;
    float sidebar_padding_l=fastScrollRecyclerView.sx;
    float sidebar_padding_t=fastScrollRecyclerView.scaledHeight;
    float alphabet_height=fastScrollRecyclerView.sy;
    String[] sections=fastScrollRecyclerView.sections;
    String section=fastScrollRecyclerView.section;
    boolean showLetter=fastScrollRecyclerView.showLetter;



    if(section!=null & showLetter && !section.equals(""))
    {
      Paint paint_overlay = new Paint();
      paint_overlay.setColor(Color.BLACK);
      paint_overlay.setAlpha(100);
      // Black at alpha 100 out of 255 dims the whole list behind the large letter.
      c.drawRect(0, 0, parent.getWidth(), parent.getHeight(), paint_overlay);
      float radius=mContext.getResources().getDimension(R.dimen.fast_scroll_overlay_text_size);
      Paint paint_circle = new Paint();
      paint_circle.setColor(Color.WHITE);
      paint_circle.setTextSize(radius);
      paint_circle.setAntiAlias(true);
      paint_circle.setFakeBoldText(true);
      paint_circle.setStyle(Paint.Style.FILL);

      // Centring uses the text size as the glyph width. For the baseline, ascent is negative, so
      // with height 1000, ascent -40 and descent 10 the baseline is 500 - (-30/2) = 515.
      int xPos = (c.getWidth() - (int) radius) / 2;
      int yPos = (int) ((c.getHeight() / 2) - ((paint_circle.descent() + paint_circle.ascent()) / 2)) ;
      c.drawText(section.toUpperCase(), xPos, yPos, paint_circle);
    }

    Paint paint=new Paint();
    paint.setAntiAlias(true);
    paint.setStyle(Paint.Style.FILL);
    // Row i's baseline is paddingTop + alphabet_height + (i+1) * sidebar_padding_t. With 0, 20 and
    // 30 that gives 50 for the first letter and 110 for the third.
    for(int i=0;i< sections.length;i++)
    {

      // Matching is case-insensitive, so a section "a" highlights the sidebar entry "A".
      if(section!=null & showLetter && !section.equals("") && section!=null && sections[i].toUpperCase().equals(section.toUpperCase()))
      {
        paint.setColor(Color.WHITE);
        paint.setAlpha(255);
        paint.setFakeBoldText(true);
        paint.setTextSize(sidebar_fontsize/2);
        String alphabet=sections[i].toUpperCase();
        c.drawText(alphabet, sidebar_padding_l+paint.getTextSize()/2,parent.getPaddingTop()+alphabet_height+(i+1)*sidebar_padding_t, paint);

        paint.setTextSize(sidebar_fontsize);
        // The bullet is drawn at full font size, a third of that size left of the column and a
        // third of a row below the letter's baseline.
        c.drawText("\u2022",sidebar_padding_l-paint.getTextSize()/3,parent.getPaddingTop()+alphabet_height+(i+1)*sidebar_padding_t+sidebar_padding_t/3, paint);
      }
      else
      {
        paint.setColor(Color.LTGRAY);
        paint.setAlpha(200);
        paint.setFakeBoldText(false);
        paint.setTextSize(sidebar_fontsize/2);
        String alphabet=sections[i].toUpperCase();
        c.drawText(alphabet, sidebar_padding_l+paint.getTextSize()/2,parent.getPaddingTop()+alphabet_height+(i+1)*sidebar_padding_t, paint);

      }
    }


  }
}
