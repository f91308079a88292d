/*
 * A RecyclerView adapter over a list of QBChatMessage that splits rows into incoming and outgoing
 * by comparing each sender id with the user logged into QBChatService. Both kinds inflate
 * message_list_item and bind the body, a name, an icon and a relative time. Incoming rows show the
 * dialog's name and ic_account_circle; outgoing rows show the "username" from Globals' fetched
 * user data and the orange icon. A listener supplies the dialog and Globals, and the list is held
 * by reference, so callers must notify the adapter after changing it.
 */
package app.zenravan.com.main.quickblox;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.zenravan.com.main.R;
import app.zenravan.com.main.global.Globals;

import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.users.model.QBUser;

import java.util.List;

public class DialogChatAdapter extends RecyclerView.Adapter<DialogChatAdapter.BaseHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_INCOMING = 1;
    private static final int TYPE_OUTGOING = 2;
    private List<QBChatMessage> messages;
    OnDialogChatInterface listener;


    public DialogChatAdapter(List<QBChatMessage> messages) {
        this.messages = messages;
    }

    public void setListener(OnDialogChatInterface listener) {
        this.listener = listener;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both message types use the same layout; only the holder class, and so the binding,
        // differs.
        switch (viewType) {
            case TYPE_INCOMING: {
                return new IncomingHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.message_list_item, parent, false));
            }
            case TYPE_OUTGOING: {
                return new OutgoingHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.message_list_item, parent, false));
            }
        }
        return new IncomingHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_message_in, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        // The holder reads the message from the shared list by position at bind time.
        holder.bind(position);
    }


    @Override
    public int getItemViewType(int position) {
        if (isIncoming(messages.get(position))) {
            return TYPE_INCOMING;
        }
        return TYPE_OUTGOING;
    }


    /**
     * A message counts as incoming only when it has a sender id that differs from the logged-in
     * user's id. With user 42, sender 17 is incoming and sender 42 is outgoing; with no logged-in
     * user or no sender id, the message counts as outgoing.
     */
    protected boolean isIncoming(QBChatMessage qbChatMessage) {
        QBUser qbUser = QBChatService.getInstance().getUser();
        if (qbUser == null)
            return false;
        return qbChatMessage.getSenderId() != null && !qbChatMessage.getSenderId().equals(qbUser.getId());
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }


    /**
     * Lets onBindViewHolder call bind without knowing which row type it has.
     */
    abstract class BaseHolder extends RecyclerView.ViewHolder {
        public BaseHolder(View itemView) {
            super(itemView);
        }

        abstract void bind(int position);
    }

    class IncomingHolder extends BaseHolder {

        public ImageView userImg;
        public TextView userNameTv;
        public RelativeTimeTextView subjectTv;
        public TextView messageTv;


        public IncomingHolder(View itemView) {
            super(itemView);
            userImg = (ImageView) itemView.findViewById(R.id.user_img);
            userNameTv = (TextView) itemView.findViewById(R.id.user_name);
            subjectTv = (RelativeTimeTextView) itemView.findViewById(R.id.subject);
            messageTv = (TextView) itemView.findViewById(R.id.message);
        }

        @Override
        void bind(int position) {
            QBChatMessage message = messages.get(position);
            messageTv.setText(message.getBody().toString());
            if (listener != null) {
                QBChatDialog chatDialog = listener.getQBChatDialog();
                if (chatDialog != null) {
                    // The name is set only when a dialog is available; otherwise a reused row
                    // keeps whatever name it showed before.
                    userNameTv.setText(chatDialog.getName());
                }
            }
            userImg.setImageDrawable(itemView.getResources().getDrawable(R.drawable.ic_account_circle));
            // The sent time is in seconds, so it is multiplied by 1000 for the millisecond time
            // that the relative label counts from.
            subjectTv.setReferenceTime(message.getDateSent() * 1000L);
        }
    }

    class OutgoingHolder extends BaseHolder {

        public ImageView userImg;
        public TextView userNameTv;
        public RelativeTimeTextView subjectTv;
        public TextView messageTv;


        public OutgoingHolder(View itemView) {
            super(itemView);
            userImg = (ImageView) itemView.findViewById(R.id.user_img);
            userNameTv = (TextView) itemView.findViewById(R.id.user_name);
            subjectTv = (RelativeTimeTextView) itemView.findViewById(R.id.subject);
            messageTv = (TextView) itemView.findViewById(R.id.message);
        }

        @Override
        void bind(int position) {
            QBChatMessage message = messages.get(position);
            messageTv.setText(message.getBody().toString());
            if (listener != null) {
                // If the map has no "username" entry this is null, and the TextView then shows
                // empty text.
                String senderName = listener.getGlobals().getFetchedUserdata().get("username");
                userNameTv.setText(senderName);
            }
            userImg.setImageDrawable(itemView.getResources().getDrawable(R.drawable.ic_account_circle_orange));
            subjectTv.setReferenceTime(message.getDateSent() * 1000L);
        }
    }

    /**
     * Implemented by the host so rows can read the open dialog and app state when they are bound.
     */
    interface OnDialogChatInterface {
        QBChatDialog getQBChatDialog();
        Globals getGlobals();
    }

}
