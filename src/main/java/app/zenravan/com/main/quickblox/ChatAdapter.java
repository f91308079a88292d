/*
 * Restyles the QuickBlox UI-kit message list: the avatar view is hidden, the message text is
 * white, the bubble background is tinted with action_bar_blue, and the time label shows a "dd/MM
 * HH:mm" date together with a name. A listener supplies the open QBChatDialog and the Globals
 * object. Right-side messages show the "username" from Globals' fetched user data after the date,
 * and left-side messages show the dialog's name before it. Without a listener, only the date is
 * shown.
 */
package app.zenravan.com.main.quickblox;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import app.zenravan.com.main.R;
import app.zenravan.com.main.global.Globals;

import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.ui.kit.chatmessage.adapter.QBMessagesAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ChatAdapter extends QBMessagesAdapter {

    /**
     * May stay null, because setListener is optional; both bind methods check it before use.
     */
    QBChatDialogListener listener;

    public void setListener(QBChatDialogListener listener) {
        this.listener = listener;
    }


    /**
     * Lets the adapter read the current dialog and app state at bind time instead of holding
     * copies that could go stale.
     */
    public interface QBChatDialogListener {
        QBChatDialog getQBChatDialog();

        Globals getGlobals();
    }

    public ChatAdapter(Context context, List<QBChatMessage> chatMessages) {
        super(context, chatMessages);
    }

    // avatars are not shown, so the avatar view is hidden
    @Override
    public void displayAvatarImage(String s, ImageView imageView) {
        imageView.setVisibility(View.GONE);
    }

    @Override
    protected void onBindViewMsgRightHolder(TextMessageHolder holder, QBChatMessage chatMessage, int position) {
        super.onBindViewMsgRightHolder(holder, chatMessage, position);
        holder.timeTextMessageTextView.setText(String.valueOf((chatMessage.getDateSent())));
        holder.messageTextView.setTextColor(context.getResources().getColor(R.color.white));
        // SRC_ATOP paints the colour only where the background drawable is already drawn, so the
        // bubble keeps its shape and transparent edges.
        PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(context.getResources().getColor(R.color.action_bar_blue),
                PorterDuff.Mode.SRC_ATOP);
        // Goes two parents up from the message text to the view that owns the bubble background,
        // so this depends on the row layout's nesting.
        View shapeDrawable = ((View) holder.messageTextView.getParent().getParent());
        shapeDrawable.getBackground().setColorFilter(colorFilter);
        // The sent time is in seconds and Date needs milliseconds; the 1000L keeps the product a
        // long, so 1500000000 becomes 1500000000000.
        Date date = new Date(chatMessage.getDateSent() * 1000L);
        // The pattern uses the device's default time zone and locale.
        SimpleDateFormat simpleDateFormat  = new SimpleDateFormat("dd/MM HH:mm");
        String formattedDate = simpleDateFormat.format(date);
        if (listener != null) {
            String senderName = listener.getGlobals().getFetchedUserdata().get("username");
            Spannable WordtoSpan = new SpannableString(formattedDate + "  " + senderName);
            // The white span starts after the date and its two spaces, so only the name is
            // coloured: for "05/03 14:20  Sam", the date has length 11 and the span runs from
            // index 13 to the end.
            WordtoSpan.setSpan(new ForegroundColorSpan(holder.itemView.getResources().getColor(R.color.white)), formattedDate.length() + 2, WordtoSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.timeTextMessageTextView.setText(WordtoSpan);
        } else {
            holder.timeTextMessageTextView.setText(formattedDate);
        }
    }

    @Override
    protected void onBindViewMsgLeftHolder(TextMessageHolder holder, QBChatMessage chatMessage, int position) {
        super.onBindViewMsgLeftHolder(holder, chatMessage, position);
        holder.messageTextView.setTextColor(context.getResources().getColor(R.color.white));
        PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(context.getResources().getColor(R.color.action_bar_blue),
                PorterDuff.Mode.SRC_ATOP);
        View shapeDrawable = ((View) holder.messageTextView.getParent().getParent());
        shapeDrawable.getBackground().setColorFilter(colorFilter);
        Date date = new Date(chatMessage.getDateSent() * 1000L);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM HH:mm");
        String formattedDate = simpleDateFormat.format(date);
        if (listener != null) {
            String senderName = listener.getQBChatDialog().getName();
            Spannable WordtoSpan = new SpannableString(senderName + "  " + formattedDate);
            // Here the name comes first, so the span runs from 0 to the name's length and leaves
            // the date uncoloured.
            WordtoSpan.setSpan(new ForegroundColorSpan(holder.itemView.getResources().getColor(R.color.white)), 0, senderName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.timeTextMessageTextView.setText(WordtoSpan);
        } else {
            holder.timeTextMessageTextView.setText(formattedDate);
        }
    }

    @Nullable
    @Override
    public String obtainAvatarUrl(int i, QBChatMessage qbChatMessage) {
        // No avatar URL is given, which fits with displayAvatarImage hiding the image view.
        return "";
    }
}
