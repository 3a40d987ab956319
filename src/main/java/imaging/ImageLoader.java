/*
 * Produces a CompressedImage for one ImageTarget. It reads the target's Uri asynchronously through
 * ContentFactory, maps the resulting stream with BitmapDecoder and forwards the mapped task's
 * outcome to the caller's result setter. load dereferences target and factory, and decoding
 * rejects a null scheduler, so each must be set.
 */
package imaging;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import androidx.viewpager2.widget.ImageTarget;

import content.ContentFactory;
import images.CompressedImage;
import scheduling.Scheduler;
import source.ImageSource;
import app.task2.TaskCompletionSource2;
import app.task2.TaskResultSetter;

public final class ImageLoader implements ImageSource<CompressedImage> {

    public final ImageTarget target;
    public final ContentResolver contentResolver;
    public final ContentFactory factory;
    public final Scheduler scheduler;

    public ImageLoader(Builder builder) {
        this.target = builder.target;
        this.contentResolver = builder.contentResolver;
        this.factory = builder.contentFactory;
        this.scheduler = builder.scheduler;
    }

    @Override
    public final void load(TaskResultSetter<CompressedImage> taskResultSetter) {
        Uri uri = (Uri) this.target.b;
        this.factory.getClass();
        // readAsync is static; the getClass call above only throws when factory is null.
        TaskCompletionSource2 taskCompletionSourceReadAsync = ContentFactory.readAsync(this.contentResolver, uri);
        BitmapDecoder decoder = new BitmapDecoder(this);
        new TaskCompletionSource2.MapTask<>(taskCompletionSourceReadAsync, decoder).forwardTo(taskResultSetter);
        taskResultSetter.cancel2();
    }

    /**
     * Plain field holder; the ImageLoader constructor copies target, contentResolver,
     * contentFactory and scheduler from it.
     */
    public static final class Builder {
        public ContentResolver contentResolver;
        public ContentFactory contentFactory;
        public Scheduler scheduler;
        public ImageTarget target;
        public Context context;

    }
}
