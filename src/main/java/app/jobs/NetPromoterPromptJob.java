package app.jobs;

import app.analytics.GoRestApiProvider;
import app.holders.PromptHolder;

import com.soltator.jsonModels.NetPromoterPrompt;

import o5.l_2;

public final class NetPromoterPromptJob extends BaseJob {
  private static final long serialVersionUID = 6646915113415361061L;

  /**
   * Written only on a successful response and never cleared, so a failed call leaves the previous
   * prompt in place.
   */
  public static NetPromoterPrompt netPromoterPrompt;

  public NetPromoterPromptJob() {
    super(createParams());
  }

  private static l_2 createParams() {
    final l_2 params = new l_2(1);
    params.a();
    return params;
  }

  @Override
  public final void c() {
  }

  @Override
  public final void f(final int cancelReason, final Throwable throwable) {
    d10.b_2.b().g(new m8.b_2(10, 0));
  }

  @Override
  public final void g() throws Throwable {
    final a20.z_2 response = ((GoRestApiProvider) b2.b_2.s(
        Y, GoRestApiProvider.class)).getGoRestApi().getNetPromoterPrompt().b();
    if (response.a()) {
      netPromoterPrompt = (NetPromoterPrompt) response.b;
      // Posted after the field is set, so listeners can read netPromoterPrompt.
      d10.b_2.b().g(new PromptHolder());
    }
  }
}
