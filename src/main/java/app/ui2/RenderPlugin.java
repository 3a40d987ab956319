package app.ui2;

import androidx.core.content.ContextCompat;

import com.soltator.CoreApplication;
import com.soltator.views.R;

import java.util.HashMap;
import java.util.List;

public final class RenderPlugin extends sr.a_2 {

    @Override
    public final void c(sr.i_2.a_2 builder) {
        HashMap factories = builder.a;
        // Both entries must already be registered, otherwise this throws. They are read before
        // providers are registered under the same class keys below.
        sr.p_2 firstFactory = (sr.p_2) factories.get(x00.l_2.class);
        if (firstFactory == null) {
            throw new NullPointerException(x00.l_2.class.getName());
        } else {
            sr.p_2 secondFactory = (sr.p_2) factories.get(x00.n_2.class);
            if (secondFactory == null) {
                throw new NullPointerException(x00.n_2.class.getName());
            } else {
                // Providers are registered only after both checks pass, so a failed check leaves
                // the builder unchanged.
                builder.a(x00.v_2.class, new GraphikMediumSpanProvider());
                builder.a(x00.f_2.class, new GraphikMediumSpanProviderCopy());
                builder.a(x00.x_2.class, new NullResultProvider());
                builder.a(x00.i_2.class, new TypefaceSpanProvider());
                builder.a(x00.l_2.class, new LinkSpanProvider(firstFactory));
                builder.a(x00.n_2.class, new TypefaceSpanProvider2(secondFactory));
            }
        }
    }

    @Override
    public final void i(sr.g_2.a_2 registry) {
        sr.o_2 registryImpl = (sr.o_2) registry;
        sr.g_2 plugin = sr.o_2.b(registryImpl.b);
        if (plugin == null) {
            List origin = registryImpl.a;
            plugin = sr.o_2.b(origin);
            if (plugin == null) {
                throw new IllegalStateException("Requested plugin is not added: " + wr.e_2.class.getName() + ", plugins: " + origin);
            }

            registryImpl.a(plugin);
        }

        wr.e_2 htmlPlugin = (wr.e_2) plugin;
        SmallTypefaceStyle style = new SmallTypefaceStyle(CoreApplication.appContext);
        wr.l_2.a_2 htmlBuilder = htmlPlugin.a;
        // Styles can only be added while the builder is not yet built; afterwards this throws.
        if (htmlBuilder.b) {
            throw new IllegalStateException("Builder has been already built");
        }

        for (String styleName : style.getStyleNames()) {
            htmlBuilder.a.put(styleName, style);
        }
    }

    @Override
    public final void f(x00.r_2 document) {
        x00.r_2 node = document.b;

        while (node != null) {
            x00.r_2 child = node.b;
            if (child instanceof x00.l_2) {
                x00.l_2 link = (x00.l_2) child;
                String destination = link.f;
                x00.r_2 linkChild = link.b;
                if (linkChild instanceof x00.w_2 && destination != null) {
                    String text = ((x00.w_2) linkChild).f;
                    // Link texts of the form "vid <id>" map the destination to a vintage id.
                    if (text.startsWith("vid ")) {
                        String vintageId = text.replaceFirst("vid ", "");
                        VintageLinkCache.cache.put(destination, vintageId);
                    }
                }
            }

            // Only this chain of nodes is visited; nothing nested deeper is searched.
            node = node.e;
        }

    }

    @Override
    public final void h(tr.r_2.a_2 theme) {
        theme.h = new float[]{1.32F, 1.2F, 1.17F, 1.0F, 0.83F, 0.67F};
        theme.g = 0;
        theme.f = 0;
        theme.a = ContextCompat.getColor(CoreApplication.appContext, R.color.smoke);
    }
}
