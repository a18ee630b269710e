/*
 * Lists the user's messaging conversations and opens one when tapped. The member count decides
 * each row: more than two members shows the group's name with the seen label hidden. Exactly two
 * members looks up the active user through UserDAO and shows the other member's full name and seen
 * state. With fewer than two members, the name stays empty and the icon and seen label are not set
 * in that bind. Every row shows the creation date and time, and a tap starts MessageGroupeActivity
 * with the conversation and the shown name as extras.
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
import com.ixsalin.clinisys.medecin.model.GroupeUser;
import com.ixsalin.clinisys.service.User;
import com.ixsalin.clinisys.utils.DateFunction;

import java.util.List;

public class UserConversationAdapter extends RecyclerView.Adapter<UserConversationAdapter.UserViewHolder> {
    private List<GroupeUser> conversations;

    public UserConversationAdapter(List<GroupeUser> conversations) {
        this.conversations = conversations;
    }

    @NonNull
    @Override
    public UserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_table_conversation_group_user, parent, false);
        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull UserViewHolder holder, int position) {
        GroupeUser conversation = conversations.get(position);
        // Stays empty for conversations with fewer than two members.
        String nameUserOrGroupe = "";
        int numberUserGroupe = conversation.getGroupUserMessageries().size();
        Log.d("TAGfzae5", "onBindViewHolder: "+ conversation.toString());
        if (numberUserGroupe > 2) {
            // Group icon
            holder.userIcon.setImageResource(2131231011);
            nameUserOrGroupe = conversation.getName();
            holder.txtVu.setVisibility(View.GONE);
        }
        // A separate if, but exclusive with the group case because the counts cannot overlap.
        if (numberUserGroupe == 2) {
            UserDAO userDAO = new UserDAO(holder.userName.getContext());
            User userActive = userDAO.getUserActive();
            // Single user icon
            holder.userIcon.setImageResource(2131231105);
            // Member 0 is shown unless their userName equals the active user's, ignoring case. In
            // that case member 1 is shown, which exists because the count is exactly 2.
            int indexMembre = 0;
            // Show the other participant, not the active user
            if(conversation.getGroupUserMessageries().get(indexMembre).getUserName().equalsIgnoreCase(userActive.getUserName())){
                indexMembre = 1;
            }
            nameUserOrGroupe= conversation.getGroupUserMessageries().get(indexMembre).getNomPrenom();
            // For two-member rows the seen label follows the shown member's isVue
            // flag.
            holder.txtVu.setVisibility(conversation.getGroupUserMessageries().get(indexMembre).isVue() ? ( View.VISIBLE ): View.GONE);
        }

        holder.userName.setText(nameUserOrGroupe);

        // Date and hour are formatted separately and joined with a single space.
        String date = DateFunction.getDate(conversation.getDateAjout());
        String hour = DateFunction.getHeure(conversation.getDateAjout());

        holder.txtDate.setText(date+" "+hour);



        // Copied into a final local because nameUserOrGroupe is reassigned above, and the
        // anonymous listener can only capture effectively final variables.
        final String finalNameUserOrGroupe = nameUserOrGroupe;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), MessageGroupeActivity.class);
                intent.putExtra("idGroupe",  conversation.getId());
                // The whole GroupeUser is passed under "user", next to its id under "idGroupe".
                intent.putExtra("user",  conversation);
                intent.putExtra("nameUserOrGroupe",  finalNameUserOrGroupe);
                // The member count lets the opened screen tell a group from a two-person chat.
                intent.putExtra("numberUserGroupe",  numberUserGroupe);
                v.getContext().startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return conversations.size();
    }

    /**
     * Static, so holders carry no reference to the adapter. The views are looked up once per
     * inflated row.
     */
    public static class UserViewHolder extends RecyclerView.ViewHolder {
        ImageView userIcon;
        TextView userName ;
        TextView txtVu ;
        TextView txtDate ;

        public UserViewHolder(@NonNull View itemView) {
            super(itemView);
            userIcon = itemView.findViewById(R.id.user_icon);
            userName = itemView.findViewById(R.id.user_name);
            txtDate = itemView.findViewById(R.id.txtDate);
            txtVu = itemView.findViewById(R.id.txtVu);
        }
    }
}
