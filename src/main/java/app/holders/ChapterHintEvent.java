package app.holders;

/** Asks the adventure screen to hint at the next chapter after the current one. */
public final class ChapterHintEvent {
    public final long currentChapterId;
    public final long nextChapterId;
    public final long adventureId;

    public ChapterHintEvent(long currentChapterId, long nextChapterId, long adventureId) {
        this.currentChapterId = currentChapterId;
        this.nextChapterId = nextChapterId;
        this.adventureId = adventureId;
    }
}
