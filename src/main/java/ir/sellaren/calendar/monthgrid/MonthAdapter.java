/*
 * Feeds a fixed list of month-cover images into a scrolling list. Each row shows one image and
 * three buttons, and each button opens the main screen for one calendar month. The constructor
 * builds the image list. onCreateHolder builds a MonthViewHolder, whose constructor reads the
 * global AppConfig.basePosition and picks which three buttons and which progress bars of the
 * shared row layout to use. onBindHolder loads the row's image and writes the row position into
 * each button's tag, and a button click turns that tag into a 1-based month number in the static
 * UnfoldableDetailsActivity.selectedMonth before starting MainActivity. The bar shown by the
 * latest click is kept in the static activeProgressBar, which every holder and adapter instance
 * shares, so hideProgress can hide it later.
 */
package ir.sellaren.calendar.monthgrid;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.commons.android.base.adapters.ItemsAdapter;
import com.commons.android.base.views.Navigation;
import com.commons.android.base.views.Views;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import fold.activities.UnfoldableDetailsActivity;

import ir.sellaren.AppConfig;
import ir.sellaren.calendar.ayandehsazfund.R;
import ir.galnelia.mahdi.view.activity.MainActivity;
import fold.utils.ImageLoader;
import ir.dormeVio.okhttp.Modles.AppUtils;

import java.util.Arrays;
import java.util.List;

/**
 * getItem and setItemsList come from ItemsAdapter, which this class parameterises with ImageSource
 * items and MonthViewHolder rows; the adapter itself is also the click listener that
 * onCreateHolder puts on every row's main image.
 */
public class MonthAdapter extends ItemsAdapter<ImageSource, MonthAdapter.MonthViewHolder> implements View.OnClickListener {

    /**
     * Image count captured once in the constructor and never updated; onBindHolder compares each
     * bound position against it to decide when to set bindingDone, even if the list is later
     * replaced through setItemsList.
     */
    private int itemCount;
    /**
     * Starts false. Once true, every later onBindHolder call skips image loading and only
     * refreshes the light image's id and tag and the three button tags. Nothing in this class
     * clears it again.
     */
    private boolean bindingDone;
    /**
     * Context given to the constructor; used as the Picasso context when a row's item has a remote
     * image path.
     */
    private Context context;
    /**
     * Progress bar made visible by the most recent month-button click in any holder of any adapter
     * instance, since the field is static. It stays null until the first click whose chosen bar is
     * non-null, and it keeps pointing at that bar after hideProgress hides it.
     */
    static ProgressBar activeProgressBar;

    /**
     * Builds the items from ImageSource.createImages, passing both the context's resources and the
     * context. Arrays.asList returns a fixed-size list backed by the returned array, so it cannot
     * grow or shrink through add or remove.
     */
    public MonthAdapter(Context context) {
        List<ImageSource> images = Arrays.asList(ImageSource.createImages(context.getResources(), context));
        setItemsList(images);
        // Stored here rather than read from the list on each bind, so the position check in
        // onBindHolder uses the size at construction time.
        itemCount = images.size();
        this.context = context;
        this.bindingDone = false;
    }

    /**
     * Registered by onCreateHolder on every row's itemImage. The body is empty, so a tap on the
     * main image is handled by that view and triggers nothing.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Runs for each row shown. It stamps the light image with the row position and its item, loads
     * the main image while bindingDone is false, and tags the three buttons with the position that
     * their click handlers turn into month numbers. For example, binding row 4 tags all three
     * buttons with 4, so their clicks select months 13, 14 and 15.
     */
    @Override
    protected void onBindHolder(MonthViewHolder vh, int position) {

        // The same item object is stored on the light image and passed to whichever image loader
        // is used.
        final ImageSource imageSource = getItem(position);

        // Replaces the light image's layout id with the row position, so after a bind this view
        // can no longer be found by R.id.list_item_image_light. The holder keeps its own field for
        // it, and that field is how this class reaches it.
        vh.itemImageLight.setId(position);
        // A keyed setTag needs a resource id as its key. R.id.list_item_image is one, and the item
        // can be read back with getTag(R.id.list_item_image).
        vh.itemImageLight.setTag(R.id.list_item_image, imageSource);

        if (!bindingDone) {

            // Items with no image path go through ImageLoader with the item itself; items with a
            // path are fetched over the network by Picasso.
            if (imageSource.getImagePath() == null){
                ImageLoader.loadImage(vh.itemImage, imageSource);
            }
            else {
                // The URL is a plain concatenation of AppUtils.siteUrl and the item's path, so any
                // separator between them must already be part of one of the two strings.
                RequestCreator requestCreator = Picasso.with(context)
                        .load(AppUtils.siteUrl + imageSource.getImagePath());
                // The item's placeholder resource is shown in itemImage while the download is in
                // progress.
                requestCreator.placeholder(imageSource.getPlaceholderResId());
                // Picasso cancels any earlier request aimed at the same ImageView, so a recycled
                // row does not end up showing the image of a row it was bound to before.
                requestCreator.into(vh.itemImage);
            }

            // The flag flips only when the bound position is at or past the count captured in the
            // constructor. With 4 images, binds at positions 0 to 3 keep loading, and only a bind
            // at position 4 or more would set it.
            if (position >= itemCount)
                bindingDone = true;
        }

        // Each tag holds the row position as an Integer. The click handlers unbox it with (int)
        // v.getTag(), so a button has to be bound before it is clicked, or the cast of a null tag
        // throws.
        vh.firstButton.setTag(position);
        vh.secondButton.setTag(position);
        vh.thirdButton.setTag(position);
    }

    /**
     * Creates one holder per call. All layout choices happen in the MonthViewHolder constructor,
     * so AppConfig.basePosition is read once per holder, at creation, and a later change to it
     * affects only holders created afterwards.
     */
    @Override
    protected MonthViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        final MonthViewHolder vh = new MonthViewHolder(parent);
        // Hooks the main image to this adapter's empty onClick.
        vh.itemImage.setOnClickListener(this);
        return vh;
    }

    /**
     * Holds the views of one row. Its constructor inflates list_item_fold and reads
     * AppConfig.basePosition to choose which three buttons act as the row's first, second and
     * third month, which container is resized, and which progress bars are used. It then installs
     * the click handlers that start MainActivity for a month.
     */
    static class MonthViewHolder extends ItemsAdapter.ViewHolder {
        /**
         * Field initialisers run after the super constructor call, so itemView is already the
         * inflated row when these lookups execute.
         */
        final ImageView itemImage = Views.find(itemView, R.id.list_item_image);
        final ImageView itemImageLight = Views.find(itemView, R.id.list_item_image_light);
        /**
         * These three final buttons must be assigned in every branch of the constructor's switch,
         * default included, or the class does not compile, so any new layout case has to set all
         * three.
         */
        final Button firstButton;
        final Button secondButton;
        final Button thirdButton;
        /**
         * Bar shown by the first button in every layout, and by the second and third buttons
         * outside the trial calendar. Each branch points it at month_progress, except the
         * trial-calendar BASE_LEFT_LARGE branch, which uses month_left_large_progress_1.
         */
        ProgressBar monthProgressBar;
        /**
         * Assigned only in the trial-calendar BASE_LEFT_LARGE branch and null in every other case.
         * In the trial calendar with any other layout, the second button's handler therefore shows
         * no bar.
         */
        ProgressBar secondProgressBar;
        /**
         * Same rule as secondProgressBar, for the third button.
         */
        ProgressBar thirdProgressBar;
        /**
         * Looked up and made visible only by the BASE_CONVEX_LEFT, BASE_BOTTOM_RIGHT and
         * BASE_BOTTOM_RIGHT_LARGE branches; in all other cases both spacer fields stay null.
         */
        View firstSpaceView;
        View secondSpaceView;

        MonthViewHolder(ViewGroup viewGroup) {
            super(Views.inflate(viewGroup, R.layout.list_item_fold));

            // Read once and checked in every branch. Below Lollipop, the progress bar's
            // indeterminate drawable is tinted with progress_bar_color using SRC_IN, which keeps
            // the drawable's shape and replaces its colour.
            int currentapiVersion = Build.VERSION.SDK_INT;

            // Each case picks three buttons by id and finds the progress bar, and some also change
            // the size or margins of a container. Sizes are written in dp, converted to pixels
            // with applyDimension, then truncated by the int cast: 140 dp is 280 px at density 2.0
            // and 210 px at density 1.5. A null basePosition makes the switch throw
            // NullPointerException.
            switch (AppConfig.basePosition) {
                case BASE_TOP_LARGE:
                    // The first month uses the view whose id ends in 3 and the third month the one
                    // ending in 1, so month order runs opposite to id order here.
                    firstButton = Views.find(itemView, R.id.month_top_3);
                    secondButton = Views.find(itemView, R.id.month_top_2);
                    thirdButton = Views.find(itemView, R.id.month_top_1);
                    LinearLayout llTop = Views.find(itemView, R.id.month_top);
                    // Sets the top container's height to 140 dp, replacing the height the layout
                    // gives it.
                    llTop.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 140, viewGroup.getContext().getResources().getDisplayMetrics());
                    monthProgressBar = Views.find(itemView, R.id.month_progress);
                    if (currentapiVersion < Build.VERSION_CODES.LOLLIPOP)
                        monthProgressBar.getIndeterminateDrawable().setColorFilter
                                (ContextCompat.getColor(viewGroup.getContext(), R.color.progress_bar_color),
                                        PorterDuff.Mode.SRC_IN);
                    break;
                case BASE_LEFT:
                    firstButton = Views.find(itemView, R.id.month_left_1);
                    secondButton = Views.find(itemView, R.id.month_left_2);
                    thirdButton = Views.find(itemView, R.id.month_left_3);
                    monthProgressBar = Views.find(itemView, R.id.month_progress);
                    if (currentapiVersion < Build.VERSION_CODES.LOLLIPOP)
                        monthProgressBar.getIndeterminateDrawable().setColorFilter
                                (ContextCompat.getColor(viewGroup.getContext(), R.color.progress_bar_color),
                                        PorterDuff.Mode.SRC_IN);
                    break;
                case BASE_LEFT_MEDIUM:
                    firstButton = Views.find(itemView, R.id.month_left_1);
                    secondButton = Views.find(itemView, R.id.month_left_2);
                    thirdButton = Views.find(itemView, R.id.month_left_3);
                    // Sets the left container to 100 dp wide; BASE_LEFT and BASE_LEFT_STAIR_CENTER
                    // use the same buttons, and BASE_LEFT keeps the layout's width.
                    LinearLayout linearlayout = Views.find(itemView, R.id.month_left);
                    linearlayout.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, viewGroup.getContext().getResources().getDisplayMetrics());
                    monthProgressBar = Views.find(itemView, R.id.month_progress);
                    if (currentapiVersion < Build.VERSION_CODES.LOLLIPOP)
                        monthProgressBar.getIndeterminateDrawable().setColorFilter
                                (ContextCompat.getColor(viewGroup.getContext(), R.color.progress_bar_color),
                                        PorterDuff.Mode.SRC_IN);
                    break;
                case BASE_LEFT_LARGE:
                    firstButton = Views.find(itemView, R.id.month_left_large_1);
                    secondButton = Views.find(itemView, R.id.month_left_large_2);
                    thirdButton = Views.find(itemView, R.id.month_left_large_3);
                    // In the trial calendar each of the three buttons gets its own progress bar,
                    // so the clicked month shows its own bar. Otherwise the three share
                    // month_progress.
                    if (AppConfig.calendarType == AppConfig.CalendarType.TRIAL_VERSION_CALENDAR) {
                        monthProgressBar = Views.find(itemView, R.id.month_left_large_progress_1);
                        secondProgressBar = Views.find(itemView, R.id.month_left_large_progress_2);
                        thirdProgressBar = Views.find(itemView, R.id.month_left_large_progress_3);

                        // Only the first of the three trial bars is tinted below Lollipop; the
                        // second and third keep the drawable's own colour.
                        if (currentapiVersion < Build.VERSION_CODES.LOLLIPOP)
                            monthProgressBar.getIndeterminateDrawable().setColorFilter
                                    (ContextCompat.getColor(viewGroup.getContext(), R.color.progress_bar_color),
                                            PorterDuff.Mode.SRC_IN);
                    } else {
                        monthProgressBar = Views.find(itemView, R.id.month_progress);
                        if (currentapiVersion < Build.VERSION_CODES.LOLLIPOP)
                            monthProgressBar.getIndeterminateDrawable().setColorFilter
                                    (ContextCompat.getColor(viewGroup.getContext(), R.color.progress_bar_color),
                                            PorterDuff.Mode.SRC_IN);
                    }
                    break;
                case BASE_LEFT_jj_LARGE:
                    firstButton = Views.find(itemView, R.id.month_left_large_1);
                    secondButton = Views.find(itemView, R.id.month_left_large_2);
                    thirdButton = Views.find(itemView, R.id.month_left_large_3);
                    // The large left container is then pushed down by a 30 dp top margin. The cast
                    // to MarginLayoutParams needs the container's parent to give it margin-aware
                    // params, or a ClassCastException is thrown at holder creation.
                    monthProgressBar = Views.find(itemView, R.id.month_progress);
                    ((ViewGroup.MarginLayoutParams) ((LinearLayout) Views.find(itemView, R.id.month_left_large)).getLayoutParams()).topMargin
                            = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, viewGroup.getContext().getResources().getDisplayMetrics());
                    if (currentapiVersion < Build.VERSION_CODES.LOLLIPOP)
                        monthProgressBar.getIndeterminateDrawable().setColorFilter
                                (ContextCompat.getColor(viewGroup.getContext(), R.color.progress_bar_color),
                                        PorterDuff.Mode.SRC_IN);
                    break;
                case BASE_LEFT_STAIR_LARGE:
                    firstButton = Views.find(itemView, R.id.month_left_large_1);
                    secondButton = Views.find(itemView, R.id.month_left_large_2);
                    thirdButton = Views.find(itemView, R.id.month_left_large_3);
                    monthProgressBar = Views.find(itemView, R.id.month_progress);
                    // setLeft writes each button's left edge directly in pixels, 40 dp for the
                    // second button and 80 dp for the third, giving a staircase offset of 40 dp
                    // per step.
                    secondButton.setLeft((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, viewGroup.getContext().getResources().getDisplayMetrics()));
                    thirdButton.setLeft((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, viewGroup.getContext().getResources().getDisplayMetrics()));
                    if (currentapiVersion < Build.VERSION_CODES.LOLLIPOP)
                        monthProgressBar.getIndeterminateDrawable().setColorFilter
                                (ContextCompat.getColor(viewGroup.getContext(), R.color.progress_bar_color),
                                        PorterDuff.Mode.SRC_IN);
                    break;
                case BASE_LEFT_STAIR_CENTER:
                    firstButton = Views.find(itemView, R.id.month_left_1);
                    secondButton = Views.find(itemView, R.id.month_left_2);
                    thirdButton = Views.find(itemView, R.id.month_left_3);
                    monthProgressBar = Views.find(itemView, R.id.month_progress);
                    // All three buttons become 70 dp wide inside a 230 dp container with 30 dp
                    // above and below it. The second and third buttons are then shifted right by
                    // left margins of 80 dp and 160 dp, so each step is 80 dp.
                    firstButton.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, viewGroup.getContext().getResources().getDisplayMetrics());
                    secondButton.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, viewGroup.getContext().getResources().getDisplayMetrics());
                    thirdButton.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, viewGroup.getContext().getResources().getDisplayMetrics());
                    ViewGroup.MarginLayoutParams llParam = (ViewGroup.MarginLayoutParams) ((LinearLayout) Views.find(itemView, R.id.month_left)).getLayoutParams();
                    llParam.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 230, viewGroup.getContext().getResources().getDisplayMetrics());
                    llParam.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, viewGroup.getContext().getResources().getDisplayMetrics());
                    llParam.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, viewGroup.getContext().getResources().getDisplayMetrics());
                    ((ViewGroup.MarginLayoutParams) secondButton.getLayoutParams()).leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, viewGroup.getContext().getResources().getDisplayMetrics());
                    ((ViewGroup.MarginLayoutParams) thirdButton.getLayoutParams()).leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, viewGroup.getContext().getResources().getDisplayMetrics());
                    if (currentapiVersion < Build.VERSION_CODES.LOLLIPOP)
                        monthProgressBar.getIndeterminateDrawable().setColorFilter
                                (ContextCompat.getColor(viewGroup.getContext(), R.color.progress_bar_color),
                                        PorterDuff.Mode.SRC_IN);
                    break;
                case BASE_CONVEX_LEFT:
                    firstButton = Views.find(itemView, R.id.month_convex_left_1);
                    secondButton = Views.find(itemView, R.id.month_convex_left_2);
                    thirdButton = Views.find(itemView, R.id.month_convex_left_3);
                    firstSpaceView = Views.find(itemView, R.id.month_convex_left_space_1);
                    secondSpaceView = Views.find(itemView, R.id.month_convex_left_space_2);
                    // Both spacer views are forced visible in this layout. The same is done in the
                    // two bottom-right cases, and no other case touches them.
                    firstSpaceView.setVisibility(View.VISIBLE);
                    secondSpaceView.setVisibility(View.VISIBLE);
                    monthProgressBar = Views.find(itemView, R.id.month_progress);
                    if (currentapiVersion < Build.VERSION_CODES.LOLLIPOP)
                        monthProgressBar.getIndeterminateDrawable().setColorFilter
                                (ContextCompat.getColor(viewGroup.getContext(), R.color.progress_bar_color),
                                        PorterDuff.Mode.SRC_IN);
                    break;
                case BASE_RIGHT:
                    firstButton = Views.find(itemView, R.id.month_right_1);
                    secondButton = Views.find(itemView, R.id.month_right_2);
                    thirdButton = Views.find(itemView, R.id.month_right_3);
                    monthProgressBar = Views.find(itemView, R.id.month_progress);
                    if (currentapiVersion < Build.VERSION_CODES.LOLLIPOP)
                        monthProgressBar.getIndeterminateDrawable().setColorFilter
                                (ContextCompat.getColor(viewGroup.getContext(), R.color.progress_bar_color),
                                        PorterDuff.Mode.SRC_IN);
                    break;
                case BASE_RIGHT_LARGE:
                    firstButton = Views.find(itemView, R.id.month_right_large_1);
                    secondButton = Views.find(itemView, R.id.month_right_large_2);
                    thirdButton = Views.find(itemView, R.id.month_right_large_3);
                    monthProgressBar = Views.find(itemView, R.id.month_progress);
                    if (currentapiVersion < Build.VERSION_CODES.LOLLIPOP)
                        monthProgressBar.getIndeterminateDrawable().setColorFilter
                                (ContextCompat.getColor(viewGroup.getContext(), R.color.progress_bar_color),
                                        PorterDuff.Mode.SRC_IN);
                    break;
                case BASE_RIGHT_MEDIUM:
                    firstButton = Views.find(itemView, R.id.month_right_1);
                    secondButton = Views.find(itemView, R.id.month_right_2);
                    thirdButton = Views.find(itemView, R.id.month_right_3);
                    LinearLayout right = Views.find(itemView, R.id.month_right);
                    // Sets the right container to 100 dp wide; BASE_RIGHT uses the same buttons
                    // but leaves the width as laid out.
                    right.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, viewGroup.getContext().getResources().getDisplayMetrics());
                    monthProgressBar = Views.find(itemView, R.id.month_progress);
                    if (currentapiVersion < Build.VERSION_CODES.LOLLIPOP)
                        monthProgressBar.getIndeterminateDrawable().setColorFilter
                                (ContextCompat.getColor(viewGroup.getContext(), R.color.progress_bar_color),
                                        PorterDuff.Mode.SRC_IN);
                    break;
                case BASE_RIGHT_MEDIUM_BOTTOM:
                    firstButton = Views.find(itemView, R.id.month_right_1);
                    secondButton = Views.find(itemView, R.id.month_right_2);
                    thirdButton = Views.find(itemView, R.id.month_right_3);
                    LinearLayout llbottomr = Views.find(itemView, R.id.month_right);
                    // Sets the right container to 100 dp wide and pushes it down by a 50 dp top
                    // margin. The cast has the same margin-params requirement as in the left
                    // cases.
                    ViewGroup.MarginLayoutParams llb = (ViewGroup.MarginLayoutParams) llbottomr.getLayoutParams();
                    llb.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, viewGroup.getContext().getResources().getDisplayMetrics());
                    llb.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, viewGroup.getContext().getResources().getDisplayMetrics());
                    monthProgressBar = Views.find(itemView, R.id.month_progress);
                    if (currentapiVersion < Build.VERSION_CODES.LOLLIPOP)
                        monthProgressBar.getIndeterminateDrawable().setColorFilter
                                (ContextCompat.getColor(viewGroup.getContext(), R.color.progress_bar_color),
                                        PorterDuff.Mode.SRC_IN);
                    break;
                case BASE_RIGHT_LARGE_BOTTOM:
                    firstButton = Views.find(itemView, R.id.month_right_large_1);
                    secondButton = Views.find(itemView, R.id.month_right_large_2);
                    thirdButton = Views.find(itemView, R.id.month_right_large_3);
                    LinearLayout llLarge = Views.find(itemView, R.id.month_right_large);
                    ViewGroup.MarginLayoutParams llLargeParam = (ViewGroup.MarginLayoutParams) llLarge.getLayoutParams();
                    // The large right container becomes 150 dp wide and moves 50 dp down through
                    // its top margin.
                    llLargeParam.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, viewGroup.getContext().getResources().getDisplayMetrics());
                    llLargeParam.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, viewGroup.getContext().getResources().getDisplayMetrics());
                    monthProgressBar = Views.find(itemView, R.id.month_progress);
                    if (currentapiVersion < Build.VERSION_CODES.LOLLIPOP)
                        monthProgressBar.getIndeterminateDrawable().setColorFilter
                                (ContextCompat.getColor(viewGroup.getContext(), R.color.progress_bar_color),
                                        PorterDuff.Mode.SRC_IN);
                    break;
                case BASE_RIGHT_STAIR_LARGE:
                    firstButton = Views.find(itemView, R.id.month_right_large_1);
                    secondButton = Views.find(itemView, R.id.month_right_large_2);
                    thirdButton = Views.find(itemView, R.id.month_right_large_3);
                    // Moves the large right container down by a 50 dp top margin and sets it to
                    // 250 dp wide. The stair-medium case below uses 30 dp and 140 dp, and the
                    // stair-up case sets a 20 dp bottom margin instead of a top margin.
                    LinearLayout llrLarge = Views.find(itemView, R.id.month_right_large);
                    ((ViewGroup.MarginLayoutParams) llrLarge.getLayoutParams()).topMargin
                            = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, viewGroup.getContext().getResources().getDisplayMetrics());
                    llrLarge.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250, viewGroup.getContext().getResources().getDisplayMetrics());
                    monthProgressBar = Views.find(itemView, R.id.month_progress);
                    if (currentapiVersion < Build.VERSION_CODES.LOLLIPOP)
                        monthProgressBar.getIndeterminateDrawable().setColorFilter
                                (ContextCompat.getColor(viewGroup.getContext(), R.color.progress_bar_color),
                                        PorterDuff.Mode.SRC_IN);
                    break;
                case BASE_RIGHT_STAIR_MEDIUM:
                    firstButton = Views.find(itemView, R.id.month_right_large_1);
                    secondButton = Views.find(itemView, R.id.month_right_large_2);
                    thirdButton = Views.find(itemView, R.id.month_right_large_3);
                    LinearLayout llrMedium = Views.find(itemView, R.id.month_right_large);
                    ((ViewGroup.MarginLayoutParams) llrMedium.getLayoutParams()).topMargin
                            = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, viewGroup.getContext().getResources().getDisplayMetrics());
                    llrMedium.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 140, viewGroup.getContext().getResources().getDisplayMetrics());
                    monthProgressBar = Views.find(itemView, R.id.month_progress);
                    if (currentapiVersion < Build.VERSION_CODES.LOLLIPOP)
                        monthProgressBar.getIndeterminateDrawable().setColorFilter
                                (ContextCompat.getColor(viewGroup.getContext(), R.color.progress_bar_color),
                                        PorterDuff.Mode.SRC_IN);
                    break;
                case BASE_RIGHT_STAIR_LARGE_UP:
                    firstButton = Views.find(itemView, R.id.month_right_large_1);
                    secondButton = Views.find(itemView, R.id.month_right_large_2);
                    thirdButton = Views.find(itemView, R.id.month_right_large_3);
                    LinearLayout llrBottom = Views.find(itemView, R.id.month_right_large);
                    ((ViewGroup.MarginLayoutParams) llrBottom.getLayoutParams()).bottomMargin
                            = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, viewGroup.getContext().getResources().getDisplayMetrics());
                    llrBottom.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250, viewGroup.getContext().getResources().getDisplayMetrics());
                    monthProgressBar = Views.find(itemView, R.id.month_progress);
                    if (currentapiVersion < Build.VERSION_CODES.LOLLIPOP)
                        monthProgressBar.getIndeterminateDrawable().setColorFilter
                                (ContextCompat.getColor(viewGroup.getContext(), R.color.progress_bar_color),
                                        PorterDuff.Mode.SRC_IN);
                    break;
                case BASE_RIGHT_STAIR_CENTER:
                    firstButton = Views.find(itemView, R.id.month_right_1);
                    secondButton = Views.find(itemView, R.id.month_right_2);
                    thirdButton = Views.find(itemView, R.id.month_right_3);
                    monthProgressBar = Views.find(itemView, R.id.month_progress);
                    // Mirror of BASE_LEFT_STAIR_CENTER, with the same 70 dp buttons, 230 dp
                    // container and 30 dp vertical margins. The left margins run 160, 80 and 0 dp,
                    // so the first month is shifted furthest right and the third not at all.
                    firstButton.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, viewGroup.getContext().getResources().getDisplayMetrics());
                    secondButton.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, viewGroup.getContext().getResources().getDisplayMetrics());
                    thirdButton.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, viewGroup.getContext().getResources().getDisplayMetrics());
                    ViewGroup.MarginLayoutParams llrcParam = (ViewGroup.MarginLayoutParams) ((LinearLayout) Views.find(itemView, R.id.month_right)).getLayoutParams();
                    llrcParam.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 230, viewGroup.getContext().getResources().getDisplayMetrics());
                    llrcParam.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, viewGroup.getContext().getResources().getDisplayMetrics());
                    llrcParam.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, viewGroup.getContext().getResources().getDisplayMetrics());
                    ((ViewGroup.MarginLayoutParams) firstButton.getLayoutParams()).leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, viewGroup.getContext().getResources().getDisplayMetrics());
                    ((ViewGroup.MarginLayoutParams) secondButton.getLayoutParams()).leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, viewGroup.getContext().getResources().getDisplayMetrics());
                    ((ViewGroup.MarginLayoutParams) thirdButton.getLayoutParams()).leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, viewGroup.getContext().getResources().getDisplayMetrics());
                    if (currentapiVersion < Build.VERSION_CODES.LOLLIPOP)
                        monthProgressBar.getIndeterminateDrawable().setColorFilter
                                (ContextCompat.getColor(viewGroup.getContext(), R.color.progress_bar_color),
                                        PorterDuff.Mode.SRC_IN);
                    break;
                case BASE_BOTTOM:
                    // As in BASE_TOP_LARGE, the first month uses the view whose id ends in 3, and
                    // the third month the one ending in 1.
                    firstButton = Views.find(itemView, R.id.month_bottom_3);
                    secondButton = Views.find(itemView, R.id.month_bottom_2);
                    thirdButton = Views.find(itemView, R.id.month_bottom_1);
                    monthProgressBar = Views.find(itemView, R.id.month_progress);
                    if (currentapiVersion < Build.VERSION_CODES.LOLLIPOP)
                        monthProgressBar.getIndeterminateDrawable().setColorFilter
                                (ContextCompat.getColor(viewGroup.getContext(), R.color.progress_bar_color),
                                        PorterDuff.Mode.SRC_IN);
                    break;
                case BASE_BOTTOM_RIGHT:
                    firstButton = Views.find(itemView, R.id.month_bottom_right_3);
                    secondButton = Views.find(itemView, R.id.month_bottom_right_2);
                    thirdButton = Views.find(itemView, R.id.month_bottom_right_1);
                    firstSpaceView = Views.find(itemView, R.id.month_bottom_right_space_1);
                    secondSpaceView = Views.find(itemView, R.id.month_bottom_right_space_2);
                    firstSpaceView.setVisibility(View.VISIBLE);
                    secondSpaceView.setVisibility(View.VISIBLE);
                    monthProgressBar = Views.find(itemView, R.id.month_progress);
                    if (currentapiVersion < Build.VERSION_CODES.LOLLIPOP)
                        monthProgressBar.getIndeterminateDrawable().setColorFilter
                                (ContextCompat.getColor(viewGroup.getContext(), R.color.progress_bar_color),
                                        PorterDuff.Mode.SRC_IN);
                    break;
                case BASE_BOTTOM_RIGHT_LARGE:
                    firstButton = Views.find(itemView, R.id.month_bottom_right_3);
                    secondButton = Views.find(itemView, R.id.month_bottom_right_2);
                    thirdButton = Views.find(itemView, R.id.month_bottom_right_1);
                    LinearLayout llbotright = Views.find(itemView, R.id.month_bottom_right);
                    // Same buttons and spacers as BASE_BOTTOM_RIGHT, plus a 100 dp height for the
                    // bottom-right container.
                    llbotright.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, viewGroup.getContext().getResources().getDisplayMetrics());
                    firstSpaceView = Views.find(itemView, R.id.month_bottom_right_space_1);
                    secondSpaceView = Views.find(itemView, R.id.month_bottom_right_space_2);
                    firstSpaceView.setVisibility(View.VISIBLE);
                    secondSpaceView.setVisibility(View.VISIBLE);
                    monthProgressBar = Views.find(itemView, R.id.month_progress);
                    if (currentapiVersion < Build.VERSION_CODES.LOLLIPOP)
                        monthProgressBar.getIndeterminateDrawable().setColorFilter
                                (ContextCompat.getColor(viewGroup.getContext(), R.color.progress_bar_color),
                                        PorterDuff.Mode.SRC_IN);
                    break;
                case BASE_CENTER:
                    // The first month is bound to month_center_2 and the second to month_center_1,
                    // while the third keeps month_center_3.
                    firstButton = Views.find(itemView, R.id.month_center_2);
                    secondButton = Views.find(itemView, R.id.month_center_1);
                    thirdButton = Views.find(itemView, R.id.month_center_3);
                    monthProgressBar = Views.find(itemView, R.id.month_progress);
                    if (currentapiVersion < Build.VERSION_CODES.LOLLIPOP)
                        monthProgressBar.getIndeterminateDrawable().setColorFilter
                                (ContextCompat.getColor(viewGroup.getContext(), R.color.progress_bar_color),
                                        PorterDuff.Mode.SRC_IN);
                    break;
                case BASE_CENTER_LINE:
                    firstButton = Views.find(itemView, R.id.month_center_line_1);
                    secondButton = Views.find(itemView, R.id.month_center_line_2);
                    thirdButton = Views.find(itemView, R.id.month_center_line_3);
                    monthProgressBar = Views.find(itemView, R.id.month_progress);
                    if (currentapiVersion < Build.VERSION_CODES.LOLLIPOP)
                        monthProgressBar.getIndeterminateDrawable().setColorFilter
                                (ContextCompat.getColor(viewGroup.getContext(), R.color.progress_bar_color),
                                        PorterDuff.Mode.SRC_IN);
                    break;
                case BASE_CENTER_LINE_MEDIUM:
                    firstButton = Views.find(itemView, R.id.month_center_line_1);
                    secondButton = Views.find(itemView, R.id.month_center_line_2);
                    thirdButton = Views.find(itemView, R.id.month_center_line_3);
                    LinearLayout llcLinear = Views.find(itemView, R.id.month_center_line);
                    // Sets the centre-line container to 100 dp wide; BASE_CENTER_LINE uses the
                    // same buttons and keeps the layout's width.
                    llcLinear.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, viewGroup.getContext().getResources().getDisplayMetrics());
                    monthProgressBar = Views.find(itemView, R.id.month_progress);
                    if (currentapiVersion < Build.VERSION_CODES.LOLLIPOP)
                        monthProgressBar.getIndeterminateDrawable().setColorFilter
                                (ContextCompat.getColor(viewGroup.getContext(), R.color.progress_bar_color),
                                        PorterDuff.Mode.SRC_IN);
                    break;
                default:
                    // Any basePosition value without its own case uses the same buttons as
                    // BASE_TOP_LARGE but keeps the layout's container height.
                    firstButton = Views.find(itemView, R.id.month_top_3);
                    secondButton = Views.find(itemView, R.id.month_top_2);
                    thirdButton = Views.find(itemView, R.id.month_top_1);
                    monthProgressBar = Views.find(itemView, R.id.month_progress);
                    if (currentapiVersion < Build.VERSION_CODES.LOLLIPOP)
                        monthProgressBar.getIndeterminateDrawable().setColorFilter
                                (ContextCompat.getColor(viewGroup.getContext(), R.color.progress_bar_color),
                                        PorterDuff.Mode.SRC_IN);
                    break;
            }

            // Registering even an empty listener makes the light image clickable, so taps on it
            // are handled by it and trigger nothing.
            itemImageLight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            // Each row holds three months; the selected month number is 1-based.
            firstButton.setVisibility(View.VISIBLE);

            // Runs in this order: show the bar and remember it, call Navigation.prepare, compute
            // the month from the row tag, then start MainActivity. The static month field is
            // written before the activity is started.
            firstButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The first button uses monthProgressBar in every case, trial calendar
                    // included. For trial BASE_LEFT_LARGE that bar is month_left_large_progress_1.
                    if (monthProgressBar != null) {
                        monthProgressBar.setVisibility(View.VISIBLE);
                        // Replaces whatever bar an earlier click stored, so hideProgress acts on
                        // this bar from now on.
                        activeProgressBar = monthProgressBar;
                    }
                    Navigation.prepare(v.getContext());
                    // The tag is the row position written in onBindHolder. For row 2 this gives 2
                    // * 3 + 1 = 7, and for row 0 it gives 1.
                    int position = (int) v.getTag();
                    UnfoldableDetailsActivity.selectedMonth = position * 3 + 1;
                    // The month reaches MainActivity only through the static field, not as an
                    // intent extra. The activity is started from the button's own context.
                    v.getContext().startActivity(new Intent(v.getContext(), MainActivity.class));
                }
            });

            // Forces the chosen button visible whatever visibility the layout gave it; the same is
            // done for the other two buttons.
            secondButton.setVisibility(View.VISIBLE);

            secondButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // In the trial calendar the second button uses its own bar, which is non-null
                    // only with BASE_LEFT_LARGE. With any other layout no bar is shown and
                    // activeProgressBar keeps its previous value. Outside the trial calendar the
                    // button shares monthProgressBar.
                    if (AppConfig.calendarType == AppConfig.CalendarType.TRIAL_VERSION_CALENDAR) {
                        if (secondProgressBar != null) {
                            secondProgressBar.setVisibility(View.VISIBLE);
                            activeProgressBar = secondProgressBar;
                        }
                    } else {
                        if (monthProgressBar != null) {
                            monthProgressBar.setVisibility(View.VISIBLE);
                            activeProgressBar = monthProgressBar;
                        }
                    }

                    Navigation.prepare(v.getContext());
                    int position = (int) v.getTag();
                    // Row 2's second button selects month 2 * 3 + 2 = 8.
                    UnfoldableDetailsActivity.selectedMonth = position * 3 + 2;
                    v.getContext().startActivity(new Intent(v.getContext(), MainActivity.class));
                }
            });

            thirdButton.setVisibility(View.VISIBLE);

            thirdButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Same choice as for the second button, with thirdProgressBar: it is non-null
                    // only in the trial BASE_LEFT_LARGE layout, and outside the trial calendar the
                    // button uses monthProgressBar.
                    if (AppConfig.calendarType == AppConfig.CalendarType.TRIAL_VERSION_CALENDAR) {
                        if (thirdProgressBar != null) {
                            thirdProgressBar.setVisibility(View.VISIBLE);
                            activeProgressBar = thirdProgressBar;
                        }
                    } else {
                        if (monthProgressBar != null) {
                            monthProgressBar.setVisibility(View.VISIBLE);
                            activeProgressBar = monthProgressBar;
                        }
                    }

                    Navigation.prepare(v.getContext());
                    int position = (int) v.getTag();
                    // Row 2's third button selects month 2 * 3 + 3 = 9, so the three buttons of a
                    // row always give three consecutive months.
                    UnfoldableDetailsActivity.selectedMonth = position * 3 + 3;
                    v.getContext().startActivity(new Intent(v.getContext(), MainActivity.class));
                }
            });
        }
    }

    /**
     * Hides the bar stored by the last month-button click, whichever holder or adapter it came
     * from, using GONE so the bar takes no layout space. It does nothing before any click has
     * stored a bar. The field is not cleared, so calling this again just hides the same bar again.
     */
    public void hideProgress() {
        if (activeProgressBar != null)
            activeProgressBar.setVisibility(View.GONE);
    }
}
