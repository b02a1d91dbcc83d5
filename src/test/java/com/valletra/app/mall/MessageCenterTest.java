/*
 * Opens the message center for a logged-in member and checks the first row's text and time. It
 * then checks that reading marks every one of the member's stored messages as read. onEvent
 * records each ReadMsgEvent while the test is registered on the default EventBus, and one such
 * event must arrive before the store is checked. Another member's first message must stay unread,
 * so the read only touches the logged-in member.
 */
package com.valletra.app.mall;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.valletra.app.R;
import com.valletra.app.activities.MessageCenterActivity;
import com.raldevan.base.app.events.ReadMsgEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** G1: the user's messages; reading them clears the unread count. */
public class MessageCenterTest extends MallTestCase {

    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onEvent(ReadMsgEvent event) {
        events.add(event);
    }

    @Test
    public void g1_messagesListedAndRead() {
        loggedIn();
        EventBus.getDefault().register(this);
        MessageCenterActivity center = launch(MessageCenterActivity.class);
        RecyclerView list = center.findViewById(R.id.mall_recycler);
        // Four adapter items are awaited before any row is read.
        settle(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("您监测的商标「星禾」（第25类）已进入续展期，请及时办理续展。", text(row(list, 0), R.id.txt_msg_content));
        assertEquals("2024-05-12 10:20:00", text(row(list, 0), R.id.txt_msg_time));

        // Waiting for the event orders the checks, so the store is read only after the screen has
        // reported the read.
        waitFor(() -> events.size() == 1);
        for (Map<String, Object> message : server.store().messages(MEMBER)) {
            assertEquals(Boolean.TRUE, message.get("read"));
        }
        assertEquals(Boolean.FALSE, server.store().messages("10002").get(0).get("read"));
    }
}
