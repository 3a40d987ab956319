package sections;

/**
 * Position arithmetic of sectioned lists.
 */
public final class SectionOffsets {
    private SectionOffsets() {
    }

    /**
     * The adapter position after the rows before it: the leading rows, the "show all" row (0 or
     * 1), the section's own rows, then step rows further on.
     */
    public static int computeOffset(int leadingRows, int showAllRows, int sectionRows, int step) {
        return leadingRows + showAllRows + sectionRows + step;
    }
}
