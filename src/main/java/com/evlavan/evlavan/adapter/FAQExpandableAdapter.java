/*
 * Backs an expandable FAQ list in which each question is a group header and its answers are that
 * group's children. A child is found by taking the header string at the group position and using
 * it as the key into the child map. The adapter also holds the ExpandableListView, so clicks on a
 * header row or its chevron button can collapse and expand groups directly and keep only one
 * answer section open. Views are reused through convertView, and the click listeners are replaced
 * on every group bind.
 */
package com.evlavan.evlavan.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evlavan.evlavan.R;

import java.util.HashMap;
import java.util.List;

public class FAQExpandableAdapter extends BaseExpandableListAdapter {

    private Context _context;
    private List<String> _listDataHeader;
    /**
     * Keyed by the header text itself, so headers with the same text share one child list. Every
     * header must have an entry, or the lookups below fail.
     */
    private HashMap<String, List<String>> _listDataChild;
    /**
     * The list this adapter drives; the header click handlers call it to collapse and expand
     * groups.
     */
    private ExpandableListView expListView;


    public FAQExpandableAdapter(Context context, List<String> listDataHeader,
                                HashMap<String, List<String>> listChildData, ExpandableListView expListView) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
        this.expListView = expListView;
    }


    public Object getChild(int groupPosition, int childPosititon) {
        // A header with no entry in the map makes get return null, and the chained get then throws
        // NullPointerException.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .get(childPosititon);
    }

    public long getChildId(int groupPosition, int childPosition) {
        // Ids are just positions, which matches hasStableIds returning false.
        return childPosition;
    }


    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final String answer = (String) getChild(groupPosition, childPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so the root layout params in item_answer are not applied.
            convertView = inflater.inflate(R.layout.item_answer, null);
        }
        TextView txtListChild = convertView
                .findViewById(R.id.tv_answer);
        txtListChild.setText(answer);

        return convertView;
    }

    public int getChildrenCount(int groupPosition) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .size();
    }

    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(final int groupPosition,final boolean isExpanded, View convertView,
                             ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.item_ques, null);
        }
        ImageButton imageButton=convertView.findViewById(R.id.ib_grp_chevron);
        // The chevron shows the state as of this bind; when the group toggles, the list rebinds
        // the header and the icon changes.
        if(isExpanded){
            imageButton.setImageResource(R.drawable.ic_up_arrow);
        }
        else
            imageButton.setImageResource(R.drawable.ic_group_indicator);

        // Only one group is kept open: opening a group collapses all others
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isExpanded)
                    expListView.collapseGroup(groupPosition);
                else {
                    // Collapses every group, including the clicked one, before expanding it with
                    // animation. With 5 groups and group 2 clicked, groups 0 to 4 are collapsed
                    // and then group 2 opens.
                    for (int j = 0; j < _listDataHeader.size(); j++)
                        expListView.collapseGroup(j);
                    expListView.expandGroup(groupPosition, true);
                }
            }
        });

        // Same toggle as the row, because the ImageButton takes its own clicks and taps on it
        // would not reach the row listener.
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isExpanded)
                    expListView.collapseGroup(groupPosition);
                else {
                    for(int j=0;j<_listDataHeader.size();j++)
                        expListView.collapseGroup(j);
                    expListView.expandGroup(groupPosition, true);
                }
            }
        });

        TextView lblListHeader = convertView
                .findViewById(R.id.tv_ques);
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(headerTitle);

        return convertView;
    }

    /**
     * False, because the ids are positions and do not follow the data.
     */
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Answer rows can be selected and clicked by the ExpandableListView.
     */
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
