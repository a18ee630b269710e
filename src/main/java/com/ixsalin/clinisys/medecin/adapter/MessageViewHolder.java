/*
 * Holds a chat row's views; MessageAdapter fills messageBody and, for received rows, date.
 */
package com.ixsalin.clinisys.medecin.adapter;

import android.view.View;
import android.widget.TextView;

class MessageViewHolder {
    public View avatar;
    public TextView name;
    public TextView messageBody;
    public TextView date;

    public MessageViewHolder() {}
}
