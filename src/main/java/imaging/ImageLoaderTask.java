/*
 * Produces a DecodedImage for one ImageTarget, scaled toward a thumbnail height. It reads the
 * target's Uri asynchronously, maps the stream with SampledBitmapDecoder and forwards the outcome
 * to the caller's result setter. The decoder reads targetHeight, factory, scheduler and target
 * back from this task.
 */
package imaging;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import androidx.viewpager2.widget.ImageTarget;

import content.ContentFactory;
import images.DecodedImage;
import scheduling.Scheduler;
import source.ImageSource;
import app.task2.TaskCompletionSource2;
import app.task2.TaskResultSetter;

public final class ImageLoaderTask implements ImageSource<DecodedImage> {
    public final ImageTarget target;
    public final int targetHeight;
    public final ContentResolver contentResolver;
    public final ContentFactory factory;
    public final Scheduler scheduler;

    public static final class Builder {
        public ImageTarget target;
        public Integer thumbnailHeight;
        public ContentResolver contentResolver;
        public ContentFactory contentFactory;
        public Scheduler scheduler;
        public Context context;
    }

    public ImageLoaderTask(Builder builder) {
        this.target = builder.target;
        // Unboxing throws NullPointerException when thumbnailHeight was never set. A value of 0
        // later makes the decoder's integer division throw ArithmeticException.
        this.targetHeight = builder.thumbnailHeight.intValue();
        this.contentResolver = builder.contentResolver;
        this.factory = builder.contentFactory;
        this.scheduler = builder.scheduler;
    }

    @Override
    public final void load(TaskResultSetter<DecodedImage> taskResultSetter) {
        Uri uri = (Uri) this.target.b;
        // Only rejects a null factory; readAsync below is static.
        this.factory.getClass();
        TaskCompletionSource2 taskCompletionSourceReadAsync = ContentFactory.readAsync(this.contentResolver, uri);
        SampledBitmapDecoder decoder = new SampledBitmapDecoder(this);
        new TaskCompletionSource2.MapTask<>(taskCompletionSourceReadAsync, decoder).forwardTo(taskResultSetter);
        taskResultSetter.cancel2();
    }
}
