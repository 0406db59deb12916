/*
 * Lists medicine notifications of one kind, chosen by the fragment's TYPE argument, in a
 * RecyclerView, and shows an empty-state panel when there are none. Rows come from the "medicine"
 * NotificationDatabase through loadMedicines. reloadMedicines refills the same list field and then
 * calls notifyDataSetChanged. While the fragment is resumed, a local broadcast with action
 * BROADCAST_REFRESH triggers a reload, and every resume reloads as well.
 */
package ir.sellaren.calendar.debug.fragment;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class MedicineListFragment extends Fragment {

    /**
     * Set in onViewCreated from the arguments and used by loadMedicines as the query key; it is 0
     * before then.
     */
    private int type;
    private MedicineAdapter adapter;
    private List<NotificationData> medicines;
    RecyclerView recyclerView;
    LinearLayout emptyView;
    TextView emptyText;
    ImageView emptyIcon;


    /**
     * Reloads whenever a matching local broadcast arrives, and is registered only between onResume
     * and onPause.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reloadMedicines();
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tabs, container, false);

        // The font is loaded from the app's assets and applied only to the empty-state text.
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "casablanca.ttf");
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        emptyText = (TextView) view.findViewById(R.id.empty_text);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        emptyIcon = (ImageView) view.findViewById(R.id.empty_icon);
        // Default empty message, which onViewCreated replaces when type is 2.
        if(AppConfig.language == AppConfig.Language.ENGLISH)
            emptyText.setText("No medication is active");
        else
            emptyText.setText("\u0647\u06cc\u0686 \u062f\u0627\u0631\u0648\u06cc\u06cc \u0641\u0639\u0627\u0644 \u0646\u06cc\u0633\u062a");
        emptyText.setTypeface(tf);
        emptyIcon.setImageResource(R.drawable.no_active_medicine);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(llm);
        Bundle args = getArguments();
        // Arguments must be set before the fragment is shown; getInt yields 0 when TYPE is absent.
        type = args.getInt("TYPE");
        // Type 2 gets its own empty message, and every other type keeps the one set in
        // onCreateView.
        if (type == 2) {
            if(AppConfig.language == AppConfig.Language.ENGLISH)
                emptyText.setText(("No medicine is finished"));
            else
                emptyText.setText(("\u0647\u06cc\u0686 \u062f\u0627\u0631\u0648\u06cc\u06cc \u0628\u0647 \u067e\u0627\u06cc\u0627\u0646 \u0646\u0631\u0633\u06cc\u062f\u0647"));
            emptyIcon.setImageResource(R.drawable.no_active_medicine);
        }
        medicines = loadMedicines();
        // The adapter is built from this list, and reloadMedicines later refills this same list
        // object before notifying the adapter.
        adapter = new MedicineAdapter(getContext(), medicines);
        recyclerView.setAdapter(adapter);
        // This step only hides the list when it is empty; switching back to the list is handled in
        // reloadMedicines.
        if (adapter.getItemCount() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }

    }

    public List<NotificationData> loadMedicines() {
        // The database is opened for each load and closed before returning, so no handle is kept
        // between calls.
        NotificationDatabase db = NotificationDatabase.getInstance(getContext().getApplicationContext(), "medicine");
        List<NotificationData> medicines = db.getNotifications(type);
        db.close();
        return medicines;
    }

    public void reloadMedicines() {
        // The existing list is cleared and refilled rather than replaced, so this must run after
        // onViewCreated has set both medicines and adapter.
        medicines.clear();
        medicines.addAll(loadMedicines());
        adapter.notifyDataSetChanged();

        // Both branches set visibility, so the view switches correctly whether items appear or
        // disappear.
        if (adapter.getItemCount() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        // Unregistering here pairs with registering in onResume, so the receiver is held only
        // between those two calls.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
        super.onPause();

    }

    @Override
    public void onResume() {
        // The action string must match the one senders use; LocalBroadcastManager delivers only
        // broadcasts sent within this app process.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver, new IntentFilter("BROADCAST_REFRESH"));
        // Reloading on every onResume picks up changes made while the receiver was unregistered.
        reloadMedicines();
        super.onResume();
    }
}
