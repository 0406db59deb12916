/*
 * Shows the stored meetings of one type, given by the TYPE argument, in a RecyclerView, or an
 * empty-state message and icon when there are none. loadMeetings reads the meetings from the
 * "meeting" notification database, and a MedicineAdapter built on the fragment's list displays
 * them. While the fragment is resumed, a local broadcast with action BROADCAST_REFRESH triggers
 * refresh. refresh reloads the list in place and switches between the list and the empty view.
 * onResume also refreshes once, so changes made while the fragment was paused appear.
 */
package ir.sellaren.calendar.debug.fragments2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ir.sellaren.AppConfig;
import ir.sellaren.calendar.ayandehsazfund.R;
import fold.utils.NotificationData;
import fold.utils.NotificationDatabase;
import ir.sellaren.calendar.debug.medicine.adapter.MedicineAdapter;

import static ir.sellaren.AppConfig.Language.ENGLISH;

public class MeetingsFragment extends Fragment {

    RecyclerView recyclerView;
    LinearLayout emptyView;
    TextView emptyText;
    ImageView emptyIcon;

    private MedicineAdapter adapter;
    private List<NotificationData> meetings;
    private int meetingType;
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tabs, container, false);
        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        emptyText = (TextView) v.findViewById(R.id.empty_text);
        emptyView = (LinearLayout) v.findViewById(R.id.empty_view);
        emptyIcon = (ImageView) v.findViewById(R.id.empty_icon);

        // The empty-state text uses a font loaded from the app's assets.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "casablanca.ttf");
        emptyText.setText(AppConfig.language == ENGLISH ? "You have no meetings" : "هیچ جلسه ای ندارید");
        emptyText.setTypeface(typeface);
        emptyIcon.setImageResource(R.drawable.meeting_icon);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        Bundle bundle = getArguments();
        // Bundle.getInt yields 0 when TYPE is absent, so in that case the type-0 meetings are
        // loaded.
        meetingType = bundle.getInt("TYPE");
        // type 2 lists the meetings that are over
        if (meetingType == 2) {
            emptyText.setText(AppConfig.language == ENGLISH ? "No meeting is over" : "هیچ جلسه ای به پایان نرسیده");
            emptyIcon.setImageResource(R.drawable.meeting_icon);
        }
        // meetings and adapter are set here, before onResume first calls refresh, which depends on
        // both.
        meetings = loadMeetings();
        adapter = new MedicineAdapter(getContext(), meetings);
        recyclerView.setAdapter(adapter);

        // This only hides the list when it is empty; showing it again once data arrives is left to
        // refresh.
        if (adapter.getItemCount() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    public List<NotificationData> loadMeetings() {
        // A database handle is taken and closed on every call, so each load reads the current rows
        // for meetingType.
        NotificationDatabase mdb = NotificationDatabase.getInstance(getContext().getApplicationContext(), "meeting");
        List<NotificationData> meetings = mdb.getNotifications(meetingType);
        mdb.close();
        return meetings;
    }

    public void refresh() {
        // Updates the same list object that was given to the adapter instead of assigning a new
        // one, then notifies the adapter of the change.
        meetings.clear();
        meetings.addAll(loadMeetings());
        adapter.notifyDataSetChanged();

        // Both branches set both views, because a refresh can move from empty to non-empty or
        // back.
        if (adapter.getItemCount() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {

        // Unregistering here pairs with the registration in onResume, so broadcasts stop reaching a
        // fragment that is not showing.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);

        super.onPause();
    }

    @Override
    public void onResume() {

        // The receiver is registered only between onResume and onPause, so refresh runs from a
        // broadcast only while the views and adapter exist.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver,
                new IntentFilter("BROADCAST_REFRESH"
        ));

        // Catches up on changes made while the receiver was unregistered.
        refresh();
        super.onResume();
    }
}
