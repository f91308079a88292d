/*
 * Shows a one-to-one QuickBlox chat. It opens either the dialog passed in the "quick_blox_dialog"
 * extra or a new dialog built from the opponent ids. Dialog and message work goes through the
 * QBMarpleUtil singleton, which answers through the QuckBloxListener callbacks while this activity
 * is registered between onStart and onStop. The messages list is shared by reference with
 * ChatAdapter: onMessagesLoaded refills it in place and notifies the adapter. Sending, new
 * messages and a ready dialog all trigger a full getMessages reload rather than adding a single
 * item.
 */
package app.zenravan.com.main.quickblox;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import app.zenravan.com.main.R;
import app.zenravan.com.main.actionbar.ActionBar;
import app.zenravan.com.main.global.Globals;

import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;

import java.util.ArrayList;
import java.util.List;

public class DialogActivity extends Activity implements QuckBloxListener {

    Globals global;
    ActionBar actionBar;
    RecyclerView messagesRv;
    EditText messageEt;
    ImageView sendBtn;
    String opponentId;
    String userId;
    String opponentQbId;
    ChatAdapter chatAdapter;
    DialogChatAdapter mAdapter;
    private QBChatDialog qbChatDialog;
    /**
     * This same list object is given to ChatAdapter, so it has to be changed in place; assigning a
     * new list would leave the adapter showing the old one.
     */
    private List<QBChatMessage> messages = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
        actionBar = (ActionBar) findViewById(R.id.action_bar);
        actionBar.back_btn.setVisibility(View.VISIBLE);
        actionBar.setActionText("Chat");
        messagesRv = (RecyclerView) findViewById(R.id.messages_rv);
        messageEt = (EditText) findViewById(R.id.message_et);
        sendBtn = (ImageView) findViewById(R.id.send_btn);
        // The cast only works because the Application object for this process is Globals.
        global = (Globals) getApplicationContext();
        userId = global.getUserId_2();
        if (getIntent().hasExtra("opponent_id")) {
            opponentId = getIntent().getStringExtra("opponent_id");
        }
        if (getIntent().hasExtra("opponent_quick_blox_id")) {
            opponentQbId = getIntent().getStringExtra("opponent_quick_blox_id");
        }
        // Without the extra this is null, and the activity instead tries to create a dialog from
        // the opponent ids.
        qbChatDialog = (QBChatDialog) getIntent().getSerializableExtra("quick_blox_dialog");
        if (qbChatDialog == null) {
            createDialog();
        } else {
            loadDialog();
        }
        messagesRv.setLayoutManager(new LinearLayoutManager(this));
        chatAdapter = new ChatAdapter(this, messages);
        // The listener returns the field's value at call time, so after onDialogReady swaps in a
        // new dialog, the adapter shows the new dialog's name.
        chatAdapter.setListener(new ChatAdapter.QBChatDialogListener() {
            @Override
            public QBChatDialog getQBChatDialog() {
                return qbChatDialog;
            }
            @Override
            public Globals getGlobals() {
                return global;
            }
        });
        messagesRv.setAdapter(chatAdapter);
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until a dialog exists, and the typed text stays in the box.
                if (qbChatDialog != null) {
                    String message = messageEt.getText().toString();
                    sendMessage(message);
                }
            }
        });
        actionBar.back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void sendMessage(String message) {
        if (qbChatDialog == null)
            return;
        // The box is cleared once the message is sent (an unsent one stays to be tried again) and
        // the history reloaded; this scroll uses the current count, and onMessagesLoaded scrolls
        // again when the reload arrives.
        if (QBMarpleUtil.getInstance(getApplicationContext()).sendMessage(qbChatDialog, message))
            messageEt.getText().clear();
        QBMarpleUtil.getInstance(getApplicationContext()).getMessages(qbChatDialog);
        scrollToBottom();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means callbacks only arrive while the
        // screen is started; messages are refetched on every return to the screen.
        QBMarpleUtil.getInstance(getApplicationContext()).addListener(this);
        if (qbChatDialog != null)
            QBMarpleUtil.getInstance(getApplicationContext()).getMessages(qbChatDialog);
    }

    private void loadDialog() {
        actionBar.setActionText(qbChatDialog.getName());
        // load one-to-one chat details
        QBMarpleUtil.getInstance(getApplicationContext()).initMessaging(qbChatDialog);

    }

    private void createDialog() {
        // With no opponent id, no QuickBlox id, or a QuickBlox id of "0", no dialog is requested,
        // so qbChatDialog stays null and sending stays disabled.
        if (opponentId == null || opponentQbId == null || opponentQbId.equalsIgnoreCase("0")) {
            return;
        }
        // create new one-to-one chat
        QBMarpleUtil.getInstance(getApplicationContext()).createChatWithOpponent(opponentQbId);
    }

    @Override
    protected void onStop() {
        // The listener is removed before super.onStop so callbacks stop before the activity leaves
        // the started state.
        QBMarpleUtil.getInstance(getApplicationContext()).removeListener(this);
        super.onStop();
    }

    @Override
    public void onReadyToChat() {
        Log.d("myLogs", "onReadyToChat");
    }

    @Override
    public void onDialogsLoaded(ArrayList<QBChatDialog> qbChatDialogs) {
        Log.d("myLogs", "onDialogsLoaded");
        actionBar.setActionText(qbChatDialog.getName());
    }

    @Override
    public void onDialogReady(QBChatDialog qbChatDialog) {
        Log.d("myLogs", "onDialogReady");
        // The field is replaced first, so the send button and the adapter listener use the new
        // dialog from here on.
        this.qbChatDialog = qbChatDialog;
        QBMarpleUtil.getInstance(getApplicationContext()).initMessaging(this.qbChatDialog);
        QBMarpleUtil.getInstance(getApplicationContext()).getMessages(this.qbChatDialog);
    }

    @Override
    public void onNewMessage(QBChatMessage qbChatMessage) {
        Log.d("myLogs", "onNewMessage");
        QBMarpleUtil.getInstance(getApplicationContext()).getMessages(qbChatDialog);
        scrollToBottom();
    }

    @Override
    public void onMessagesLoaded(ArrayList<QBChatMessage> qbChatMessages) {
        Log.d("myLogs", "onMessagesLoaded");
        // Clearing and refilling the shared list in place, then calling notifyDataSetChanged,
        // rebinds every row to the fresh history.
        messages.clear();
        messages.addAll(qbChatMessages);
        chatAdapter.notifyDataSetChanged();
        scrollToBottom();
    }

    private void scrollToBottom() {
        // Scrolls to the last index, which is the newest message because the list is replaced in
        // the loaded order.
        messagesRv.scrollToPosition(chatAdapter.getItemCount() - 1);
    }
}
