package app.chat.launch;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.salesforce.android.chat.ui.R;

import app.chatui.ChatUiClient;
import app.chatui.binder.ViewBinderRegistry;
import app.chatui.events.ChatEventBus;
import app.chatui.events.ChatEventRelay;
import app.chatui.notification.ChatNotifier;
import app.chatui.dorveno.FieldRegistry;
import app.chatui.presenter.PresenterRegistry;
import app.chatui.view.ActivityReference;
import app.chatui.view.ViewStateStore;
import concurrency.NamedThreadFactory;
import app.concurrent.TaskRunner;
import app.content.ContentFactory;
import app.dispatch4.LearnMoreClickListener;
import app.dispatch6.MultiTypeCallback;
import app.error.AvailabilityService;
import app.error.AvailabilitySettings;
import app.filetransfer.FileTransferCache;
import app.filetransfer.FileTransferHandler;
import app.filetransfer.FileTransferManager;
import app.filetransfer.FileTransferSession;
import app.filetransfer.FileValidator;
import app.filetransfer.MimeTypeResolver;
import app.filetransfer.TransferSource;
import core.functional.Optional;
import app.linkpreview.FlagChain;
import app.linkpreview.FlagChainLink;
import app.linkpreview.NodeCloser;
import app.math.RoundingUtils;
import app.media.FileMetadataReader;
import app.network.HttpClientConfig;
import app.network.ServiceRequester;
import app.notification.ChannelRepository;
import app.notification.NotificationChannelFactory;
import app.notification.NotificationHelper;
import app.pattern.PatternCache;
import app.reactive.Dispatcher;
import app.reactive.Subjects;
import app.resources.DrawableLoader;
import app.state.StateStore;
import app.task.ClientConfig;
import app.task2.TaskCompletionSource2;
import util.InputPatterns;

import java.util.concurrent.Executors;
import java.util.regex.Pattern;

/**
 * Builds a ChatUiClient from the availability settings and fills each dependency left unset with a
 * default.
 */
public final class SalesforceChatLauncher implements SalesforceCaseHelper.FormListener {

    @Override
    public void onFormSubmit(AvailabilitySettings config, Activity activity) {
        ClientConfig.Builder builder = new ClientConfig.Builder();

        builder.handler = config;
        builder.enabled = false;

        Pattern pattern = InputPatterns.PATTERN;

        // config is stored in the builder before this check, but a null still fails here, before
        // ClientConfig or any service is created.
        if (config == null) {
            throw new NullPointerException("Please provide a ChatConfiguration instance.");
        }

        ClientConfig clientConfig = new ClientConfig(builder);

        ChatUiClient.Builder uiBuilder = new ChatUiClient.Builder();
        TaskCompletionSource2 taskCompletionSource2 = new TaskCompletionSource2();

        uiBuilder.activity = activity;
        uiBuilder.clientConfig = clientConfig;

        // getClass() is called only so that a null throws NullPointerException now, not inside a
        // later builder. The same holds for the getClass() calls below.
        activity.getClass();

        uiBuilder.clientConfig.getClass();

        // Each dependency is created only while still null. uiBuilder is new, so all of them take
        // defaults. Order matters where one default reads another: eventBus comes before
        // eventRelay, and stateStore before stateSubject and notifier.
        if (uiBuilder.dispatcher == null) {
            uiBuilder.dispatcher = new Dispatcher();
        }

        if (uiBuilder.availabilityService == null) {
            AvailabilitySettings availabilityHandler = uiBuilder.clientConfig.handler;

            HttpClientConfig.Builder httpBuilder = new HttpClientConfig.Builder();

            ServiceRequester requester = new ServiceRequester(
                    httpBuilder,
                    new Dispatcher(),
                    new RoundingUtils(7, 0)
            );

            // The availability service uses the same settings passed in as config.
            uiBuilder.availabilityService = new AvailabilityService(availabilityHandler, requester);
        }

        if (uiBuilder.viewStateStore == null) {
            uiBuilder.viewStateStore = new ViewStateStore();
        }

        if (uiBuilder.activityReference == null) {
            uiBuilder.activityReference = new ActivityReference(uiBuilder.activity);
        }

        if (uiBuilder.eventBus == null) {
            uiBuilder.eventBus = new ChatEventBus();
        }

        if (uiBuilder.eventRelay == null) {
            ChatEventRelay.Builder relayBuilder = new ChatEventRelay.Builder();

            relayBuilder.eventBus = uiBuilder.eventBus;

            relayBuilder.eventBus.getClass();

            uiBuilder.eventRelay = new ChatEventRelay(relayBuilder);
        }

        if (uiBuilder.patternConfig == null) {
            uiBuilder.patternConfig = new PatternCache.Config();
        }

        if (uiBuilder.presenterRegistry == null) {
            uiBuilder.presenterRegistry = new PresenterRegistry.Builder();
        }

        if (uiBuilder.stateStore == null) {
            uiBuilder.stateStore = new StateStore();
        }

        if (uiBuilder.fieldRegistry == null) {
            uiBuilder.fieldRegistry = new FieldRegistry.Builder();
        }

        if (uiBuilder.viewBinderRegistry == null) {
            uiBuilder.viewBinderRegistry = new ViewBinderRegistry.Builder();
        }

        if (uiBuilder.stateSubject == null) {
            uiBuilder.stateSubject = Subjects.create(uiBuilder.stateStore);
        }

        if (uiBuilder.notifier == null) {
            uiBuilder.clientConfig.getClass();

            ChatNotifier.Builder notifierBuilder = new ChatNotifier.Builder();

            notifierBuilder.eventBus = uiBuilder.eventBus;
            notifierBuilder.stateStore = uiBuilder.stateStore;

            // The activity is the notifier's Context for the strings, drawables and package
            // lookups below.
            notifierBuilder.context = uiBuilder.activity;

            notifierBuilder.context.getClass();

            notifierBuilder.eventBus.getClass();

            notifierBuilder.stateStore.getClass();

            if (notifierBuilder.stateSubject == null) {
                // This subject is built from the same stateStore as uiBuilder.stateSubject but is
                // a separate instance.
                notifierBuilder.stateSubject = Subjects.create(notifierBuilder.stateStore);
            }

            if (notifierBuilder.channelFactory == null) {
                notifierBuilder.channelFactory = new NotificationChannelFactory(
                        notifierBuilder.context.getString(R.string.chat_message_notification_channel_id),
                        notifierBuilder.context.getString(R.string.chat_message_notification_channel_name),
                        4);
            }

            if (notifierBuilder.notificationHelper == null) {
                notifierBuilder.notificationHelper = new NotificationHelper(notifierBuilder.context);
            }

            if (notifierBuilder.channelRepository == null) {
                NotificationChannelFactory channelFactory = notifierBuilder.channelFactory;
                String channelId = null;

                if (channelFactory != null) {
                    channelId = channelFactory.getId();
                }

                // Devices on API 26+ need a channel; fall back to the default one
                if (channelId == null && Build.VERSION.SDK_INT >= 26) {
                    channelId = "miscellaneous";
                }

                notifierBuilder.channelRepository = new ChannelRepository(new LearnMoreClickListener(notifierBuilder.context, channelId));
            }

            if (notifierBuilder.largeIcon == null) {
                Drawable avatar = DrawableLoader.getDrawable(notifierBuilder.context, R.drawable.salesforce_agent_avatar);

                if (avatar == null) {
                    avatar = DrawableLoader.getDrawable(notifierBuilder.context, R.drawable.salesforce_chat_service_icon);
                }

                // A drawable must load and have a positive intrinsic size. createBitmap throws for
                // a width or height of 0 or less, and two null loads throw NullPointerException
                // here.
                Bitmap bitmap = Bitmap.createBitmap(avatar.getIntrinsicWidth(), avatar.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);

                // A drawable's bounds start empty, so without this draw paints nothing. Bounds
                // equal to the bitmap fill it completely.
                avatar.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());

                avatar.draw(canvas);

                notifierBuilder.largeIcon = bitmap;
            }

            if (notifierBuilder.contentIntent == null) {
                // This is the launch intent of the app's own package, so tapping the notification
                // opens the app's launcher activity.
                Intent leanIntent = notifierBuilder.context.getPackageManager().getLaunchIntentForPackage(notifierBuilder.context.getPackageName());

                notifierBuilder.settings.getClass();

                // 201326592 is 0x0C000000, which is FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE.
                // Targeting API 31 or later requires a mutability flag.
                notifierBuilder.contentIntent = PendingIntent.getActivity(notifierBuilder.context, 0, leanIntent, 201326592);
            }

            uiBuilder.notifier = new ChatNotifier(notifierBuilder);
        }

        if (uiBuilder.fileTransferHandler == null) {
            FileTransferHandler.Builder builder2 = new FileTransferHandler.Builder();

            builder2.context = uiBuilder.activity;

            uiBuilder.clientConfig.getClass();

            // No tag is set, and this null is what gets wrapped into optionalTag below.
            builder2.tag = null;

            builder2.context.getClass();

            // The cache is created first because the manager and the session both take this same
            // instance.
            if (builder2.cache == null) {
                builder2.cache = new FileTransferCache();
            }

            if (builder2.manager == null) {
                FileTransferManager.Builder builder3 = new FileTransferManager.Builder();

                builder3.context = builder2.context;
                builder3.cache = builder2.cache;

                builder3.context.getClass();

                builder3.cache.getClass();

                if (builder3.executor == null) {
                    // A cached pool has no fixed thread count. It creates threads on demand and
                    // reuses idle ones.
                    builder3.executor = new TaskRunner(Executors.newCachedThreadPool(new NamedThreadFactory()));
                }

                FileTransferManager manager = new FileTransferManager(builder3);

                builder2.manager = manager;
            }

            if (builder2.mimeTypes == null) {
                MimeTypeResolver.Builder base = new MimeTypeResolver.Builder();

                base.context = builder2.context;

                String tag = builder2.tag;

                base.optionalTag = new Optional<>(tag);

                base.context.getClass();

                if (base.source == null) {
                    TransferSource.Builder sourceBuilder = new TransferSource.Builder();

                    if (sourceBuilder.loader == null) {
                        sourceBuilder.loader = new TransferSource.DefaultLoader();
                    }

                    base.source = new TransferSource(sourceBuilder);
                }

                if (base.contentResolver == null) {
                    base.contentResolver = base.context.getContentResolver();
                }

                if (base.contentFactory == null) {
                    base.contentFactory = new ContentFactory();
                }

                if (base.metadataReader == null) {
                    base.metadataReader = new FileMetadataReader();
                }

                if (base.fileValidator == null) {
                    base.fileValidator = new FileValidator();
                }

                MimeTypeResolver resolver = new MimeTypeResolver(base);

                builder2.mimeTypes = resolver;
            }

            if (builder2.session == null) {
                FileTransferSession.Builder builder4 = new FileTransferSession.Builder();

                // The session shares the handler's cache and manager instances instead of creating
                // its own.
                builder4.cache = builder2.cache;
                builder4.manager = builder2.manager;

                builder4.manager.getClass();

                builder4.cache.getClass();

                builder2.session = new FileTransferSession(builder4);
            }

            uiBuilder.fileTransferHandler = new FileTransferHandler(builder2);
        }

        if (uiBuilder.flagChainLink == null) {
            uiBuilder.clientConfig.getClass();

            uiBuilder.flagChainLink = new FlagChainLink();
        }

        if (uiBuilder.flagChain == null) {
            uiBuilder.clientConfig.getClass();

            uiBuilder.flagChain = new FlagChain();
        }

        if (uiBuilder.nodeCloser == null) {
            uiBuilder.clientConfig.getClass();

            uiBuilder.nodeCloser = new NodeCloser();
        }

        // The result is set before the listener is added. Action 1 takes ActionResultHandler's
        // non-zero branch, which casts this client to TaskFactory and calls createTask.
        taskCompletionSource2.setResultValue(new ChatUiClient(uiBuilder));
        taskCompletionSource2.addSuccessListener(new ActionResultHandler(activity, 1));
    }

    @Override
    public void onFormOpen(Activity activity, String str) {
        // The form text is passed through unchanged to the case request.
        SalesforceCaseHelper.sendCaseRequest(str, 1, new MultiTypeCallback(activity, 28));
    }
}
