/*
 * Base for a single-row signup card: subclasses give four resource ids, and this class inflates
 * the shared layout, wires the button only when a listener was passed, and binds image, title,
 * intro and, if given, button text.
 */
package app.clubs.binders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.elbevik.R;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

public abstract class SignupFlowBinder extends DataBinder {

    /**
     * May be null; then the button gets no handler and its visibility comes from the layout.
     */
    public final View.OnClickListener clickListener;

    public SignupFlowBinder(DataBindAdapter context, View.OnClickListener clickListener) {
        super(context);
        this.clickListener = clickListener;
    }

    @Override
    public final int getItemCount() {
        // Every signup binder contributes exactly one row.
        return 1;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        SignupFlowViewHolder holder = new SignupFlowViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.binder_signup_flow_base, parent, false));

        if (clickListener != null) {
            holder.button.setOnClickListener(clickListener);
            holder.button.setVisibility(View.VISIBLE);
        }

        return holder;
    }

    public abstract int getIconRes();

    public abstract int getTitleRes();

    public abstract int getIntroRes();

    /**
     * String resource for the button; return 0 to keep the layout's text.
     */
    public abstract int getDetailRes();

    /**
     * Not final, so a subclass can add to the binding by overriding and calling this.
     */
    public void bindSignup(SignupFlowViewHolder holder, int position) {
        holder.image.setImageResource(getIconRes());
        holder.title.setText(getTitleRes());
        holder.intro.setText(getIntroRes());

        // 0 is never a valid resource id, so it serves as the no-text value.
        if (getDetailRes() != 0) {
            holder.button.setText(getDetailRes());
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderBase, int position) {
        // The cast holds because onCreateViewHolder is final and always builds a
        // SignupFlowViewHolder.
        bindSignup((SignupFlowViewHolder) holderBase, position);
    }

    public static final class SignupFlowViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView title;
        public final TextView intro;
        public final Button button;

        public SignupFlowViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.img);
            title = (TextView) itemView.findViewById(R.id.title);
            intro = (TextView) itemView.findViewById(R.id.intro);
            button = (Button) itemView.findViewById(R.id.button);
        }
    }
}
