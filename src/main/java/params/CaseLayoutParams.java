package params;

/**
 * The request for one case page, as the page loader keeps it.
 */
public class CaseLayoutParams {
}
