/*
 * Shows a one-to-one chat in a list. For each Message it picks a sent or received bubble by
 * comparing the sender with the current user's name, ignoring case. getView builds a new row on
 * every call and stores a MessageViewHolder as the row's tag. add appends a message to the
 * caller's list and refreshes the display.
 */
package com.ixsalin.clinisys.medecin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.medecin.model.Message;
import com.ixsalin.clinisys.service.User;

import java.util.ArrayList;

public class MessageAdapter extends BaseAdapter {

    Context context;
    ArrayList<Message> messages;
    User user;

    public MessageAdapter(Context context, ArrayList<Message> messages, User user) {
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



        MessageViewHolder holder = new MessageViewHolder();
        LayoutInflater messageInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Message message = messages.get(i);

        // Only the received layout has its date view looked up; in sent rows the date stays null,
        // and no branch sets a date text.
        if (message.getSender().equalsIgnoreCase(user.getUserName())) {

            // The view passed in for reuse is replaced here, so every row is freshly inflated.
            view = messageInflater.inflate(R.layout.message_sent, null);
        } else {
            view = messageInflater.inflate(R.layout.message_recieved, null);
            holder.date = (TextView) view.findViewById(R.id.message_date_received);

        }


        holder.messageBody = (TextView) view.findViewById(R.id.message_body);
        view.setTag(holder);

        holder.messageBody.setText(message.getMessage());


        return view;

    }

    public void add(Message message){
        messages.add(message);
        notifyDataSetChanged();
    }

}
