/*
 * Builds a Gregorian calendar page around a MaterialCalendarView. It shows the weekday and full
 * date of the selected day, plus a card with that day's event or holiday. Events come from a raw
 * JSON resource and are stored in a map keyed by month and then day, which the date-selected
 * listener looks up. The first selection depends on UnfoldableDetailsActivity.selectedMonth: today
 * through the today card's click handler, or the first of a month through showMonth. A slogan
 * ticker fills a text line from ContentDbWriter. A floating button, shown only near the app bar's
 * fully expanded state, opens a dialog whose six animated buttons start other screens through
 * bindShortcut.
 */
package ir.galnelia.mahdi.view.calendar;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateLongClickListener;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;

import fold.activities.UnfoldableDetailsActivity;

import ir.sellaren.TextTicker;
import ir.sellaren.TextWidthMeasurer;
import ir.sellaren.calendar.ayandehsazfund.R;
import ir.galnelia.mahdi.util.AppSettings;
import ir.belnedor.MainActivityNotepad;
import ir.dormeVio.okhttp.ContentDbWriter;

import org.threeten.bp.LocalDate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Calendar page with a month view, Gregorian events and holidays read from a raw JSON resource, a
 * today card, a scrolling slogan line and a floating menu of shortcuts.
 */
public class GregorianCalendarFragment extends Fragment {

    private CardView todayCard;
    private TextView weekDayName;
    private TextView gregorianDateText;
    private TextView holidayTitle;
    private TextView eventTitle;
    private CardView eventCard;
    private FloatingActionButton menuButton;
    /**
     * showFloatingMenu sets this false while it installs the click listener and true afterwards;
     * the click handler disables menuButton when it reads false.
     */
    boolean menuReady=true;
    private MaterialCalendarView calendarView;
    /**
     * Gets its height and its offset listener in onCreateView.
     */
    AppBarLayout appBar;
    /**
     * Holds the parsed events array from the raw resource, filled in onCreateView.
     */
    private JSONArray events;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_calendar_view, container, false);
        // All views are looked up before any listener below uses them; the callbacks read them
        // through these fields.
        calendarView = (MaterialCalendarView) view.findViewById(R.id.calendarView);
        appBar = (AppBarLayout)view.findViewById(R.id.appbar_layout);
        NestedScrollView nestedScrollView = (NestedScrollView)view.findViewById(R.id.nestedScrollView);
        menuButton = (FloatingActionButton) view.findViewById(R.id.floating_dialog_menu);
        todayCard=view.findViewById(R.id.today_icon_card);
        weekDayName=(TextView)view.findViewById(R.id.week_day_name);
        gregorianDateText=(TextView)view.findViewById(R.id.gregorian_date);
        eventTitle=(TextView)view.findViewById(R.id.event_title);
        holidayTitle=(TextView)view.findViewById(R.id.holiday_title);
        eventCard = (CardView)view.findViewById(R.id.cardEvent);
        // The same Roboto Light face is reused for the date text and for the slogan ticker,
        // including its width measuring.
        Typeface robotoTypeface = Typeface.createFromAsset(requireContext().getAssets(), "fonts/Roboto-Light.ttf");
        gregorianDateText.setTypeface(robotoTypeface);


        // fontScale is the user's text size setting, and density is the number of pixels per dp.
        float mult=this.getResources().getConfiguration().fontScale;
        float dens=this.getResources().getDisplayMetrics().density;
        // Height is 400 dp scaled by the user's font size. For example, density 2.0 and font scale
        // 1.15 give round(400 × 2.0 × 1.15) = 920 px.
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, Math.round(400*dens*mult));
        // Replaces the app bar's layout params with new CoordinatorLayout params of full width and
        // the computed height.
        appBar.setLayoutParams(params);

        // Called as the app bar scrolls, so the floating button follows the collapse state.
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The offset is 0 when fully expanded and grows negative while collapsing, so
                // show() runs only within 10 px of fully expanded and hide() runs otherwise.
                if (verticalOffset > -10) {
                    menuButton.show();
                }else {
                    menuButton.hide();

                }

            }
        });

        // Installs the listener that opens the shortcut dialog.
        showFloatingMenu();

        TextView storeSlogan = view.findViewById(R.id.store_slogan);
        storeSlogan.setTypeface(robotoTypeface);
        // The writer is created with the fragment's context and is used here only to read the
        // slogans.
        ContentDbWriter contentDbWriter=new ContentDbWriter(requireContext());
        // The slogans are read once, when the view is built; slogans added later appear only when
        // the view is built again.
        List<String> sloganList = contentDbWriter.getActiveSlogans();
        // The ticker takes an array, so the list is copied into one.
        ArrayList<String> slogans = new ArrayList<>(sloganList);
        String[] sloganArray = slogans.toArray(new String[slogans.size()]);
        // The ticker starts only when at least one slogan exists; with none, the slogan view keeps
        // its layout text.
        if(sloganArray.length >0){
            // The measurer gets the same typeface and the slogan view's own text size, so the
            // widths it measures match the text the ticker draws.
            TextWidthMeasurer textWidthMeasurer = new TextWidthMeasurer(requireContext(),robotoTypeface,storeSlogan.getTextSize());
            // The ticker receives the slogan view, the array and the measurer; start is called
            // only after the duration is set.
            TextTicker textTicker = new TextTicker(storeSlogan, sloganArray, textWidthMeasurer);
            // 60000 ms is one minute.
            textTicker.setDuration(60000);
            textTicker.start();
        }


        // The English locale keeps month and weekday names in English whatever the device
        // language.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("d MMMM yyyy", Locale.ENGLISH);
        // The EEEE pattern gives the full weekday name, for example Monday.
        final SimpleDateFormat weekFormat = new SimpleDateFormat("EEEE", Locale.ENGLISH);


        // The card is made visible here, and its click handler below is also what the month logic
        // calls for the value 100.
        todayCard.setVisibility(View.VISIBLE);
        todayCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // now() uses the device clock and default time zone, so a tap always jumps to the
                // current local day.
                LocalDate today = LocalDate.now();
                calendarView.setCurrentDate(today);
                calendarView.setSelectedDate(today);
                // Joined in the day-month-year order the dd-MM-yyyy parse below expects.
                String selectedDate= today.getDayOfMonth()+"-" + today.getMonthValue() +"-"+  today.getYear();

                // The dd-MM-yyyy pattern also accepts the unpadded numbers built above, so a day
                // of 5 and a month of 3 parse without leading zeros.
                final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                Date date = null;
                try {
                    // A ParseException is only printed, and the two texts keep their old values.
                    date = simpleDateFormat.parse(selectedDate);
                    // weekFormat and dateFormat are the English formatters captured from
                    // onCreateView.
                    weekDayName.setText(weekFormat.format(date));
                    gregorianDateText.setText(dateFormat.format(date));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        });

        // The month comes from a static field on UnfoldableDetailsActivity, so whatever that field
        // holds when this view is built decides the first selection.
        int monthIndex=UnfoldableDetailsActivity.selectedMonth;
        // 100 selects today through the today card's click handler. Other values shift by three: 1
        // shows month 4, 9 shows 12, 11 shows 2 and 12 shows 3. A value of 10, or any value
        // outside 1 to 12, falls to the default and shows month 1.
        if (monthIndex == 100){
            // callOnClick runs the handler synchronously, so the today card listener must already
            // be set above this point.
            todayCard.callOnClick();
        }else {
            // The mapped value is passed to showMonth as a month number from 1 to 12.
            switch (monthIndex){
                case 1 : monthIndex=4;
                    break;

                case 2 : monthIndex=5;
                    break;

                case 3 : monthIndex=6;
                    break;

                case 4 : monthIndex=7;
                    break;

                case 5 : monthIndex=8;
                    break;

                case 6 : monthIndex=9;
                    break;

                case 7 : monthIndex=10;
                    break;

                case 8 : monthIndex=11;
                    break;

                case 9 : monthIndex=12;
                    break;

                case 11 : monthIndex=2;
                    break;

                case 12 : monthIndex=3;
                    break;

                default:monthIndex=1;

            }

            // This runs before the date-selected listener is attached further down, so that
            // listener plays no part in this first selection and the event card stays as the
            // layout sets it.
            showMonth(monthIndex);
        }
        // AppSettings here supplies the text of the raw events resource.
        final AppSettings calendarHelper= AppSettings.getInstance(requireContext());
        // Every month 1 to 12 gets an empty map up front so the loop below can put into it
        // directly. An event whose month is outside that range finds no map and throws
        // NullPointerException, which the JSONException handler does not catch.
        final Map<Integer, Map<Integer,String[]>> month = new HashMap<>();
        month.put(1,new HashMap<Integer, String[]>());
        month.put(2,new HashMap<Integer, String[]>());
        month.put(3,new HashMap<Integer, String[]>());
        month.put(4,new HashMap<Integer, String[]>());
        month.put(5,new HashMap<Integer, String[]>());
        month.put(6,new HashMap<Integer, String[]>());
        month.put(7,new HashMap<Integer, String[]>());
        month.put(8,new HashMap<Integer, String[]>());
        month.put(9,new HashMap<Integer, String[]>());
        month.put(10,new HashMap<Integer, String[]>());
        month.put(11,new HashMap<Integer, String[]>());
        month.put(12,new HashMap<Integer, String[]>());

        try {
            // The resource must hold an object with an events array whose items have year, month,
            // day, title and holiday. A missing or mistyped key throws JSONException, which ends
            // the loop and keeps the events already stored.
            JSONObject obj = new JSONObject(calendarHelper.readRawResource(R.raw.gregorian_events));
            events = obj.getJSONArray("events");


            // events.length() bounds the loop, so an empty array leaves all twelve month maps
            // empty and every date hides the event card.
            for(int i = 0; i< events.length(); i++){
                JSONObject item = events.getJSONObject(i);
                // The year is still read, so an item without it throws JSONException even though
                // the value is never stored.
                int year=item.getInt("year"); //No need
                int mnth=item.getInt("month");
                int day=item.getInt("day");
                String title=item.getString("title");
                boolean holiday=item.getBoolean("holiday");
                // Each entry is a two-element array, with the title at index 0 and the holiday
                // flag text at index 1.
                String[] cal= new String[2];
                cal[0]=title;
                // The holiday flag is stored as the text "true" or "false" and compared as text
                // when a date is selected.
                cal[1]=String.valueOf(holiday);
                // Keyed by month and day only, so the year is dropped and an event repeats every
                // year. A later event on the same month and day replaces the earlier one.
                month.get(mnth).put(day,cal);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Each selection rebuilds the weekday and date texts, then looks the day up in the month
        // map filled above to set the event card. The map is captured by this listener and lives
        // as long as the calendar view holds it.
        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
                // The parts must be joined in the day-month-year order the parse below expects.
                // Numeric fields parse without padding, so a single-digit day or month is accepted
                // without a leading zero.
                String selectedDate= date.getDay()+"-" + date.getMonth() +"-"+  date.getYear();

                final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                Date d = null;
                try {
                    d = simpleDateFormat.parse(selectedDate);
                    weekDayName.setText(weekFormat.format(d));
                    gregorianDateText.setText(dateFormat.format(d));
                    String hint = "onDateSelected: "+dateFormat.format(d);
                    // The first key is the value placed in the month slot of the parsed string,
                    // the second the day slot. A date without an entry hides the event card.
                    if(month.get(date.getMonth()) != null && month.get(date.getMonth()).get(date.getDay()) != null){
                        String event="event: "+month.get(date.getMonth()).get(date.getDay())[0];
                        // The card becomes visible only when an entry exists; the else branch
                        // hides it for a day without one.
                        eventCard.setVisibility(View.VISIBLE);
                        // Both titles are hidden first so that exactly one of them is visible
                        // after the holiday check.
                        holidayTitle.setVisibility(View.GONE);
                        eventTitle.setVisibility(View.GONE);
                        // The stored flag text is compared with the text of Boolean.TRUE, so only
                        // events whose holiday value was true show as holidays.
                        if(month.get(date.getMonth()).get(date.getDay())[1].equals(Boolean.TRUE.toString())){
                            holidayTitle.setVisibility(View.VISIBLE);
                            // The same title goes to whichever of the two views stays visible.
                            holidayTitle.setText(month.get(date.getMonth()).get(date.getDay())[0]);
                        }else {
                            eventTitle.setVisibility(View.VISIBLE);
                            eventTitle.setText(month.get(date.getMonth()).get(date.getDay())[0]);
                        }
                    }else {
                        // A day with no entry hides the whole card, and so does every day when the
                        // JSON failed to load before any event was stored.
                        eventCard.setVisibility(View.GONE);
                    }
                } catch (ParseException e) {
                    // A failed parse is printed and leaves the event card unchanged.
                    e.printStackTrace();
                }

            }
        });

        calendarView.setOnDateLongClickListener(new OnDateLongClickListener() {
            @Override
            public void onDateLongClick(MaterialCalendarView widget, CalendarDay date) {

            }
        });

        calendarView.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {

            }
        });

        return view;
    }
    /**
     * Selects the first day of the given month (1 to 12) in the current year and writes its
     * weekday and date text.
     */
    private void showMonth(int month) {
        LocalDate calendarInstance;
        // showMonth makes its own English formatters with the same patterns as onCreateView, since
        // those are locals there.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("d MMMM yyyy", Locale.ENGLISH);
        final SimpleDateFormat weekFormat = new SimpleDateFormat("EEEE", Locale.ENGLISH);


            // LocalDate.of throws DateTimeException for a month outside 1 to 12; the only caller
            // passes a value from the switch, which stays in that range.
            calendarInstance=LocalDate.of(LocalDate.now().getYear(),month,1);
        // setCurrentDate moves the shown page to that month, and setSelectedDate marks its first
        // day.
        calendarView.setCurrentDate(calendarInstance);
        calendarView.setSelectedDate(calendarInstance);

        // The day is fixed at 1, so month 4 gives 1-4- followed by the year, which the unpadded
        // numeric parse accepts.
        String selectedDate= ""+1+ "-"+month+"-"+calendarInstance.getYear();
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        Date date = null;
        try {
            // A ParseException is only printed, leaving the weekday and date texts as they were.
            date = simpleDateFormat.parse(selectedDate);
            weekDayName.setText(weekFormat.format(date));
            // The date text shows the day, the full month name and the year, for example 1 April
            // and the year for month 4.
            gregorianDateText.setText(dateFormat.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }


    }
    /**
     * Installs the click listener that builds and shows the shortcut dialog, creating a new Dialog
     * on every tap.
     */
    private void showFloatingMenu() {
        menuReady = false;
        int hrs = Calendar.getInstance().getTime().getHours();
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!menuReady) menuButton.setEnabled(false);
                // A new Dialog on the host activity is built on every tap, so no state carries
                // over between openings; requireActivity throws if the fragment is detached.
                final Dialog dialog = new Dialog(requireActivity());
                // The title feature is requested before setContentView, as Window requires, and
                // the transparent background lets only the layout's own shapes show.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.menu_dialog_layout);
                // These lookups depend on setContentView above; before it, the dialog has no views
                // to search.
                FloatingActionButton note_shortcut = (FloatingActionButton)dialog.findViewById(R.id.note_shortcut);
                FloatingActionButton notif_shortcut = (FloatingActionButton)dialog.findViewById(R.id.notif_shortcut);
                FloatingActionButton medecine_shortcut = (FloatingActionButton)dialog.findViewById(R.id.medecine_shortcut);
                FloatingActionButton meeting_shortcut = (FloatingActionButton)dialog.findViewById(R.id.meeting_shortcut);
                FloatingActionButton installment_shortcut = (FloatingActionButton)dialog.findViewById(R.id.installment_shortcut);
                FloatingActionButton check_shortcut = (FloatingActionButton)dialog.findViewById(R.id.check_shortcut);
                // The dialog is shown before the slide animations start on its buttons.
                dialog.show();

                // Different durations make the buttons arrive one after another: left side 300,
                // 700 and 1100 ms, right side 500, 700 and 900 ms.
                YoYo.with(Techniques.SlideInLeft)
                        .duration(300)
                        .playOn(note_shortcut);
                YoYo.with(Techniques.SlideInLeft)
                        .duration(700)
                        .playOn(medecine_shortcut);
                YoYo.with(Techniques.SlideInLeft)
                        .duration(1100)
                        .playOn(installment_shortcut);

                YoYo.with(Techniques.SlideInRight)
                        .duration(500)
                        .playOn(notif_shortcut);
                YoYo.with(Techniques.SlideInRight)
                        .duration(700)
                        .playOn(meeting_shortcut);
                YoYo.with(Techniques.SlideInRight)
                        .duration(900)
                        .playOn(check_shortcut);

                // These indices must match the cases in bindShortcut.
                bindShortcut(note_shortcut,1);
                bindShortcut(notif_shortcut,2);
                bindShortcut(medecine_shortcut,3);
                bindShortcut(meeting_shortcut,4);
                bindShortcut(installment_shortcut,5);
                bindShortcut(check_shortcut,6);

            }

        });
        menuReady = true;
    }

    /**
     * Opens a screen for shortcutIndex 1 to 6 using the application context; any other index
     * leaves the click doing nothing.
     */
    private void bindShortcut(FloatingActionButton shortcut, final int shortcutIndex) {
        // This replaces any earlier click listener on the button. The dialog's buttons are new on
        // every opening, so each gets exactly one listener.
        shortcut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // shortcutIndex is captured when the listener is made, so each button keeps the
                // screen it was bound to.
                switch (shortcutIndex) {
                    case 1:
                        // The Intent is built with the application context, while startActivity is
                        // called on the fragment, which starts it through its host activity.
                        startActivity(new Intent(requireActivity().getApplicationContext(), MainActivityNotepad.class));
                        break;
                    case 2:
                        // Each index maps to a MainActivity in a different package; the fully
                        // qualified names tell them apart.
                        startActivity(new Intent(requireActivity().getApplicationContext(), ir.sellaren.calendar.debug.notification.activities.MainActivity.class));
                        break;
                    case 3:
                        startActivity(new Intent(requireActivity().getApplicationContext(), ir.sellaren.calendar.debug.medicine.activities.MainActivity.class));
                        break;
                    case 4:
                        startActivity(new Intent(requireActivity().getApplicationContext(), ir.sellaren.calendar.debug.meeting.activities.MainActivity.class));
                        break;
                    case 5:
                        startActivity(new Intent(requireActivity().getApplicationContext(), ir.sellaren.calendar.debug.Installment.activities.MainActivity.class));
                        break;
                    case 6:
                        startActivity(new Intent(requireActivity().getApplicationContext(), ir.sellaren.calendar.debug.check.activities.MainActivity.class));
                        break;

                }
            }
        });
    }
}
