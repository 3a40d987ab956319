package com.soltator.databasemanager.othermodels;

import soltator.web.app.R;

/**
 * The five scales of a wine's taste structure, each with the words for its low and its high end.
 */
public enum StructureDimension {
    INTENSITY(R.string.structure_light, R.string.structure_bold),
    TANNIN(R.string.structure_smooth, R.string.structure_tannic),
    SWEETNESS(R.string.structure_dry, R.string.structure_sweet),
    ACIDITY(R.string.structure_soft, R.string.structure_acidic),
    FIZZINESS(R.string.structure_gentle, R.string.structure_fizzy);

    private final int stringResourceId1;
    private final int stringResourceId2;

    StructureDimension(int stringResourceId1, int stringResourceId2) {
        this.stringResourceId1 = stringResourceId1;
        this.stringResourceId2 = stringResourceId2;
    }

    /** The word for the low end of the scale. */
    public int getStringResourceId1() {
        return stringResourceId1;
    }

    /** The word for the high end of the scale. */
    public int getStringResourceId2() {
        return stringResourceId2;
    }
}
