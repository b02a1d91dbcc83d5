/*
 * Feeds an ExpandableListView from two parallel lists: groups at index i is a header and children
 * at index i is its rows, so both lists need the same length and order. Child 0 of each group uses
 * the explain layout and later children use the goods layout. The two declared view types keep a
 * recycled row from being reused in the other layout. The host registers an OnClickAction with
 * setAction to collapse a group when the button on its last row is tapped.
 */
package com.valletra.app.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valletra.app.R;
import com.valletra.app.bean.SimilarGroupBean;
import com.raldevan.base.app.utils.AppUtil;

import java.util.List;

/**
 * Similar groups of a class search. Child 0 of every group is the group's explain/remark row; the
 * goods start at child 1. The last row of an open group has a "收起" button that asks the host to
 * collapse it.
 */
public class ExpandableListviewAdapterX extends BaseExpandableListAdapter {

    /**
     * Child view types. getChildTypeCount must match their number, and each value must lie between
     * 0 and that count minus one.
     */
    private static final int TYPE_EXPLAIN = 0;
    private static final int TYPE_GOODS = 1;

    private final LayoutInflater inflater;
    private final List<SimilarGroupBean> groups;
    private final List<List<SimilarGroupBean>> children;
    private OnClickAction action;

    public ExpandableListviewAdapterX(Context context, List<SimilarGroupBean> groups, List<List<SimilarGroupBean>> children) {
        this.inflater = LayoutInflater.from(context);
        this.groups = groups;
        this.children = children;
    }

    public void setAction(OnClickAction action) {
        this.action = action;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children.get(groupPosition).size();
    }

    @Override
    public SimilarGroupBean getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public SimilarGroupBean getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public int getChildTypeCount() {
        return 2;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // For children explain, goods, goods: position 0 gives TYPE_EXPLAIN, and positions 1 and 2
        // give TYPE_GOODS.
        return childPosition == 0 ? TYPE_EXPLAIN : TYPE_GOODS;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A view is inflated only when none is offered for reuse. The code below overwrites every
        // field, so no earlier group's text remains.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_similar_group, parent, false);
        }
        SimilarGroupBean group = getGroup(groupPosition);
        ((TextView) convertView.findViewById(R.id.tv_group_code)).setText(AppUtil.isNullString(group.getCode()));
        ((TextView) convertView.findViewById(R.id.tv_group_name)).setText(AppUtil.isNullString(group.getName()));
        // The arrow turns (selected state) while the group is open.
        ImageView arrow = convertView.findViewById(R.id.iv_arrow);
        arrow.setSelected(isExpanded);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        SimilarGroupBean child = getChild(groupPosition, childPosition);
        // A recycled view handed in here comes from a child of the same view type, so each branch
        // can reuse it without checking its layout.
        if (getChildType(groupPosition, childPosition) == TYPE_EXPLAIN) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_similar_explain, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.tv_explain)).setText(AppUtil.isNullString(child.getExplain()));
            TextView remarkTv = convertView.findViewById(R.id.tv_remark);
            // A null or empty remark hides its view. The else branch must make it visible again,
            // because a reused view may have been hidden.
            if (TextUtils.isEmpty(child.getRemark())) {
                remarkTv.setVisibility(View.GONE);
            } else {
                remarkTv.setVisibility(View.VISIBLE);
                remarkTv.setText(child.getRemark());
            }
        } else {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_similar_child, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.tv_child_code)).setText(AppUtil.isNullString(child.getCode()));
            ((TextView) convertView.findViewById(R.id.tv_child_name)).setText(AppUtil.isNullString(child.getName()));
        }
        // Both child layouts need a tv_collapse view, since it is looked up after either branch.
        TextView collapseTv = convertView.findViewById(R.id.tv_collapse);
        collapseTv.setVisibility(isLastChild ? View.VISIBLE : View.GONE);
        // A new listener is set on every bind, so a recycled view reports the current
        // groupPosition rather than the one it was first built for. The adapter only reports the
        // position; the host does the collapsing.
        collapseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (action != null) {
                    action.collapse(groupPosition);
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable, so the list's child-click callback never fires for these
        // rows; only the collapse button reacts to taps.
        return false;
    }

    public interface OnClickAction {
        void collapse(int position);
    }
}
