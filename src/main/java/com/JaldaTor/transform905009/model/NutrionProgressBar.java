/*
 * Shows a planner day's protein, carbs, fat and calories against their targets, either as straight
 * RoundCornerProgressBar rows (initSeek, then fillProgress) or as CircularSeekBar rings
 * (initRound, then fillRoundedProgress). An init call must come first: it binds the widgets from
 * an adapter ViewHolder or through findViewById on a root view. Whether a ViewHolder was given
 * also decides where the eaten amounts come from and whether the status signs show. For each
 * macro, the percentage eaten picks a check, cross or no sign, the bar is filled up to the target,
 * and the remaining and eaten amounts are written out. Bars animate only when both setAnim and
 * setUpdate are true, and a tap on the root layout or a short press on a ring opens
 * SetCustomMacrosActivity for the stored day's week.
 */
package com.JaldaTor.transform905009.model;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.activites.NutritionIXPlannerMealDetail;
import com.JaldaTor.transform905009.activites.SetCustomMacrosActivity;
import com.JaldaTor.transform905009.adapters.PlannerListAdapter;
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;

import me.tankery.lib.circularseekbar.CircularSeekBar;

import org.json.JSONArray;
import org.json.JSONException;

public class NutrionProgressBar implements View.OnClickListener {
    boolean isFromCustomMealPlan;
    int i=0;
    /**
     * Macro selectors passed to the view setters; each one picks its threshold window, its check
     * drawable and its bar color.
     */
    private static final int PRO=1;
    private static final int CARB=2;
    private static final int FAT=3;
    private static final int CAL=4;
    /**
     * Root layout of whichever widget set was bound last; both init methods install this object as
     * its click listener.
     */
    private LinearLayout llMain;
    private Context context;
    /**
     * Together with isUpdate, gates animation in both setProgress overloads: both must be true,
     * otherwise the bar jumps straight to its value.
     */
    private boolean isAnim;
    private boolean isUpdate;

    private NutrionProgressBar nutrionProgressBar;
    private RoundCornerProgressBar progressFat;
    private RoundCornerProgressBar progressCalories;
    private RoundCornerProgressBar progressCarbs;
    private RoundCornerProgressBar progressProtein;
    private CircularSeekBar cpbarfats;
    private CircularSeekBar cpbarCal;
    private CircularSeekBar cpbarProtein;
    private CircularSeekBar cpbarCarbs;
    private UserData userData;
    private ImageView imgFatProgSign;
    private TextView tvTotalFat;
    private TextView tvRemainingFat;
    private TextView tvCalProgress;
    private TextView tvCarbProgress;
    private TextView tvFatProgress;
    private TextView tvProProgress;
    private TextView tvCalMax;
    private TextView tvCarbMax;
    private TextView tvFatMax;
    private TextView tvProMax;
    private ImageView imgCalProgSign;
    private TextView tvRemainingCal;
    private TextView tvTotalCal;
    private ImageView imgCalProgSignSeek;
    private ImageView imgCarbProgSignSeek;
    private ImageView imgProProgSignSeek;
    private ImageView imgFatProgSignSeek;
    private TextView tvRemainingCarb;
    private TextView tvTotalCarb;
    private ImageView imgCarbProgSign;
    private ImageView imgProProgSign;
    private TextView tvRemainingPro;
    private TextView tvTotalPro;
    /**
     * Day last passed to a fill method; the threshold code reads isCustomMacro from it, and
     * onClick reads its week number, so a fill call must come before either runs.
     */
    private PlannerDayMealData plannerDayMealData;
    /**
     * Non-null means the widgets live in an adapter row. This switches the eaten amounts to the
     * precomputed getters and hides every status sign. The last init call sets it, and both fill
     * methods read it.
     */
    private PlannerListAdapter.ViewHolder viewHolder;

    /**
     * Only stores the context, which later supplies resources for colors and drawables and is the
     * target for starting SetCustomMacrosActivity; no widgets are bound until initSeek or
     * initRound runs.
     */
    public NutrionProgressBar(Context context) {
        this.context=context;
        userData=new UserData();
    }

    public PlannerDayMealData getPlannerDayMealData() {
        return plannerDayMealData;
    }

    public void setPlannerDayMealData(PlannerDayMealData plannerDayMealData) {
        this.plannerDayMealData = plannerDayMealData;
    }

    /**
     * Fills the straight bars, so initSeek must have bound them first. Null input is ignored, and
     * only JSONException is caught, so other runtime exceptions, such as those from unbound views,
     * reach the caller.
     */
    public void fillProgress(PlannerDayMealData plannerDayMealData) {
        if (plannerDayMealData==null)return;
        setPlannerDayMealData(plannerDayMealData);

        try {
            JSONArray jsonArray=null;
            int proFilled=0;
            int fatFilled=0;
            int carbFilled=0;
            int calFilled=0;
            int totalcal=0;
            // Adapter rows take the eaten amounts from the day's own getters. Other screens read
            // the eaten JSON array in the order protein, fat, carbs, calories.
            if (viewHolder!=null){
                jsonArray=plannerDayMealData.getTotal_macro_pattern();
                totalcal=plannerDayMealData.getTotal_calorie_col();
                proFilled=plannerDayMealData.getProFilled();
                fatFilled=plannerDayMealData.getFatFilled();
                carbFilled=plannerDayMealData.getCarbFilled();
                calFilled=plannerDayMealData.getCalFilled();
            }else {
                jsonArray=plannerDayMealData.getTotal_macro_pattern();
                totalcal=plannerDayMealData.getTotal_calorie_col();
                JSONArray eatenJsonArray=plannerDayMealData.getTotal_eaten_macros();
                // Read with getInt here, whereas fillRoundedProgress rounds doubles with
                // Math.round.
                proFilled=eatenJsonArray.getInt(0);
                fatFilled=eatenJsonArray.getInt(1);
                carbFilled=eatenJsonArray.getInt(2);
                calFilled=eatenJsonArray.getInt(3);
            }
            // Targets come from the macro pattern in the order protein, fat, carbs; the calorie
            // target comes from getTotal_calorie_col instead of this array.
            int pro1 = jsonArray.getInt(0);
            int fat1 = jsonArray.getInt(1);
            int carb1 = jsonArray.getInt(2);


            // Calls go protein, carbs, fat, calories. The JSON indices follow a different order
            // (fat is 1, carbs is 2), so they must not be reordered along with the calls.
            setSeekCustomMacroView(proFilled, pro1, progressProtein, tvProMax, tvProProgress, imgProProgSignSeek,PRO,context, viewHolder!=null);

            setSeekCustomMacroView(carbFilled, carb1, progressCarbs, tvCarbMax, tvCarbProgress, imgCarbProgSignSeek,CARB,context, viewHolder!=null);

            setSeekCustomMacroView(fatFilled, fat1, progressFat, tvFatMax, tvFatProgress, imgFatProgSignSeek,FAT,context, viewHolder!=null);

            setSeekCustomMacroView(calFilled, totalcal, progressCalories, tvCalMax, tvCalProgress, imgCalProgSignSeek,CAL,context, viewHolder!=null);
        } catch (JSONException e) {
            e.printStackTrace();
        }



    }

    /**
     * Binds the circular-ring widgets and returns this, so a fill call can be chained. With a
     * ViewHolder, the views come from its fields; otherwise each one is looked up by id under
     * view, which must then be non-null and contain llMainRound, or the click-listener line
     * throws.
     */
    public NutrionProgressBar initRound(View view, PlannerListAdapter.ViewHolder viewHolder) {
        this.viewHolder=viewHolder;
        if(viewHolder!=null)
        {
            tvTotalCal = viewHolder.tvTotalCal;
            tvRemainingCal = viewHolder.tvRemainingCal;
            imgCalProgSign = viewHolder.imgCalProgSign;
            cpbarCal = viewHolder.cpbarCal;
            tvTotalCarb = viewHolder.tvTotalCarb;
            tvRemainingCarb = viewHolder.tvRemainingCarb;
            imgCarbProgSign = viewHolder.imgCarbProgSign;
            cpbarCarbs = viewHolder.cpbarCarbs;
            tvTotalPro = viewHolder.tvTotalPro;
            tvRemainingPro = viewHolder.tvRemainingPro;
            imgProProgSign = viewHolder.imgProProgSign;
            cpbarProtein = viewHolder.cpbarProtein;
            tvTotalFat = viewHolder.tvTotalFat;
            tvRemainingFat = viewHolder.tvRemainingFat;
            imgFatProgSign = viewHolder.imgFatProgSign;
            cpbarfats = viewHolder.cpbarfats;
            llMain = viewHolder.llMainRound;

        }else {
            tvTotalCal = view.findViewById(R.id.tvTotalCal);
            tvRemainingCal = view.findViewById(R.id.tvRemainingCal);
            imgCalProgSign = view.findViewById(R.id.imgCalProgSign);
            cpbarCal = view.findViewById(R.id.cpProgressCals);
            tvTotalCarb = view.findViewById(R.id.tvTotalCarb);
            tvRemainingCarb = view.findViewById(R.id.tvRemainingCarb);
            imgCarbProgSign = view.findViewById(R.id.imgCarbProgSign);
            cpbarCarbs = view.findViewById(R.id.cpbarCarbs);
            tvTotalPro = view.findViewById(R.id.tvTotalPro);
            tvRemainingPro = view.findViewById(R.id.tvRemainingPro);
            imgProProgSign = view.findViewById(R.id.imgProProgSign);
            cpbarProtein = view.findViewById(R.id.cpbarProtein);
            tvTotalFat = view.findViewById(R.id.tvTotalFat);
            tvRemainingFat = view.findViewById(R.id.tvRemainingFat);
            imgFatProgSign = view.findViewById(R.id.imgFatProgSign);
            cpbarfats = view.findViewById(R.id.cpbarfats);
            llMain = view.findViewById(R.id.llMainRound);
        }
        // The whole ring block is clickable. Each ring also gets its own touch listener during the
        // fill, because a ring consumes its touches.
        llMain.setOnClickListener(this);
        return this;
    }


    /**
     * Binds the straight-bar widgets the same two ways as initRound and returns this. It
     * overwrites viewHolder and llMain, so after calling both init methods, the later call decides
     * the data source in both fill methods.
     */
    public NutrionProgressBar initSeek(View view, PlannerListAdapter.ViewHolder viewHolder) {
        this.viewHolder=viewHolder;
        if(viewHolder!=null)
        {
            tvProProgress = viewHolder.tvProProgress;
            tvProMax = viewHolder.tvProMax;
            tvCarbProgress = viewHolder.tvCarbProgress;
            tvCarbMax = viewHolder.tvCarbMax;
            tvFatProgress = viewHolder.tvFatProgress;
            tvFatMax = viewHolder.tvFatMax;
            tvCalProgress = viewHolder.tvCalProgress;
            tvCalMax = viewHolder.tvCalMax;
            imgCalProgSignSeek = viewHolder.imgCalProgSign_seek;
            imgFatProgSignSeek = viewHolder.imgFatProgSign_seek;
            imgCarbProgSignSeek = viewHolder.imgCarbProgSign_seek;
            imgProProgSignSeek = viewHolder.imgProProgSign_seek;
            progressProtein = viewHolder.progressProtein;
            progressCarbs = viewHolder.progressCarbs;
            progressFat = viewHolder.progressFat;
            progressCalories = viewHolder.progressCalories;
            llMain = viewHolder.llMainSeek;
        }else {
            progressProtein = view.findViewById(R.id.progressProtein);
            progressCarbs = view.findViewById(R.id.progressCarbs);
            progressFat = view.findViewById(R.id.progressFat);
            progressCalories = view.findViewById(R.id.progressCalories);
            tvProProgress = view.findViewById(R.id.tvProProgress);
            tvProMax = view.findViewById(R.id.tvProMax);
            tvCarbProgress = view.findViewById(R.id.tvCarbProgress);
            tvCarbMax = view.findViewById(R.id.tvCarbMax);
            tvFatProgress = view.findViewById(R.id.tvFatProgress);
            tvFatMax = view.findViewById(R.id.tvFatMax);
            tvCalProgress = view.findViewById(R.id.tvCalProgress);
            tvCalMax = view.findViewById(R.id.tvCalMax);
            imgCalProgSignSeek = view.findViewById(R.id.imgCalProgSign_seek);
            imgFatProgSignSeek = view.findViewById(R.id.imgFatProgSign_seek);
            imgCarbProgSignSeek = view.findViewById(R.id.imgCarbProgSign_seek);
            imgProProgSignSeek = view.findViewById(R.id.imgProProgSign_seek);
            llMain = view.findViewById(R.id.llMainSeek);
        }
        llMain.setOnClickListener(this);
        return this;
    }


    /**
     * Fills the rings, so initRound must have bound them first. Unlike fillProgress, it catches
     * every Exception, so a null array or an unbound ring is printed and the rest of the update is
     * skipped.
     */
    public void fillRoundedProgress(PlannerDayMealData plannerDayMealData) {
        if (plannerDayMealData==null)return;
        setPlannerDayMealData(plannerDayMealData);
        try {
            JSONArray jsonArray=null;
            int proFilled=0;
            int fatFilled=0;
            int carbFilled=0;
            int calFilled=0;
            int totalcal=0;
            if (viewHolder!=null){
                jsonArray=plannerDayMealData.getTotal_macro_pattern();
                proFilled=plannerDayMealData.getProFilled();
                fatFilled=plannerDayMealData.getFatFilled();
                carbFilled=plannerDayMealData.getCarbFilled();
                calFilled=plannerDayMealData.getCalFilled();
                totalcal=plannerDayMealData.getTotal_calorie_col();
            }else {
                jsonArray=plannerDayMealData.getTotal_macro_pattern();
                JSONArray eatenJsonArray=plannerDayMealData.getTotal_eaten_macros();
                // Eaten amounts are rounded to the nearest gram or calorie, e.g. 12.6 becomes 13
                // and 12.4 becomes 12.
                proFilled=(int)Math.round(eatenJsonArray.getDouble(0));
                fatFilled=(int)Math.round(eatenJsonArray.getDouble(1));
                carbFilled=(int)Math.round(eatenJsonArray.getDouble(2));
                calFilled=(int)Math.round(eatenJsonArray.getDouble(3));
                totalcal=plannerDayMealData.getTotal_calorie_col();

            }
            int pro1 = jsonArray.getInt(0);
            int fat1 = jsonArray.getInt(1);
            int carb1 = jsonArray.getInt(2);


            // The last argument, true, appends "g" to the eaten text for the three macros;
            // calories pass false and show a bare number.
            setRoundedCustomMacroView(proFilled, pro1, cpbarProtein,
                    tvRemainingPro, tvTotalPro, imgProProgSign,PRO,context, viewHolder!=null,true);

            setRoundedCustomMacroView(carbFilled, carb1, cpbarCarbs,
                    tvRemainingCarb, tvTotalCarb, imgCarbProgSign,CARB,context, viewHolder!=null,true);

            setRoundedCustomMacroView(fatFilled, fat1, cpbarfats,
                    tvRemainingFat, tvTotalFat, imgFatProgSign,FAT,context, viewHolder!=null,true);

            setRoundedCustomMacroView(calFilled, totalcal, cpbarCal,
                    tvRemainingCal, tvTotalCal, imgCalProgSign,CAL,context, viewHolder!=null,false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Writes val1 to the first view, and val2 to the second view plain and to the third view with
     * a " g" suffix.
     */
    void fillTextValues(TextView tvProProgress, TextView tvProMax, TextView tvTotalPro, String val1, String val2) {
        tvProProgress.setText(String.valueOf(val1));
        tvProMax.setText(String.valueOf(String.valueOf(val2)));
        tvTotalPro.setText(String.valueOf(val2) + " g");
    }

    /**
     * Sets one ring's status sign, fill and labels. ans is the percentage of total eaten, e.g. 140
     * of a 150 target gives 93.3. If total is 0, ans becomes Infinity, or NaN when progress is
     * also 0. Both fail every range test and fall through to the red cross. isGone hides the sign
     * outright, and is chooses whether a "g" follows the eaten text.
     */
    void setRoundedCustomMacroView(float progress, float total, CircularSeekBar cpbarCal, TextView
            tvRemainingCal, TextView tvTotalCal, ImageView imgProSign,int isProCarbCal,Context
                                           context, boolean isGone,boolean is)
    {
        float ans = (progress / total) * 100;
        if (!isGone)
        {
            // Custom-macro days use a tight 90 to 110 percent window for every macro. Other days
            // allow protein 90 to 130 and carbs or fat 80 to 120, while calories stay at 90 to
            // 110. Below the window no sign shows, inside it a colored check shows, and above it a
            // red cross shows.
            if (plannerDayMealData.isCustomMacro())
            {
                if(isProCarbCal==PRO)
                {
                    if(ans < 90) {
                        imgProSign.setVisibility(View.GONE);
                    }
                    else if (ans >= 90 && ans <= 110)
                    {
                        imgProSign.setVisibility(View.VISIBLE);
                        imgProSign.setImageResource(R.drawable.correct_pink);
                        setColorOfMacros(imgProSign,isProCarbCal,context);
                    }
                    else
                    {
                        imgProSign.setVisibility(View.VISIBLE);
                        imgProSign.setImageResource(R.drawable.incorrect_red);
                        setColorOfMacros(imgProSign,isProCarbCal,context);
                    }
                }
                else if(isProCarbCal==CARB)
                {
                    if(ans < 90)
                        imgProSign.setVisibility(View.GONE);
                    else if (ans >= 90 && ans <= 110)
                    {
                        imgProSign.setVisibility(View.VISIBLE);
                        imgProSign.setImageResource(R.drawable.correct_brown);
                        setColorOfMacros(imgProSign,isProCarbCal,context);
                    }
                    else {
                        imgProSign.setVisibility(View.VISIBLE);
                        imgProSign.setImageResource(R.drawable.incorrect_red);
                        setColorOfMacros(imgProSign,isProCarbCal,context);
                    }

                }
                else if(isProCarbCal==FAT)
                {
                    if(ans < 90)
                        imgProSign.setVisibility(View.GONE);

                    else if (ans >= 90 && ans <= 110)
                    {
                        imgProSign.setVisibility(View.VISIBLE);
                        imgProSign.setImageResource(R.drawable.correct_yellow);
                        setColorOfMacros(imgProSign,isProCarbCal,context);
                    }
                    else
                    {
                        imgProSign.setVisibility(View.VISIBLE);
                        imgProSign.setImageResource(R.drawable.incorrect_red);
                        setColorOfMacros(imgProSign,isProCarbCal,context);
                    }
                }
                else if(isProCarbCal==CAL)
                {
                    if(ans < 90)
                        imgProSign.setVisibility(View.GONE);

                    else if (ans >= 90 && ans <= 110)
                    {
                        imgProSign.setVisibility(View.VISIBLE);
                        // The calorie check clears any color filter instead of calling
                        // setColorOfMacros, so the blue drawable shows in its own colors.
                        imgProSign.clearColorFilter();
                        imgProSign.setImageResource(R.drawable.correct_blue);
                    }
                    else {
                        imgProSign.setVisibility(View.VISIBLE);
                        imgProSign.setImageResource(R.drawable.incorrect_red);
                        setColorOfMacros(imgProSign,isProCarbCal,context);
                    }
                }
            } else
            {
                if(isProCarbCal==PRO)
                {
                    if(ans < 90)
                        imgProSign.setVisibility(View.GONE);

                    else if (ans >= 90 && ans <= 130)
                    {
                        imgProSign.setVisibility(View.VISIBLE);
                        imgProSign.setImageResource(R.drawable.correct_pink);
                        setColorOfMacros(imgProSign,isProCarbCal,context);
                    }
                    else
                    {
                        imgProSign.setVisibility(View.VISIBLE);
                        imgProSign.setImageResource(R.drawable.incorrect_red);
                        setColorOfMacros(imgProSign,isProCarbCal,context);
                    }
                }
                else if(isProCarbCal==CARB)
                {
                    if(ans < 80)
                        imgProSign.setVisibility(View.GONE);

                    else if (ans >= 80 && ans <= 120)
                    {
                        imgProSign.setVisibility(View.VISIBLE);
                        imgProSign.setImageResource(R.drawable.correct_brown);
                        setColorOfMacros(imgProSign,isProCarbCal,context);
                    }
                    else {
                        imgProSign.setVisibility(View.VISIBLE);
                        imgProSign.setImageResource(R.drawable.incorrect_red);
                        setColorOfMacros(imgProSign,isProCarbCal,context);
                    }

                }
                else if(isProCarbCal==FAT)
                {
                    if(ans < 80)
                        imgProSign.setVisibility(View.GONE);

                    else if (ans >= 80 && ans <= 120)
                    {
                        imgProSign.setVisibility(View.VISIBLE);
                        imgProSign.setImageResource(R.drawable.correct_yellow);
                        setColorOfMacros(imgProSign,isProCarbCal,context);
                    }
                    else
                    {
                        imgProSign.setVisibility(View.VISIBLE);
                        imgProSign.setImageResource(R.drawable.incorrect_red);
                        setColorOfMacros(imgProSign,isProCarbCal,context);
                    }
                }
                else if(isProCarbCal==CAL)
                {
                    if(ans < 90)
                        imgProSign.setVisibility(View.GONE);

                    else if (ans >= 90 && ans <= 110)
                    {
                        imgProSign.setVisibility(View.VISIBLE);
                        imgProSign.clearColorFilter();
                        imgProSign.setImageResource(R.drawable.correct_blue);
                    }
                    else {
                        imgProSign.setVisibility(View.VISIBLE);
                        imgProSign.setImageResource(R.drawable.incorrect_red);
                        setColorOfMacros(imgProSign,isProCarbCal,context);
                    }
                }
            }
        }else
            {
            imgProSign.setVisibility(View.GONE);
        }

            // The ring's max is the target, and the drawn progress is capped at it, so overeating
            // shows a full ring and never wraps past it.
            cpbarCal.setMax(total);
            // Remaining is target minus eaten and can go negative, e.g. a target of 150 with 170
            // eaten shows -20; the int cast drops any fraction toward zero.
            float val2 = total - progress;
            i=0;
             if(progress>total)
                setProgress(cpbarCal,total);
            else
                setProgress(cpbarCal,progress);

            // Replaces any earlier listener on this ring. Because the listener consumes every
            // touch, the ring cannot be dragged and only reacts to short presses.
            cpbarCal.setOnTouchListener(new OnTouchListenerProgressBar());
            tvRemainingCal.setText(String.valueOf((int) val2));
            if(is)
                tvTotalCal.setText(String.valueOf((int) progress)+"g");
            else
                tvTotalCal.setText(String.valueOf((int) progress));

    }

    /**
     * Straight-bar version of setRoundedCustomMacroView, with the same percentage windows and sign
     * rules. It also colors the bar per macro and always writes both numbers without units.
     */
    void setSeekCustomMacroView(float progress, float total, RoundCornerProgressBar
            progressProteins, TextView tvProMax, TextView tvProProgress, ImageView
                                        imgProProgSignSeek, int isProCarbCal, Context context, boolean isGone)
    {
        float ans = (progress / total) * 100;
        if (!isGone)
        {
            if (plannerDayMealData.isCustomMacro())
            {
                if(isProCarbCal==PRO)
                {
                    if(ans < 90) {
                        imgProProgSignSeek.setVisibility(View.GONE);
                    }
                    else if (ans >= 90 && ans <= 110)
                    {
                        imgProProgSignSeek.setVisibility(View.VISIBLE);
                        imgProProgSignSeek.setImageResource(R.drawable.correct_pink);
                        setColorOfMacros(imgProProgSignSeek,isProCarbCal,context);
                    }
                    else
                        {
                        imgProProgSignSeek.setVisibility(View.VISIBLE);
                        imgProProgSignSeek.setImageResource(R.drawable.incorrect_red);
                        setColorOfMacros(imgProProgSignSeek,isProCarbCal,context);
                    }
                }
                else if(isProCarbCal==CARB)
                {
                    if(ans < 90)
                        imgProProgSignSeek.setVisibility(View.GONE);
                    else if (ans >= 90 && ans <= 110)
                    {
                        imgProProgSignSeek.setVisibility(View.VISIBLE);
                        imgProProgSignSeek.setImageResource(R.drawable.correct_brown);
                        setColorOfMacros(imgProProgSignSeek,isProCarbCal,context);
                    }
                    else {
                        imgProProgSignSeek.setVisibility(View.VISIBLE);
                        imgProProgSignSeek.setImageResource(R.drawable.incorrect_red);
                        setColorOfMacros(imgProProgSignSeek,isProCarbCal,context);
                    }

                }
                else if(isProCarbCal==FAT)
                {
                    if(ans < 90)
                        imgProProgSignSeek.setVisibility(View.GONE);

                    else if (ans >= 90 && ans <= 110)
                    {
                        imgProProgSignSeek.setVisibility(View.VISIBLE);
                        imgProProgSignSeek.setImageResource(R.drawable.correct_yellow);
                        setColorOfMacros(imgProProgSignSeek,isProCarbCal,context);
                    }
                    else
                        {
                        imgProProgSignSeek.setVisibility(View.VISIBLE);
                        imgProProgSignSeek.setImageResource(R.drawable.incorrect_red);
                        setColorOfMacros(imgProProgSignSeek,isProCarbCal,context);
                    }
                }
                else if(isProCarbCal==CAL)
                {
                    if(ans < 90)
                        imgProProgSignSeek.setVisibility(View.GONE);

                    else if (ans >= 90 && ans <= 110)
                    {
                        imgProProgSignSeek.setVisibility(View.VISIBLE);
                        imgProProgSignSeek.clearColorFilter();
                        imgProProgSignSeek.setImageResource(R.drawable.correct_blue);
                    }
                    else {
                        imgProProgSignSeek.setVisibility(View.VISIBLE);
                        imgProProgSignSeek.setImageResource(R.drawable.incorrect_red);
                        setColorOfMacros(imgProProgSignSeek,isProCarbCal,context);
                    }
                }
            } else
                {
                if(isProCarbCal==PRO)
                {
                    if(ans < 90)
                        imgProProgSignSeek.setVisibility(View.GONE);

                    else if (ans >= 90 && ans <= 130)
                    {
                        imgProProgSignSeek.setVisibility(View.VISIBLE);
                        imgProProgSignSeek.setImageResource(R.drawable.correct_pink);
                        setColorOfMacros(imgProProgSignSeek,isProCarbCal,context);
                    }
                    else {
                        imgProProgSignSeek.setVisibility(View.VISIBLE);
                        imgProProgSignSeek.setImageResource(R.drawable.incorrect_red);
                        setColorOfMacros(imgProProgSignSeek,isProCarbCal,context);
                    }
                }
                else if(isProCarbCal==CARB)
                {
                    if(ans < 80)
                        imgProProgSignSeek.setVisibility(View.GONE);

                    else if (ans >= 80 && ans <= 120)
                    {
                        imgProProgSignSeek.setVisibility(View.VISIBLE);
                        imgProProgSignSeek.setImageResource(R.drawable.correct_brown);
                        setColorOfMacros(imgProProgSignSeek,isProCarbCal,context);
                    }
                    else {
                        imgProProgSignSeek.setVisibility(View.VISIBLE);
                        imgProProgSignSeek.setImageResource(R.drawable.incorrect_red);
                        setColorOfMacros(imgProProgSignSeek,isProCarbCal,context);
                    }

                }
                else if(isProCarbCal==FAT)
                {
                    if(ans < 80)
                        imgProProgSignSeek.setVisibility(View.GONE);
                    else if (ans >= 80 && ans <= 120)
                    {
                        imgProProgSignSeek.setVisibility(View.VISIBLE);
                        imgProProgSignSeek.setImageResource(R.drawable.correct_yellow);
                        setColorOfMacros(imgProProgSignSeek,isProCarbCal,context);
                    }
                    else {
                        imgProProgSignSeek.setVisibility(View.VISIBLE);
                        imgProProgSignSeek.setImageResource(R.drawable.incorrect_red);
                        setColorOfMacros(imgProProgSignSeek,isProCarbCal,context);
                    }
                }
                else if(isProCarbCal==CAL)
                {
                    if(ans < 90)
                        imgProProgSignSeek.setVisibility(View.GONE);

                    else if (ans >= 90 && ans <= 110)
                    {
                        imgProProgSignSeek.setVisibility(View.VISIBLE);
                        imgProProgSignSeek.clearColorFilter();
                        imgProProgSignSeek.setImageResource(R.drawable.correct_blue);
                    }
                    else {
                        imgProProgSignSeek.setVisibility(View.VISIBLE);
                        imgProProgSignSeek.setImageResource(R.drawable.incorrect_red);
                        setColorOfMacros(imgProProgSignSeek,isProCarbCal,context);
                    }
                }
            }
        }else
        {
            imgProProgSignSeek.setVisibility(View.GONE);
        }

        // The bar color follows the macro selector. A selector outside PRO to CAL leaves the bar's
        // current color unchanged.
        if(isProCarbCal==PRO)
        {
            progressProteins.setProgressColor(context.getResources().getColor(R.color.protein_color));
        }
        else if(isProCarbCal==CARB)
        {
            progressProteins.setProgressColor(context.getResources().getColor(R.color.carbs_color));
        }
        else if(isProCarbCal==FAT)
        {
            progressProteins.setProgressColor(context.getResources().getColor(R.color.fat_color));
        }
        else if(isProCarbCal==CAL)
        {
            progressProteins.setProgressColor(context.getResources().getColor(R.color.calories_color));
        }
        progressProteins.setProgressBackgroundColor(context.getResources().getColor(R.color.defaultprogress));
        // As with the rings, the max is the target and progress is capped at it, so a bar over
        // target is drawn full.
        progressProteins.setMax(total);
        i=0;
        if(progress>total)
            setProgress(progressProteins,total);
        else
            setProgress(progressProteins,progress);

        float val2 = total - progress;
        // tvProMax receives the eaten amount and tvProProgress the remaining amount, e.g. 140
        // eaten of 150 shows 140 and 10.
        tvProMax.setText(String.valueOf((int) progress));
        tvProProgress.setText(String.valueOf((int) val2));

    }

    /**
     * Moves a straight bar to progress. Only when both isAnim and isUpdate are true does it
     * animate from the bar's current value, otherwise it sets the value directly.
     */
    void setProgress(final RoundCornerProgressBar progressProteins, final float progress)
    {

        if(isAnim())
        {
            if (isUpdate()) {
                ValueAnimator valueAnimator;
                // ofInt truncates both ends, so an animated bar settles on a whole number, e.g.
                // 57.8 ends at 57, while the direct path keeps the fraction.
                valueAnimator = ValueAnimator.ofInt((int) progressProteins.getProgress(), (int) progress);
                // Small targets get a 150 ms run and everything else 800 ms. The test uses the
                // destination value, not the distance travelled.
                if (progress < 20)
                    valueAnimator.setDuration(150);
                else
                    valueAnimator.setDuration(800);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int animProgress = (int) animation.getAnimatedValue();
                        progressProteins.setProgress(animProgress);
                    }
                });
                valueAnimator.start();
            }
            else {
                progressProteins.setProgress(progress);

            }
        }
        else {
            progressProteins.setProgress(progress);

        }

    }

    /**
     * Ring counterpart of the bar overload above, with the same animation gate, integer truncation
     * and durations.
     */
    void setProgress(final CircularSeekBar circularSeekBar, final float progress)
    {
        if(isAnim())
        {
            if (isUpdate()) {
                ValueAnimator valueAnimator;
                valueAnimator = ValueAnimator.ofInt((int) circularSeekBar.getProgress(), (int) progress);
                if (progress < 20)
                    valueAnimator.setDuration(150);
                else
                    valueAnimator.setDuration(800);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int animProgress = (int) animation.getAnimatedValue();
                        circularSeekBar.setProgress(animProgress);
                    }
                });
                valueAnimator.start();
            }
            else
                circularSeekBar.setProgress(progress);
        }
        else
            circularSeekBar.setProgress(progress);

    }

    // Treats a short press on the circular bar as a click.
    class OnTouchListenerProgressBar implements View.OnTouchListener {

        /**
         * Timestamps of the last press and release. They are per listener instance, and each fill
         * call creates a new instance.
         */
        long time_start, time_end;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    time_start = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_UP:
                    time_end = System.currentTimeMillis();
                    long i =  time_end - time_start;
                    // A release within 300 ms of the press counts as a click and is routed to the
                    // outer onClick; longer presses do nothing.
                    if(i < 300)
                    {
                        onClick(v);
                    }
                    break;
            }
            // Returning true consumes every event, so the ring's own touch handling never runs.
            return true;
        }
    }


    void setColorOfMacros(ImageView imgProSign,int isProCarbCal,Context context)
    {
        if(isProCarbCal==PRO)
            context.getResources().getColor(R.color.protein_color);
        else if(isProCarbCal==CARB)
            context.getResources().getColor(R.color.carbs_color);
        else if(isProCarbCal==FAT)
            context.getResources().getColor(R.color.fat_color);
        else if(isProCarbCal==CAL)
            context.getResources().getColor(R.color.calories_color);
    }

    @Override
    public void onClick(View v) {
        if(context instanceof NutritionIXPlannerMealDetail )
        {

        }
        else
           SetCustomMacrosActivity.startActivity(context,getPlannerDayMealData().getWeekNo());
    }

    public boolean isAnim() {
        return isAnim;
    }

    /**
     * Setters return this so options can be chained before init and fill, e.g. new
     * NutrionProgressBar(ctx).setAnim(true).setUpdate(true).initSeek(view,
     * null).fillProgress(day).
     */
    public NutrionProgressBar setAnim(boolean anim) {
        isAnim = anim;
        return this;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    /**
     * Second animation gate. Leaving it false makes bars jump to their values even when
     * setAnim(true) was called.
     */
    public NutrionProgressBar setUpdate(boolean update) {
        isUpdate = update;
        return this;
    }

    public boolean isFromCustomMealPlan() {
        return isFromCustomMealPlan;
    }

    public NutrionProgressBar setFromCustomMealPlan(boolean fromCustomMealPlan) {
        isFromCustomMealPlan = fromCustomMealPlan;
        return this;
    }
}
