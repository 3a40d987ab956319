package app.holders;

/** Tells the activity feed that the onboarding steps changed. */
public final class OnboardingParams {
}
