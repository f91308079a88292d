// Stand-in for the QuickBlox UI kit's chat message list adapter: rows are built in code, in-process.
package com.quickblox.ui.kit.chatmessage.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quickblox.chat.QBChatService;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.users.model.QBUser;

import java.util.Date;
import java.util.List;

public abstract class QBMessagesAdapter extends RecyclerView.Adapter<QBMessagesAdapter.TextMessageHolder> {

    protected static final int TYPE_TEXT_RIGHT = 1;
    protected static final int TYPE_TEXT_LEFT = 2;

    private static final int BUBBLE_COLOR = 0xFFBDBDBD;

    protected Context context;
    protected List<QBChatMessage> chatMessages;

    public static class TextMessageHolder extends RecyclerView.ViewHolder {
        public TextView messageTextView;
        public TextView timeTextMessageTextView;
        public ImageView avatarImageView;

        public TextMessageHolder(View itemView, TextView messageTextView, TextView timeTextMessageTextView, ImageView avatarImageView) {
            super(itemView);
            this.messageTextView = messageTextView;
            this.timeTextMessageTextView = timeTextMessageTextView;
            this.avatarImageView = avatarImageView;
        }
    }

    public QBMessagesAdapter(Context context, List<QBChatMessage> chatMessages) {
        this.context = context;
        this.chatMessages = chatMessages;
    }

    public abstract void displayAvatarImage(String url, ImageView imageView);

    public abstract String obtainAvatarUrl(int position, QBChatMessage chatMessage);

    @Override
    public int getItemCount() {
        return chatMessages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the two text types come back here, while the SDK's adapter also returns attachment
        // types for messages that carry attachments.
        QBUser user = QBChatService.getInstance().getUser();
        Integer senderId = chatMessages.get(position).getSenderId();
        return user != null && senderId != null && senderId.equals(user.getId()) ? TYPE_TEXT_RIGHT : TYPE_TEXT_LEFT;
    }

    @Override
    public TextMessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are built in code with fixed sizes and one grey bubble colour for both sides, where
        // the SDK's adapter inflates its own layout resources for each view type.
        Context c = parent.getContext();
        float dp = c.getResources().getDisplayMetrics().density;
        int pad = (int) (8 * dp);
        boolean right = viewType == TYPE_TEXT_RIGHT;

        TextView messageView = new TextView(c);
        messageView.setMaxWidth((int) (c.getResources().getDisplayMetrics().widthPixels * 0.7f));
        LinearLayout inner = new LinearLayout(c);
        inner.addView(messageView);

        TextView timeView = new TextView(c);
        timeView.setTextSize(11);

        GradientDrawable background = new GradientDrawable();
        background.setColor(BUBBLE_COLOR);
        background.setCornerRadius(12 * dp);
        LinearLayout bubble = new LinearLayout(c);
        bubble.setOrientation(LinearLayout.VERTICAL);
        bubble.setPadding(pad, pad, pad, pad);
        bubble.setBackground(background);
        bubble.addView(inner);
        bubble.addView(timeView);

        ImageView avatarView = new ImageView(c);
        LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams((int) (36 * dp), (int) (36 * dp));
        avatarParams.setMargins(pad, 0, pad, 0);

        LinearLayout row = new LinearLayout(c);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setGravity(right ? Gravity.END : Gravity.START);
        row.setPadding(pad, pad / 2, pad, pad / 2);
        if (right) {
            row.addView(bubble);
            row.addView(avatarView, avatarParams);
        } else {
            row.addView(avatarView, avatarParams);
            row.addView(bubble);
        }
        return new TextMessageHolder(row, messageView, timeView, avatarView);
    }

    @Override
    public void onBindViewHolder(TextMessageHolder holder, int position) {
        QBChatMessage message = chatMessages.get(position);
        if (holder.getItemViewType() == TYPE_TEXT_RIGHT) {
            onBindViewMsgRightHolder(holder, message, position);
        } else {
            onBindViewMsgLeftHolder(holder, message, position);
        }
    }

    protected void onBindViewMsgRightHolder(TextMessageHolder holder, QBChatMessage chatMessage, int position) {
        bindTextMessage(holder, chatMessage, position);
    }

    protected void onBindViewMsgLeftHolder(TextMessageHolder holder, QBChatMessage chatMessage, int position) {
        bindTextMessage(holder, chatMessage, position);
    }

    private void bindTextMessage(TextMessageHolder holder, QBChatMessage chatMessage, int position) {
        holder.messageTextView.setText(chatMessage.getBody());
        holder.timeTextMessageTextView.setText(DateFormat.getTimeFormat(context).format(new Date(chatMessage.getDateSent() * 1000L)));
        displayAvatarImage(obtainAvatarUrl(position, chatMessage), holder.avatarImageView);
    }
}
