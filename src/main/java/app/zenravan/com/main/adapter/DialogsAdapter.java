/*
 * Shows a list of chat dialogs in a RecyclerView and opens one when it is tapped. Each row is
 * bound from a QBChatDialog and shows its name, its last message and the time since that message
 * was sent. On a tap, openChat checks once a second until the chat service has a logged-in user
 * or the list screen is finished, then starts DialogActivity with the dialog passed as an extra.
 * While it waits, a MessageList host shows its progress indicator through showProgress.
 */
package app.zenravan.com.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.zenravan.com.main.R;
import app.zenravan.com.main.classes.MessageList;
import app.zenravan.com.main.quickblox.DialogActivity;

import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.model.QBChatDialog;

import java.util.ArrayList;
import java.util.List;

public class DialogsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this with the caller's list, so the adapter reads that same list,
     * and changes to it show only after the adapter is notified.
     */
    List<QBChatDialog> list = new ArrayList<>();
    /**
     * Holds the one pending retry of openChat, so taps while waiting replace it rather than start
     * another chain.
     */
    private final Handler retryHandler = new Handler();

    public DialogsAdapter(List<QBChatDialog> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DialogVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_dialog, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((DialogVH) holder).bind(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class DialogVH extends RecyclerView.ViewHolder {

        ImageView userImg;
        TextView userName, dialogLastMessage;
        RelativeTimeTextView dialogSubject;

        public DialogVH(View itemView) {
            super(itemView);
            userImg = (ImageView) itemView.findViewById(R.id.user_img);
            userName = (TextView) itemView.findViewById(R.id.user_name);
            dialogSubject = (RelativeTimeTextView) itemView.findViewById(R.id.timestamp);
            dialogLastMessage = (TextView) itemView.findViewById(R.id.message);
        }

        public void bind(final QBChatDialog dialog) {
            userName.setText(dialog.getName());
            dialogLastMessage.setText(dialog.getLastMessage());
            // The sent time is multiplied by 1000 to give the milliseconds setReferenceTime takes,
            // so 60 becomes 60000.
            dialogSubject.setReferenceTime(dialog.getLastMessageDateSent() * 1000);

            // A new listener is set on every bind, so a recycled row always opens the dialog it
            // now shows and not the one it showed before.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openChat(dialog);
                }
            });
            // The image is always reset to the default account icon, so no picture from an earlier
            // row stays on a recycled view.
            userImg.setImageDrawable(itemView.getResources().getDrawable(R.drawable.ic_account_circle));
        }

        private void openChat(final QBChatDialog dialog) {

            // Progress is turned off before the chat opens, which clears a spinner left on by
            // earlier retries.
            if (QBChatService.getInstance().getUser() != null) {
                showProgress(itemView.getContext(), false);
                Intent intent = new Intent(itemView.getContext(), DialogActivity.class);
                intent.putExtra("quick_blox_dialog", dialog);
                itemView.getContext().startActivity(intent);
            } else {
                // Chat user not logged in yet: retry after a short delay
                showProgress(itemView.getContext(), true);
                // Each retry runs this method again one second later, and there is no retry limit,
                // so the retries go on until a user appears or the list screen is finished.
                retryHandler.removeCallbacksAndMessages(null);
                retryHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!(itemView.getContext() instanceof Activity) || !((Activity) itemView.getContext()).isFinishing())
                            openChat(dialog);
                    }
                }, 1000);
            }
        }
    }

    /**
     * Does nothing unless the context is a MessageList, so rows in any other host show no
     * progress.
     */
    public void showProgress(Context context, boolean isLoading) {
        if (context instanceof MessageList) {
            ((MessageList) context).showProgress(isLoading);
        }
    }
}
