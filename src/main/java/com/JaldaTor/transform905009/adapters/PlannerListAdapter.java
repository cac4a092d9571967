/*
 * Shows the meal planner as a sticky-header list with one row per day in alPlannerMealDay.
 * getHeaderView draws the day label, and getView builds or reuses a ViewHolder and passes it to
 * bindDayViews. bindDayViews styles the day's macro summary, wires the day-level buttons and gives
 * each row a new InnerMealsListAdapter for its meals; filled meal rows page through their images
 * with MutipleMealsPagerAdapter. Actions are forwarded through OnCLickListenerPlannerMeals: meal
 * selection goes to the host activity, the rest to the PlannerFragment. The day list is mutated in
 * place, and the save-day totals are held in fields until the JSON is built.
 */
package com.JaldaTor.transform905009.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.activites.HomeActivity;
import com.JaldaTor.transform905009.database.realmobjectmodels.CommonItem;
import com.JaldaTor.transform905009.database.realmobjectmodels.CustomFoods;
import com.JaldaTor.transform905009.fragments.PlannerFragment;
import com.JaldaTor.transform905009.me.sessions.UserSession;
import com.JaldaTor.transform905009.me.sessions.impl.UserSessionImpl;
import com.JaldaTor.transform905009.model.MacrosGoals;
import com.JaldaTor.transform905009.model.MealsModels;
import com.JaldaTor.transform905009.model.MultipleMealModels;
import com.JaldaTor.transform905009.model.NutrionProgressBar;
import com.JaldaTor.transform905009.model.PlannerDayMealData;
import com.JaldaTor.transform905009.model.PlannerMealData;
import com.JaldaTor.transform905009.model.RecipeCommonModel;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.planner.PlannerCalculation;
import com.JaldaTor.transform905009.preferences.PreferenceConnector;
import com.JaldaTor.transform905009.utils.CapitalizeFirstLetter;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.utils.DateHelper;
import com.JaldaTor.transform905009.utils.ImageLoading;
import com.JaldaTor.transform905009.utils.Utility;
import com.JaldaTor.transform905009.webservice.ServerUrls;
import com.JaldaTor.transform905009.widgets.CirclePageIndicator;
import com.JaldaTor.transform905009.widgets.HorizontalViewPager;
import com.JaldaTor.transform905009.widgets.TypefaceButton;
import com.JaldaTor.transform905009.widgets.TypefaceTextView;
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.bumptech.glide.Glide;
import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.google.gson.Gson;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.tankery.lib.circularseekbar.CircularSeekBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Serves two parallel streams to the sticky list: getView returns a day's body and getHeaderView
 * its date strip, both indexed by the same position into alPlannerMealDay. Because getHeaderId
 * never repeats, the sticky list never groups several days under one header.
 */
public class PlannerListAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    /**
     * The PlannerFragment as listener; every callback except meal selection (edit macros, remove,
     * suggest, detail, save day, mark complete) is sent here.
     */
    private final OnCLickListenerPlannerMeals onCLickListenerPlannerMealsFragment;
    private final PlannerFragment plannerFragment;
    /**
     * The shared day list, mutated in place by binding and clicks (expanded, macros-day and
     * saved-day flags). notifyAdapterOnUpdate swaps the reference, and each inner meal adapter
     * receives it on its next bind.
     */
    public ArrayList<PlannerDayMealData> alPlannerMealDay;
    private UserSession mUserSession;
    private AppCompatActivity context;
    private UserData mUserData;
    /**
     * Taken from the constructor's adapterPosition and passed unchanged as the week number to the
     * fragment callbacks, the meal detail screen and the saved-days screen.
     */
    private int weekNo;
    private LayoutInflater inflater;
    /**
     * The host activity as listener; only onSelectMeal uses it, so a meal selection reaches the
     * activity rather than the fragment.
     */
    private OnCLickListenerPlannerMeals onCLickListenerPlannerMeals;
    /**
     * Holds the float from R.dimen.text_line_spacing1; it is the alpha used for rows of days that
     * are not disabled.
     */
    private TypedValue typedValue1 = new TypedValue();
    /**
     * Holds the float from R.dimen.blur; it is the alpha used to dim the macro panels, labels and
     * meal rows of a disabled day.
     */
    private TypedValue typedValue = new TypedValue();
    /**
     * Starts at 1 and is only ever incremented by getHeaderId, so header ids keep growing for the
     * adapter's whole life and are never reused across rebinds.
     */
    int headerId = 1;
    /**
     * Scratch totals for the save-day flow: the rlSaveThisDay click resets and sums them, and
     * createJsonToSendServer reads them afterwards, so the JSON carries the totals of the day that
     * was clicked last.
     */
    double totalProtein, totalCarbs, totalfat, totalCalories;

    /**
     * The caller must pass an activity that implements OnCLickListenerPlannerMeals; otherwise the
     * cast below throws ClassCastException while the adapter is being built.
     */
    public PlannerListAdapter(AppCompatActivity context, ArrayList<PlannerDayMealData> alPlannerMealDay, PlannerFragment plannerFragment, int adapterPosition) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        weekNo = adapterPosition;
        this.alPlannerMealDay = alPlannerMealDay;
        this.plannerFragment = plannerFragment;
        onCLickListenerPlannerMeals = (OnCLickListenerPlannerMeals) context;
        onCLickListenerPlannerMealsFragment = plannerFragment;
        mUserSession = new UserSessionImpl();
        // The user data is read once here and later supplies the program id and user id written
        // into the save-day request.
        mUserData = mUserSession.get();

        // Both dimension values are resolved once with resolveRefs true, so binding only reads
        // typedValue.getFloat() and typedValue1.getFloat() and makes no further resource lookups
        // for alpha.
        context.getResources().getValue(R.dimen.blur, typedValue, true);
        context.getResources().getValue(R.dimen.text_line_spacing1, typedValue1, true);
    }

    @Override
    public int getCount() {
        // One list row per day object; the header view uses the same count.
        return alPlannerMealDay.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows are read by index from alPlannerMealDay rather than through getItem, so this
        // returns null and getItemId returns 0 for every position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.layout_planner_day_itemview, parent, false);
            holder.recyclerViewListMeals = convertView.findViewById(R.id.recyclerViewListMeals);
            holder.tvSuggestRemove = convertView.findViewById(R.id.tvSuggestRemove);
            holder.tvSavedDays = convertView.findViewById(R.id.tvSavedDays);
            holder.tvDayType = convertView.findViewById(R.id.tvDayType);
            holder.tvViewMore = convertView.findViewById(R.id.tvViewMore);
            holder.tvTotalCal = convertView.findViewById(R.id.tvTotalCal);
            holder.tvRemainingCal = convertView.findViewById(R.id.tvRemainingCal);
            holder.imgCalProgSign = convertView.findViewById(R.id.imgCalProgSign);
            holder.imgCalProgSign_seek = convertView.findViewById(R.id.imgCalProgSign_seek);
            holder.cpbarCal = convertView.findViewById(R.id.cpProgressCals);
            holder.tvTotalCarb = convertView.findViewById(R.id.tvTotalCarb);
            holder.tvRemainingCarb = convertView.findViewById(R.id.tvRemainingCarb);
            holder.imgCarbProgSign = convertView.findViewById(R.id.imgCarbProgSign);
            holder.imgCarbProgSign_seek = convertView.findViewById(R.id.imgCarbProgSign_seek);
            holder.cpbarCarbs = convertView.findViewById(R.id.cpbarCarbs);
            holder.tvTotalPro = convertView.findViewById(R.id.tvTotalPro);
            holder.tvRemainingPro = convertView.findViewById(R.id.tvRemainingPro);
            holder.imgProProgSign = convertView.findViewById(R.id.imgProProgSign);
            holder.imgProProgSign_seek = convertView.findViewById(R.id.imgProProgSign_seek);
            holder.cpbarProtein = convertView.findViewById(R.id.cpbarProtein);
            holder.tvTotalFat = convertView.findViewById(R.id.tvTotalFat);
            holder.tvRemainingFat = convertView.findViewById(R.id.tvRemainingFat);
            holder.imgFatProgSign = convertView.findViewById(R.id.imgFatProgSign);
            holder.imgFatProgSign_seek = convertView.findViewById(R.id.imgFatProgSign_seek);
            holder.cpbarfats = convertView.findViewById(R.id.cpbarfats);
            holder.tvEdit = convertView.findViewById(R.id.tvEdit);
            holder.layout_macro_round_type = convertView.findViewById(R.id.layout_macro_round_type);
            holder.layout_macro_seek_type = convertView.findViewById(R.id.layout_macro_seek_type);
            holder.layout_macro_closed_type = convertView.findViewById(R.id.layoutMacrosClosedview);
            holder.tvProProgress = convertView.findViewById(R.id.tvProProgress);
            holder.tvProMax = convertView.findViewById(R.id.tvProMax);
            holder.tvCarbProgress = convertView.findViewById(R.id.tvCarbProgress);
            holder.tvCarbMax = convertView.findViewById(R.id.tvCarbMax);
            holder.tvFatProgress = convertView.findViewById(R.id.tvFatProgress);
            holder.tvFatMax = convertView.findViewById(R.id.tvFatMax);
            holder.tvCalProgress = convertView.findViewById(R.id.tvCalProgress);
            holder.tvCalMax = convertView.findViewById(R.id.tvCalMax);
            holder.progressProtein = convertView.findViewById(R.id.progressProtein);
            holder.progressCarbs = convertView.findViewById(R.id.progressCarbs);
            holder.progressFat = convertView.findViewById(R.id.progressFat);
            holder.progressCalories = convertView.findViewById(R.id.progressCalories);
            holder.mealPro = convertView.findViewById(R.id.mealPro);
            holder.mealCarb = convertView.findViewById(R.id.mealCarb);
            holder.mealFat = convertView.findViewById(R.id.mealFat);
            holder.mealCal = convertView.findViewById(R.id.mealCal);
            holder.llMainSeek = convertView.findViewById(R.id.llMainSeek);
            holder.llMainRound = convertView.findViewById(R.id.llMainRound);
            holder.tvPro = convertView.findViewById(R.id.tvPro);
            holder.tvCarb = convertView.findViewById(R.id.tvCarb);
            holder.tvFat = convertView.findViewById(R.id.tvFat);
            holder.tvCal = convertView.findViewById(R.id.tvCal);
            holder.llbuildmeal = convertView.findViewById(R.id.llbuildmeal);
            holder.llsuggestmeal = convertView.findViewById(R.id.llsuggestmeal);
            holder.llsaveddays = convertView.findViewById(R.id.llsaveddays);
            holder.rlSaveThisDay = convertView.findViewById(R.id.rlSaveThisDay);
            holder.rv1 = convertView.findViewById(R.id.rv1);
            holder.rel2 = convertView.findViewById(R.id.rel2);
            holder.ll1 = convertView.findViewById(R.id.ll1);
            holder.tvSaveDay = convertView.findViewById(R.id.tvSaveDay);

            // The layout manager is attached only when the holder is created; each bind then gives
            // the RecyclerView a new adapter but keeps this manager.
            holder.recyclerViewListMeals.setLayoutManager(new LinearLayoutManager(context));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindDayViews(position, holder);
        return convertView;
    }

    @Override
    public View getHeaderView(final int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.planner_list_days_header_view, parent, false);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
            holder.llHeader = convertView.findViewById(R.id.llHeader);
            convertView.setTag(holder);
        }
        else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        holder.tvDate.setText(Utility.getDayOfWeekBasedOnDate(alPlannerMealDay.get(position).getDate()).toUpperCase());
        // The same helper is called again and its result uppercased before the "TODAY" test, so
        // the test matches however the helper cases that word.
        if (Utility.getDayOfWeekBasedOnDate(alPlannerMealDay.get(position).getDate()).toUpperCase().contains("TODAY")) {
            holder.llHeader.setBackgroundColor(context.getResources().getColor(R.color.app_secondary_color));
            holder.tvDate.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.llHeader.setBackgroundColor(context.getResources().getColor(R.color.dull_font));
            holder.tvDate.setTextColor(context.getResources().getColor(R.color.app_color));
        }
        return convertView;
    }

    /**
     * Replaces the whole day list and triggers a rebind of every visible row; inner adapters get
     * the new list because bindDayViews creates them anew.
     */
    public void notifyAdapterOnUpdate(ArrayList<PlannerDayMealData> alPlannerMealDay) {
        this.alPlannerMealDay = alPlannerMealDay;
        notifyDataSetChanged();
    }

    @Override
    public long getHeaderId(int i) {
        // Every call yields a new id, so each day gets its own header
        return headerId++;
    }

    /**
     * Recycled through the header view's tag; holds the date text and the strip whose background
     * marks today.
     */
    private class HeaderViewHolder {
        public TextView tvDate;
        public LinearLayout llHeader;
    }

    /**
     * Holds every view of one day row, filled once in getView. It is public because
     * NutrionProgressBar.initRound and initSeek receive it to fill the round or seek macro
     * progress views.
     */
    public class ViewHolder {
        public TextView tvSuggestRemove;
        public RecyclerView recyclerViewListMeals;
        public TextView tvSavedDays;
        public TextView tvDayType;
        public TextView tvViewMore;
        public TextView tvTotalCal;
        public TextView tvTotalCarb;
        public TextView tvTotalPro;
        public TextView tvTotalFat;
        public TextView tvRemainingCal;
        public TextView tvRemainingPro;
        public TextView tvRemainingFat;
        public TextView tvRemainingCarb;

        public CircularSeekBar cpbarCal;
        public ImageView imgCalProgSign, imgCarbProgSign, imgFatProgSign, imgProProgSign;
        public CircularSeekBar cpbarCarbs;
        public CircularSeekBar cpbarProtein;
        public CircularSeekBar cpbarfats;
        public ImageView imgCalProgSign_seek,imgCarbProgSign_seek,imgFatProgSign_seek,imgProProgSign_seek;

        public RelativeLayout layout_macro_round_type;
        public RelativeLayout layout_macro_seek_type;
        public RelativeLayout layout_macro_closed_type;

        public RoundCornerProgressBar progressProtein;
        public RoundCornerProgressBar progressCarbs;
        public RoundCornerProgressBar progressFat;
        public RoundCornerProgressBar progressCalories;
        public TextView tvProProgress;
        public TextView tvProMax;
        public TextView tvCarbProgress;
        public TextView tvCarbMax;
        public TextView tvFatProgress;
        public TextView tvFatMax;
        public TextView tvCalProgress;
        public TextView tvCalMax;
        public TextView tvPro, tvCarb, tvFat, tvCal, tvEdit;
        public TextView mealPro;
        public TextView mealCarb;
        public TextView mealFat;
        public TextView mealCal;
        public LinearLayout llMainSeek, llMainRound;

        public LinearLayout llbuildmeal, llsuggestmeal, llsaveddays;
        public RelativeLayout rv1, rlSaveThisDay, rel2;
        public LinearLayout ll1;
        public TypefaceButton tvSaveDay;
    }

    /**
     * Supplies one page per item of a filled meal row, each showing that item's picture. The row
     * sets its offscreen limit to the item count, so all pages of a row are instantiated together.
     */
    class MutipleMealsPagerAdapter extends PagerAdapter implements View.OnClickListener {
        private final List<MultipleMealModels> multipleMealsList;
        private final int mealPosition;
        private LayoutInflater mLayoutInflater;

        /**
         * mealPos is the meal row's position in the inner list.
         */
        public MutipleMealsPagerAdapter(List<MultipleMealModels> multipleMealsList, int mealPos) {
            this.multipleMealsList = multipleMealsList;
            mealPosition = mealPos;
        }

        @Override
        public int getCount() {
            return multipleMealsList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their own root view, which instantiateItem returns and
            // destroyItem removes.
            return view == object;
        }

        @Override
        public void onClick(View view) {
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View itemView = mLayoutInflater.inflate(R.layout.multiple_meals_planner_item_view, container, false);
            ImageView imgMeal = itemView.findViewById(R.id.imgMeal);
            MultipleMealModels multiMeal = multipleMealsList.get(position);
            String imgUrl = "";
            // imgUrl starts empty, so any type that does not set it ends in the ix_dummy branch
            // below.
            switch (multiMeal.getMainMealType()) {
                case 1:
                    MealsModels meal = multiMeal.getMealsModels();
                    String recipeId = meal.getRecipeId();
                    // A null image URL sends the recipe id to getCloudSmallImageUrl even when an
                    // asset image exists; the asset image is used only when the image URL is
                    // non-null.
                    if (meal.getImage_url() == null) {
                        imgUrl = ServerUrls.CloudUrls.getCloudSmallImageUrl(recipeId);
                    } else if (meal.getAssetImage() != null) {
                        imgUrl = ServerUrls.CloudUrls.getCloudSmallImageUrl(meal.getAssetImage());
                    } else {
                        imgUrl = ServerUrls.CloudUrls.getCloudSmallImageUrl(recipeId);
                    }
                    break;
                case 2:
                    Gson gson = new Gson();
                    // The detail string is parsed fresh for each page with a new Gson; if the JSON
                    // yields no object, commonItem is null and the next line throws.
                    CommonItem commonItem = gson.fromJson(multiMeal.getNutritionIxDetail(), CommonItem.class);
                    imgUrl = commonItem.getAsset_image();
                    break;
                case 3:
                    imgMeal.setImageResource(R.drawable.ix_dummy);
                    break;
                case 4:
                    CustomFoods customFoods = multiMeal.getCustomFoodMeal();
                    // Any image name containing the substring "no" is treated as having no picture
                    // and gets the placeholder, which also catches names that merely contain those
                    // two letters.
                    if (!customFoods.getImage_name().contains("no")) {
                        ImageLoading.setCustomFoodImage(customFoods.getImage_name(), context, customFoods.getFoodID(), R.drawable.quickadd_placeholder, imgMeal);
                    } else {
                        imgMeal.setImageResource(R.drawable.quickadd_placeholder);
                    }
                    break;
                case 5:
                    RecipeCommonModel commonModel = multiMeal.getCommonItem();
                    // Same "no" substring rule as type 4, applied to the recipe's asset image
                    // name.
                    if (!commonModel.getAsset_image().contains("no")) {
                        Glide.with(context).load(ServerUrls.Aws.CUSTOM_RECIPE_BASE_URL + commonModel.getAsset_image()).into(imgMeal);
                    } else {
                        imgMeal.setImageResource(R.drawable.quickadd_placeholder);
                    }
                    break;
                default:
                    break;
            }

            // Type 4 has already set its image, so it skips this block; every other type loads
            // imgUrl when it is non-empty and otherwise falls back to ix_dummy.
            if (!(multiMeal.getMainMealType() == 4)) {
                if (imgUrl != null) {
                    if (!imgUrl.isEmpty()) {
                        ImageLoading.load(context, imgUrl, imgMeal);
                    } else {
                        imgMeal.setImageResource(R.drawable.ix_dummy);
                    }

                } else {
                    imgMeal.setImageResource(R.drawable.ix_dummy);
                }
            }
            // The page must be added to the container before it is returned, since
            // isViewFromObject compares the returned object with the container's child views.
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast requires the root of multiple_meals_planner_item_view to be a
            // RelativeLayout; any other root type throws ClassCastException when the pager
            // discards a page.
            container.removeView((RelativeLayout) object);
        }
    }

    /**
     * Lists one day's meal rows inside a day row. Rows whose slot_type is "slot" are empty places
     * to add food, and the others are filled meals. It reads the day's flags through dayPosition
     * in the shared day list, and its ViewHolder sends selection, detail, completion and delete
     * actions to the listeners.
     */
    public class InnerMealsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The list this adapter is attached to, kept so that opening one row's swipe menu can find
         * and close the previously opened row.
         */
        private final RecyclerView recyclerViewListMeals;
        private ArrayList<PlannerMealData> plannerMealData;
        private ArrayList<PlannerDayMealData> alPlannerMealDay;
        /**
         * Adapter position of the row whose swipe menu is open, or -1 when none is; it makes the
         * swipe menus behave as a single open menu.
         */
        private int oldSwipePos = -1;
        /**
         * Shared by all rows of this adapter: the add and click handlers recompute it before
         * selecting, while the pager and slot-image handlers pass whatever value was set last.
         */
        private boolean isCustomType = false;
        private int dayPosition;
        private PlannerFragment fragment;

        /**
         * dayPosition indexes alPlannerMealDay and must remain valid for as long as this adapter
         * is attached, because every bind and click reads the day's flags through it.
         */
        public InnerMealsListAdapter(int dayPosition, ArrayList<PlannerDayMealData> alPlannerMealDay, ArrayList<PlannerMealData> plannerMealData, RecyclerView recyclerViewListMeals) {
            this.dayPosition = dayPosition;
            this.plannerMealData = plannerMealData;
            this.alPlannerMealDay = alPlannerMealDay;
            this.recyclerViewListMeals = recyclerViewListMeals;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.inner_meals_list_item_view, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The type check guards the cast; onCreateViewHolder always returns this ViewHolder,
            // so every row goes through one of the two binders.
            if (holder instanceof ViewHolder) {
                ViewHolder viewHolder = (ViewHolder) holder;
                // The comparison ignores case, so "slot", "Slot" or "SLOT" all bind as an empty
                // slot and anything else binds as a filled meal.
                if (plannerMealData.get(position).getSlot_type().equalsIgnoreCase("slot")) {
                    bindMealSlotView(position, viewHolder);
                } else {
                    bindMealFilledView(position, viewHolder);
                }
            }
        }

        @Override
        public int getItemCount() {
            return plannerMealData.size();
        }

        /**
         * Binds an empty slot: images hidden, slot divider shown, swipe-to-delete locked because
         * there is nothing to remove, and the slot's target macros shown with their unit labels.
         */
        public void bindMealSlotView(int position, ViewHolder holder) {
            PlannerMealData item = plannerMealData.get(position);
            holder.rlSlotImg.setVisibility(View.GONE);
            holder.imgMeal.setVisibility(View.GONE);
            holder.vpImageMeals.setVisibility(View.GONE);

            // On custom-macro days the slot is named by number, so meal 3 reads "MEAL 3" when the
            // meal string is "Meal"; on other days the slot's own name is used.
            if (alPlannerMealDay.get(dayPosition).isCustomMacro()) {
                StringBuffer strBuff = new StringBuffer()
                        .append(context.getResources().getString(R.string.meal))
                        .append(" ").append(item.getMeal_num());
                holder.mealName.setText(strBuff.toString().toUpperCase());
            } else {
                holder.mealName.setText(item.getName().toUpperCase());
                // A breakfast slot has its name hidden; nothing in this binder sets the name
                // visible again for other slots.
                if (item.getName().equalsIgnoreCase(context.getResources().getString(R.string.breakfast))) {
                    holder.mealName.setVisibility(View.GONE);
                }
            }

            holder.mealDescription.setText(item.getType().toUpperCase());
            holder.carViewImage.setVisibility(View.GONE);
            holder.viewSlotDivider.setVisibility(View.VISIBLE);
            holder.viewMealDivider.setVisibility(View.GONE);
            holder.imgMealIsCompleted.setVisibility(View.GONE);
            // The pattern entries are passed in the order pro = index 0, carb = index 1, fat =
            // index 2; for [40, 30, 15] the row shows 30 carb, 40 pro and 15 fat. If the array has
            // fewer than three entries, the JSONException is logged and the macro texts keep their
            // previous values.
            JSONArray arrPatternArray = plannerMealData.get(position).getMacro_pattern();
            try {
                setViewsOnMarcos(holder, arrPatternArray.getInt(1), plannerMealData.get(position).getCalorieCol(), arrPatternArray.getInt(0), arrPatternArray.getInt(2), false);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            holder.swipeMenuListView.setLockDrag(true);

            Date dateSelected = alPlannerMealDay.get(dayPosition).getDate();
            PlannerCalculation plannerCalculation = PlannerCalculation.getInstance();
            // The singleton decides from the day's date whether the day follows a custom macro
            // goal; on such days the slot's macro figures and description are hidden, and on other
            // days they are shown.
            boolean iscustomMacroDay = plannerCalculation.isCustomMacroDay(dateSelected);

            if (iscustomMacroDay) {
                setMealMacrosVisibility(holder, false);
            } else {
                setMealMacrosVisibility(holder, true);
            }
            disablePreviousMealsRows(holder);
        }

        /**
         * Binds a filled meal: the image pager and meal divider are shown, swiping is allowed
         * unless the day is disabled, and the description and macros depend on whether the row
         * holds one item or several.
         */
        void bindMealFilledView(int position, ViewHolder holder) {
            PlannerMealData item = plannerMealData.get(position);
            holder.rlSlotImg.setVisibility(View.GONE);
            holder.imgMeal.setVisibility(View.GONE);
            holder.vpImageMeals.setVisibility(View.VISIBLE);
            holder.carViewImage.setVisibility(View.VISIBLE);
            holder.viewSlotDivider.setVisibility(View.GONE);
            holder.viewMealDivider.setVisibility(View.VISIBLE);
            holder.mealUpto.setVisibility(View.GONE);

            setMealMacrosVisibility(holder, true);

            holder.imgMealIsCompleted.setVisibility(View.GONE);

            if (alPlannerMealDay.get(dayPosition).isCustomMacro()) {
                StringBuffer strBuff = new StringBuffer()
                        .append(context.getResources().getString(R.string.meal))
                        .append(" ").append(item.getMeal_num());
                holder.mealName.setText(strBuff.toString().toUpperCase());
            } else {
                holder.mealName.setText(item.getName().toUpperCase());
            }
            // Disabled days lock the swipe menu, so their meals cannot be removed by swiping;
            // other days unlock it, which a recycled holder needs after showing a slot.
            if (alPlannerMealDay.get(dayPosition).isDisableDay()) {
                holder.swipeMenuListView.setLockDrag(true);
            } else {
                holder.swipeMenuListView.setLockDrag(false);
            }
            if (item.isMealCompleted()) {
                holder.imgMealIsCompleted.setImageResource(R.drawable.ic_check_circle_app_secondary_color);
            } else {
                holder.imgMealIsCompleted.setImageResource(R.drawable.check);
            }

            holder.mealDescription.setVisibility(View.VISIBLE);
            holder.llmealsdata.setVisibility(View.VISIBLE);
            // The offscreen limit equals the item count, so every picture of the row is
            // instantiated at once and none are rebuilt while paging; for five items, all five
            // pages stay alive.
            holder.vpImageMeals.setOffscreenPageLimit(plannerMealData.get(position).getListMultiMeals().size());
            holder.vpImageMeals.setAdapter(new MutipleMealsPagerAdapter(plannerMealData.get(position).getListMultiMeals(), position));
            // A row with one item hides the page dots but keeps their space with INVISIBLE.
            holder.circular_pageIndicator_meals.setVisibility(plannerMealData.get(position).getListMultiMeals().size() == 1 ? View.INVISIBLE : View.VISIBLE);
            holder.circular_pageIndicator_meals.setViewPager(holder.vpImageMeals);

            // Rows with eight or more items get a 6f dot radius and 2f stroke; rows with fewer
            // keep the indicator's current values.
            if (plannerMealData.get(position).getListMultiMeals().size() >= 8) {
                holder.circular_pageIndicator_meals.setRadius(6f);
                holder.circular_pageIndicator_meals.setStrokeWidth(2f);
            }

            // A single item takes its title from its own type, and the values in Math.round, such
            // as 12.5 to 13, are the row totals, except for type 1, which shows the recipe model's
            // own carb, cal, pro and fat. Rows with several items show the capitalised combined
            // name and the rounded row totals.
            if (item.getListMultiMeals().size() == 1) {
                switch (item.getListMultiMeals().get(0).getMainMealType()) {
                    case 1: // recipe meal
                        String imgUrl = ServerUrls.CloudUrls.getCloudSmallImageUrl(item.getListMultiMeals().get(0).getMealsModels().getRecipeId());
                        // Lowercases the recipe title before toCamelCase, so the description's
                        // case is rebuilt from lowercase text.
                        String mealTitle = Utility.toCamelCase((item.getListMultiMeals().get(0).getMealsModels().getTitle()).toLowerCase());
                        holder.mealDescription.setText(mealTitle);
                        setViewsOnMarcos(holder, item.getListMultiMeals().get(0).getMealsModels().getCarb(), item.getListMultiMeals().get(0).getMealsModels().getCal(), item.getListMultiMeals().get(0).getMealsModels().getPro(), item.getListMultiMeals().get(0).getMealsModels().getFat(), true);
                        break;
                    case 2:
                        mealTitle = plannerMealData.get(position).multipleMealsName;
                        holder.mealDescription.setText(mealTitle);
                        setViewsOnMarcos(holder, (int) Math.round(item.getCarb()), (int) Math.round(item.getCal()), (int) Math.round(item.getPro()), (int) Math.round(item.getFat()), true);
                        break;
                    case 3: // quick add meal
                        mealTitle = context.getResources().getString(R.string.quickaddmeal);
                        holder.mealDescription.setText(mealTitle);
                        setViewsOnMarcos(holder, (int) Math.round(item.getCarb()), (int) Math.round(item.getCal()), (int) Math.round(item.getPro()), (int) Math.round(item.getFat()), true);
                        break;
                    case 4: // custom meal
                        mealTitle = item.getListMultiMeals().get(0).getCustomFoodMeal().getFoodName();
                        holder.mealDescription.setText(mealTitle);
                        setViewsOnMarcos(holder, (int) Math.round(item.getCarb()), (int) Math.round(item.getCal()), (int) Math.round(item.getPro()), (int) Math.round(item.getFat()), true);
                        break;
                    case 5: // planner common item
                        mealTitle = item.getListMultiMeals().get(0).getCommonItem().getFoodName();
                        holder.mealDescription.setText(mealTitle);
                        setViewsOnMarcos(holder, (int) Math.round(item.getCarb()), (int) Math.round(item.getCal()), (int) Math.round(item.getPro()), (int) Math.round(item.getFat()), true);
                        break;
                    default:
                        break;
                }
            } else {
                String mealName = CapitalizeFirstLetter.capitaliseName(item.getMultipleMealsName());
                holder.mealDescription.setText(mealName);
                setViewsOnMarcos(holder, (int) Math.round(item.getCarb()), (int) Math.round(item.getCal()), (int) Math.round(item.getPro()), (int) Math.round(item.getFat()), true);
            }
            disablePreviousMealsRows(holder);
        }

        /**
         * singleBlurLine chooses the format: true, used for filled meals, gives "30" plus the
         * grams string for macros and a bare number for calories; false, used for slots, gives the
         * number, a space and the macro's label, such as "30 " plus the carb string.
         */
        void setViewsOnMarcos(ViewHolder holder, int carb, int calorieCol, int pro, int fat, boolean singleBlurLine) {
            if (singleBlurLine) {
                holder.mealCarb.setText(carb + context.getResources().getString(R.string.grams));
                holder.mealCal.setText(String.valueOf(calorieCol));
                holder.mealFat.setText(fat + context.getResources().getString(R.string.grams));
                holder.mealPro.setText(pro + context.getResources().getString(R.string.grams));
            } else {
                holder.mealCarb.setText(carb + " " + context.getResources().getString(R.string.carb));
                holder.mealCal.setText(calorieCol + " " + context.getResources().getString(R.string.cal));
                holder.mealFat.setText(fat + " " + context.getResources().getString(R.string.fat));
                holder.mealPro.setText(pro + " " + context.getResources().getString(R.string.pro));
            }
        }

        /**
         * Switches the four macro texts and the description together, so they are always all
         * visible or all gone.
         */
        void setMealMacrosVisibility(ViewHolder holder, boolean isVisible) {
            if (isVisible) {
                holder.mealCarb.setVisibility(View.VISIBLE);
                holder.mealCal.setVisibility(View.VISIBLE);
                holder.mealFat.setVisibility(View.VISIBLE);
                holder.mealPro.setVisibility(View.VISIBLE);
                holder.mealDescription.setVisibility(View.VISIBLE);
            } else {
                holder.mealCarb.setVisibility(View.GONE);
                holder.mealCal.setVisibility(View.GONE);
                holder.mealFat.setVisibility(View.GONE);
                holder.mealPro.setVisibility(View.GONE);
                holder.mealDescription.setVisibility(View.GONE);
            }
        }

        /**
         * Dims the whole row and gives it the low-transparency background on disabled days; other
         * days are reset to the normal alpha and white, which a recycled holder needs.
         */
        void disablePreviousMealsRows(ViewHolder holder) {
            if (alPlannerMealDay.get(dayPosition).isDisableDay()) {
                holder.llContainer.setAlpha(typedValue.getFloat());
                holder.llContainer.setBackgroundColor(context.getResources().getColor(R.color.lowtransparent_new));
            } else {
                holder.llContainer.setAlpha(typedValue1.getFloat());
                holder.llContainer.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
        }

        /**
         * Looks up the row's views once and wires all of its listeners in the constructor. The
         * handlers read getAdapterPosition() at click time, so they act on the row's current
         * position rather than the one it had when bound.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private final TextView mealName;
            private final TextView mealDescription;
            private final LinearLayout llmealsdata;
            private final TextView mealUpto;
            private final TextView mealPro;
            private final TextView mealFat;
            private final TextView mealCarb;
            private final TextView mealCal;
            private final ImageView imgAddMeal;
            private final RelativeLayout rlSlotImg;
            private final ImageView imgMeal;
            private final LinearLayout llContainer;
            private final CardView carViewImage;
            public View viewSlotDivider;
            public View viewMealDivider;
            private final ImageButton imgMealIsCompleted;
            private final HorizontalViewPager vpImageMeals;
            private final CirclePageIndicator circular_pageIndicator_meals;
            private final LinearLayout llAddMeal;
            private final SwipeRevealLayout swipeMenuListView;
            private final TypefaceTextView delete;

            public ViewHolder(View itemView) {
                super(itemView);
                mealName = (TextView) itemView.findViewById(R.id.mealName);
                mealDescription = (TextView) itemView.findViewById(R.id.mealDescription);
                llmealsdata = (LinearLayout) itemView.findViewById(R.id.llmealsdata);
                mealUpto = (TextView) itemView.findViewById(R.id.mealUpto);
                mealPro = (TextView) itemView.findViewById(R.id.mealPro);
                mealFat = (TextView) itemView.findViewById(R.id.mealFat);
                mealCarb = (TextView) itemView.findViewById(R.id.mealCarb);
                mealCal = (TextView) itemView.findViewById(R.id.mealCal);
                imgAddMeal = (ImageView) itemView.findViewById(R.id.imgAddMeal);
                rlSlotImg = (RelativeLayout) itemView.findViewById(R.id.rlSlotImg);
                imgMeal = (ImageView) itemView.findViewById(R.id.imgMeal);
                llContainer = (LinearLayout) itemView.findViewById(R.id.llContainer);
                carViewImage = (CardView) itemView.findViewById(R.id.carViewImage);
                viewSlotDivider = itemView.findViewById(R.id.viewSlotDivider);
                viewMealDivider = itemView.findViewById(R.id.viewMealDivider);
                imgMealIsCompleted = (ImageButton) itemView.findViewById(R.id.imgMealIsCompleted);
                vpImageMeals = (HorizontalViewPager) itemView.findViewById(R.id.vpImageMeals);
                circular_pageIndicator_meals = (CirclePageIndicator) itemView.findViewById(R.id.circular_pageIndicator_meals);
                llAddMeal = (LinearLayout) itemView.findViewById(R.id.llAddMeal);
                swipeMenuListView = (SwipeRevealLayout) itemView.findViewById(R.id.swipeMenuListView);
                delete = (TypefaceTextView) itemView.findViewById(R.id.delete);

                // All of these views share the holder's onClick, so tapping any part of the row
                // text opens the same selection or detail flow.
                llContainer.setOnClickListener(this);
                mealName.setOnClickListener(this);
                mealDescription.setOnClickListener(this);
                llmealsdata.setOnClickListener(this);
                mealFat.setOnClickListener(this);
                mealPro.setOnClickListener(this);
                mealCarb.setOnClickListener(this);
                mealCal.setOnClickListener(this);
                imgMeal.setOnClickListener(this);
                // A tap on the picture does nothing on a disabled day. For a slot it selects a
                // meal with the current isCustomType. For a filled row with one item it opens the
                // recipe detail for type 1 or the shared detail for types 2 to 5, and a row with
                // several items always opens the shared detail.
                vpImageMeals.setOnClickListener(v -> {
                    if (alPlannerMealDay.get(dayPosition).isDisableDay()) {
                        return;
                    }

                    if (plannerMealData.get(getAdapterPosition()).getSlot_type().equalsIgnoreCase("slot")) {
                        Log.e("Tag", "getSelected Pos" + getAdapterPosition());
                        onSelectMeal(plannerMealData.get(getAdapterPosition()), dayPosition, getMealType(getAdapterPosition()), isCustomType);
                    } else {
                        if (plannerMealData.get(getAdapterPosition()).getListMultiMeals().size() == 1) {
                            switch (plannerMealData.get(getAdapterPosition()).getListMultiMeals().get(0).getMainMealType()) {
                                case 1:
                                    onCLickListenerPlannerMealsFragment.onClickGoToMealDetail(dayPosition, getAdapterPosition(), weekNo, plannerMealData.get(getAdapterPosition()).getListMultiMeals().get(0).getMealsModels());
                                    break;
                                case 2:
                                case 3:
                                case 4:
                                    // The meal id joins week, day and meal numbers with dashes, so
                                    // week 2, day 3, meal 4 is "2-3-4"; the calorie target, type,
                                    // name and the day's custom-macro flag go with it.
                                    onCLickListenerPlannerMealsFragment.onClickIxMealDetail(alPlannerMealDay.get(dayPosition), getAdapterPosition(), plannerMealData.get(getAdapterPosition()).getWeek_num() + "-" +
                                            plannerMealData.get(getAdapterPosition()).getDay_num() + "-" +
                                            plannerMealData.get(getAdapterPosition()).getMeal_num(), plannerMealData.get(getAdapterPosition()).getCalorieCol(), plannerMealData.get(getAdapterPosition()).getType(), plannerMealData.get(getAdapterPosition()).getName(), alPlannerMealDay.get(dayPosition).isCustomMacro());
                                    break;
                                case 5:
                                    onCLickListenerPlannerMealsFragment.onClickIxMealDetail(alPlannerMealDay.get(dayPosition), getAdapterPosition(), plannerMealData.get(getAdapterPosition()).getWeek_num() + "-" +
                                            plannerMealData.get(getAdapterPosition()).getDay_num() + "-" +
                                            plannerMealData.get(getAdapterPosition()).getMeal_num(), plannerMealData.get(getAdapterPosition()).getCalorieCol(), plannerMealData.get(getAdapterPosition()).getType(), plannerMealData.get(getAdapterPosition()).getName(), alPlannerMealDay.get(dayPosition).isCustomMacro());
                                    break;
                            }
                        } else {
                            onCLickListenerPlannerMealsFragment.onClickIxMealDetail(alPlannerMealDay.get(dayPosition), getAdapterPosition(), plannerMealData.get(getAdapterPosition()).getWeek_num() + "-" +
                                    plannerMealData.get(getAdapterPosition()).getDay_num() + "-" +
                                    plannerMealData.get(getAdapterPosition()).getMeal_num(), plannerMealData.get(getAdapterPosition()).getCalorieCol(), plannerMealData.get(getAdapterPosition()).getType(), plannerMealData.get(getAdapterPosition()).getName(), alPlannerMealDay.get(dayPosition).isCustomMacro());
                        }
                    }
                });

                // Same rules as the pager click, applied to the slot image area.
                rlSlotImg.setOnClickListener(v -> {
                    if (alPlannerMealDay.get(dayPosition).isDisableDay()) {
                        return;
                    }
                    if (plannerMealData.get(getAdapterPosition()).getSlot_type().equalsIgnoreCase("slot")) {
                        onSelectMeal(plannerMealData.get(getAdapterPosition()), dayPosition, getMealType(getAdapterPosition()), isCustomType);
                    } else {
                        if (plannerMealData.get(getAdapterPosition()).getListMultiMeals().size() == 1) {
                            switch (plannerMealData.get(getAdapterPosition()).getListMultiMeals().get(0).getMainMealType()) {
                                case 1:
                                    onCLickListenerPlannerMealsFragment.onClickGoToMealDetail(dayPosition, getAdapterPosition(), weekNo, plannerMealData.get(getAdapterPosition()).getListMultiMeals().get(0).getMealsModels());
                                    break;
                                case 2:
                                case 3:
                                case 4:
                                    onCLickListenerPlannerMealsFragment.onClickIxMealDetail(alPlannerMealDay.get(dayPosition), getAdapterPosition(), plannerMealData.get(getAdapterPosition()).getWeek_num() + "-" +
                                            plannerMealData.get(getAdapterPosition()).getDay_num() + "-" +
                                            plannerMealData.get(getAdapterPosition()).getMeal_num(), plannerMealData.get(getAdapterPosition()).getCalorieCol(), plannerMealData.get(getAdapterPosition()).getType(), plannerMealData.get(getAdapterPosition()).getName(), alPlannerMealDay.get(dayPosition).isCustomMacro());
                                    break;
                            }
                        } else {
                            onCLickListenerPlannerMealsFragment.onClickIxMealDetail(alPlannerMealDay.get(dayPosition), getAdapterPosition(), plannerMealData.get(getAdapterPosition()).getWeek_num() + "-" +
                                    plannerMealData.get(getAdapterPosition()).getDay_num() + "-" +
                                    plannerMealData.get(getAdapterPosition()).getMeal_num(), plannerMealData.get(getAdapterPosition()).getCalorieCol(), plannerMealData.get(getAdapterPosition()).getType(), plannerMealData.get(getAdapterPosition()).getName(), alPlannerMealDay.get(dayPosition).isCustomMacro());
                        }
                    }
                });

                // A short, nearly stationary touch on the pager counts as a click on the row
                vpImageMeals.setOnTouchListener(new View.OnTouchListener() {
                    // Time and raw screen position of the last ACTION_DOWN, kept between events so
                    // that ACTION_UP can measure the gesture.
                    public long time_start = 0, time_end = 0;
                    int x_init_cord, y_init_cord;

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Raw coordinates are used, so the distance is measured on screen and is
                        // not affected by the pager scrolling its own content.
                        int x_cord = (int) event.getRawX();
                        int y_cord = (int) event.getRawY();

                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                Log.e("ACTION", "onTouch: DOWN");
                                time_start = System.currentTimeMillis();
                                x_init_cord = x_cord;
                                y_init_cord = y_cord;
                                break;

                            case MotionEvent.ACTION_BUTTON_PRESS:
                                Log.e("ACTION", "onTouch: PRESS");
                                break;

                            case MotionEvent.ACTION_BUTTON_RELEASE:
                                Log.e("ACTION", "onTouch: RELEASE");
                                break;

                            // A gesture counts as a tap when both axes moved less than 20 pixels
                            // and it lasted under 300 ms: a down at (100, 200) and up at (110,
                            // 215) after 150 ms gives differences 10 and 15 and calls the holder's
                            // onClick.
                            case MotionEvent.ACTION_UP:
                                int x_diff = x_cord - x_init_cord;
                                int y_diff = y_cord - y_init_cord;
                                if (Math.abs(x_diff) < 20 && Math.abs(y_diff) < 20) {
                                    time_end = System.currentTimeMillis();
                                    if ((time_end - time_start) < 300) {
                                        // Inside this anonymous listener, onClick resolves to the
                                        // enclosing ViewHolder's onClick, so a tap on the pager
                                        // runs the row's main click path.
                                        onClick(v);
                                    }
                                }
                                break;
                        }
                        // Returning false leaves the events to the pager, so swiping between
                        // pictures still works alongside the tap detection.
                        return false;
                    }
                });

                // Refreshes isCustomType before selecting: on custom-macro days it is true when
                // the third entry of the day's planner pattern exceeds the second, so [150, 60,
                // 200] gives true; on other days it is false. If the pattern cannot be read, the
                // previous value is kept.
                imgAddMeal.setOnClickListener(v -> {
                    if (alPlannerMealDay.get(dayPosition).isCustomMacro()) {
                        try {
                            isCustomType = alPlannerMealDay.get(dayPosition).getTotal_macro_pattern_planner().getInt(2)
                                    > alPlannerMealDay.get(dayPosition).getTotal_macro_pattern_planner().getInt(1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        onSelectMeal(plannerMealData.get(getAdapterPosition()), dayPosition, getMealType(getAdapterPosition()), isCustomType);
                    } else {
                        isCustomType = false;
                        Log.e("Tag", "getSelected Pos" + getAdapterPosition());
                        onSelectMeal(plannerMealData.get(getAdapterPosition()), dayPosition, getMealType(getAdapterPosition()), isCustomType);
                    }
                });

                // Same selection rules as the add-meal image, applied to the whole add-meal area.
                llAddMeal.setOnClickListener(v -> {
                    if (alPlannerMealDay.get(dayPosition).isCustomMacro()) {
                        try {
                            isCustomType = alPlannerMealDay.get(dayPosition).getTotal_macro_pattern_planner().getInt(2)
                                    > alPlannerMealDay.get(dayPosition).getTotal_macro_pattern_planner().getInt(1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        onSelectMeal(plannerMealData.get(getAdapterPosition()), dayPosition, getMealType(getAdapterPosition()), isCustomType);
                    } else {
                        isCustomType = false;
                        Log.e("Tag", "getSelected Pos" + getAdapterPosition());
                        onSelectMeal(plannerMealData.get(getAdapterPosition()), dayPosition, getMealType(getAdapterPosition()), isCustomType);
                    }
                });

                // Toggles completion: an incomplete meal sends 1 and a completed one sends 0, each
                // with the dash-joined week-day-meal id.
                imgMealIsCompleted.setOnClickListener(v -> {
                    if (!plannerMealData.get(getAdapterPosition()).isMealCompleted()) {
                        onCLickListenerPlannerMealsFragment.onClickMeakMealAsRead(plannerMealData.get(getAdapterPosition()).getWeek_num() + "-" +
                                plannerMealData.get(getAdapterPosition()).getDay_num() + "-" +
                                plannerMealData.get(getAdapterPosition()).getMeal_num(), 1);
                    } else {
                        onCLickListenerPlannerMealsFragment.onClickMeakMealAsRead(plannerMealData.get(getAdapterPosition()).getWeek_num() + "-" +
                                plannerMealData.get(getAdapterPosition()).getDay_num() + "-" +
                                plannerMealData.get(getAdapterPosition()).getMeal_num(), 0);
                    }
                });

                // Keeps at most one swipe menu open: opening a row closes the previously opened
                // row if its holder is still on screen, and closing a row clears the record only
                // when it is the recorded one.
                swipeMenuListView.setSwipeListener(new SwipeRevealLayout.SwipeListener() {
                    @Override
                    public void onClosed(SwipeRevealLayout view) {
                        if (oldSwipePos == getAdapterPosition()) {
                            oldSwipePos = -1;
                        }
                    }

                    @Override
                    public void onOpened(SwipeRevealLayout view) {
                        // The range check guards against a recorded position that is beyond the
                        // current item count after the list shrank;
                        // findViewHolderForAdapterPosition returns null for rows that are off
                        // screen, and those are left as they are.
                        if (oldSwipePos >= 0 && oldSwipePos < getItemCount()) {
                            if (recyclerViewListMeals.findViewHolderForAdapterPosition(oldSwipePos) != null) {
                                if (recyclerViewListMeals.findViewHolderForAdapterPosition(oldSwipePos) instanceof PlannerListAdapter.InnerMealsListAdapter.ViewHolder) {
                                    ((ViewHolder) recyclerViewListMeals.findViewHolderForAdapterPosition(oldSwipePos)).swipeMenuListView.close(true);
                                }
                            }
                        }
                        oldSwipePos = getAdapterPosition();
                    }

                    @Override
                    public void onSlide(SwipeRevealLayout view, float slideOffset) {

                    }
                });

                // The swipe menu is closed before the removal is requested, and the meal is
                // identified to the fragment by day, meal and week numbers; both branches make the
                // same call.
                delete.setOnClickListener(v -> {
                    swipeMenuListView.close(true);
                    if (plannerMealData.get(getAdapterPosition()).getListMultiMeals().size() == 1) {
                        onCLickListenerPlannerMealsFragment.onClickRemoveMeal(plannerMealData.get(getAdapterPosition()).getDay_num(), plannerMealData.get(getAdapterPosition()).getMeal_num(),
                                plannerMealData.get(getAdapterPosition()).getWeek_num());
                    } else {
                        onCLickListenerPlannerMealsFragment.onClickRemoveMeal(plannerMealData.get(getAdapterPosition()).getDay_num(), plannerMealData.get(getAdapterPosition()).getMeal_num(),
                                plannerMealData.get(getAdapterPosition()).getWeek_num());
                    }
                });
            }

            @Override
            public void onClick(View v) {
                if (alPlannerMealDay.get(dayPosition).isDisableDay()) {
                    swipeMenuListView.setLockDrag(true);
                }
                if (plannerMealData.get(getAdapterPosition()).getSlot_type().equalsIgnoreCase("slot")) {
                    if (alPlannerMealDay.get(dayPosition).isCustomMacro()) {
                        try {
                            isCustomType = alPlannerMealDay.get(dayPosition).getTotal_macro_pattern_planner().getInt(2)
                                    > alPlannerMealDay.get(dayPosition).getTotal_macro_pattern_planner().getInt(1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        onSelectMeal(plannerMealData.get(getAdapterPosition()), dayPosition, getMealType(getAdapterPosition()), isCustomType);
                    } else {
                        isCustomType = false;
                        Log.e("Tag", "getSelected Pos" + getAdapterPosition());
                        onSelectMeal(plannerMealData.get(getAdapterPosition()), dayPosition, getMealType(getAdapterPosition()), isCustomType);
                    }
                } else {
                    if (plannerMealData.get(getAdapterPosition()).getListMultiMeals().size() == 1) {
                        switch (plannerMealData.get(getAdapterPosition()).getListMultiMeals().get(0).getMainMealType()) {
                            case 1:
                                onCLickListenerPlannerMealsFragment.onClickGoToMealDetail(dayPosition, getAdapterPosition(), weekNo, plannerMealData.get(getAdapterPosition()).getListMultiMeals().get(0).getMealsModels());
                                break;
                            case 2:
                            case 3:
                            case 4:
                                onCLickListenerPlannerMealsFragment.onClickIxMealDetail(alPlannerMealDay.get(dayPosition), getAdapterPosition(), plannerMealData.get(getAdapterPosition()).getWeek_num() + "-" +
                                        plannerMealData.get(getAdapterPosition()).getDay_num() + "-" +
                                        plannerMealData.get(getAdapterPosition()).getMeal_num(), plannerMealData.get(getAdapterPosition()).getCalorieCol(), plannerMealData.get(getAdapterPosition()).getType(), plannerMealData.get(getAdapterPosition()).getName(), alPlannerMealDay.get(dayPosition).isCustomMacro());
                                break;
                            case 5:
                                onCLickListenerPlannerMealsFragment.onClickIxMealDetail(alPlannerMealDay.get(dayPosition), getAdapterPosition(), plannerMealData.get(getAdapterPosition()).getWeek_num() + "-" +
                                        plannerMealData.get(getAdapterPosition()).getDay_num() + "-" +
                                        plannerMealData.get(getAdapterPosition()).getMeal_num(), plannerMealData.get(getAdapterPosition()).getCalorieCol(), plannerMealData.get(getAdapterPosition()).getType(), plannerMealData.get(getAdapterPosition()).getName(), alPlannerMealDay.get(dayPosition).isCustomMacro());
                                break;
                        }
                    } else {
                        onCLickListenerPlannerMealsFragment.onClickIxMealDetail(alPlannerMealDay.get(dayPosition), getAdapterPosition(), plannerMealData.get(getAdapterPosition()).getWeek_num() + "-" +
                                plannerMealData.get(getAdapterPosition()).getDay_num() + "-" +
                                plannerMealData.get(getAdapterPosition()).getMeal_num(), plannerMealData.get(getAdapterPosition()).getCalorieCol(), plannerMealData.get(getAdapterPosition()).getType(), plannerMealData.get(getAdapterPosition()).getName(), alPlannerMealDay.get(dayPosition).isCustomMacro());
                    }
                }
            }
        }
    }

    /**
     * Callbacks through which the adapter reports user actions; the constructor requires the host
     * activity to implement it, and the PlannerFragment is also used as an implementation.
     */
    public interface OnCLickListenerPlannerMeals {
        void onClickSelectMeal(int dayNum, int mealNum, int weekNum, String mealType, int calories, String title, boolean isCustomMacro, PlannerMealData item, boolean isCustomType, JSONArray customPattern, String mealSLotType, boolean isCustomMealType, Date dateSelected);

        void onClickEditCustomMacros(int weekNo, JSONArray jsonArray, float totalCalories, boolean isCustomMacro, String dayStart, String dayEnd);

        void onClickRemoveMeal(int dayNo, int mealNo, int weekNo);

        void onClickSuggestMeals(JSONArray dayCustomPattern, ArrayList<PlannerMealData> arrDayRows, int week_num, int dayNo, Date dateSelected);

        void onClickRemoveSuggestMeals(ArrayList<PlannerMealData> arrDayRows, int week_num, int dayNo);

        /**
         * mealNumId is the dash-joined week-day-meal id built from the clicked row, and
         * mealCalThreshold is that row's calorie target.
         */
        void onClickIxMealDetail(PlannerDayMealData alPlannerMealDay, int itemPos, String mealNumId, int mealCalThreshold, String type, String mealName, boolean isCustomMacro);

        /**
         * Called only for a single recipe item (main meal type 1), with the day position, the row
         * position, the week and that item's MealsModels.
         */
        void onClickGoToMealDetail(int dayPos, int mealPos, int weekNo, MealsModels meal);

        void onSaveDayMealDataSendToServer(JSONObject finalDatObjCurrent);

        /**
         * All values arrive as strings: the day's total macro pattern, the 1-based day number, the
         * week, the date and whether any non-slot row exists.
         */
        void onStartSaveDayActivity(String dailyMacros, String dayNum, String weekNo, String date, boolean isMealAdded);

        /**
         * reset is 1 when the meal is being marked complete and 0 when it is being cleared.
         */
        public void onClickMeakMealAsRead(String dayMealNo, int reset);

    }

    /**
     * Forwards a selection to the activity with the slot's numbers, calorie target and name, the
     * day's custom-macro flag, total pattern and date. The isCustomType argument is always the
     * literal false, and the caller's flag travels as isCustomMealType.
     */
    void onSelectMeal(PlannerMealData item, int dayPos, String mealSLotType, boolean isCustomMacroType) {
        onCLickListenerPlannerMeals.onClickSelectMeal(item.getDay_num(), item.getMeal_num(), item.getWeek_num(), item.getType(), item.getCalorieCol(),
                item.getName(), alPlannerMealDay.get(dayPos).isCustomMacro(), item, false, alPlannerMealDay.get(dayPos).getTotal_macro_pattern(), mealSLotType, isCustomMacroType, alPlannerMealDay.get(dayPos).getDate());
    }

    /**
     * Maps a row position to a meal name: 0 breakfast, 1 AM snack, 2 lunch, 3 PM snack, 4 dinner;
     * any other position, such as 6, falls back to breakfast.
     */
    private String getMealType(int position) {
        String mealType = "";
        switch (position) {
            case 0:
                mealType = context.getResources().getString(R.string.breakfast);
                break;
            case 1:
                mealType = context.getResources().getString(R.string.amsnack);
                break;
            case 2:
                mealType = context.getResources().getString(R.string.lunch);
                break;
            case 3:
                mealType = context.getResources().getString(R.string.pmsnack);
                break;
            case 4:
                mealType = context.getResources().getString(R.string.dinner);
                break;
            default:
                mealType = context.getResources().getString(R.string.breakfast);
                break;
        }
        return mealType;
    }

    /**
     * Applies all per-day state to a recycled holder: the pending expand request, disabled
     * styling, the macro panel chosen by preferences, the title, the expanded state, the save-day
     * and suggest controls, and a new inner meal adapter. Every listener reads alPlannerMealDay at
     * click time through the captured position.
     */
    void bindDayViews(final int position, final ViewHolder holder) {
        Date dateSelected = alPlannerMealDay.get(position).getDate();
        NutrionProgressBar nutritionProgressBar = new NutrionProgressBar(context);
        // Constants.Day_Number is a 1-based pending request to open a day, so 3 expands index 2;
        // it is reset to -1 before notifyDataSetChanged, so the rebind this triggers does not
        // repeat the request.
        if (Constants.Day_Number != -1) {
            alPlannerMealDay.get(Constants.Day_Number - 1).setExpanded(true);
            Constants.Day_Number = -1;
            notifyDataSetChanged();
        }

        // Disabled days dim the macro panels and labels with the blur alpha and low-transparency
        // colours; other days get the normal alpha, primary-colour text and white panels, which a
        // recycled view needs.
        if (alPlannerMealDay.get(position).isDisableDay()) {
            holder.layout_macro_round_type.setAlpha(typedValue.getFloat());
            holder.layout_macro_seek_type.setAlpha(typedValue.getFloat());
            holder.tvDayType.setAlpha(typedValue.getFloat());
            holder.tvViewMore.setAlpha(typedValue.getFloat());
            holder.tvSavedDays.setAlpha(typedValue.getFloat());
            holder.tvSuggestRemove.setAlpha(typedValue.getFloat());
            holder.layout_macro_closed_type.setAlpha(typedValue.getFloat());

            holder.tvSavedDays.setTextColor(context.getResources().getColor(R.color.lowtransparent_new));
            holder.tvSuggestRemove.setTextColor(context.getResources().getColor(R.color.lowtransparent_new));
            holder.tvDayType.setTextColor(context.getResources().getColor(R.color.lowtransparent_new));
            holder.tvViewMore.setTextColor(context.getResources().getColor(R.color.lowtransparent_new));


            holder.layout_macro_seek_type.setBackgroundColor(context.getResources().getColor(R.color.lowtransparent_new));
            holder.layout_macro_closed_type.setBackgroundColor(context.getResources().getColor(R.color.lowtransparent_new));
            holder.layout_macro_round_type.setBackgroundColor(context.getResources().getColor(R.color.lowtransparent_new));

        } else {
            holder.layout_macro_round_type.setAlpha(typedValue1.getFloat());
            holder.layout_macro_seek_type.setAlpha(typedValue1.getFloat());
            holder.tvDayType.setAlpha(typedValue1.getFloat());
            holder.tvViewMore.setAlpha(typedValue1.getFloat());
            holder.tvSavedDays.setAlpha(typedValue1.getFloat());
            holder.tvSuggestRemove.setAlpha(typedValue1.getFloat());
            holder.layout_macro_closed_type.setAlpha(typedValue1.getFloat());

            holder.tvSavedDays.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            holder.tvSuggestRemove.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            holder.tvDayType.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            holder.tvViewMore.setTextColor(context.getResources().getColor(R.color.colorPrimary));


            holder.layout_macro_seek_type.setBackgroundColor(context.getResources().getColor(R.color.white));

            holder.layout_macro_round_type.setBackgroundColor(context.getResources().getColor(R.color.white));

            holder.layout_macro_closed_type.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        // Closed macro summary unless the planner is set to show macros
        if (!PreferenceConnector.readBoolean("planner_show_macros", false, context)) {
            // Shows only the compact summary. The day's total pattern is read as pro = index 0,
            // fat = index 1, carb = index 2, and calories come from the total calorie column.
            holder.layout_macro_round_type.setVisibility(View.GONE);
            holder.layout_macro_seek_type.setVisibility(View.GONE);
            holder.layout_macro_closed_type.setVisibility(View.VISIBLE);
            JSONArray jsonArray = alPlannerMealDay.get(position).getTotal_macro_pattern();
            try {
                int pro = jsonArray.getInt(0);
                int fat = jsonArray.getInt(1);
                int carb = jsonArray.getInt(2);
                int cal = alPlannerMealDay.get(position).getTotal_calorie_col();

                holder.mealPro.setText(MessageFormat.format(context.getResources().getString(R.string.nutritent), pro));
                holder.mealFat.setText(MessageFormat.format(context.getResources().getString(R.string.nutritent), fat));
                holder.mealCarb.setText(MessageFormat.format(context.getResources().getString(R.string.nutritent), carb));
                // The calorie value is shown as the bare number with no unit string.
                holder.mealCal.setText(new StringBuffer(String.valueOf(cal)));

                // Today's summary colours each macro with its own colour, value and label alike;
                // every other day shows all four in the calories colour.
                if (Utility.getDayOfWeekBasedOnDate(alPlannerMealDay.get(position).getDate()).toUpperCase().contains("TODAY")) {
                    textColor(holder.mealCal, holder.tvCal, context.getResources().getColor(R.color.calories_color));
                    textColor(holder.mealCarb, holder.tvCarb, context.getResources().getColor(R.color.carbs_color));
                    textColor(holder.mealFat, holder.tvFat, context.getResources().getColor(R.color.fat_color));
                    textColor(holder.mealPro, holder.tvPro, context.getResources().getColor(R.color.protein_color));
                } else {
                    textColor(holder.mealCal, holder.tvCal, context.getResources().getColor(R.color.calories_color));
                    textColor(holder.mealCarb, holder.tvCarb, context.getResources().getColor(R.color.calories_color));
                    textColor(holder.mealFat, holder.tvFat, context.getResources().getColor(R.color.calories_color));
                    textColor(holder.mealPro, holder.tvPro, context.getResources().getColor(R.color.calories_color));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            holder.layout_macro_closed_type.setVisibility(View.GONE);
            // With macros shown, the "active_calories_view" preference picks the style: 0, the
            // default, shows round progress and any other value shows seek bars.
            // NutrionProgressBar is built new on each bind, with animation off, and fills from the
            // day object.
            if (PreferenceConnector.readInteger("active_calories_view", 0, context) == 0) {
                holder.layout_macro_round_type.setVisibility(View.VISIBLE);
                holder.layout_macro_seek_type.setVisibility(View.GONE);

                nutritionProgressBar.setAnim(false)
                        .initRound(holder.llMainRound.getRootView(), holder)
                        .fillRoundedProgress(alPlannerMealDay.get(position));
            } else {
                holder.layout_macro_round_type.setVisibility(View.GONE);
                holder.layout_macro_seek_type.setVisibility(View.VISIBLE);
                nutritionProgressBar.setAnim(false)
                        .initSeek(holder.llMainSeek.getRootView(), holder)
                        .fillProgress(alPlannerMealDay.get(position));
            }
        }

        PlannerCalculation plannerCalculation = PlannerCalculation.getInstance();

        if (alPlannerMealDay.get(position).isDisableDay()) {
            // Disabled days cannot edit their macros, so the edit button is hidden for them.
            holder.tvEdit.setVisibility(View.GONE);
        } else {
            holder.tvEdit.setVisibility(View.VISIBLE);
        }

        // lastDate is the date of the final day in the list and is sent as the end of the edited
        // range. A macros day sends the active goal's protein, fat and carbs with its custom
        // calories and true; if no goal exists for that day, nothing is sent. Other days send
        // their own total pattern and calorie column with false.
        holder.tvEdit.setOnClickListener(v -> {
            Date lastDate = alPlannerMealDay.get(alPlannerMealDay.size() - 1).getDate();
                // isMacrosDay is read when the button is pressed, so it sees the value set further
                // down in this same bind.
                if (alPlannerMealDay.get(position).isMacrosDay()) {
                    Date paramDate = alPlannerMealDay.get(position).getDate();
                    PlannerCalculation plannerCalculation1 = PlannerCalculation.getInstance();
                    if (plannerCalculation1.getActiveMacroGoalDict(DateHelper.getDayFromDate(paramDate)) != null) {
                        MacrosGoals.Macros macroGoal = plannerCalculation.getActiveMacroGoalDict(DateHelper.getDayFromDate(paramDate));
                        JSONArray customMacroArray = new JSONArray();
                        try {
                            customMacroArray.put(macroGoal.getCustomMacroProtein());
                            customMacroArray.put(macroGoal.getCustomMacroFat());
                            customMacroArray.put(macroGoal.getCustomMacroCarbs());
                            onCLickListenerPlannerMealsFragment.onClickEditCustomMacros(weekNo, customMacroArray,
                                    macroGoal.getCustomMacroCalories(), true, alPlannerMealDay.get(position).getDate().toString(), lastDate.toString());

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    onCLickListenerPlannerMealsFragment.onClickEditCustomMacros(weekNo, alPlannerMealDay.get(position).getTotal_macro_pattern(),
                            alPlannerMealDay.get(position).getTotal_calorie_col(), false, alPlannerMealDay.get(position).getDate().toString(),
                            lastDate.toString());
                }
        });

        // Recomputed on every bind from the date, so the macros-day flag follows
        // PlannerCalculation rather than any value stored earlier.
        if (plannerCalculation.isCustomMacroDay(dateSelected)) {
            alPlannerMealDay.get(position).setMacrosDay(true);
        } else {
            alPlannerMealDay.get(position).setMacrosDay(false);
        }

        StringBuffer dayTitle = new StringBuffer()
                .append(alPlannerMealDay.get(position).getName())
                .append(" Day");

        // Custom-macro days show a fixed label; others show the day name with " Day", uppercased,
        // so "Training" becomes "TRAINING DAY".
        if (alPlannerMealDay.get(position).isCustomMacro()) {
            holder.tvDayType.setText(context.getResources().getString(R.string.customday));
        } else {
            holder.tvDayType.setText(dayTitle.toString().toUpperCase());
        }

        // An expanded day shows its meal list and turns on the save-day control as soon as one row
        // has a non-empty item list; a collapsed day hides both. When an expanded day has no
        // items, the flag is left at the value it already had.
        if (alPlannerMealDay.get(position).isExpanded()) {
            holder.tvViewMore.setText(context.getResources().getString(R.string.close_meals));
            holder.recyclerViewListMeals.setVisibility(View.VISIBLE);
            if (alPlannerMealDay.get(position).getPlannerMealData() != null && alPlannerMealDay.get(position).getPlannerMealData().size() > 0) {
                for (int mealIndex = 0; mealIndex < alPlannerMealDay.get(position).getPlannerMealData().size(); mealIndex++) {
                    if (alPlannerMealDay.get(position).getPlannerMealData().get(mealIndex).getListMultiMeals() != null && alPlannerMealDay.get(position).getPlannerMealData().get(mealIndex).getListMultiMeals().size() > 0) {
                        alPlannerMealDay.get(position).setSavedDayVisible(true);
                        break;
                    }
                }
            }
        } else {
            holder.tvViewMore.setText(context.getResources().getString(R.string.view_meals));
            holder.recyclerViewListMeals.setVisibility(View.GONE);
            alPlannerMealDay.get(position).setSavedDayVisible(false);
        }

        if (alPlannerMealDay.get(position).isSavedDayVisible()) {
            holder.rlSaveThisDay.setVisibility(View.VISIBLE);
        } else {
            holder.rlSaveThisDay.setVisibility(View.GONE);
        }

        // Resets and sums protein, carbs, fat and calories over every item of every row, then asks
        // for a name in the save dialog. Only after a name is given is the JSON built from these
        // summed fields and handed to the fragment. A day with no rows does nothing.
        holder.rlSaveThisDay.setOnClickListener(v -> {
            totalProtein = 0;
            totalCarbs = 0;
            totalfat = 0;
            totalCalories = 0;

            if (alPlannerMealDay.get(position).getPlannerMealData() != null && alPlannerMealDay.get(position).getPlannerMealData().size() > 0) {

                for (int mealIndex = 0; mealIndex < alPlannerMealDay.get(position).getPlannerMealData().size(); mealIndex++) {

                    if (alPlannerMealDay.get(position).getPlannerMealData().get(mealIndex).getListMultiMeals() != null && alPlannerMealDay.get(position).getPlannerMealData().get(mealIndex).getListMultiMeals().size() > 0) {
                        for (int multipleMealIndex = 0; multipleMealIndex < alPlannerMealDay.get(position).getPlannerMealData().get(mealIndex).getListMultiMeals().size(); multipleMealIndex++) {
                            totalProtein += alPlannerMealDay.get(position).getPlannerMealData().get(mealIndex).getListMultiMeals().get(multipleMealIndex).getTotalPro();
                            totalCarbs += alPlannerMealDay.get(position).getPlannerMealData().get(mealIndex).getListMultiMeals().get(multipleMealIndex).getTotalCarb();
                            totalfat += alPlannerMealDay.get(position).getPlannerMealData().get(mealIndex).getListMultiMeals().get(multipleMealIndex).getTotalFat();
                            totalCalories += alPlannerMealDay.get(position).getPlannerMealData().get(mealIndex).getListMultiMeals().get(multipleMealIndex).getTotalCal();
                        }
                    }
                }
                // An analytics event is sent before the dialog opens, so it is recorded even if
                // the user cancels.
                TransformApp.getInstance().sendEvent(context, "Saved_Day_Meal_Screen");
                Utility.showSaveThisDayDialog(context, String.valueOf(totalProtein), String.valueOf(totalCarbs),
                        String.valueOf(totalfat), String.valueOf(totalCalories), false, strSavedDayName -> {
                            try {
                                onCLickListenerPlannerMealsFragment.onSaveDayMealDataSendToServer(createJsonToSendServer(alPlannerMealDay.get(position), strSavedDayName));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        });
            }
        });

        // Opens the saved-days flow with the day number as position plus one, so index 0 is day
        // "1", and says whether the day already has a non-slot row.
        holder.llsaveddays.setOnClickListener(v -> {
            boolean isMealContains = isAnyMealAdded(position);
            onCLickListenerPlannerMealsFragment.onStartSaveDayActivity(String.valueOf(alPlannerMealDay.get(position).getTotal_macro_pattern()),
                    String.valueOf(position + 1), String.valueOf(weekNo), String.valueOf(alPlannerMealDay.get(position).getDate()), isMealContains);
        });


        // Both text buttons forward to their container with performClick, so each action keeps a
        // single handler.
        holder.tvSavedDays.setOnClickListener(v -> {
            holder.llsaveddays.performClick();
        });

        holder.tvSaveDay.setOnClickListener(v -> {
            holder.rlSaveThisDay.performClick();
        });

        // A new inner adapter is created on every bind and receives the shared day list and this
        // day's rows, so inner rows always reflect the current data.
        holder.recyclerViewListMeals.setAdapter(new InnerMealsListAdapter(position, alPlannerMealDay, alPlannerMealDay.get(position).getPlannerMealData(),
                holder.recyclerViewListMeals));

        // Filled days without suggestions hide the control, and so do disabled days. On any other
        // day the control is visible and reads "suggested meals" when the day is not filled and
        // "remove suggested" when it is filled and contains suggestions; given the first test, one
        // of the two texts is always set. The expanded and collapsed branches set the same values.
        if (alPlannerMealDay.get(position).isDayMealsFilled() && !alPlannerMealDay.get(position).isSuggestedContains()) {
            holder.tvSuggestRemove.setVisibility(View.INVISIBLE);
        } else {
            if (alPlannerMealDay.get(position).isDisableDay()) {
                holder.tvSuggestRemove.setVisibility(View.INVISIBLE);
            } else {
                if (alPlannerMealDay.get(position).isExpanded()) {
                    holder.tvSuggestRemove.setVisibility(View.VISIBLE);
                    if (!alPlannerMealDay.get(position).isDayMealsFilled()) {
                        holder.tvSuggestRemove.setText(context.getResources().getString(R.string.suggested_meals).toUpperCase());
                    } else if (alPlannerMealDay.get(position).isDayMealsFilled() && alPlannerMealDay.get(position).isSuggestedContains()) {
                        holder.tvSuggestRemove.setText(context.getResources().getString(R.string.removesuggested).toUpperCase());
                    }
                } else {
                    holder.tvSuggestRemove.setVisibility(View.VISIBLE);
                    if (!alPlannerMealDay.get(position).isDayMealsFilled()) {
                        holder.tvSuggestRemove.setText(context.getResources().getString(R.string.suggested_meals).toUpperCase());
                    } else if (alPlannerMealDay.get(position).isDayMealsFilled() && alPlannerMealDay.get(position).isSuggestedContains()) {
                        holder.tvSuggestRemove.setText(context.getResources().getString(R.string.removesuggested).toUpperCase());
                    }
                }
            }
        }

        // Suggesting a meal also expands the day and records 1 at this position in
        // HomeActivity.plannerlistCollapsingList; the plannerlistCollapsingList must therefore
        // have an entry for every day. Disabled days ignore the tap.
        holder.llsuggestmeal.setOnClickListener(v -> {
            if (!alPlannerMealDay.get(position).isDisableDay()) {
                alPlannerMealDay.get(position).setExpanded(true);
                HomeActivity.plannerlistCollapsingList.set(position, 1);
                callApiForSuggestMeal(position);
                notifyDataSetChanged();
            }
        });

        // Toggles the day open or closed and records the new state as 1 or 0 in the shared
        // collapsing list. The text set here is replaced when notifyDataSetChanged rebinds the
        // row, because bindDayViews derives the label from isExpanded.
        holder.llbuildmeal.setOnClickListener(v -> {
            if (alPlannerMealDay.get(position).isExpanded()) {
                holder.tvViewMore.setText(context.getResources().getString(R.string.close_meals));
                alPlannerMealDay.get(position).setExpanded(false);
                HomeActivity.plannerlistCollapsingList.set(position, 0);
            } else {
                holder.tvViewMore.setText(context.getResources().getString(R.string.viewmeal));
                alPlannerMealDay.get(position).setExpanded(true);
                HomeActivity.plannerlistCollapsingList.set(position, 1);
            }
            notifyDataSetChanged();
        });
    }

    /**
     * Mirrors the label logic: a filled day that contains suggestions has them removed, and any
     * other day gets new suggestions for its total pattern and date. Both calls pass the 1-based
     * day number.
     */
    private void callApiForSuggestMeal(int position) {
        if (alPlannerMealDay.get(position).isDayMealsFilled() && alPlannerMealDay.get(position).isSuggestedContains()) {
            onCLickListenerPlannerMealsFragment.onClickRemoveSuggestMeals(alPlannerMealDay.get(position).getPlannerMealData(), weekNo, position + 1);
        } else {
            onCLickListenerPlannerMealsFragment.onClickSuggestMeals(alPlannerMealDay.get(position).getTotal_macro_pattern(), alPlannerMealDay.get(position).getPlannerMealData(), weekNo, position + 1, alPlannerMealDay.get(position).getDate());
        }
    }

    /**
     * Builds one put request nested as RequestItems, then the table key, then a one-element array
     * with PutRequest and Item. The totals come from the fields summed by the save-day click, so
     * this must run after that loop.
     */
    private JSONObject createJsonToSendServer(PlannerDayMealData dayMealData, String edtSavedDayMealname) throws JSONException {
        JSONObject requestItemsObject = new JSONObject();
        JSONArray putRequest = new JSONArray();
        JSONObject putRequestObject = new JSONObject();
        JSONObject tableNameObject = new JSONObject();
        JSONObject fieldsObject = new JSONObject();
        JSONObject putItemObject = new JSONObject();
        JSONArray mutipleMeals = new JSONArray();
        // Rows with a null or empty item list are skipped but still use up their number, so rows 1
        // and 3 filled with row 2 empty give meal_number 1 and 3.
        for (int i = 0; i < dayMealData.getPlannerMealData().size(); i++) {
            JSONObject singleMealObject = new JSONObject();
            if (dayMealData.getPlannerMealData().get(i).getListMultiMeals() != null && dayMealData.getPlannerMealData().get(i).getListMultiMeals().size() > 0) {
                JSONArray meals = new JSONArray();
                for (int multipleMealIndex = 0; multipleMealIndex < dayMealData.getPlannerMealData().get(i).getListMultiMeals().size(); multipleMealIndex++) {
                    String jsonSingleMealObj = null;
                    // Each item is serialised from the first non-null model in the order recipe,
                    // custom food, quick add, common item, and otherwise the stored nutrition
                    // detail string is used as it is.
                    if (dayMealData.getPlannerMealData().get(i).getListMultiMeals().get(multipleMealIndex).getMealsModels() != null) {
                        jsonSingleMealObj = new Gson().toJson(dayMealData.getPlannerMealData().get(i).getListMultiMeals().get(multipleMealIndex).getMealsModels());
                    } else if (dayMealData.getPlannerMealData().get(i).getListMultiMeals().get(multipleMealIndex).getCustomFoodMeal() != null) {
                        jsonSingleMealObj = new Gson().toJson(dayMealData.getPlannerMealData().get(i).getListMultiMeals().get(multipleMealIndex).getCustomFoodMeal());
                    } else if (dayMealData.getPlannerMealData().get(i).getListMultiMeals().get(multipleMealIndex).getQuickAddModel() != null) {
                        jsonSingleMealObj = new Gson().toJson(dayMealData.getPlannerMealData().get(i).getListMultiMeals().get(multipleMealIndex).getQuickAddModel());
                    } else if (dayMealData.getPlannerMealData().get(i).getListMultiMeals().get(multipleMealIndex).getCommonItem() != null) {
                        jsonSingleMealObj = new Gson().toJson(dayMealData.getPlannerMealData().get(i).getListMultiMeals().get(multipleMealIndex).getCommonItem());
                    } else if (!TextUtils.isEmpty(dayMealData.getPlannerMealData().get(i).getListMultiMeals().get(multipleMealIndex).getNutritionIxDetail())) {
                        jsonSingleMealObj = dayMealData.getPlannerMealData().get(i).getListMultiMeals().get(multipleMealIndex).getNutritionIxDetail();
                    }
                    meals.put(new JSONObject(jsonSingleMealObj));
                }
                singleMealObject.put("meal", meals);
                singleMealObject.put("meal_number", i + 1);
                singleMealObject.put("calorie_col", dayMealData.getPlannerMealData().get(i).getCalorieCol());
                mutipleMeals.put(singleMealObject);
            }
        }
        // The meal array and the target pattern are stored as JSON text rather than as nested
        // JSON, and created_at is the current time in milliseconds.
        putItemObject.put("mealData", String.valueOf(mutipleMeals));
        putItemObject.put("calories", totalCalories);
        putItemObject.put("carbs", totalCarbs);
        putItemObject.put("created_at", System.currentTimeMillis());
        putItemObject.put("fat", totalfat);
        // The meal id is whatever Utility.getRandom returns, turned into a string.
        putItemObject.put("mealID", String.valueOf(Utility.getRandom()));
        putItemObject.put("mealName", edtSavedDayMealname);
        putItemObject.put("program_id", mUserData.getProgramUid());
        putItemObject.put("protein", totalProtein);
        putItemObject.put("target_macro_pattern", String.valueOf(dayMealData.getTotal_macro_pattern()));
        putItemObject.put("udid", mUserData.getUser().getUserId());

        fieldsObject.put("Item", putItemObject);
        putRequestObject.put("PutRequest", fieldsObject);
        putRequest.put(putRequestObject);
        tableNameObject.put("nutrition_save_day_meals", putRequest);
        requestItemsObject.put("RequestItems", tableNameObject);
        return requestItemsObject;
    }

    /**
     * Gives a macro value and its label the same colour.
     */
    private void textColor(TextView text, TextView texts, int linecolor) {
        text.setTextColor(linecolor);
        texts.setTextColor(linecolor);
    }

    /**
     * Returns true as soon as any row's slot_type is not "slot", ignoring case; a null or empty
     * row list returns false.
     */
    private boolean isAnyMealAdded(int position) {
        ArrayList<PlannerMealData> mArrDayRows = alPlannerMealDay.get(position).getPlannerMealData();
        if (mArrDayRows != null && mArrDayRows.size() > 0) {
            for (PlannerMealData meal : mArrDayRows) {
                if (!meal.getSlot_type().equalsIgnoreCase("Slot")) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }
}
