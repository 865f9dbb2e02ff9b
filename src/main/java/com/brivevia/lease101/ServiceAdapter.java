/*
 * Backs an expandable list of service groups. Group titles come from a list, and each group's
 * children come from a map keyed by that title string. Group and child rows reuse convertView when
 * one is given and show their text in bold.
 */
package com.brivevia.lease101;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

public class ServiceAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<String> serviceGroupList;
    /**
     * Every entry of serviceGroupList must be a key here, since child counts and child lookups go
     * through get on the group title. Two groups with the same title share one child list.
     */
    private HashMap<String, List<String>> serviceChildList;

    public ServiceAdapter(Context context, List<String> serviceGroupList, HashMap<String, List<String>> serviceChildList){
        this.context = context;
        this.serviceGroupList = serviceGroupList;
        this.serviceChildList = serviceChildList;
    }

    @Override
    public int getGroupCount() {
        return serviceGroupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return serviceChildList.get(serviceGroupList.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return serviceGroupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return serviceChildList.get(serviceGroupList.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, so group 2 has id 2, and each group's children are numbered from
        // 0 again.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String serviceGroupItem = (String) getGroup(groupPosition);

        if (convertView == null){
            LayoutInflater layoutInflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.service_group_list,null);
        }
        TextView groupList = convertView.findViewById(R.id.groupList);
        // Passing null with BOLD makes the TextView use a bold default typeface, replacing
        // whatever typeface the layout set.
        groupList.setTypeface(null,Typeface.BOLD);
        groupList.setText(serviceGroupItem);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        String serviceChildItem = (String) getChild(groupPosition,childPosition);

        if (convertView == null){
            LayoutInflater layoutInflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.service_item_list,null);
        }
        TextView childList = convertView.findViewById(R.id.itemList);
        childList.setTypeface(null,Typeface.BOLD);
        childList.setText(serviceChildItem);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets taps on child rows reach the list's child click listener.
        return true;
    }
}
