/*
 * Feeds a list of group members to a list widget such as a spinner, one row per member, each
 * showing the member's full name in the user_spinner_item layout. Row ids come from each member's
 * own id. A recycled row view is refilled when one is passed in.
 */
package com.ixsalin.clinisys.medecin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.medecin.model.GroupeUser;

import java.util.List;

public class GroupeUserAdapter extends BaseAdapter {

    private List<GroupeUser.GroupUserMessagery> groupeUserList;
    private Context context;

    public GroupeUserAdapter(Context context, List<GroupeUser.GroupUserMessagery> groupeUserList) {
        this.context = context;
        this.groupeUserList = groupeUserList;
    }

    @Override
    public int getCount() {
        return groupeUserList.size();
    }

    @Override
    public Object getItem(int position) {
        return groupeUserList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the member id rather than the position, so an item keeps its id when the list order
        // changes.
        return groupeUserList.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when no recycled view is given; otherwise the old row gets
        // the new name.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.user_spinner_item, parent, false);
        }

        GroupeUser.GroupUserMessagery groupeUser = groupeUserList.get(position);
        TextView userName = convertView.findViewById(R.id.spinner_user_name);
        userName.setText(groupeUser.getNomPrenom());

        return convertView;
    }
}
