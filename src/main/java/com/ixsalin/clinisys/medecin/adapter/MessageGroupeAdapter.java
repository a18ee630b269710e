/*
 * Shows the messages of a group chat in a list. Messages whose userSend matches the current user's
 * name, ignoring case, use the group sent layout, and all others use the group received layout.
 * Each getView call inflates a fresh row, attaches a new MessageGroupeViewHolder as its tag and
 * sets the message text after passing it through Html.fromHtml. add appends to the list the
 * constructor was given and tells the list to redraw.
 */
package com.ixsalin.clinisys.medecin.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.medecin.model.MessageGroupe;
import com.ixsalin.clinisys.service.User;

import java.util.ArrayList;

public class MessageGroupeAdapter extends BaseAdapter {

    Context context;
    /**
     * This empty list is replaced by the constructor's argument, so the adapter works on the
     * caller's list.
     */
    ArrayList<MessageGroupe> messages = new ArrayList<>();
    User user;

    public MessageGroupeAdapter(Context context, ArrayList<MessageGroupe> messages, User user) {
        this.context = context;
        this.messages = messages;
        this.user = user;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int i) {
        return messages.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {


        // ============================== View Declaration ==============================
        MessageGroupeViewHolder holder = new MessageGroupeViewHolder();
        LayoutInflater messageInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        MessageGroupe message = messages.get(i);

        // ============================== View Assignment ==============================
        if (message.getUserSend().equalsIgnoreCase(user.getUserName())) {
            view = messageInflater.inflate(R.layout.message_groupe_sent, null);
        } else {
            view = messageInflater.inflate(R.layout.message_groupe_received, null);
        }

        // ============================== View Find ID ==============================
        holder.messageBody = (TextView) view.findViewById(R.id.message_body);

        // ============================== View TAG ==============================
        view.setTag(holder);

        // ============================== View SET ==============================
        holder.messageBody.setText(Html.fromHtml(message.getMessage()));

        return view;

    }

    public void add(MessageGroupe message){
        // The caller's list grows too, since it is the same object the adapter holds.
        messages.add(message);
        notifyDataSetChanged();
    }

    /**
     * getView fills only messageBody; avatar, name and date stay null.
     */
    public class MessageGroupeViewHolder {
        public View avatar;
        public TextView name;
        public TextView messageBody;
        public TextView date;
    }
}
