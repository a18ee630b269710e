/*
 * Lists other staff members and opens a two-person chat when one of them is tapped.
 * onBindViewHolder shows each Personnel's description and sets a click listener on the row. The
 * listener searches the known groups for a two-member conversation that the active user created
 * and that includes the tapped person. It then builds a new GroupeUser holding the tapped person
 * and the active user, and starts MessageGroupeActivity with it. The intent carries the found
 * group's id and name, or id 0 and the recipient's user name when no group is found. All rows'
 * listeners share the fields userChat and nameUserOrGroupeReceive between the search and the
 * launch.
 */
package com.ixsalin.clinisys.medecin.adapter;

import com.ixsalin.clinisys.utils.ErrorLogger;
import android.view.LayoutInflater;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.medecin.activity.MessageGroupeActivity;
import com.ixsalin.clinisys.medecin.activity.MessagerieListUserActivity;
import com.ixsalin.clinisys.medecin.model.GroupeUser;
import com.ixsalin.clinisys.medecin.model.Personnel;
import com.ixsalin.clinisys.service.User;

import java.util.ArrayList;
import java.util.List;

public class OnlineUserAdapter extends RecyclerView.Adapter<OnlineUserAdapter.UserViewHolder> {
    private List<Personnel> users;
    private User userActive;
    private ArrayList<GroupeUser> groupeUsers;
    /**
     * Display name of the other member, set during the group search and sent in the intent only
     * when a matching group is found.
     */
    String nameUserOrGroupeReceive;
    /**
     * Group found by the last search. It is cleared after its chat is launched, so the next tap
     * starts with no group.
     */
    GroupeUser userChat;

    public OnlineUserAdapter(List<Personnel> userList, ArrayList<GroupeUser> groupeUsers, User user) {
        this.users = userList;
        this.groupeUsers = groupeUsers;
        this.userActive = user;
    }

    @NonNull
    @Override
    public UserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.onlineusers, parent, false);
        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull UserViewHolder holder, int position) {
        Personnel user = users.get(position);
        holder.userName.setText(user.getDescription());
        holder.itemView.setOnClickListener(view -> {
            for (GroupeUser groupeUser : groupeUsers) {
                // Only groups the active user created with exactly two members qualify. For
                // example, a group [bob, alice] created by alice matches a tap on bob, giving
                // bob's full name and that group's id.
                if (groupeUser.getUserCreate().equalsIgnoreCase(userActive.getUserName()) && groupeUser.getGroupUserMessageries().size() == 2) {
                    if (groupeUser.getGroupUserMessageries().get(0).getUserName().equalsIgnoreCase(user.getUserName())){
                        nameUserOrGroupeReceive = groupeUser.getGroupUserMessageries().get(0).getNomPrenom();
                    }else {
                        nameUserOrGroupeReceive = groupeUser.getGroupUserMessageries().get(1).getNomPrenom();
                    }
                    if (groupeUser.getGroupUserMessageries().get(0).getUserName().equalsIgnoreCase(user.getUserName()) || groupeUser.getGroupUserMessageries().get(1).getUserName().equalsIgnoreCase(user.getUserName())) {
                        userChat = groupeUser;
                        break;
                    }
                }
            }
            Log.d("TAGfe55e", "onClick: " + user.toString());
            Log.d("TAGfe55e", "onCli: " + (userChat == null));
            if (userChat != null) {
                Log.d("TAGfe55e", "onClick: " + userChat.toString());
            }
            GroupeUser groupeUser = new GroupeUser();
            groupeUser.setUserCreate(userActive.getUserName());
            groupeUser.getGroupUserMessageries().add(new GroupeUser.GroupUserMessagery(0, 0, user.getUserName(), user.getDescription(), false));
            // The active user is read again from UserDAO to build the second member, whose display
            // name comes from MessagerieListUserActivity.nomPrenomSend.
            User userActive = new UserDAO(view.getContext()).getUserActive();
            groupeUser.getGroupUserMessageries().add(new GroupeUser.GroupUserMessagery(0, 0, userActive.getUserName(), MessagerieListUserActivity.nomPrenomSend, false));
            Intent intent;
            // Both branches pass a member count of 2. Only the new-chat branch adds userReceive,
            // with idGroupe 0 standing for "no existing group".
            if (userChat != null) {
                Log.d("TAGfe55e", "onClick: " + user.toString());
                intent = new Intent(view.getContext(), MessageGroupeActivity.class);
                intent.putExtra("user", groupeUser);
                intent.putExtra("idGroupe", userChat.getId());
                intent.putExtra("nameUserOrGroupe", nameUserOrGroupeReceive);
                intent.putExtra("numberUserGroupe", 2);
                userChat = null;
            } else {
                intent = new Intent(view.getContext(), MessageGroupeActivity.class);
                intent.putExtra("idGroupe", 0);
                intent.putExtra("user", groupeUser);
                intent.putExtra("nameUserOrGroupe", user.getDescription());
                intent.putExtra("userReceive", user.getUserName());
                intent.putExtra("numberUserGroupe", 2);
            }
            view.getContext().startActivity(intent);
            Log.d("TAG", "onClick: 11111111112" + user.toString());
        });
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public static class UserViewHolder extends RecyclerView.ViewHolder {
        TextView userName;
        ImageView userIcon;

        public UserViewHolder(@NonNull View itemView) {
            super(itemView);
            userIcon = itemView.findViewById(R.id.user_icon);
            userName = itemView.findViewById(R.id.username);
        }
    }

}
