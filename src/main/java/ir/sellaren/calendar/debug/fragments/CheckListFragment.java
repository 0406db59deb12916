/*
 * Shows a list of checks of one type, read from the "check" notification database, with an
 * empty-state view when there are none. onCreateView finds the views and sets the default empty
 * text. onViewCreated reads the type argument, loads the list and attaches the adapter. onResume
 * reloads the list and listens for "BROADCAST_REFRESH" local broadcasts until onPause;
 * reloadChecks relies on the list and adapter set in onViewCreated, which runs before onResume.
 */
package ir.sellaren.calendar.debug.fragments;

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
import ir.sellaren.calendar.debug.notifications.NotificationAdapter;
import fold.utils.NotificationData;
import fold.utils.NotificationDatabase;

public class CheckListFragment extends Fragment {

    RecyclerView recyclerView;

    TextView emptyText;
    LinearLayout emptyView;
    ImageView emptyIcon;

    /**
     * Taken from the "TYPE" argument and passed to getNotifications to choose which checks are
     * listed. The value 2 also switches the empty text to the cashed-check wording.
     */
    private int type;
    private List<NotificationData> checks;
    private NotificationAdapter adapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);


        // The fragment must have been given arguments; when getArguments returns null, this line
        // throws a NullPointerException.
        type = getArguments().getInt("TYPE");
        if (type == 2) {
            emptyText.setText(AppConfig.language == AppConfig.Language.ENGLISH ? "No check has been cashed" : "هیچ چکی نقد نشده");
            emptyIcon.setImageResource(R.drawable.check_icon);
        }


        checks = loadChecks();
        adapter = new NotificationAdapter(getContext(), checks);
        recyclerView.setAdapter(adapter);
        // Only hides the list here; reloadChecks handles switching back when items appear.
        if (adapter.getItemCount() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the database, reads this type's rows and closes it before returning, so no handle
     * stays open between loads. The type must already be set.
     */
    public List<NotificationData> loadChecks() {
        NotificationDatabase db = NotificationDatabase.getInstance(getContext().getApplicationContext(), "check");
        List<NotificationData> checks = db.getNotifications(type);
        db.close();

        return checks;
    }

    public void reloadChecks() {
        // Refills the existing list object instead of replacing the field, so the list given to
        // the adapter is the one updated before notifyDataSetChanged.
        checks.clear();
        checks.addAll(loadChecks());
        adapter.notifyDataSetChanged();
        if (adapter.getItemCount() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tabs, container, false);

        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "casablanca.ttf");
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);

        emptyText = (TextView) rootView.findViewById(R.id.empty_text);
        emptyView = (LinearLayout) rootView.findViewById(R.id.empty_view);
        emptyIcon = (ImageView) rootView.findViewById(R.id.empty_icon);

        emptyText.setText(AppConfig.language == AppConfig.Language.ENGLISH ? "No checks registered" : "هیچ چکی ثبت نشده");
        emptyText.setTypeface(font);
        emptyIcon.setImageResource(R.drawable.check_icon);

        return rootView;
    }

    @Override
    public void onPause() {
        // Pairs with the registration in onResume, so broadcasts refresh the list only while the
        // fragment is resumed.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver,
                new IntentFilter("BROADCAST_REFRESH"));
        // Loads fresh rows on every resume, including the first, so changes made while the
        // fragment was away appear.
        reloadChecks();
        super.onResume();
    }

    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reloadChecks();
        }
    };
}
