package models;

/**
 * What a case page load delivers once all its parts are in (see layout.LayoutState).
 */
public class LayoutResult {
}
