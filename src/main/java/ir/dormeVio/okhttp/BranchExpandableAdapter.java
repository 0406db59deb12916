/*
 * Feeds an ExpandableListView from two shared structures: the groups list, whose order gives each
 * group's position and id, and the childrenByGroup map, from which a group's child list is fetched
 * with that group's getImageUrl() value as key. getChildrenCount and getChildView both repeat that
 * lookup, so the map must hold a list for every group shown. Each row view is inflated anew and
 * the passed convertView is never reused. Group rows expand and collapse themselves through the
 * listView field, and child rows whose getEmail() is "7" open the dialer.
 */
package ir.dormeVio.okhttp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import ir.sellaren.calendar.ayandehsazfund.R;
import ir.dormeVio.okhttp.Modles.ContentRecord;
import ir.dormeVio.okhttp.Modles.SettingsRecord;
import ir.dormeVio.okhttp.Modles.MyTextView;

import java.util.List;
import java.util.TreeMap;

/**
 * Shows each Branch as a group row and its SettingsRecord entries as child rows; a group's children
 * are looked up in childrenByGroup by that group's getImageUrl() value.
 */
public class BranchExpandableAdapter extends BaseExpandableListAdapter {
    private Activity activity;
    List<ContentRecord> groups;
    /**
     * Keyed by ContentRecord.getImageUrl(); if a group's key is absent the lookup yields null, and
     * the size() and get() calls made on it throw NullPointerException.
     */
    TreeMap<String,List<SettingsRecord>> childrenByGroup;
    /**
     * Must be the list this adapter is attached to, because group taps expand and collapse groups
     * through it.
     */
    ExpandableListView listView;

    public BranchExpandableAdapter(Activity activity, ExpandableListView listView,
                                   List<ContentRecord> groups, TreeMap<String, List<SettingsRecord>> childrenByGroup) {
        this.activity = activity;
        this.groups = groups;
        this.childrenByGroup=childrenByGroup;
        this.listView= listView;


    }

    /**
     * Returns the group's whole child list, not the entry at childPosition; getChildView casts the
     * result back to a List and indexes it itself.
     */
    public Object getChild(int groupPosition, int childPosition) {
        return childrenByGroup.get(groups.get(groupPosition).getImageUrl());
    }

    /**
     * The position inside the group serves as id, so with hasStableIds() returning true the ids
     * only stay meaningful while each child list keeps its order.
     */
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final List<SettingsRecord>children = (List<SettingsRecord>) getChild(groupPosition,childPosition);
        LayoutInflater inflater = activity.getLayoutInflater();
        // A fresh row on every call means a listener set below never stays on a row later shown
        // for a different child.
        convertView = inflater.inflate(R.layout.child_item, null);
        Display display = activity.getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        MyTextView childItemText = (MyTextView) convertView.findViewById(R.id.ChildItem);
        MyTextView childTitleText = (MyTextView) convertView.findViewById(R.id.childTitle);
        // The title shows the value and the body its label; the dial action below
        // reuses getLastName() as the number.
        childTitleText.setText(children.get(childPosition).getLastName());
        childItemText.setText(children.get(childPosition).getPhone());
        // Entries of type "7" open the dialer with their number when tapped
        if (children.get(childPosition).getEmail().equals("7")){
            childItemText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ACTION_DIAL only fills the number into the dialer and leaves placing the
                    // call to the user, so no call permission is needed.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + children.get(childPosition).getLastName()));
                    // Starting the intent only when some app resolves it avoids
                    // ActivityNotFoundException on devices with no dialer.
                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                        activity.startActivity(intent);
                    }
                }
            });
            // The title gets the same handler, so a tap on either text dials the getLastName()
            // value.
            childTitleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + children.get(childPosition).getLastName()));
                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                        activity.startActivity(intent);
                    }
                }
            });
        }


        return convertView;
    }

    /**
     * Same key lookup as getChild; a group whose key maps to a list of 3 records reports 3
     * children, at positions 0 to 2.
     */
    public int getChildrenCount(int groupPosition) {
        return childrenByGroup.get(groups.get(groupPosition).getImageUrl()).size();
    }

    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    public int getGroupCount() {
        return groups.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final ContentRecord group = (ContentRecord) getGroup(groupPosition);

        // The holder only bundles this call's views; it is never stored as a tag, since the row is
        // rebuilt on every call.
        final GroupViewHolder groupViewHolder = new GroupViewHolder();
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.group_item, null);

        groupViewHolder.layout = (LinearLayout) convertView.findViewById(R.id.linearLayout);

        groupViewHolder.cityText = (MyTextView) convertView.findViewById(R.id.groupCity);
        groupViewHolder.codeText = (MyTextView) convertView.findViewById(R.id.groupCode);
        groupViewHolder.branchNameText = (MyTextView) convertView.findViewById(R.id.branchName);

        // An empty title hides the whole branchLayout block, not only the text; the getters must
        // not return null, because equals is called on their results.
        if (!group.getTitle().equals("")) {

            groupViewHolder.branchNameText.setText(group.getTitle());
        } else
            convertView.findViewById(R.id.branchLayout).setVisibility(View.GONE);

        // City and code get a fixed label prefix and are hidden one by one when empty, so a record
        // with only a title shows a single line.
        if (!group.getSubtitle().equals("")) {

            groupViewHolder.cityText.setText(" شهر: " + group.getSubtitle());
        } else
            groupViewHolder.cityText.setVisibility(View.GONE);

        if (!group.getDescription().equals("")) {

            groupViewHolder.codeText.setText( " کد: " + group.getDescription());
        } else
            groupViewHolder.codeText.setVisibility(View.GONE);


        groupViewHolder.cityText.setTextColor(Color.GRAY);
        groupViewHolder.codeText.setTextColor(Color.GRAY);


        // The row layout handles the tap itself, using the groupPosition captured in this call: an
        // expanded group is collapsed and a collapsed one expanded.
        groupViewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listView.isGroupExpanded(groupPosition)) {
                    listView.collapseGroup(groupPosition);
                } else {
                    listView.expandGroup(groupPosition);
                }
            }
        });

        return convertView;
    }


    public boolean hasStableIds() {
        return true;
    }

    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }

    private class GroupViewHolder {
        MyTextView codeText;
        MyTextView cityText;
        MyTextView branchNameText;
        LinearLayout layout;

    }
}
