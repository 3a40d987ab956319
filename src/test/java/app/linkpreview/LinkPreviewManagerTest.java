/*
 * Loads a link preview from a local mock server that serves an HTML page and a small PNG. The page
 * sets og:title, og:description and og:image, with the attributes in mixed order, mixed quotes and
 * HTML entities, and also sets a plain title and a relative icon link. The test takes the
 * previewer from the manager's request queue and loads the page URL. It then waits on a latch
 * until a ready callback carries both an image and a thumbnail, and checks the decoded title and
 * description.
 */
package app.linkpreview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import app.agent.messages.LinkPreview;
import chat.ChatManager;
import core.PreviewConfig;
import core.PreviewContext;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A link in a chat message becomes a preview with the page's title, description, image and icon. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LinkPreviewManagerTest {
    /**
     * One server is used per test, started in startServer and stopped in stopServer.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void startServer() throws Exception {
        // The PNG is built once and served at both image paths.
        final byte[] png = png();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // The page has both a title element and og:title; the expected title shows that
                // og:title wins and that &acirc; decodes to â.
                if (path.equals("/wines/42")) {
                    return new MockResponse().setHeader("Content-Type", "text/html").setBody(
                            "<html><head><title>Fallback title</title>"
                            + "<meta content=\"Ch&acirc;teau Test 2015\" property=\"og:title\">"
                            + "<meta property='og:description' content='A red  wine &amp; more'>"
                            + "<meta property=\"og:image\" content=\"/images/label.png\">"
                            + "<link rel=\"icon\" href=\"icon.png\"></head><body></body></html>");
                }
                // og:image is an absolute path, while icon.png is relative and resolves against
                // /wines/42 to /wines/icon.png.
                if (path.equals("/images/label.png") || path.equals("/wines/icon.png")) {
                    return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png));
                }
                // Any other path gets a 404, so a wrongly resolved URL gets no image.
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void previewGetsMetadataThenImageAndIconFromThePage() throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        PreviewContext context = new PreviewContext() {
            @Override
            public void onPreviewReady(LinkPreview preview) {
                // Ready calls that arrive before both images are set do not release the latch.
                if (preview.image != null && preview.thumbnail != null) {
                    done.countDown();
                }
            }
        };
        LinkPreviewManager manager = new LinkPreviewManager(new ChatManager(context), new PreviewConfig());
        // The previewer is the first pending entry of the queue that the manager creates.
        LinkPreviewer previewer = (LinkPreviewer) manager.createRequestQueue().pending.get(0);

        LinkPreview preview = new LinkPreview(server.url("/wines/42").toString());
        previewer.load(preview, context);

        // await returns false after 20 seconds without completion, which fails the test with this
        // message.
        assertTrue("preview not completed", done.await(20, TimeUnit.SECONDS));
        assertEquals("Ch\u00e2teau Test 2015", preview.title);
        // The double space in the source collapses to one, and &amp; decodes to &.
        assertEquals("A red wine & more", preview.description);
        assertNotNull(preview.image);
        assertNotNull(preview.thumbnail);
    }

    private static byte[] png() {
        // A 4×4 solid red bitmap; PNG is lossless, so the quality value of 100 has no effect.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
