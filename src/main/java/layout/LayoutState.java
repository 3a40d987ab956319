package layout;

import models.LayoutResult;

/**
 * The parts of a case page collected while they load: the person the case belongs to, the case's
 * summary, its latest feed element, its record and the person's photo. Each stays null until it
 * arrives.
 */
public class LayoutState extends LayoutResult {
    public Object person;
    public Object caseInfo;
    public Object feedElement;
    public Object caseRecord;
    public Object photo;
}
