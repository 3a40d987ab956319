/*
 * Shows a user's adventures as cards with the adventure name, a badge image and progress. The
 * badge photo loads once an adventure is completed or at least 70% done. Adventures that are not
 * completed also get a progress ring, a fading overlay, and a badge shape recolored with the
 * adventure's two gradient colors. The adventures list is public and replaced from outside, and
 * each card's click goes to a CompareAdventureClickListener bound to its holder.
 */
package adventure.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.othermodels.Progress;
import com.soltator.databasemanager.vivinomodels.UserAdventure;
import com.soltator.views.CircularProgressIndicator;
import com.soltator.wine_adventure.R;

import java.util.ArrayList;
import java.util.List;

import pritaro.AdventureHelper;
import com.squareup.picasso.Picasso;

public final class UserAdventureAdapter extends RecyclerView.Adapter {

  public final Activity activity;
  public final long userId;
  public List<UserAdventure> adventures = new ArrayList<>();

  public UserAdventureAdapter(Activity activity, long userId) {
    this.activity = activity;
    this.userId = userId;
  }

  @Override public int getItemCount() {
    return adventures.size();
  }

  @Override @SuppressLint("RestrictedApi") public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    AdventureViewHolder adventureHolder = (AdventureViewHolder) viewHolder;
    // Width hack: if there are less than 5 adventures the content should fill the whole container.
    // If there are 5 or more adventures we set a fixed width, otherwise we use MATCH_PARENT.
    View view = adventureHolder.itemView;
    ViewGroup.LayoutParams lp = view.getLayoutParams();
    // With 4 or fewer cards each fills the container; from 5 on, each card gets the fixed
    // adventure_item_width.
    lp.width = getItemCount() > 4
        ? activity.getResources().getDimensionPixelSize(R.dimen.adventure_item_width)
        : ViewGroup.LayoutParams.MATCH_PARENT;
    view.setLayoutParams(lp);

    UserAdventure adventure = adventures.get(position);
    adventureHolder.name.setText(adventure.adventure.name);
    // Always reset the views.
    Picasso.get().cancelRequest(adventureHolder.badge);
    adventureHolder.badge.setImageDrawable(null);
    adventureHolder.badgeGradient.setVisibility(View.GONE);
    adventureHolder.alphaGradient.setVisibility(View.GONE);
    adventureHolder.progress.setVisibility(View.GONE);
    // The badge photo loads when the status is COMPLETED or progress is at least 70, and only if
    // the adventure has an image with a badge URL.
    if ((Progress.ProgressStatus.COMPLETED.equals(adventure.progress.status) ||
        adventure.getCompletedProgress() >= 70) && adventure.adventure.image != null && adventure.adventure.image.badge != null) {
      Picasso.get()
          .load(adventure.adventure.image.badge)
          .into(adventureHolder.badge, null);
    }

    // The mono badge drawable is drawn into a bitmap at its intrinsic size and copied onto a
    // second bitmap. A rectangle painted with a vertical gradient from gradient[0] at the top to
    // gradient[1] at the bottom then recolors it.
    if (!AdventureHelper.isCompleted(adventure)) {
      adventureHolder.badgeGradient.setImageDrawable(
          AppCompatDrawableManager.get()
              .getDrawable(adventureHolder.badgeGradient.getContext(), R.drawable.adventure_mono_color_badge));
      ImageView imageView = adventureHolder.badgeGradient;
      int[] gradient = AdventureHelper.getGradientColors(adventure.adventure);
      Drawable drawable = imageView.getDrawable();
      Bitmap mutableBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
          Bitmap.Config.ARGB_8888);
      Canvas cbr = new Canvas(mutableBitmap);
      drawable.setBounds(0, 0, cbr.getWidth(), cbr.getHeight());
      drawable.draw(cbr);
      Resources resources = activity.getResources();

      int width = mutableBitmap.getWidth();
      int height = mutableBitmap.getHeight();

      Bitmap bh = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bh);

      canvas.drawBitmap(mutableBitmap, 0, 0, null);

      Paint paint = new Paint();
      Shader shader =
          new LinearGradient(0, 0, 0, height, gradient[0], gradient[1], Shader.TileMode.CLAMP);
      paint.setShader(shader);

      // SRC_IN keeps the gradient only where the badge bitmap has opaque pixels, so the badge
      // keeps its shape but takes the gradient colors.
      paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
      canvas.drawRect(0, 0, width, height, paint);

      imageView.setImageDrawable(new BitmapDrawable(resources, bh));
      // The source bitmap can be recycled because its pixels were already drawn into bh.
      mutableBitmap.recycle();

      adventureHolder.progress.setPercentage(adventure.getCompletedProgress());
      adventureHolder.progress.setVisibility(View.VISIBLE);

      if (adventure.getCompletedProgress() >= 70) {
        double maxAlpha = 150;
        // Fades the tinted badge as progress nears 100, letting the photo underneath show through:
        // progress 70 gives log10(30)/1.3*150 ≈ 170, 80 gives ≈ 150, 90 gives ≈ 115, and 99 gives
        // 0.
        double alpha = Math.log10(100 - adventure.getCompletedProgress()) / 1.3 * maxAlpha;

        adventureHolder.badgeGradient.setImageAlpha((int) alpha);
      } else {
        adventureHolder.badgeGradient.setImageAlpha(255);
      }

      adventureHolder.badgeGradient.setVisibility(View.VISIBLE);
      // The overlay fades in step with progress; for example, 40% done gives alpha 0.6.
      adventureHolder.alphaGradient.setAlpha((float) (100 - adventure.getCompletedProgress()) / 100f);
      adventureHolder.alphaGradient.setVisibility(View.VISIBLE);
    }
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View inflated =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_profile_adventure_item,
            parent, false);
    AdventureViewHolder holder = new AdventureViewHolder(inflated);

    // The listener keeps the holder so it can resolve which adventure was clicked at click time.
    CompareAdventureClickListener compareAdventureClickListener = new CompareAdventureClickListener(this, holder);

    holder.selectableView.setOnClickListener(compareAdventureClickListener);

    return holder;
  }

  public static final class AdventureViewHolder extends RecyclerView.ViewHolder {
    public final ImageView badge;
    public final ImageView badgeGradient;
    public final CircularProgressIndicator progress;
    public final TextView name;
    public final View alphaGradient;
    public final View selectableView;

    public AdventureViewHolder(View inflated) {
      super(inflated);
      badge = inflated.findViewById(R.id.badge);
      badgeGradient = inflated.findViewById(R.id.badge_gradient);
      progress = inflated.findViewById(R.id.progress);
      name = inflated.findViewById(R.id.name);
      alphaGradient = inflated.findViewById(R.id.alpha_gradient);
      selectableView = inflated.findViewById(R.id.selectable_view);
    }
  }
}
