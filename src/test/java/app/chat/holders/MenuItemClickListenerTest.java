/*
 * Builds a chat from a MessageStore and a ChatController, then swaps the controller's session step
 * for a stub. The stub records the picked item and returns one pending TaskCompletionSource2. A
 * menu option is then clicked through MenuItemClickListener. The first test follows the store
 * while the send is pending and after it fails: the menu is first disabled and replaced by a
 * UserMessage, then comes back enabled, with the message marked failed. The second test inflates a
 * BannerContainerHolder from its builder's layout and binds an empty BannerContainerMessage.
 */
package app.chat.holders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import app.task2.TaskCompletionSource2;
import chat.api.LabeledIndex;
import controller.ChatController;
import controller.MenuChatContext;
import feed.MessageStore;
import messages.BannerContainerMessage;
import messages.MenuMessage;
import messages.UserMessage;
import session.Session;
import values.ValueHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Picking a bot menu item: the menu gives way to the user's message, and comes back if sending fails. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MenuItemClickListenerTest {
    /**
     * Builds a LabeledIndex that returns a fixed index and label.
     */
    static LabeledIndex option(final int index, final String label) {
        return new LabeledIndex() {
            @Override public int getIndex() { return index; }
            @Override public String getLabel() { return label; }
        };
    }

    @Test
    public void pickReplacesMenuAndAFailedSendBringsTheMenuBack() {
        MessageStore store = new MessageStore();
        // "Ann" in the value holder is the name expected on the user's message.
        ChatController controller = new ChatController(store, new ValueHolder<>("Ann"));
        // The stub returns this same task on every call, so the test can fail the pending send
        // itself later on.
        final TaskCompletionSource2 sent = new TaskCompletionSource2();
        final LabeledIndex[] picked = new LabeledIndex[1];
        controller.checkoutState.step = new Session() {
            @Override
            public TaskCompletionSource2 selectMenuItem(LabeledIndex item) {
                picked[0] = item;
                return sent;
            }

            @Override
            public TaskCompletionSource2 selectButton(options.ChatButtonOption button) {
                return sent;
            }
        };
        LabeledIndex rose = option(1, "Rosé");
        MenuMessage menu = new MenuMessage("agent-1", "Which colour?", new LabeledIndex[]{option(0, "Red"), rose},
                new MenuChatContext(controller));
        store.add(menu);

        new MenuItemClickListener(menu, rose).onClick(new View(RuntimeEnvironment.getApplication()));

        assertFalse(menu.enabled);
        assertEquals(rose, picked[0]);
        // Still one message, because the user's message took the menu's place rather than being
        // added after it.
        assertEquals(1, store.getMessages().size());
        UserMessage message = (UserMessage) store.getMessages().get(0);
        assertEquals("Ann", message.userName);
        assertEquals("Rosé", message.text);

        // Failing the send is what brings the menu back.
        sent.setFailure(new RuntimeException("offline"));

        assertTrue(message.failed);
        assertEquals(1, store.getMessages().size());
        // The menu is back at index 0 and is the only message left, while the test still holds the
        // removed UserMessage with failed set.
        assertEquals(menu, store.getMessages().get(0));
        assertTrue(menu.enabled);
    }

    @Test
    public void theBannerContainerShowsOneBanner() {
        BannerContainerHolder.BannerContainerHolderBuilder builder = new BannerContainerHolder.BannerContainerHolderBuilder();
        Application app = RuntimeEnvironment.getApplication();
        // Inflates the builder's own layout against a FrameLayout parent with attach set to false,
        // so the view gets layout params but joins no view tree.
        builder.withView(LayoutInflater.from(app).inflate(builder.getLayoutId(), new FrameLayout(app), false));
        BannerContainerHolder holder = (BannerContainerHolder) builder.build();
        holder.bind(new BannerContainerMessage());
        // Binding an empty message leaves exactly one child in the container.
        assertEquals(1, holder.container.getChildCount());
    }
}
